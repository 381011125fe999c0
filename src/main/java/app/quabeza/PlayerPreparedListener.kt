/*
 * Runs when the first player finishes preparing. It starts loading the waveform samples, fills the
 * time labels and split fields from the player, and then registers the completion reset with
 * action 0. The window's touch block and the keepScreenOn gate that the seek listeners check are
 * both lifted only in the callback that runs after the samples are set.
 */
package app.quabeza

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import utils.AudioUtils
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Prepared listener for the first player. It sets up waveform and attaches completion
 * handling with action 0.
 */
class PlayerPreparedListener(private val fragment: QuabeZaFragment, private val path: String?, private val looping: Boolean, private val uri: Uri) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer1: MediaPlayer) {
        CoroutineScope(Dispatchers.Main).launch {
            // Once the waveform is drawn, the screen takes touches again and the marker may move.
            fragment.binding.waveform.setSampleFrom(path ?: uri.path) {
                fragment.activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                fragment.keepScreenOn = true
            }
        }

        fragment.apply {
            try {
                binding.waveform.visibility = View.VISIBLE
                binding.waveform.waveWidth = 4f
                binding.waveform.maxProgress = 100f
                binding.currentTimeText.text = AudioUtils.formatDuration(mediaPlayer1.currentPosition)
                binding.totalTimeText.text = AudioUtils.formatDuration(mediaPlayer1.duration)
                isSplitInProgress = true
                // startPosition holds the duration in seconds, so a duration of 125000 ms becomes
                // 125.0.
                startPosition = mediaPlayer1.duration
                    .toDouble() / 1000

            } catch (e: Exception) {
                clearKeepScreenOn()
            }
        }
        mediaPlayer1.setOnCompletionListener(
            PlaybackCompletionListener(
                fragment,
                0
            )
        )
    }
}
