/*
 * Handles the premium screen's close clicks. From onboarding it shows an interstitial and hands
 * the result to PremiumAdResultLambda with this listener's mode; from anywhere else it pops the
 * back stack. Mode 0 also logs cross_button_click.
 */
package app.premium

import ads.InterstitialAdManager
import android.view.View
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.ui.fragments.premium.PremiumFragment

class PremiumFragmentClickListener(private val fragment: PremiumFragment,private val mode:Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when(mode)
        {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("cross_button_click")
                // Errors from showing the ad are swallowed; with no activity nothing is shown and
                // the screen stays.
                if (fragment.fromScreen == "onboarding") {
                    try {
                        fragment.activity?.let {
                            InterstitialAdManager.showInterstitial(
                                it,
                                false,
                                c_2.I, PremiumAdResultLambda(fragment,0)
                            )
                        }
                    } catch (_: Exception) {
                    }
                } else {
                    val navController = fragment.findNavController()
                    val currentDest = navController.currentDestination
                    // Popping only while premiumFragment is current keeps a second quick tap from
                    // also popping the screen beneath it.
                    if (currentDest?.id == R.id.premiumFragment) {
                        navController.popBackStack()
                    }
                }
            }
            else -> {
                    // Any mode other than 0 takes this path, which differs only in skipping the
                    // analytics event and passing 1 to the ad callback.
                    if (fragment.fromScreen == "onboarding") {
                        try {
                            fragment.activity?.let {
                                InterstitialAdManager.showInterstitial(
                                    it,
                                    false,
                                    c_2.I, PremiumAdResultLambda(fragment,1)
                                )
                            }
                        } catch (_: Exception) {
                        }
                    } else {
                        val navController = fragment.findNavController()
                        val currentDest = navController.currentDestination
                        if (currentDest?.id == R.id.premiumFragment) {
                            navController.popBackStack()
                        }
                    }
            }
        }
    }
}
