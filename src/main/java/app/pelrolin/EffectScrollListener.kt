package app.pelrolin

import app.ruler.SliderListener
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import java.util.Locale

/**
 * The video-to-audio sheets' rulers: kind 0 sets the fade-in length and 1 the fade-out length (in
 * seconds), any other the volume (the ruler's percent as a gain, 150 % giving "1.50").
 */
class EffectScrollListener(private val fragment: PelroLinFragment, private val kind: Int) : SliderListener {
    override fun onValueChanged(value: Float) {
        when (kind) {
            0 -> fragment.fadeInValue = value.toString()
            1 -> fragment.fadeOutValue = value.toString()
            else -> fragment.volumeLevel = String.format(Locale.US, "%.2f", value / 100f)
        }
    }
}
