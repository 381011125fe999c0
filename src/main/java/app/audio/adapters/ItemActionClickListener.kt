/*
 * Routes clicks from several lists and player screens through one View.OnClickListener, choosing
 * the work by the actionType code given at construction. owner, item and holder are untyped, and
 * each branch casts them to the types it expects. Their roles differ by branch, so a caller must
 * pass the objects in the order its branch reads them, or the cast throws. The library-list branch
 * opens an options bottom sheet built on a fragment's shared binding and wires its rows to further
 * listeners. The player branches swap an open sheet for a rename dialog, the selection and folder
 * branches delegate to their adapter, and any other code toggles a feature's selection.
 */
package app.audio.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import app.audio.folder.ListOwner
import app.ads.ClickDispatcher
import app.audio.folder.AudioFolderAdapter
import app.audio.folder.AudioListAdapter
import app.audiolist.ItemMenuClickListener
import app.audiolist.ItemActionClickListener as AudiolistItemActionClickListener
import app.audioselection2.AudioAdapter
import app.feature.FeatureAdapter
import app.feature.FeatureHolder
import app.feature.FeatureItem
import app.model.AudioModel
import app.model.AudioFileInfo
import audioplayer.PlayerClickListener
import utils.AudioUtils
import app.video.listener.DeleteDialogClickListener
import app.videolist.RenameDialogClickListener
import app.videolist.VideoOptionsClickListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.radiobutton.MaterialRadioButton
import java.io.File

class ItemActionClickListener(
    private val actionType: Int,
    private val owner: Any?,
    private val item: Any?,
    private val holder: Any?
) : View.OnClickListener {

    // Define a companion object to hold action numeric codes.
    companion object {
        /**
         * Codes passed as actionType. Any value not listed here, including 5 and above, reaches
         * the feature-toggle branch.
         */
        const val AUDIO_ADAPTER = 0
        const val AUDIO_SELECTION_ADAPTER = 1
        const val AUDIO_FOLDER_ADAPTER = 2
        const val LIBRARY_AUDIO_PLAYER_FRAGMENT = 3
        const val LIBRARY_VIDEO_PLAYER_FRAGMENT = 4
    }

    override fun onClick(v: View) {
        when (actionType) {
            // Handle Audio Adapter...
            AUDIO_ADAPTER -> {
                val adapter = owner as AudioListAdapter
                val audioFileInfo = item as AudioFileInfo
                val itemHolder = holder as LibraryItemHolder

                // items is cast to an ArrayList so indexOf can find the tapped entry. indexOf
                // compares with equals and gives -1 if the entry is no longer in the list. That
                // index is what the rename and delete listeners receive.
                val itemList = adapter.items as ArrayList<*>

                val index = itemList.indexOf(audioFileInfo)
                // The adapter's mode is the ListOwner whose kind picks the sheet. Kind 1 uses the
                // audio list fragment's listBinding, and any value other than 0 and 1 uses the
                // video list fragment's toolbarBinding.
                val listener = adapter.mode as ListOwner

                val kind = listener.kind
                val detailString = audioFileInfo.info

                when (kind) {
                    0 -> {
                        // The recordings list's options go through its own sheet (ListenFragment's onOpt).
                    }

                    1 -> {
                        val fragment = listener.fragment as AudioListFragment
                        val activity = fragment.mainActivity

                        val path = audioFileInfo.path
                        val file = if(path != null) File(path)
                        else null
                        // A null path, or a file that is no longer on disk, ends the click with a
                        // toast before any sheet is built.
                        if(file == null || !file.exists()) {
                            fragment.context?.let {
                                AudioUtils.showToast(it,
                                    fragment.getString(R.string.file_not_found))
                            }
                            return
                        }
                        try {
                            // Build and set up BottomSheetDialog
                            val bottomSheet = BottomSheetDialog(fragment.requireContext())

                            // Detach the binder's view from its current parent, if any
                            (fragment.listBinding.root.parent as? ViewGroup)?.removeView(
                                fragment.listBinding.root
                            )
                            // The same binding root is reused for every sheet this fragment opens,
                            // so it must have no parent at this point. Adding a View that still
                            // has a parent throws IllegalStateException.
                            bottomSheet.setContentView(fragment.listBinding.root)

                            // Selecting the title lets it scroll as a marquee, if its layout
                            // enables marquee ellipsizing.
                            fragment.listBinding.titleText.isSelected = true
                            fragment.listBinding.titleText.text = audioFileInfo.name
                            fragment.listBinding.infoText.text = detailString

                            // Listeners are set again on each open because the option rows are
                            // shared between sheets. Each listener carries this entry, its index
                            // and this sheet. The trailing 0 or 1 tells apart the two rows that
                            // share a listener class.
                            fragment.listBinding.renameOption.setOnClickListener(
                                AudiolistItemActionClickListener(
                                    fragment, audioFileInfo, index, bottomSheet, 0
                                )
                            )
                            fragment.listBinding.detailsOption.setOnClickListener(
                                ItemMenuClickListener(
                                    fragment, audioFileInfo, bottomSheet, 0
                                )
                            )
                            fragment.listBinding.shareOption.setOnClickListener(
                                ItemMenuClickListener(
                                    fragment, audioFileInfo, bottomSheet, 1
                                )
                            )
                            fragment.listBinding.deleteOption.setOnClickListener(
                                AudiolistItemActionClickListener(
                                    fragment, audioFileInfo, index, bottomSheet, 1
                                )
                            )

                            bottomSheet.show()
                        } catch (e: Exception) {
                            // Any exception while building or showing the sheet is logged, and the
                            // click ends without a sheet.
                            AudioUtils.logDebug(e)
                        }
                    }

                    else -> {
                        // Same flow as the audio-list kind, but with the video fragment's
                        // toolbarBinding and its rename and video options listener classes.
                        val fragment = listener.fragment as VideoListFragment
                        val activity = fragment.mainActivity

                        val path = audioFileInfo.path
                        val file = if(path != null) File(path)
                        else null
                        if(file == null || !file.exists()) {
                            fragment.context?.let {
                                AudioUtils.showToast(it,
                                    fragment.getString(R.string.file_not_found))
                            }
                            return
                        }
                        // Build and set up BottomSheetDialog
                        val bottomSheet = BottomSheetDialog(fragment.requireContext())

                        // Detach the binder's view from its current parent, if any
                        (fragment.toolbarBinding.root.parent as? ViewGroup)?.removeView(
                            fragment.toolbarBinding.root
                        )
                        bottomSheet.setContentView(fragment.toolbarBinding.root)

                        fragment.toolbarBinding.titleText.isSelected = true
                        fragment.toolbarBinding.titleText.text = audioFileInfo.name
                        fragment.toolbarBinding.infoText.text = detailString

                        fragment.toolbarBinding.renameOption.setOnClickListener(
                            RenameDialogClickListener(
                                fragment, audioFileInfo, index, bottomSheet, 0
                            )
                        )
                        fragment.toolbarBinding.detailsOption.setOnClickListener(
                            VideoOptionsClickListener(
                                fragment, audioFileInfo, bottomSheet, 0
                            )
                        )
                        fragment.toolbarBinding.shareOption.setOnClickListener(
                            VideoOptionsClickListener(
                                fragment, audioFileInfo, bottomSheet, 1
                            )
                        )
                        fragment.toolbarBinding.deleteOption.setOnClickListener(
                            RenameDialogClickListener(
                                fragment, audioFileInfo, index, bottomSheet, 1
                            )
                        )

                        bottomSheet.show()
                    }
                }
            }

            // Handle Audio Selection Adapter...
            AUDIO_SELECTION_ADAPTER -> {
                // owner is the row's binding, item the adapter, holder the model.
                (item as AudioAdapter).onItemClick(v, owner as app.velvara.binding.ItemAudioSelectionBinding, holder as AudioModel)
            }

            // Handle Audio Folder Adapter....
            AUDIO_FOLDER_ADAPTER -> {
                (item as AudioFolderAdapter).onItemClick(owner as app.velvara.binding.ItemAudioSelectionBinding, holder as AudioModel)
            }

            // Handle Library Audio Player Fragment...
            LIBRARY_AUDIO_PLAYER_FRAGMENT ->
            {
                // Here owner is the player fragment, and item is the Int? index handed on
                // unchanged to the confirm listener. holder is the options sheet that is currently
                // open.
                val fragment = owner as LibraryAudioPlayerFragment
                val audioFileInfoIndex = item as Int?
                val bottomSheet = holder as BottomSheetDialog

                fragment.mainActivity?.logAnalyticsEvent("rename_audio_file")

                // The builder exists only while the fragment has a context; the safe calls that
                // follow skip their work when it is null.
                val dialogRenameBuilder = fragment.context?.let {
                    AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                }
                (fragment.renameBinding.root.parent as? ViewGroup)?.removeView(
                    fragment.renameBinding.root
                )
                // renameBinding is one view kept on the fragment and reused by every rename
                // dialog. It is first removed from any parent left by an earlier dialog.
                dialogRenameBuilder?.setView(fragment.renameBinding.root)

                // The input is pre-filled only when the fragment has audioInfo; otherwise it keeps
                // whatever text it last held. The cursor goes to the end of the name, and
                // select-all-on-focus selects the whole name once the field gains focus.
                if(fragment.audioInfo != null) {
                    fragment.renameBinding.nameInput.setText(fragment.audioInfo!!.name)
                    fragment.renameBinding.nameInput.setSelection(
                        fragment.renameBinding.nameInput.length()
                    )
                    fragment.renameBinding.nameInput.setSelectAllOnFocus(true)
                    fragment.context?.let { ctx ->
                        fragment.renameBinding.nameInput.highlightColor = ContextCompat.getColor(
                            ctx, R.color.thirtyPrecentAppBlue
                        )
                    }
                }

                // Confirm and cancel are rebound on each open so they point at this fragment and
                // index. The numbers 16 and 3 are codes read by those listener classes.
                fragment.renameBinding.tvConfirmRD.setOnClickListener(
                    ClickDispatcher(16, fragment, audioFileInfoIndex)
                )
                fragment.renameBinding.tvCancelRD.setOnClickListener(
                    PlayerClickListener(fragment, 3)
                )

                // Kept on the fragment rather than in a local, so the dialog outlives this call.
                fragment.renameDialog = dialogRenameBuilder?.create()
                // The options sheet is dismissed before the dialog is shown, so on this path the
                // two never appear together.
                bottomSheet.dismiss()
                fragment.renameDialog!!.show()
            }

            // Mirrors the audio player branch for the video player fragment. It differs in the
            // analytics event name, the confirm code 18 and the cancel listener class.
            LIBRARY_VIDEO_PLAYER_FRAGMENT -> {
                val fragment = owner as LibraryVideoPlayerFragment
                val audioFileInfoIndex = item as Int?
                val bottomSheet = holder as BottomSheetDialog

                fragment.mainActivity?.logAnalyticsEvent("options_rename_playing_video")

                val dialogRenameBuilder = fragment.context?.let {
                    AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                }
                (fragment.renameBinding.root.parent as? ViewGroup)?.removeView(
                    fragment.renameBinding.root
                )
                dialogRenameBuilder?.setView(fragment.renameBinding.root)

                if(fragment.audioInfo != null) {
                    fragment.renameBinding.nameInput.setText(fragment.audioInfo!!.name)
                    fragment.renameBinding.nameInput.setSelection(
                        fragment.renameBinding.nameInput.length()
                    )
                    fragment.renameBinding.nameInput.setSelectAllOnFocus(true)
                    fragment.context?.let { ctx ->
                        fragment.renameBinding.nameInput.highlightColor = ContextCompat.getColor(
                            ctx, R.color.thirtyPrecentAppBlue
                        )
                    }
                }

                fragment.renameBinding.tvConfirmRD.setOnClickListener(
                    ClickDispatcher(18, fragment, audioFileInfoIndex)
                )
                fragment.renameBinding.tvCancelRD.setOnClickListener(
                    DeleteDialogClickListener(fragment, 0)
                )

                fragment.renameDialog = dialogRenameBuilder?.create()
                bottomSheet.dismiss()
                fragment.renameDialog!!.show()
            }

            else -> {
                // In this branch owner is the FeatureAdapter, item the tapped feature and holder
                // its row.
                val adapter = owner as FeatureAdapter
                val feature = item as FeatureItem
                val featureholder = holder as FeatureHolder
                // The adapter's current selection is changed in place; no new list is assigned to
                // selectedFeatures.
                val currentList = adapter.selectedFeatures.value as MutableList<FeatureItem>
                // Toggle the feature, allowing at most 3 selected at once
                if (!currentList.contains(feature) && currentList.size < 3) {
                    currentList.add(feature)
                } else {
                    // Reached both to deselect a feature and when the limit is already reached.
                    // With 3 selected, tapping a fourth, unselected feature lands here and remove
                    // finds nothing, so the selection stays at 3.
                    currentList.remove(feature)
                }
                // Only the tapped row is rebound, at its absoluteAdapterPosition, so it can show
                // its new selected state.
                adapter.notifyItemChanged(featureholder.absoluteAdapterPosition)
                // The callback receives the same list object that was just changed, not a copy.
                adapter.onSelectionChanged.invoke(adapter.selectedFeatures.value as List<FeatureItem>)
            }
        }
    }
}
