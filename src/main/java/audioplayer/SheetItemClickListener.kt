/*
 * Reacts to taps on items of the options bottom sheet opened by PlayerLambda and on the details
 * sheet's button. Action 0 opens a details sheet, 1 shares the file, 2 builds and shows the delete
 * confirmation, and any other value only dismisses the sheet it was given. The details and delete
 * views come from bindings the fragment keeps, so each is detached from its previous parent before
 * being reused. The delete dialog is stored on the fragment because PlayerClickListener later
 * dismisses it from the dialog's own buttons.
 */
package audioplayer

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import utils.AudioUtils

/**
 * sheet is the dialog this listener closes, either the options sheet or, for action 3, the details
 * sheet.
 */
class SheetItemClickListener(
    val fragment: LibraryAudioPlayerFragment,
    val sheet: BottomSheetDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("details_audio_file")
                val bottomSheetDialog = BottomSheetDialog(fragment.requireContext())
                // detailsBinding is reused across sheets, so its root must leave any earlier
                // parent before setContentView.
                val parent = fragment.detailsBinding.root.parent
                val viewGroup = if (parent is ViewGroup) parent else null
                if (viewGroup != null) {
                    viewGroup.removeView(fragment.detailsBinding.root)
                }
                bottomSheetDialog.setContentView(fragment.detailsBinding.root)
                val audio = fragment.audio
                if (audio != null) {
                    fragment.detailsBinding.nameText.setText(audio.name)
                    fragment.detailsBinding.dateText.setText(audio.date)
                    fragment.detailsBinding.pathText.setText(audio.path)
                    val size = audio.size
                    // The info line is formatted from audio.info, not from the size read just
                    // above.
                    fragment.detailsBinding.infoText.setText(AudioUtils.formatInfo(audio.info))
                }
                // The options sheet closes before the details sheet is shown, so only one sheet is
                // open at a time.
                sheet.dismiss()
                // Action 3 falls to the else branch, so the button only closes the new details
                // sheet.
                fragment.detailsBinding.actionButton.setOnClickListener(SheetItemClickListener(fragment, bottomSheetDialog, 3))
                bottomSheetDialog.show()
                return
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("share_audio_file")
                sheet.dismiss()
                val requireActivity = fragment.requireActivity()
                val audio2 = fragment.audio
                // The path is passed even when audio is null, together with two null arguments
                // whose meaning lies in shareAudioFile.
                AudioUtils.shareAudioFile(requireActivity, audio2?.path, null, null)
                return
            }
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("delete_audio_file")
                val context = fragment.context
                // The builder exists only while the fragment has a context.
                val builder = if (context != null) AlertDialog.Builder(context, R.style.CustomAlertDialogStyle) else null
                // deleteBinding is reused for every confirmation, so its root is detached before
                // it becomes the dialog's view.
                val parent2 = fragment.deleteBinding.root.parent
                val viewGroup = if (parent2 is ViewGroup) parent2 else null
                if (viewGroup != null) {
                    viewGroup.removeView(fragment.deleteBinding.root)
                }
                if (builder != null) {
                    builder.setView(fragment.deleteBinding.root)
                }
                // Delete runs PlayerClickListener action 1, which deletes the file, refreshes the
                // media store and dismisses this dialog; cancel runs action 2, which only
                // dismisses it.
                fragment.deleteBinding.deleteButton.setOnClickListener(PlayerClickListener(fragment, 1))
                fragment.deleteBinding.cancelButton.setOnClickListener(PlayerClickListener(fragment, 2))
                // Stored before showing so PlayerClickListener can reach and dismiss this same
                // dialog.
                fragment.deleteDialog = if (builder != null) builder.create() else null
                sheet.dismiss()
                val dialog = fragment.deleteDialog
                dialog!!.show()
                return
            }
            else -> {
                // Used by the details sheet's action button, where sheet is that details sheet.
                sheet.dismiss()
                return
            }
        }
    }
}
