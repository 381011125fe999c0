/*
 * Opens either the rename dialog or the delete confirmation dialog from the options bottom sheet,
 * chosen by mode. Each branch moves a reused layout binding into a new AlertDialog. Its confirm
 * button is wired to RenameConfirmClickListener (mode 1 renames, 0 deletes) and its cancel button
 * to DismissDialogClickListener. The dialog is then stored on the fragment so those listeners can
 * dismiss it. The bottom sheet is closed before the dialog is shown.
 */
package app.videolist

import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import app.model.AudioFileInfo

class RenameDialogClickListener(
    private val fragment: VideoListFragment,
    private val item: AudioFileInfo,
    private val position: Int,
    private val bottomSheet: BottomSheetDialog,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) { with(fragment) {
        when (mode) {
            0 -> {
                val builder =
                    context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                (sliderBinding.root.parent as? ViewGroup)?.removeView(sliderBinding.root)
                // The root is first detached from any earlier dialog, because a View can have only
                // one parent and adding it again would throw.
                builder?.setView(sliderBinding.root)
                sliderBinding.nameInput.setText(item.name)
                // Puts the cursor after the old name; select-all on focus applies once the field
                // gains focus.
                sliderBinding.nameInput.setSelection(sliderBinding.nameInput.length())
                sliderBinding.nameInput.setSelectAllOnFocus(true)
                context?.let {
                    sliderBinding.nameInput.highlightColor =
                        ContextCompat.getColor(it, R.color.thirtyPrecentAppBlue)
                }
                sliderBinding.tvConfirmRD.setOnClickListener(
                    RenameConfirmClickListener(
                        fragment, item, position, 1
                    )
                )
                sliderBinding.tvCancelRD.setOnClickListener(
                    DismissDialogClickListener(fragment, 1)
                )
                dialog = builder?.create()
                bottomSheet.dismiss()
                // With no context the builder and the dialog are null and this line throws, so the
                // fragment must be attached.
                dialog!!.show()
            }
            else -> {
                val builder =
                    context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                (playerBinding.root.parent as? ViewGroup)?.removeView(playerBinding.root)
                // Same detach step as for the rename layout, applied to the delete layout.
                builder?.setView(playerBinding.root)
                playerBinding.deleteButton.setOnClickListener(
                    RenameConfirmClickListener(
                        fragment, item, position, 0
                    )
                )
                playerBinding.cancelButton.setOnClickListener(
                    DismissDialogClickListener(fragment, 0)
                )
                dialog = builder?.create()
                bottomSheet.dismiss()
                dialog!!.show()
            }

        }
    }
    }
}
