/*
 * Closes the fragment's progress dialog by passing dialog and the progress binding's root to
 * dismissDialog; kind changes nothing.
 */
package app.zentelix

import utils.dismissDialog
import com.example.bravevel.ui.fragments.home.blank_audio.ZenteLixFragment

class ZenteLixRunnable(
    private val fragment: ZenteLixFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> dismissDialog(fragment.dialog, fragment.progressBinding.root)
        }
    }
}
