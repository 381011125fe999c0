/*
 * Chooses the screen to open once the splash interstitial step ends. With kind 0, invoke receives
 * an ad outcome string and, for the listed outcomes, runs handleSplash. handleSplash checks the
 * MainActivity launch flags in a fixed order: feature, 30 offer, 50 offer, suggestion, then the
 * default welcome flow. Most routes pop startFragment and navigate only while it is the current
 * destination, so a second callback finds another destination and does nothing. All flags read or
 * written here live in the "app_data" shared preferences.
 */
package app.splash

import androidx.core.os.bundleOf
import ads.InterstitialAdManager
import app.billing.PremiumState
import callback.BooleanCallback
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.splash.StartFragment
import storage.AppDataHolder
import kotlin.jvm.internal.Lambda
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

class SplashNavigator(
    @JvmField val startFragment: StartFragment,
    @JvmField val kind: Int
) : Lambda<Unit>(1), BooleanCallback {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val type = result as String
                // Any of these interstitial outcomes lets the splash screen move on
                when (type) {
                    "inter_fail_to_show",
                    "inter_premium_user",
                    "inter_capping_not_completed",
                    "inter_no_internet",
                    "inter_impression",
                    "inter_ad_not_available" -> {
                        // Any exception thrown while navigating is caught and dropped, so the ad
                        // callback always returns normally.
                        try {
                            handleSplash()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            else -> {
                result as Boolean
            }
        }
    }

    private fun handleSplash() {
        val navHost = startFragment.findNavController()

        if (MainActivity.isFeatureIntent) {
            // This is null when helper is null and -1 when the key was never saved; either value
            // is passed to home as "feature".
            val selectedFeature =
                startFragment.helper?.prefsOf()?.getInt("preferred_feature", -1)

            if (navHost.currentDestination?.id == R.id.startFragment) {
                navHost.popBackStack(R.id.startFragment, true)
                navHost.navigate(R.id.homeFragment, bundleOf("feature" to selectedFeature))
            }
            return
        }

        if (MainActivity.isPremium30Intent) {
            // All three premium signals must say not premium. With a null helper the last check is
            // null == false, which is false, so no offer is shown.
            val shouldShowOffer = !PremiumState.isPremium &&
                    PremiumState.premiumStatus.value == false &&
                    startFragment.helper?.prefsOf()?.getBoolean("premium_user", false) == false

            // If canShowOffer returns false (offline or no context), the user goes through the
            // welcome flow instead. It returns true even when startFragment is no longer current,
            // and then nothing navigates.
            if (shouldShowOffer && navHost.canShowOffer(R.id.premiumOfferFragment)) {
                return
            }
            navHost.handleWelcomeFlow()
            return
        }

        if (MainActivity.isPremium50Intent) {
            val shouldShowOffer = !PremiumState.isPremium &&
                    PremiumState.premiumStatus.value == false &&
                    startFragment.helper?.prefsOf()?.getBoolean("premium_user", false) == false

            if (shouldShowOffer && navHost.canShowOffer(R.id.premium50OfferFragment)) {
                return
            }
            navHost.handleWelcomeFlow()
            return
        }

        if (MainActivity.isSuggestionIntent) {
            if (navHost.currentDestination?.id == R.id.startFragment) {
                navHost.popBackStack(R.id.startFragment, true)
                navHost.navigate(R.id.homeFragment, bundleOf("suggestion" to true))
            }
            return
        }

        navHost.handleWelcomeFlow()
    }

    private fun NavController.handleWelcomeFlow() {
        // A null helper yields false, so the onboarding path is taken. Example: a fresh install
        // reads the default true, stores false and opens the language screen, and every later
        // launch goes to onboarding.
        val isFirstLaunch =
            startFragment.helper?.prefsOf()?.getBoolean("is_first_launch", true) ?: false

        if (isFirstLaunch) {
            startFragment.helper?.saveBoolean("is_first_launch", false)
            if (currentDestination?.id == R.id.startFragment) {
                // Only the first-launch path sets this to true; the else branch always resets it
                // to false.
                startFragment.helper?.saveBoolean("language_called_from_splash", true)
                popBackStack(R.id.startFragment, true)
                navigate(R.id.languageFragment2, null, null)
            }
        } else {
            startFragment.helper?.saveBoolean("language_called_from_splash", false)
            StartFragment.navigateToOnboarding(startFragment, this)
        }
    }

    private fun NavController.canShowOffer(destinationId: Int): Boolean {
        // Returning false here leaves the back stack untouched, so the caller can still run the
        // welcome flow.
        val ctx = context ?: return false
        if (!InterstitialAdManager.isOnline(ctx)) return false

        val bundle = bundleOf(
            "toFrag" to "home",
            "lastScreen" to "splash"
        )
        if (currentDestination?.id == R.id.startFragment) {
            popBackStack(R.id.startFragment, true)
            navigate(destinationId, bundle)
        }
        return true
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private fun AppDataHolder.prefsOf() = context.getSharedPreferences("app_data", 0)

    private fun AppDataHolder.saveBoolean(key: String, value: Boolean) {
        val editor = prefsOf().edit()
        editor.putBoolean(key, value).apply()
        editor.apply()
    }
}
