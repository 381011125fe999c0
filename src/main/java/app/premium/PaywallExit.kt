package app.premium

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Leaves a paywall for [target] while [paywall] is the current destination: the paywall is popped
 * first, so Back from the target does not return to it, and a repeated call does nothing.
 * Navigation errors are swallowed. The one helper for the paywalls' home, library and recorder
 * redirects.
 */
fun Fragment.leavePaywall(paywall: Int, target: Int) {
    try {
        val navController = findNavController()
        if (navController.currentDestination?.id == paywall) {
            navController.popBackStack()
            navController.navigate(target)
        }
    } catch (e: Exception) {
    }
}
