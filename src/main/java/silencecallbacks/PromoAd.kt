package silencecallbacks

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment

/**
 * The silence remover's quit dialog buttons: kind 0 (No) closes the dialog; kind 1 (Yes) closes it
 * and leaves the screen.
 */
class PromoAd(
    private val fragment: PelvaTroFragment,
    private val dialog: AlertDialog?,
    private val binding: Lazy<Any?>,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        dialog?.dismiss()
        if (kind == 1) fragment.findNavController().navigateUp()
        return Unit
    }
}
