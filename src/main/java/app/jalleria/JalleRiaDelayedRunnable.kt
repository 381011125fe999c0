/*
 * Dismisses the fragment's stored dialog and root layout when run; both variants do the same,
 * using the values that JalleRiaClickAction variant 4 stored.
 */
package app.jalleria

import utils.AudioUtils
import com.example.bravevel.ui.fragments.home.noise_reducer.JalleRiaFragment

class JalleRiaDelayedRunnable(
    private val fragment: JalleRiaFragment,
    private val variant: Int,
) : Runnable {

    override fun run() {
        when (variant) {
            0 -> AudioUtils.dismissDialog(fragment.dialog, fragment.rootLayout)
            else -> AudioUtils.dismissDialog(fragment.dialog, fragment.rootLayout)
        }
    }
}
