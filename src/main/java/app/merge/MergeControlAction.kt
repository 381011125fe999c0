/*
 * Runs the undo, redo and play/pause controls of the merge screen as a no-argument callback, with
 * kind choosing the branch. Redo and undo walk fragment.position through fragment.fileList. Each
 * one pauses and resets the player, loads the neighbouring history file into it, moves position
 * and then updates the undo and redo buttons. Play/pause toggles the fragment's media player and
 * starts the progress runnable on the fragment's handler. All shared state lives on the fragment,
 * so this object holds nothing but its constructor arguments.
 */
package app.merge

import android.net.Uri
import android.util.Log
import app.velvara.binding.MergeAudiosBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import java.io.File

/** kind: 0 = redo, 1 = play/pause, anything else = undo. */
class MergeControlAction(
    private val fragment: MergeAudiosFragment,
    private val binding: MergeAudiosBinding,
    private val kind: Int,
) : () -> Unit {

    /**
     * Delegates to perform so the object can be passed anywhere a () -> Unit callback is expected.
     */
    override fun invoke() {
        perform()
    }

    private fun perform() {
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("redo_click_merge_audio_change")
                Log.d("TAG", "onViewCreated: redo ${binding.redoButton.isClickable}")
                Log.d("TAG", "onViewCreated: redo ${fragment.position}")
                // Redo needs a later history entry; e.g. with 3 files and position 1, file 2 is
                // loaded, position becomes 2, and redo is then disabled.
                if (fragment.position < fragment.fileList.size - 1) {
                    Log.d("TAG", "onViewCreated: redo if")
                    fragment.pausePlayback()
                    // The uri is built from position + 1 before position is incremented, so the
                    // increment must stay after loadAudio.
                    fragment.outputUri = Uri.fromFile(File(fragment.fileList[fragment.position + 1]))
                    fragment.resetPlayer()
                    fragment.outputUri?.let { it1 -> fragment.loadAudio(it1, null) }
                    fragment.position++

                    if (fragment.position > 0) {
                        // After a redo, position is at least 1, so undo becomes available.
                        fragment.enableUndo()
                    }
                    if (fragment.position == fragment.fileList.size - 1) {
                        fragment.disableRedo()
                    }

                }
            }

            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("merge_audio_play")

                try {
                    val context = fragment.context
                    // The not-playing branch starts playback, switches the icon to pause and
                    // schedules seekRunnable after 100 ms to follow progress. The playing branch
                    // leaves pausing to pausePlayback.
                    if (fragment.mediaPlayer != null && !fragment.mediaPlayer.isPlaying) {
                        fragment.mediaPlayer.start()
                        binding.playButton.setImageResource(R.drawable.pause_button)
                        fragment.handler.postDelayed(fragment.seekRunnable, 100L)
                    } else if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying) {
                        fragment.pausePlayback()
                    }
                } catch (e: Exception) {

                }
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("undo_click_merge_audio_change")
                Log.d("TAG", "onViewCreated: undo ${binding.undoButton.isClickable}")
                Log.d("TAG", "onViewCreated: undo ${fragment.position}")
                // Undo needs an earlier entry; e.g. at position 1, file 0 is loaded, position
                // becomes 0, and undo is disabled.
                if (fragment.position > 0) {
                    if (fragment.fileList.size > 0) {
                        Log.d("TAG", "onViewCreated: undo if")
                        fragment.pausePlayback()
                        fragment.outputUri =
                            Uri.fromFile(File(fragment.fileList[fragment.position - 1]))
                        fragment.resetPlayer()
                        fragment.outputUri?.let { it1 -> fragment.loadAudio(it1, null) }
                        fragment.position--

                        if (fragment.position < 1) {
                            fragment.disableUndo()
                        }
                        // Redo is re-enabled inline by setting its icon, clickable and focusable
                        // flags on the fragment's binding.
                        if (fragment.position < fragment.fileList.size - 1) {
                            Log.d("TAG", "enableRedo: ")
                            fragment.binding.redoButton.setImageResource(R.drawable.ic_redo_enabled)
                            fragment.binding.redoButton.isClickable = true
                            fragment.binding.redoButton.isFocusable = true
                        }
                    }

                }
            }
        }
    }
}
