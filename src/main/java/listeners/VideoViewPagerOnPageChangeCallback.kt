/*
 * Resets the picker's search view whenever a tab becomes selected. Unselecting and reselecting do
 * nothing, so tapping the current tab keeps the search.
 */
package listeners

import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.google.android.material.tabs.TabLayout

/** Kind 2: switching the picker's tab leaves search mode. */
class VideoViewPagerOnPageChangeCallback(private val fragment: VideoSelectionFragment, private val kind: Int) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) = fragment.resetSearchView()
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
