/*
 * Switches the listen screen between an empty-state picture and text and the recordings list,
 * chosen by the adapter's item count, which is also copied into MainActivity.adLoadCount.
 */
package app.audio.recorder

import android.view.View
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import utils.AudioUtils

class ListenViewUpdater(private val fragment: ListenFragment) {

    fun update() = with(fragment) {
        binding.progressBarHolder.visibility = View.GONE
        AudioUtils.logDebug("testing tag adapter count setttttttt = ${adapter.itemCount}")
        MainActivity.adLoadCount = fragment.adapter.itemCount
        if (fragment.adapter.itemCount == 0) {
            // The parent must be a MainRecorderFragment here, or the cast throws, and it is only
            // told to show its child when this fragment's view exists and is visible.
            if (fragment.view != null && fragment.view!!.visibility == View.VISIBLE) {
                (fragment.parentFragment as MainRecorderFragment).setChildVisibility(true)
            }
            binding.progressBarHolder.visibility = View.GONE
            binding.emptyImage.visibility = View.VISIBLE
            binding.emptyText.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            // The native ad is set up only when the list has at least one item.
            setupNativeAd()
            binding.progressBarHolder.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyImage.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
        }
    }
}
