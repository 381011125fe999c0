/*
 * Turns one callback value into ad-container visibility on FragmentObraVia or into a speech
 * launch, with the mode fixed at construction deciding how. Modes 0 and 2 treat the value as a
 * loading flag for setLoading, mode 1 hides the ad on false, and any other mode launches it as an
 * Intent and skips null.
 */
package app.obravia.language

import android.content.Intent
import app.billing.PremiumState
import com.example.bravevel.ui.fragments.home.audio_to_text.FragmentObraVia
import utils.hideView
import utils.showView
class LoadingStateLambda(
    private val fragment: FragmentObraVia,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Modes 0 to 2 cast to Boolean, so a null or non-Boolean value throws.
                setLoading(value as Boolean)
            }

            1 -> {
                if ((value as Boolean).not()) {
                    fragment.binding.includedAd.root.hideView()
                }
            }

            2 -> {
                setLoading(value as Boolean)
            }

            else -> {
                (value as Intent?)?.let { fragment.speechLauncher.launch(it) }
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        when (mode) {
            // The ad container is shown only to users known not to be premium.
            0 -> {
                if (isLoading) {
                    if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
                        fragment.binding.includedAd.root.showView()
                    }
                } else {
                    fragment.binding.includedAd.root.hideView()
                }
            }

            else -> {
                // For mode 2, false leaves the container as it was.
                if (isLoading) {
                    fragment.binding.includedAd.root.hideView()
                }
            }
        }
    }
}
