/*
 * Runnable that closes the fragment's alertDialog through AudioUtils.dismissDialog, passing the
 * progress layout root; both mode branches make the same call, so mode has no effect here.
 */
package app.pelvatro.callbacks

import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment
import utils.AudioUtils
internal class DialogRunnable(
    private val fragment: PelvaTroFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        return when (mode) {
            0 -> {
                AudioUtils.dismissDialog(fragment.alertDialog, fragment.progressBinding.root)
            }
            else -> {
                AudioUtils.dismissDialog(fragment.alertDialog, fragment.progressBinding.root)
            }
        }
    }
}
