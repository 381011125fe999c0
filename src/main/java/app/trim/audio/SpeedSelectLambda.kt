/*
 * Click handler for the speed options. Each instance holds one action code, logs the matching
 * analytics event and passes the matching speed view to f.selectSpeed.
 */
package app.trim.audio

import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import app.velvara.binding.SpeedOptionsBinding

/**
 * Implementing Function0<Unit> lets an instance stand in for a () -> Unit callback.
 */
class SpeedSelectLambda(
    private val f: TrimAudioFragment,
    private val binding: SpeedOptionsBinding,
    private val action: Int
) : Function0<Unit> {
    override fun invoke() {
        // Codes 0 to 4 select 0.5x, 0.75x, 1x, 1.25x and 1.5x. Any other value, negatives
        // included, falls through to 2x.
        when (action) {
            0 -> {
                f.mainActivity?.logAnalyticsEvent("speed_0.5x_in_trimmed_audio")
                f.selectSpeed(binding.tv05x)
            }
            1 -> {
                f.mainActivity?.logAnalyticsEvent("speed_0.75x_in_trimmed_audio")
                f.selectSpeed(binding.tv075x)
            }
            2 -> {
                f.mainActivity?.logAnalyticsEvent("speed_1x_in_trimmed_audio")
                f.selectSpeed(binding.tv10x)
            }
            3 -> {
                f.mainActivity?.logAnalyticsEvent("speed_1.25x_in_trimmed_audio")
                f.selectSpeed(binding.tv125x)
            }
            4 -> {
                f.mainActivity?.logAnalyticsEvent("speed_1.5x_in_trimmed_audio")
                f.selectSpeed(binding.tv15x)
            }
            else -> {
                f.mainActivity?.logAnalyticsEvent("speed_2x_in_trimmed_audio")
                f.selectSpeed(binding.tv20x)
            }
        }
    }

}
