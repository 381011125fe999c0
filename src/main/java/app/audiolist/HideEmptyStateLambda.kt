/*
 * Hides the empty-state picture and text only when the picture is VISIBLE (0), setting both to
 * GONE (8); any exception is logged and swallowed.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import utils.AudioUtils
suspend fun hideEmptyState(fragment: AudioListFragment) {
    try {
        if (fragment.rootBinding.ivNoAudio.visibility == 0) {
            fragment.rootBinding.ivNoAudio.visibility = 8
            fragment.rootBinding.tvNoAudio.visibility = 8
        }
    } catch (ex: Exception) {
        AudioUtils.logDebug(ex)
    }
}
