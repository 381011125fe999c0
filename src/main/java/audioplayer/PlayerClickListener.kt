/*
 * Handles taps on the library player's play button and on the delete and rename dialogs, using the
 * fragment's player, handler, binding and dialog fields. Playback toggling also starts or stops
 * the fragment's updateRunnable through its handler, so the seek bar is only refreshed while audio
 * plays. The delete action relies on SheetItemClickListener having already stored the dialog in
 * fragment.deleteDialog so it can be dismissed here.
 */
package audioplayer

import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

/**
 * Action 0 toggles playback and 1 confirms deletion. Action 2 only dismisses the delete dialog; any
 * other value (3, the rename dialog's cancel) dismisses the rename dialog.
 */
class PlayerClickListener(val fragment: LibraryAudioPlayerFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("play_audio_from_library")
                val mediaPlayer = fragment.mediaPlayer
                // With no player yet, the tap does nothing beyond the analytics event.
                if (mediaPlayer != null) {
                    try {
                        val isPlaying = mediaPlayer.isPlaying
                        val runnable = fragment.updateRunnable
                        val handler = fragment.handler
                        try {
                            // Each branch ends with return, so a tap either pauses or starts and
                            // never both.
                            if (isPlaying) {
                                mediaPlayer.pause()
                                fragment.binding.ivPlayerLP.setImageResource(R.drawable.play_button)
                                // Removing the posted runnable stops the progress updates while
                                // paused.
                                handler.removeCallbacks(runnable)
                                return
                            }
                            mediaPlayer.start()
                            fragment.binding.ivPlayerLP.setImageResource(R.drawable.pause_button)
                            // The first run of updateRunnable comes 100 ms after playback starts;
                            // a pause removes it again.
                            handler.postDelayed(runnable, 100L)
                            return
                        } catch (e: Exception) {
                            return
                        }
                    } catch (e2: Exception) {
                        return
                    }
                }
                return
            }
            1 -> {
                val audio = fragment.audio
                // The !! makes this throw if the fragment has no audio or its path is null.
                val file = File(audio?.path!!)
                fragment.deleteAudio(file)
                val context = fragment.context
                if (context != null) {
                    // The media store is refreshed only when the fragment still has a context, so
                    // a detached fragment skips the rescan.
                    AudioUtils.refreshMediaStore(context)
                }
                fragment.deleteDialog?.dismiss()
                return
            }
            2 -> {
                fragment.deleteDialog?.dismiss()
                return
            }
            else -> {
                fragment.renameDialog?.dismiss()
                return
            }
        }
    }
}
