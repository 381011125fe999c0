/*
 * Forwards progress changes that the user made on an item's waveform to one of three seek
 * coroutines, chosen by index. Each coroutine is launched on a fresh main-thread scope and
 * receives only the adapter and the item position.
 */
package app.audio.list

import app.waveform.OnSeekListener
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WaveformProgressListener(
    private val adapter: AudioWaveformAdapter,
    private val position: Int,
    private val index: Int
) : OnSeekListener {
    override fun onProgressChanged(
        waveformSeekBar: WaveformSeekBar,
        progress: Float,
        fromUser: Boolean
    ) {
        // 0 launches SeekStartCoroutine, 1 SeekMiddleCoroutine, and any other value
        // SeekEndCoroutine; the progress value itself is not passed on.
        when (index) {
            0 -> {
                // Changes reported with fromUser false launch nothing.
                if (fromUser) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = SeekStartCoroutine(
                            adapter,
                            position,
                        ),
                    )
                }
            }
            1 -> {
                if (fromUser) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = SeekMiddleCoroutine(
                            adapter,
                            position,
                        ),
                    )
                }
            }
            else -> {
                if (fromUser) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = SeekEndCoroutine(
                            adapter,
                            position,
                        ),
                    )
                }
            }
        }
    }
}
