package app.pelvatro.callbacks

import ads.AppUtils
import androidx.appcompat.app.AlertDialog
import app.velvara.binding.RenameDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment
import utils.AudioUtils

/**
 * The silence remover's rename dialog buttons: kind 2 cancels; kind 3 saves the result under the
 * typed name in the chosen format and opens the saved screen.
 */
internal class RenameDialogClickListener(
    private val fragment: PelvaTroFragment,
    private val dialog: AlertDialog?,
    private val binding: Lazy<Any?>,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 2) {
            dialog?.dismiss()
            return Unit
        }
        val context = fragment.context ?: return Unit
        val name = (binding.value as RenameDialogBinding).nameInput.text.toString()
        val saved = AppUtils.saveAudioFile(context, fragment.outputName, name, fragment.extension ?: "mp3")
        dialog?.dismiss()
        if (saved == null) {
            AudioUtils.showToast(context, fragment.getString(R.string.something_went_wrong))
        } else {
            fragment.outputName = saved.path
            fragment.openSavedScreen()
        }
        return Unit
    }
}
