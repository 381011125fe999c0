/*
 * Shows or hides the native ad container's layout on a TextToAudioFragment from a Boolean result,
 * with kind choosing the rule. invoke handles kind 1 itself, hiding only on false. Every other
 * kind goes through handleResult: kind 0 shows the layout on true for non-premium users and hides
 * it on false, and other kinds hide it on true.
 */
package app.telrolix

import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.PremiumState
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import utils.hideView
import utils.showView
class BannerVisibilityCallback(
    private val fragment: TextToAudioFragment,
    private val kind: Int
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        when (kind) {
            0 -> handleResult(result)
            1 -> {
                if (!result) {
                    (fragment.binding.nativeAdContainer.adLayout as ConstraintLayout).hideView()
                }
            }
            else -> handleResult(result)
        }
    }

    fun handleResult(result: Boolean) {
        when (kind) {
            0 -> {
                if (result) {
                    // Both checks must pass. A null premiumStatus value fails the == false test,
                    // so the banner is not shown.
                    if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
                        // The banner is shown only when the stored premium flag is not set
                        val holder = fragment.appData.value
                        var showBanner = false
                        if (holder != null) {
                            // Mode 0 is MODE_PRIVATE. A missing premium_user key reads as false,
                            // so a user with no stored flag sees the banner.
                            val preferences = holder.context.getSharedPreferences("app_data", 0)
                            if (!preferences.getBoolean("premium_user", false)) {
                                showBanner = true
                            }
                        }
                        if (showBanner) {
                            (fragment.binding.nativeAdContainer.adLayout as ConstraintLayout).showView()
                        }
                    }
                    // Returning here skips the hide below, so a true result that fails any premium
                    // check leaves the layout as it was.
                    return
                }
                (fragment.binding.nativeAdContainer.adLayout as ConstraintLayout).hideView()
            }
            else -> {
                if (result) {
                    (fragment.binding.nativeAdContainer.adLayout as ConstraintLayout).hideView()
                }
            }
        }
    }
}
