/*
 * Handles clicks for the main activity, the audio, image and video lists, the editor, the
 * recorder, text-to-audio and the library players through one View.OnClickListener. Each instance
 * stores a numeric kind and two untyped values, and onClick casts them to the types its branch
 * needs. A branch either forwards the captured model to an adapter's nullable callback, dismisses
 * a captured bottom sheet, or does the work itself: exit handling, opening a recording or library
 * item alongside an interstitial ad, toggling text-to-audio playback, or checking and applying a
 * rename. Navigation data travels in Bundle keys, so the destination fragments must read the same
 * keys.
 */
package app.ads

import ads.AppUtils
import ads.InterstitialAdManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import app.audio.folder.AudioFolderAdapter
import app.audio.folder.AudioListAdapter
import app.model.AudioFileInfo
import app.audio.folder.ListOwner
import app.velvara.binding.TelroLixBinding
import app.media.model.ImageFolderModel
import app.media.model.ImageModel
import app.model.AudioFolder
import utils.AudioUtils
import app.video.model2.VideoFolderModel
import app.video.model2.VideoModel
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import bravevel.imageselection2.ImageAdapter
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// One listener type for many click handlers; kind selects the handler, target and argument are its captured values.
class ClickDispatcher(val kind: Int, val target: Any?, val argument: Any?) :
    View.OnClickListener {
    /**
     * The `kind` must match the runtime types of `target` and `argument` expected by its branch,
     * or the cast throws ClassCastException. An unlisted kind does nothing.
     */
    override fun onClick(view: View) {
        // The cast in each branch happens only after its kind is matched, so a wrong pairing fails
        // at click time, not when the listener is built.
        when (kind) {
            // Exit dialog confirmation. The argument is the message the dialog was shown with, and
            // that message decides whether to leave the current flow or quit the whole app.
            0 -> {
                val activity = target as MainActivity
                val message = argument as String?
                activity.logAnalyticsEvent("exit_yes")
                // A null message, or the "quit without saving" text, means the user is leaving an
                // unsaved screen, so the app navigates back to home instead of closing.
                if (message == null || message == ContextCompat.getString(activity, R.string.are_you_sure_you_want_to_quit_without_saving)) {
                    val navController = activity.navController
                    val topLevelFragmentIds = activity.topLevelFragmentIds
                    val currentDestination = navController.currentDestination
                    // popBackStack with inclusive = false keeps homeFragment on the stack and
                    // removes everything above it. A top-level destination and the saved screen
                    // both return to home. Any other destination only gets the dialog dismissed.
                    if (currentDestination?.id in topLevelFragmentIds) {
                        navController.popBackStack(R.id.homeFragment, false)
                    } else {
                        val currentDestination2 = navController.currentDestination
                        if (currentDestination2 != null && currentDestination2.id == R.id.savedScreenFragment) {
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    }
                    AudioUtils.dismissDialog(activity.exitDialog, activity.exitDialogLayout)
                } else {
                    // Any other message is taken as a real app exit: the activity is finished, and
                    // then the process is ended with status 0.
                    activity.finish()
                    exitProcess(0)
                }
            }
            // List item click. The adapter's mode, cast to ListOwner, carries a kind and a
            // fragment: kind 0 is the recorder's listen list, 1 is the audio library, and any
            // other value is treated as the video library.
            1 -> {
                val audioListAdapter = target as AudioListAdapter
                val audioItem = argument as AudioFileInfo
                // The index is found in the adapter's items property but is then used to index
                // getList() and the fragment's audioList, so all of these must keep the same
                // order. If the item is not found, indexOf gives -1 and the later indexing throws.
                val indexOf = audioListAdapter.items.indexOf(audioItem)
                val waveformSeekListener = audioListAdapter.mode
                val items = audioListAdapter.getList()
                waveformSeekListener as ListOwner
                val invoke = waveformSeekListener.kind
                val invoke2 = waveformSeekListener.fragment
                when (invoke) {
                    0 -> {
                        val path = items[indexOf].path
                        // File.length() returns 0 for a missing file as well as an empty one, so
                        // both cases get the "file not found" toast. The exists() check below
                        // covers a file removed in between.
                        val isNonEmptyFile = path != null && File(path).length() > 0
                        if (isNonEmptyFile) {
                            val listenFragment = invoke2 as ListenFragment
                            val listOfRecords = items.toTypedArray()
                            try {
                                listenFragment.mainActivity?.logAnalyticsEvent("one_item_clicked_in_listen_records")
                                // Reads the path from the array copy rather than the list, so the
                                // record put in the bundle is the same one that was checked.
                                val recordPath = listOfRecords[indexOf].path
                                if (recordPath != null && File(recordPath).exists()) {
                                    val bundle = Bundle()
                                    bundle.putInt("AUDIO_POSITION", indexOf)
                                    bundle.putParcelable("AUDIO_ITEM", listOfRecords[indexOf])
                                    // Navigation runs inside the callback given to
                                    // showInterstitial, and any navigation exception is swallowed.
                                    // The editor receives the single record under AUDIO_ITEM
                                    // together with its index under AUDIO_POSITION.
                                    listenFragment.showInterstitial { try { listenFragment.findNavController().navigate(R.id.action_mainRecorderFragment_to_editAudioFragment, bundle, AudioUtils.navOptions) } catch (e: Exception) {} }
                                } else {
                                    listenFragment.context?.let { context ->
                                        AudioUtils.showToast(context, listenFragment.getString(R.string.either_file_has_been_deleted_or_isn_t_created_correctly))
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure while building the bundle or starting the
                                // interstitial ends here and shows the same "deleted or not
                                // created correctly" toast.
                                listenFragment.context?.let { context ->
                                    AudioUtils.showToast(context, listenFragment.getString(R.string.either_file_has_been_deleted_or_isn_t_created_correctly))
                                }
                            }
                        } else {
                            val listenFragment = invoke2 as ListenFragment
                            listenFragment.context?.let { context ->
                                AudioUtils.showToast(context, listenFragment.getString(R.string.file_not_found_either_file_is_deleted_or_is_not_properly_created))
                            }
                        }
                    }
                    1 -> {
                        // Library audio: the player receives the whole list under AUDIO_ITEMS and
                        // the clicked index under AUDIO_POSITION, so it can move to the next or
                        // previous track.
                        val audioFragmentList = invoke2 as AudioListFragment
                        audioFragmentList.mainActivity?.logAnalyticsEvent("one_item_clicked_in_library")
                        // The existence check reads the fragment's audioList, cast to
                        // AudioFileInfo, while the bundle is built from the adapter's list. The
                        // same index must point to the same file in both.
                        val path2 = (audioFragmentList.audioList[indexOf] as AudioFileInfo).path
                        val file = path2?.let {
                            File(it)
                        }
                        if (file?.exists() == true) {
                            // The navigation is wrapped in a lambda rather than run here. If
                            // building the bundle fails, the exception is logged and onClick
                            // returns without showing an ad.
                            val dispatchLambda = try {
                                val arrayOfAudioFiles = items.toTypedArray()
                                val bundle2 = Bundle()
                                bundle2.putParcelableArray("AUDIO_ITEMS", arrayOfAudioFiles)
                                bundle2.putInt("AUDIO_POSITION", indexOf)
                                val open: () -> Unit = { try { audioFragmentList.findNavController().navigate(R.id.action_libraryFragment_to_libraryAudioPlayerFragment, bundle2, AudioUtils.navOptions) } catch (e: Exception) {} }
                                open
                            } catch (e2: Exception) {
                                AudioUtils.logDebug(e2)
                                return
                            }
                            try {
                                // The lambda is passed to AdEventHandler along with the value 3.
                                // If the fragment is detached and activity is null, neither the ad
                                // call nor the navigation happens.
                                audioFragmentList.activity?.let { activity ->
                                    InterstitialAdManager.showInterstitial(activity, false, com.bumptech.glide.c_2.G, AdEventHandler(dispatchLambda, 3))
                                }
                            } catch (e: Exception) {
                                // Failures while showing the ad are ignored.
                            }
                        } else {
                            audioFragmentList.context?.let { context2 ->
                                AudioUtils.showToast(context2, audioFragmentList.getString(R.string.file_not_found))
                            }
                        }
                    }
                    else -> {
                        // Video library branch. It mirrors the audio library path but uses
                        // VIDEO_ITEMS and VIDEO_POSITION, navigates without AudioUtils.navOptions,
                        // and passes 4 to AdEventHandler.
                        val videoListFragment = invoke2 as VideoListFragment
                        videoListFragment.mainActivity?.logAnalyticsEvent("one_item_clicked_in_my_videos_library")
                        val path3 = items[indexOf].path
                        val file2 = path3?.let {
                            File(it)
                        }
                        if (file2?.exists() == true) {
                            val arrayOfVideo = items.toTypedArray()
                            val bundle3 = Bundle()
                            bundle3.putParcelableArray("VIDEO_ITEMS", arrayOfVideo)
                            bundle3.putInt("VIDEO_POSITION", indexOf)
                            // As with audio, a failed navigate call inside the lambda is caught
                            // and ignored, so the user stays on the list.
                            val dispatchLambda2 = { try { videoListFragment.findNavController().navigate(R.id.action_libraryFragment_to_libraryVideoPlayerFragment, bundle3) } catch (e: Exception) {} }
                            try {
                                videoListFragment.activity?.let { activity2 ->
                                    InterstitialAdManager.showInterstitial(activity2, false, com.bumptech.glide.c_2.G, AdEventHandler(dispatchLambda2, 4))
                                }
                            } catch (e: Exception) {
                                // Failures while showing the ad are ignored.
                            }
                        } else {
                            videoListFragment.context?.let { context3 ->
                                AudioUtils.showToast(context3, videoListFragment.getString(R.string.file_not_found))
                            }
                        }
                    }
                }
            }
            // Kinds 2 to 11 only forward the captured model to the adapter's callback. A null
            // callback makes the click a no-op.
            2 -> {
                val audioListAdapter2 = target as AudioListAdapter
                val audioFolder = argument as AudioFolder
                audioListAdapter2.onItemClick?.invoke(audioFolder)
            }
            3 -> {
                val audioFolderAdapter2 = target as AudioFolderAdapter
                val audioFolder2 = argument as AudioFolder
                audioFolderAdapter2.onFolderClick?.invoke(audioFolder2)
            }
            // AudioListAdapter.onItemClick receives AudioFolder, ImageModel, ImageFolderModel,
            // VideoModel and VideoFolderModel across kinds 2, 4, 7, 8 and 11, so its parameter
            // type must accept each of them.
            4 -> {
                val tilesAdapter2 = target as AudioListAdapter
                val imageModel = argument as ImageModel
                tilesAdapter2.onItemClick?.invoke(imageModel)
            }
            // ImageAdapter splits folder clicks (onFolderClick, kinds 5 and 9) from item clicks
            // (onImageClick, kinds 6 and 10), and each callback gets both image and video models.
            5 -> {
                val foldersAdapter2 = target as ImageAdapter
                val imageFolderModel = argument as ImageFolderModel
                foldersAdapter2.onFolderClick?.invoke(imageFolderModel)
            }
            6 -> {
                val foldersAdapter3 = target as ImageAdapter
                val imageModel2 = argument as ImageModel
                foldersAdapter3.onImageClick?.invoke(imageModel2)
            }
            7 -> {
                val tilesAdapter3 = target as AudioListAdapter
                val imageFolderModel2 = argument as ImageFolderModel
                tilesAdapter3.onItemClick?.invoke(imageFolderModel2)
            }
            8 -> {
                val tilesAdapter4 = target as AudioListAdapter
                val videoModel = argument as VideoModel
                tilesAdapter4.onItemClick?.invoke(videoModel)
            }
            9 -> {
                val foldersAdapter4 = target as ImageAdapter
                val videoFolderModel = argument as VideoFolderModel
                foldersAdapter4.onFolderClick?.invoke(videoFolderModel)
            }
            10 -> {
                val foldersAdapter5 = target as ImageAdapter
                val videoModel2 = argument as VideoModel
                foldersAdapter5.onImageClick?.invoke(videoModel2)
            }
            11 -> {
                val tilesAdapter5 = target as AudioListAdapter
                val videoFolderModel2 = argument as VideoFolderModel
                tilesAdapter5.onItemClick?.invoke(videoFolderModel2)
            }
            // Kinds 12, 14, 17 and 19 close a bottom sheet. The target fragment is cast but not
            // used, so a wrong target still throws before the dismiss.
            12 -> {
                val editAudioFragment = target as EditAudioFragment
                val detailsSheet = argument as BottomSheetDialog
                detailsSheet.dismiss()
            }
            13 -> {
                val editAudioFragment2 = target as EditAudioFragment
                val uri = argument as File
                // Removing the original after an edit and its sheet are not built: the editor saves through its own rename dialog.
            }
            14 -> {
                val listenFragment = target as ListenFragment
                val bottomSheetDialog = argument as BottomSheetDialog
                bottomSheetDialog.dismiss()
            }
            // Play/pause toggle for the text-to-audio preview. The button icon and the progress
            // updates follow the player state.
            15 -> {
                val telroLixFragment = target as TextToAudioFragment
                val telroLixBinding = argument as TelroLixBinding
                telroLixFragment.mainActivity?.logAnalyticsEvent("play_button_text_to_audio")
                val etText = telroLixBinding.etText
                telroLixFragment.hideKeyboard(etText)
                try {
                    telroLixFragment.context
                    val event = telroLixFragment.mediaPlayer
                    val buttonHandler = telroLixFragment.handler
                    val progressRunnable = telroLixFragment.progressRunnable
                    val imageView = telroLixBinding.playButton
                    // When the player exists and is paused, it starts and the progress runnable is
                    // first posted after 100 ms. When it is playing, it pauses and the pending
                    // runnable is removed so progress stops. A null player changes nothing.
                    if (event != null && !event.isPlaying) {
                        telroLixFragment.mediaPlayer!!.start()
                        imageView.setImageResource(R.drawable.ic_pause_blue)
                        buttonHandler.postDelayed(progressRunnable, 100L)
                    } else if (telroLixFragment.mediaPlayer?.isPlaying == true) {
                        telroLixFragment.mediaPlayer!!.pause()
                        imageView.setImageResource(R.drawable.ic_play_blue)
                        buttonHandler.removeCallbacks(progressRunnable)
                    }
                } catch (e4: Exception) {
                    // Errors from the player are logged and not rethrown, so the icon may keep its
                    // previous state.
                    Log.e("AUDIO EDITOR TAG", "onViewCreated: ", e4)
                }
            }
            // Rename confirm in the library audio player. Checking and error display happen here,
            // and the file work is left to the fragment's coroutine methods.
            16 -> {
                val libraryAudioPlayerFragment = target as LibraryAudioPlayerFragment
                val recordType = argument as Int?
                val enteredName = libraryAudioPlayerFragment.renameBinding.nameInput.text.toString()
                val extension = libraryAudioPlayerFragment.selectedItem!!.extension
                // validateFileName reports its result as a string that is compared exactly below.
                // A null extension gives null, and any string other than these three leaves the
                // dialog open with no change.
                val renameErrors = if (extension != null) AudioUtils.validateFileName(enteredName, extension, File(libraryAudioPlayerFragment.selectedItem!!.path!!).parentFile) else null
                if (renameErrors == "Enter valid name") {
                    libraryAudioPlayerFragment.renameBinding.nameInput.error = libraryAudioPlayerFragment.getString(R.string.please_write_a_valid_name)
                } else if (renameErrors == "File exists") {
                    libraryAudioPlayerFragment.renameBinding.nameInput.error = libraryAudioPlayerFragment.getString(R.string.file_with_this_name_already_exists)
                    // The "exists" error is shown at once and cleared later by delayedErrorClear,
                    // in a coroutine so the click handler does not wait.
                    CoroutineScope(Dispatchers.Main).launch {
                        libraryAudioPlayerFragment.delayedErrorClear()
                    }
                } else if (renameErrors == "File doesnot exist") {
                    Log.d("AUDIO EDITOR TAG", "showRenameDialog: gjghjgjgjg")
                    // "File doesnot exist" is the success case. The argument must be non-null
                    // here, or the !! throws before any file is touched.
                    val strippedName = AudioUtils.stripExtension(enteredName)
                    val record2 = libraryAudioPlayerFragment.selectedItem!!
                    recordType!!
                    val selectedItemPath = record2.path
                    // The new file keeps the old extension and the old folder: for example, a
                    // stripped name "song" with extension "mp3" becomes song.mp3 next to the
                    // original.
                    val name = strippedName + '.' + extension!!
                    val fileName = File(selectedItemPath!!)
                    val file2 = File(fileName.parentFile, name)
                    val context = libraryAudioPlayerFragment.requireContext()
                    val authority = libraryAudioPlayerFragment.context
                    // The content URI is built for the current (old) file with the authority
                    // package name + ".provider", which has to match the app's FileProvider
                    // declaration.
                    val uriForFile = FileProvider.getUriForFile(context, authority?.packageName + ".provider", fileName)
                    // The rename and the delayed track reload are two separate launches that
                    // neither wait for each other nor report errors back to this handler.
                    CoroutineScope(Dispatchers.Main).launch {
                        libraryAudioPlayerFragment.renameTrackCoroutine(fileName, uriForFile, file2, record2)
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        libraryAudioPlayerFragment.delayedTrackLoad(fileName, file2, record2)
                    }
                    // Dispatchers.Main queues both launches, so the dialog is dismissed before
                    // either coroutine body starts.
                    val alertDialog = libraryAudioPlayerFragment.renameDialog
                    alertDialog?.dismiss()
                }
            }
            17 -> {
                val audioListFragment = target as AudioListFragment
                val audioBottomSheet = argument as BottomSheetDialog?
                audioBottomSheet?.dismiss()
            }
            // Video player rename. It follows the same steps as kind 16, with clearErrorCoroutine,
            // renameFileCoroutine and delayedUpdateCoroutine.
            18 -> {
                val libraryVideoPlayerFragment = target as LibraryVideoPlayerFragment
                val positionClicked = argument as Int?
                val enteredName2 = libraryVideoPlayerFragment.renameBinding.nameInput.text.toString()
                val extension2 = libraryVideoPlayerFragment.selectedItem!!.extension
                // The existence check runs in the folder of the selected item, so the same name in
                // another folder is not reported as "File exists".
                val renameErrors2 = if (extension2 != null) AudioUtils.validateFileName(enteredName2, extension2, File(libraryVideoPlayerFragment.selectedItem!!.path!!).parentFile) else null
                if (renameErrors2 == "Enter valid name") {
                    libraryVideoPlayerFragment.renameBinding.nameInput.error = libraryVideoPlayerFragment.getString(R.string.please_write_a_valid_name)
                } else if (renameErrors2 == "File exists") {
                    libraryVideoPlayerFragment.renameBinding.nameInput.error = libraryVideoPlayerFragment.getString(R.string.file_with_this_name_already_exists)
                    CoroutineScope(Dispatchers.Main).launch {
                        libraryVideoPlayerFragment.clearErrorCoroutine()
                    }
                } else if (renameErrors2 == "File doesnot exist") {
                    Log.d("AUDIO EDITOR TAG", "showRenameDialog: gjghjgjgjg")
                    val strippedName2 = AudioUtils.stripExtension(enteredName2)
                    val record3 = libraryVideoPlayerFragment.selectedItem!!
                    // Requires the clicked position to be non-null, though only the check uses it.
                    positionClicked!!
                    val selectedItemPath2 = record3.path
                    val name2 = strippedName2 + '.' + extension2!!
                    val fileName2 = File(selectedItemPath2!!)
                    val file4 = File(fileName2.parentFile, name2)
                    val context2 = libraryVideoPlayerFragment.requireContext()
                    val authority3 = libraryVideoPlayerFragment.context
                    // As in the audio branch, the URI points to the file before the rename, and
                    // the new File object is passed separately.
                    val uriForFile2 = FileProvider.getUriForFile(context2, authority3?.packageName + ".provider", fileName2)
                    CoroutineScope(Dispatchers.Main).launch {
                        libraryVideoPlayerFragment.renameFileCoroutine(fileName2, uriForFile2, file4, record3)
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        libraryVideoPlayerFragment.delayedUpdateCoroutine(fileName2, file4, record3)
                    }
                    // The dialog closes immediately, whatever the later outcome of the launched
                    // coroutines.
                    val alertDialog2 = libraryVideoPlayerFragment.renameDialog
                    alertDialog2?.dismiss()
                }
            }
            // Closes the video list's bottom sheet. The argument is not nullable here, unlike kind
            // 17.
            19 -> {
                val videoListFragment2 = target as VideoListFragment
                val bottomSheetDialog = argument as BottomSheetDialog
                bottomSheetDialog.dismiss()
            }
        }
    }
}
