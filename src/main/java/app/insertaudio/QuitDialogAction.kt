/*
 * Click action for the quit dialog's two buttons. Kind 0 logs that the user stayed and just closes
 * the dialog; any other kind logs the quit, navigates back and then closes it. When mainActivity
 * is null, nothing is logged, but the dialog still closes.
 */
package app.insertaudio

import androidx.appcompat.app.AlertDialog
import app.velvara.binding.QuitDialogBinding
import com.example.bravevel.ui.fragments.home.insert_audio.InsertAudioFragment
import utils.AudioUtils

class QuitDialogAction(private val fragment: InsertAudioFragment, private val dialog: AlertDialog, private val binding: Lazy<QuitDialogBinding>, private val kind: Int) : () -> Unit {
    private fun handleClick() {
        when (kind) {
            0 ->  {
                fragment.mainActivity?.logAnalyticsEvent("quit_no_inserting_audio")
                AudioUtils.dismissDialog(dialog, binding.value.root)
            }
            else -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_yes_inserting_audio")
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_insert")
                fragment.navigateBack()
                AudioUtils.dismissDialog(dialog, binding.value.root)
            }
        }
    }
    override fun invoke() = handleClick()
}
