/*
 * Routes clicks on an audio item's actions by kind, and each kind needs a specific fragment and
 * extra. Kinds 0 and 1 run on an AudioListFragment with a BottomSheetDialog extra: they fill a
 * reused dialog binding, wire its buttons, store the built AlertDialog in the fragment's binding
 * field, dismiss the sheet and show the dialog. Other kinds run on a ListenFragment with a lazy
 * rename binding, check the typed name against the file's folder and then either start the rename
 * or show an error.
 */
package app.audiolist

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.audio.recorder.ClearErrorDelayedAction
import app.audio.recorder.RecordingRenameAction
import app.audio.recorder.RenameFileAction
import app.velvara.binding.RenameDialogBinding
import app.model.AudioFileInfo
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemActionClickListener(
    private val fragment : Fragment,
    private val item: AudioFileInfo,
    private val position: Int,
    private val extra: Any?,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Kind 0 opens the rename dialog; a wrong fragment or extra type makes these casts
                // throw ClassCastException.
                with(fragment as AudioListFragment) {
                    val bottomSheet = extra as BottomSheetDialog

                    mainActivity?.logAnalyticsEvent("rename_audio_file")

                    val builder = context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                    try {
                        (dialogBinding.root.parent as? ViewGroup)?.removeView(dialogBinding.root)
                        // The root is detached first because it is reused across dialogs and a
                        // View may have only one parent, so setView would fail while it is still
                        // attached.
                        builder?.setView(dialogBinding.root)
                        dialogBinding.nameInput.setText(item.name)
                        // The cursor goes to the end of the current name, and focusing the field
                        // selects the whole name so it can be replaced at once.
                        dialogBinding.nameInput.setSelection(dialogBinding.nameInput.length())
                        dialogBinding.nameInput.setSelectAllOnFocus(true)

                        context?.let { ContextCompat.getColor(it, R.color.thirtyPrecentAppBlue) }?.let {
                            dialogBinding.nameInput.setHighlightColor(it)
                        }

                        AudioUtils.setSafeOnClickListener(
                            dialogBinding.tvConfirmRD,
                            RenameDialogAction(this, item, position, 1)
                        )

                        AudioUtils.setSafeOnClickListener(
                            dialogBinding.tvCancelRD,
                            AudioListBindingFactory(this, 5)
                        )

                        binding = builder?.create()
                        bottomSheet.dismiss()
                        // Without a context, builder is null, binding becomes null and the !!
                        // throws; here the try block catches and logs it.
                        binding!!.show()
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }
                }
            }

            1 -> {
                with(fragment as AudioListFragment) {

                    val bottomSheet = extra as BottomSheetDialog

                    val builder = context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }

                    (panelBinding.root.parent as? ViewGroup)?.removeView(panelBinding.root)
                    // Kind 1 opens the delete confirmation with the same detach-then-set pattern,
                    // but with no try block, so a missing context throws out of onClick.
                    builder?.setView(panelBinding.root)

                    AudioUtils.setSafeOnClickListener(
                        panelBinding.deleteButton,
                        RenameDialogAction(this, item, position, 0)
                    )
                    // Cancel dismisses whatever dialog is stored in the fragment's binding field,
                    // which is the one created just below.
                    panelBinding.cancelButton.setOnClickListener { binding?.dismiss() }

                    binding = builder?.create()
                    bottomSheet.dismiss()
                    binding!!.show()
                }
            }


            else -> {

                with(fragment as ListenFragment) {
                    // Here extra must be a Lazy holding the rename dialog binding; reading value
                    // creates it on first use.
                    val binding = extra as Lazy<RenameDialogBinding>

                    val enteredText = binding.value.nameInput.text.toString()

                    Log.d("Debug", "entered text: $enteredText")
                    val ext = item.extension
                    Log.d("Debug", "ext: $ext")

                    // With no extension on the item nothing happens, and a null path throws at the
                    // !! below.
                    ext?.let {
                        val result = AudioUtils.validateFileName(enteredText, it, File(item.path!!).parentFile)
                        // Only these three result strings are acted on; any other result is
                        // ignored.
                        when (result) {
                            "Enter valid name" -> {
                                if (context != null) {
                                    binding.value.nameInput.error =
                                        getString(R.string.please_write_a_valid_name)
                                }
                            }

                            "File doesnot exist" -> {
                                Log.d("AUDIO EDITOR TAG", "showRenameDialog: gjghjgjgjg")
                                // This branch runs when no file with the entered name exists, so
                                // the rename goes ahead: the normalized name gets a dot and the
                                // old extension, so song with ext mp3 becomes song.mp3 if
                                // normalization leaves it unchanged.
                                val editedName = AudioUtils.normalizeFileName(enteredText)
                                val fileName = editedName + '.' + ext
                                val oldFilePath = item.path!!
                                val oldFile = File(oldFilePath)
                                val renamedFile = File(oldFile.parentFile, fileName)

                                // The authority is the package name plus .provider, and it must
                                // match a FileProvider declared for the app or getUriForFile
                                // throws IllegalArgumentException.
                                val uri = FileProvider.getUriForFile(
                                    requireContext(), "${context?.packageName}.provider", oldFile
                                )


                                // Both actions start in separate Main coroutines and onClick does
                                // not wait for them before dismissing actionLauncher.
                                CoroutineScope(Dispatchers.Main).launch{
                                    RenameFileAction(this@with, oldFile, uri, renamedFile, item, position)
                                }

                                CoroutineScope(Dispatchers.Main).launch{
                                    RecordingRenameAction(this@with, oldFile, renamedFile, item, position)
                                }

                                actionLauncher?.dismiss()

                            }

                            "File exists" -> {

                                if (context != null) {
                                    binding.value.nameInput.error =
                                        getString(R.string.file_with_this_name_already_exists)
                                }
                                // After the error is shown, ClearErrorDelayedAction is started on
                                // Main with the same lazy binding.
                                CoroutineScope(Dispatchers.Main).launch{
                                    ClearErrorDelayedAction(binding)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

}
