/*
 * Runs one of the two quit dialog buttons, chosen by actionId. Action 0 logs
 * "quit_no_spliting_audio" and only closes the dialog. Any other value logs the two leaving
 * events, clears keepScreenOn and returns to the home screen before closing it.
 */
package app.quabeza

import androidx.navigation.fragment.findNavController
import app.velvara.binding.QuitDialogBinding
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import androidx.appcompat.app.AlertDialog

class QuitDialogAction(
    private val fragment: QuabeZaFragment,
    private val callback: AlertDialog,
    private val resultHolder: Lazy<QuitDialogBinding>,
    private val actionId: Int
) : () -> Unit {

    override fun invoke() {
        when (actionId) {
            0 -> {
                fragment.apply {
                    mainActivity?.logAnalyticsEvent("quit_no_spliting_audio")
                    AudioUtils.dismissDialog(callback, resultHolder.value.root)
                }
            }

            else -> {
                fragment.apply {
                    mainActivity?.logAnalyticsEvent("quit_yes_spliting_audio")
                    mainActivity?.logAnalyticsEvent("back_home_from_split")
                    try {
                        clearKeepScreenOn()
                        val navController = findNavController()
                        // The pop runs only while this split screen is the current destination;
                        // popBackStack with false keeps homeFragment on the stack as the new top.
                        if (navController.currentDestination?.id == R.id.quabeZaFragment) {
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (e: Exception) {
                    }
                    // This is reached even when navigation threw, since the catch above swallows
                    // the error.
                    AudioUtils.dismissDialog(callback, resultHolder.value.root)
                }
            }
        }
    }
}
