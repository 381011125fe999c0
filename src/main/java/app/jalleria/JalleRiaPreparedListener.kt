/*
 * Sets up a waveform once its player is prepared and attaches the matching completion handler.
 * Variant 0 sets up waveform for the original audio and pairs it with completion variant 1; other
 * values set up waveform2 and pair it with completion variant 0.
 */
package app.jalleria

import android.media.MediaPlayer
import android.net.Uri
import com.example.audioeditor.ui.fragments.home.noise_reducer.JalleRiaFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JalleRiaPreparedListener(
    private val fragment: JalleRiaFragment,
    private val uri: Uri,
    private val variant: Int,
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer) {
        when (variant) {
            0 -> {
                // Sampling is launched as a coroutine on the main dispatcher rather than awaited,
                // so the lines below do not wait for it.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.fragmentBinding.waveform.setSampleFrom(uri)
                }
                fragment.fragmentBinding.waveform.setWaveWidth(4f)
                // The 0–100 range matches the percentage that JalleRiaSeekListener converts into
                // milliseconds.
                fragment.fragmentBinding.waveform.setMaxProgress(100F)
                player.setOnCompletionListener(JalleRiaCompletionListener(fragment, variant = 1))
            }

            else -> {
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.fragmentBinding.waveform2.setSampleFrom(uri)
                }
                fragment.fragmentBinding.waveform2.setWaveWidth(4f)
                fragment.fragmentBinding.waveform2.setMaxProgress(100F)
                player.setOnCompletionListener(JalleRiaCompletionListener(fragment, variant = 0))
            }
        }
    }
}
