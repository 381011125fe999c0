/*
 * Acts as a no-argument callback for a ZenteLixFragment quit dialog. kind 0 logs a "no" event and
 * just closes the dialog. Any other kind logs the "yes" events, returns to the home screen and
 * then closes the dialog.
 */
package app.zentelix

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import app.velvara.binding.QuitDialogBinding
import utils.dismissDialog
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.blank_audio.ZenteLixFragment
import kotlin.jvm.internal.Lambda

class ZenteLixQuitHandler(
    private val fragment: ZenteLixFragment,
    private val navigator: AlertDialog,
    private val viewModelLazy: Lazy<QuitDialogBinding>,
    private val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_no_blank_audio_feature")

                dismissDialog(navigator, viewModelLazy.value.root)
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_yes_blank_audio_feature")

                fragment.mainActivity?.logAnalyticsEvent("back_home_from_blank")
                try {
                    val navController = fragment.findNavController()
                    // Popping only while the current destination is zenteLixFragment keeps a
                    // repeated call from popping past it; false leaves homeFragment itself on the
                    // stack.
                    if (navController.currentDestination?.id == R.id.zenteLixFragment) {
                        navController.popBackStack(R.id.homeFragment, false)
                    }
                } catch (e: Exception) {
                    // Navigation failures are ignored
                }

                // The dialog closes even when navigation throws, since that exception is caught
                // above.
                dismissDialog(navigator, viewModelLazy.value.root)
            }
        }
    }
}
