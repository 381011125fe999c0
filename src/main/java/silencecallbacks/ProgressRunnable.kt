package silencecallbacks

import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment

/**
 * Moves the silence remover's waveform with its player while it plays: kind 0 the original, any
 * other kind the result. Progress is a percentage of the duration; it reposts every 100 ms.
 */
class ProgressRunnable(private val fragment: PelvaTroFragment, private val kind: Int) : Runnable {
    override fun run() {
        val player = (if (kind == 0) fragment.mediaPlayer else fragment.mediaPlayer2) ?: return
        if (!player.isPlaying || player.duration <= 0) return
        val bar = if (kind == 0) fragment.contentBinding.seekBar else fragment.contentBinding.seekBar2
        bar.progress = player.currentPosition * 100f / player.duration
        (if (kind == 0) fragment.handler else fragment.handler2).postDelayed(this, 100)
    }
}
