/*
 * Shows or hides the fragment's banner as a one-argument callback, with kind choosing the rule.
 * kind 0 hides the banner on false and may show it on true, kind 1 hides it only on false, and any
 * other kind hides it only on true.
 */
package app.zentelix

import app.billing.PremiumState
import utils.hideView
import utils.showView
import com.example.bravevel.ui.fragments.home.blank_audio.ZenteLixFragment
import kotlin.jvm.internal.Lambda

class ZenteLixToggleHandler(
    private val fragment: ZenteLixFragment,
    private val kind: Int,
) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val isPremium = value
        when (kind) {
            0 -> {
                if (isPremium) {
                    // Besides the stored flag checked below, showing needs PremiumState.isPremium
                    // false, premiumStatus holding exactly false (null fails) and a non-null
                    // shared view model.
                    if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
                        val appData = fragment.getSharedViewModel()
                        // Ads are shown only when the stored premium flag is not set
                        val showAds = appData != null &&
                            !appData.context.getSharedPreferences("app_data", 0)
                                .getBoolean("premium_user", false)
                        if (showAds) {
                            fragment.getBinding().bannerLayout.root.showView()
                        }
                    }
                } else {
                    fragment.getBinding().bannerLayout.root.hideView()
                }
            }

            1 -> {
                if (!isPremium) {
                    fragment.getBinding().bannerLayout.root.hideView()
                }
            }

            else -> {
                if (isPremium) {
                    fragment.getBinding().bannerLayout.root.hideView()
                }
            }
        }
    }

}
