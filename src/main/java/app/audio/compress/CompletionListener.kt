/*
 * Handles the end of playback for several editor screens through one MediaPlayer completion
 * callback, picking the screen by the action code given at construction. Each branch casts the
 * target to the fragment type that matches its code and works on that fragment's binding and
 * player, so a target of the wrong type fails the cast. Some screens rewind and start again, so
 * playback repeats; the others rewind and reset to a paused state with a play icon.
 */
package app.audio.compress

import android.media.MediaPlayer
import android.os.DeadSystemException
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment
import com.example.audioeditor.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import com.example.audioeditor.ui.fragments.home.video_to_audio.PelroLinFragment
import com.example.audioeditor.ui.fragments.home.volume_boost.AlveLioFragment
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import com.inmobi.media.j9_2
import utils.formatDuration
class CompletionListener(
    private val target: Any,
    private val action: Int
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        // Codes 0, 1 and 4 reset the progress to zero and call start again, so playback repeats;
        // codes 2, 3, 5, 6, 7 and 8 pause and show a play icon instead.
        when(action) {
            0 -> {
                target as AudioCompressFragment
                target.binding.waveform.progress = 0f
                target.mediaPlayer.start()
            }
            1 -> {
                target as ConvertFormat
                target.binding.seekBar.progress = 0f
                target.mediaPlayer.start()
            }
            2 -> {
                target as EqualizerFragment
                // Only a DeadSystemException is caught, and it is ignored, leaving whichever steps
                // of the reset had already run.
                try {
                    target.binding.seekBar.progress = 0f
                    target.mediaPlayer.pause()
                    target.binding.playButton.setImageResource(R.drawable.ic_play)
                } catch (e: DeadSystemException) {
                }
            }
            3 -> {
                target as InsertAudioFragment
                target.binding.waveform.progress = 0f
                // The marker map holds one position with an empty label; this screen puts it at
                // 2f, while codes 5 and 6 use 0f.
                target.binding.waveform.setMarker(hashMapOf(2f to ""))
                target.mediaPlayer.pause()
                target.binding.playButton.setImageResource(R.drawable.play_button)
                // formatDuration(0) makes the time text match the rewound waveform.
                target.binding.timeText.text = formatDuration(0)
            }
            4 -> {
                target as AudioSpeedFragment
                target.binding.waveform.progress = 0f
                target.mediaPlayer.start()
            }
            5 -> {
                target as TrimAudioFragment
                target.binding.waveform.progress = 0f
                target.binding.waveform.setMarker(hashMapOf(0f to ""))
                target.mediaPlayer.pause()
                target.binding.playButton.setImageResource(R.drawable.play_button)
                target.binding.timeText.text = formatDuration(0)
            }
            6 -> {
                target as PelroLinFragment
                target.binding.waveform.progress = 0f
                target.mediaPlayer.pause()
                target.binding.playButton.setImageResource(R.drawable.play_button)
                target.binding.timeText.text = formatDuration(0)
                target.binding.waveform.setMarker(hashMapOf(0f to ""))
            }
            7-> {
                target as AlveLioFragment
                target.binding.seekBar.progress = 0f
                target.mediaPlayer.pause()
                target.binding.playButton.setImageResource(R.drawable.ic_play)
            }
            8 -> {
                target as LibraryAudioPlayerFragment
                // This seek bar takes an Int progress rather than a float, and the player here is
                // nullable, so the pause is skipped when it is null.
                target.binding.seekBar.progress = 0
                target.binding.timeText.text = formatDuration(0)
                target.mediaPlayer?.pause()
                target.binding.playButton.setImageResource(R.drawable.play_button)
                // Removing the pending progressRunnable posts keeps them from overwriting the seek
                // bar and time text that were just reset.
                target.handler.removeCallbacks(target.progressRunnable)
            }
            else -> {
                // Any other code casts the target to j9_2 and passes it with the finished player
                // to j9_2.a; a target of another type fails the cast.
                j9_2.a(target as j9_2, mp)
            }
        }
    }

}
