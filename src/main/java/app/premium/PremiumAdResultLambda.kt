/*
 * Reacts to a callback result for the premium screen by leaving that screen when the result calls
 * for it. For types 0 and 1 the argument is an ad outcome string, and any of the six listed
 * outcomes sends the user home. Other types take a Boolean; when it is true, the user goes home
 * after onboarding and goes back one entry otherwise. Every branch acts only while premiumFragment
 * is the current destination, and invoke always returns Unit.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumFragment
import kotlin.jvm.internal.Lambda

class PremiumAdResultLambda(private val fragment: PremiumFragment,
    private val type:Int): Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            // p1 must be a non-null String here or the cast throws; outcomes not in the list are
            // ignored and leave the screen open.
            0 -> when (p1 as String) {

                "inter_fail_to_show",
                "inter_premium_user",
                "inter_capping_not_completed",
                "inter_no_internet",
                "inter_impression",
                "inter_ad_not_available" -> {
                    try {

                        // The destination check makes a late or repeated callback do nothing once
                        // the user has left; the try ignores failures such as a fragment with no
                        // NavController.
                        if (fragment.findNavController().currentDestination?.id == R.id.premiumFragment) {
                            fragment.findNavController().navigate(R.id.action_premiumFragment_to_homeFragment, null, null)
                        }

                    } catch (_: Exception) {
                    }
                }
                else -> {

                }
            }
            // Type 1 behaves exactly as type 0.
            1 -> when (p1 as String) {

                "inter_fail_to_show",
                "inter_premium_user",
                "inter_capping_not_completed",
                "inter_no_internet",
                "inter_impression",
                "inter_ad_not_available" -> {
                    try {

                        if (fragment.findNavController().currentDestination?.id == R.id.premiumFragment) {
                            fragment.findNavController().navigate(R.id.action_premiumFragment_to_homeFragment, null, null)
                        }

                    } catch (_: Exception) {
                    }
                }
                else -> {

                }
            }

            else -> {
                // Here p1 must be a non-null Boolean, and false does nothing. True after
                // onboarding goes home, true from anywhere else pops back one entry, and
                // navigation errors are not caught.
                if (p1 as Boolean) {
                    if (fragment.fromScreen == "onboarding") {
                        if (fragment.findNavController().currentDestination?.id == R.id.premiumFragment) {
                            fragment.findNavController().navigate(R.id.action_premiumFragment_to_homeFragment, null, null)
                        }
                    } else {
                        if (fragment.findNavController().currentDestination?.id == R.id.premiumFragment) {
                            fragment.findNavController().popBackStack()
                        }
                    }
                }
            }
        }
        return Unit
    }

}
