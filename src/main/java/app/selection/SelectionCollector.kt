/*
 * Routes values from Kotlin flows into the audio, image and video selection screens through one
 * collector class, whose integer kind picks the handler that runs for every emitted value. Kinds 1
 * to 6 drive the list and folder fragments. A loading state shows a progress dialog or marks the
 * parent tab, and a success state closes it, then shows an empty view or hands the list to the
 * fragment, sorted by the key passed as extra. Kinds 7 and 8 are pass-through stages that forward
 * to another collector held as owner. All other kinds feed counts to startCollecting, which reads
 * and sets a boolean flag shared with its creator so that START goes out once. The owner and extra
 * must match the kind, since every branch casts them without checking.
 */
package app.selection

import allaudios.AudioListState
import allaudios.AudioListStatus
import app.audio.model.AudioListSuccess
import allaudios.NoAudiosFound
import allimages.ImageListState
import allimages.ImageListStatus
import allimages.NoImagesFound
import app.images.SuccessImageList
import allvideos.NoVideosFound
import app.video.model.VideoListResult
import allvideos.VideoListState
import allvideos.VideoListStatus
import android.util.Log
import android.view.View
import androidx.work.u_2
import app.audio.result.FilesResult
import audiofolders.FilesStatus
import app.audio.result.FilesSuccess
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.ImageFoldersSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.VideoFoldersSelectionFragment
import comparators.SortComparator
import events.EventSource
import foldersorting.FolderComparator
import imagefolders.ImageFoldersState
import imagefolders.ImageFoldersStatus
import imagefolders.ImagesLoadedEvent
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import sorting.DateComparator
import utils.AudioUtils
import videofolders.VideoFoldersState
import videofolders.VideoFoldersStatus
import state.VideoListSuccess

/**
 * Shared flow collector; [kind] selects which collector body runs for each emitted value.
 */
class SelectionCollector(
    val kind: Int,
    val owner: Any?,
    val extra: Any?,
) : FlowCollector<Any?> {

    /**
     * Each call runs exactly one branch, chosen by kind. The casts of value, owner and extra throw
     * ClassCastException when the collector was built with objects that do not fit that kind, so
     * the constructor arguments and the flow's element type must be chosen together.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 passes the event and the EventSource held in extra to the handler held in
                // owner, in that argument order.
                val result = value as CollectedEvent
                (owner as EventHandler).handle(extra as EventSource, result)
            }

            // Kinds 1 and 2 hand the whole state to the fragment, passing extra as the sort key,
            // which may be null.
            1 -> (owner as AllAudiosSelectionFragment).setupAudioList(value as AudioListStatus, extra as String?)

            2 -> (owner as AudioFoldersSelectionFragment).setupFolderList(value as FilesResult, extra as String?)

            3 -> {
                // NoImagesFound and SuccessImageList are matched by type, IDLE and LOADING by
                // equality, and any other state falls through to the empty else branch.
                val imageListEvent = value as ImageListState
                when (imageListEvent) {
                    is NoImagesFound -> {
                        owner as AllImagesSelectionFragment
                        // This only closes the dialog opened during LOADING; the empty view is not
                        // shown for this state, so whatever the fragment displayed before stays in
                        // place.
                        AudioUtils.dismissDialog(owner.loadingDialog, owner.progressDialogBinding.root)
                        Log.d("Vlm", "No files Found")
                    }

                    // IDLE changes nothing, so the screen keeps whatever it showed last.
                    ImageListStatus.IDLE -> {}
                    ImageListStatus.LOADING -> {
                        owner as AllImagesSelectionFragment
                        (owner.parentFragment as ImageSelectionFragment).handleVisibility(true)
                        // isUserVisible is kept equal to the value passed to handleVisibility in
                        // every branch of this kind.
                        owner.isUserVisible = true
                        val appContext = owner.context
                        // A new dialog is built each time LOADING arrives, using the fragment's
                        // shared progress binding as its view. With no context the field becomes
                        // null, and the safe call below skips show.
                        owner.loadingDialog =
                            appContext?.let { context ->
                                h.i_2(context, R.style.CustomAlertDialogStyle)
                                    .setView(owner.progressDialogBinding.root)
                                    .a()
                                    .create()
                            }
                        owner.loadingDialog?.show()
                        val loadingBinding = owner.progressDialogBinding
                        // The progress text is set after the dialog is shown, on the same binding
                        // that the dialog uses as its view.
                        AudioUtils.setSavingText(loadingBinding, "Loading")
                    }

                    is SuccessImageList -> {
                        owner as AllImagesSelectionFragment
                        // Success closes the loading dialog first, whether the list is empty or
                        // not.
                        AudioUtils.dismissDialog(owner.loadingDialog, owner.progressDialogBinding.root)
                        val listEvent = imageListEvent as SuccessImageList
                        // An empty list shows the empty view and reports true to the parent, the
                        // same value it gets during loading.
                        if (listEvent.imageList.isEmpty()) {
                            owner.mainBinding.emptyView.visibility = View.VISIBLE
                            owner.mainBinding.recyclerView.visibility = View.VISIBLE
                            (owner.parentFragment as ImageSelectionFragment).handleVisibility(true)
                            owner.isUserVisible = true
                        } else {
                            (owner.parentFragment as ImageSelectionFragment).handleVisibility(false)
                            owner.isUserVisible = false
                            val imageList = listEvent.imageList
                            // The unsorted list is shown first. A recognised sort key leads to a
                            // second showImages call with the sorted list, while any other
                            // non-null key leads to no second call.
                            owner.showImages(imageList)
                            // extra carries the sort key: null, "asc", "desc" or "recent" are the
                            // values acted on.
                            val sortType = extra as String?
                            if (sortType == null) {
                                (owner as AllImagesSelectionFragment).showImages(imageList)
                            } else if (sortType == "asc") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: asc")
                                (owner as AllImagesSelectionFragment).showImages(
                                    imageList.sortedWith(SortComparator(18))
                                )
                            } else if (sortType == "desc") {
                                // desc sorts with its own comparator and then reverses the result,
                                // so items the comparator orders a, b, c are shown c, b, a.
                                val sortedList = SortComparator(19)
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: desc")
                                (owner as AllImagesSelectionFragment).showImages(
                                    imageList.sortedWith(sortedList).reversed()
                                )
                            } else if (sortType == "recent") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: recent")
                                // The pattern uses a 12-hour clock with an AM/PM marker and the
                                // device locale, so the dates held by the items must be written
                                // the same way or parsing can fail.
                                val dateFormat = SimpleDateFormat(
                                    "dd/MM/yyyy hh:mm:ss a",
                                    Locale.getDefault()
                                )
                                // If the date comparator throws, for example on text that does not
                                // parse, the whole list is sorted with the fallback comparator
                                // instead. Either result is reversed before display, so the last
                                // item in comparator order comes first.
                                val sortedImages = try {
                                    (imageListEvent as SuccessImageList).imageList
                                        .sortedWith(DateComparator(dateFormat, 3))
                                } catch (e: Exception) {
                                    val fallback = imageList.sortedWith(SortComparator(20))
                                    u_2.u("setupImageList: exception ", e, "AUDIO EDITOR TAG")
                                    fallback
                                }
                                (owner as AllImagesSelectionFragment).showImages(sortedImages.reversed())
                            }
                        }
                    }

                    else -> {}
                }
            }

            4 -> {
                // Folder state follows the same pattern as kind 3 but opens no dialog; only the
                // parent visibility and the fragment flag track loading.
                val folderListEvent = value as ImageFoldersState
                when (folderListEvent) {
                    ImageFoldersStatus.IDLE -> {}
                    ImageFoldersStatus.LOADING -> {
                        owner as ImageFoldersSelectionFragment
                        (owner.parentFragment as ImageSelectionFragment).handleVisibility(true)
                        owner.visibleFlag = true
                    }

                    is ImagesLoadedEvent -> {
                        val folderEvent = folderListEvent as ImagesLoadedEvent
                        // Only folderList decides between the empty view and the adapter; nothing
                        // else in the event is read here.
                        if (folderEvent.imageFilesAndFolders.folderList.isEmpty()) {
                            owner as ImageFoldersSelectionFragment
                            (owner.parentFragment as ImageSelectionFragment).handleVisibility(true)
                            owner.visibleFlag = true
                            owner.binding.emptyView.visibility = View.VISIBLE
                            owner.binding.recyclerView.visibility = View.VISIBLE
                        } else {
                            owner as ImageFoldersSelectionFragment
                            (owner.parentFragment as ImageSelectionFragment).handleVisibility(false)
                            owner.visibleFlag = false
                            // Unlike the image list, there is no unsorted call before the sort
                            // branches. A sort key other than null, asc, desc or recent therefore
                            // leaves the adapter untouched.
                            val sortType = extra as String?
                            val imagesAndFiles = folderEvent.imageFilesAndFolders
                            if (sortType == null) {
                                owner.setupAdapter(imagesAndFiles.folderList)
                            } else if (sortType == "asc") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: asc")
                                owner.setupAdapter(
                                    imagesAndFiles.folderList.sortedWith(SortComparator(21))
                                )
                            } else if (sortType == "desc") {
                                // The comparator order is reversed after sorting, as in the image
                                // list.
                                val filteredFolders = SortComparator(22)
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: desc")
                                owner.setupAdapter(
                                    imagesAndFiles.folderList.sortedWith(filteredFolders).reversed()
                                )
                            } else if (sortType == "recent") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: recent")
                                val dateFormatter = SimpleDateFormat(
                                    "dd/MM/yyyy hh:mm:ss a",
                                    Locale.getDefault()
                                )
                                // On a comparator exception the fallback comparator orders the
                                // list instead, and the result is reversed either way.
                                val sortedFolders = try {
                                    (folderListEvent as ImagesLoadedEvent).imageFilesAndFolders.folderList
                                        .sortedWith(DateComparator(dateFormatter, 4))
                                } catch (e: Exception) {
                                    val fallback = imagesAndFiles.folderList.sortedWith(SortComparator(23))
                                    u_2.u("setupFolderList: exception ", e, "AUDIO EDITOR TAG")
                                    fallback
                                }
                                owner.setupAdapter(sortedFolders.reversed())
                            }
                        }
                    }

                    else -> {}
                }
            }

            5 -> {
                // Video list handling mirrors kind 3, but LOADING shows the dialog before
                // notifying the parent, and the dialog is kept in the fragment's dialog field.
                val videoListEvent = value as VideoListState
                when (videoListEvent) {
                    is NoVideosFound -> {
                        owner as AllVideosSelectionFragment
                        // This only closes the dialog; the empty view is not shown for this state.
                        AudioUtils.dismissDialog(owner.dialog, owner.progressDialogBinding.root)
                        Log.d("Vlm", "No files Found")
                    }

                    VideoListStatus.IDLE -> {}
                    VideoListStatus.LOADING -> {
                        Log.d("TAG", "initObservers: dshxdhgxdgdh")
                        owner as AllVideosSelectionFragment
                        val context = owner.context
                        // With a null context no dialog is created, and the safe call below skips
                        // show.
                        owner.dialog = context?.let { ctx ->
                            h.i_2(ctx, R.style.CustomAlertDialogStyle)
                                .setView(owner.progressDialogBinding.root)
                                .a()
                                .create()
                        }
                        owner.dialog?.show()
                        val loadingStateBinding = owner.progressDialogBinding
                        AudioUtils.setSavingText(loadingStateBinding, "Loading")

                        (owner.parentFragment as VideoSelectionFragment).handleVisibility(true)
                        owner.isUserVisible = true
                    }

                    is VideoListResult -> {
                        Log.d("TAG", "initObservers: rrrrrrrrrrrrrrrrrrrrr")
                        owner as AllVideosSelectionFragment
                        // The dialog is closed before the list is checked, so it does not stay
                        // open after any result arrives.
                        AudioUtils.dismissDialog(owner.dialog, owner.progressDialogBinding.root)
                        val videoList = videoListEvent as VideoListResult
                        if (videoList.videoList.isEmpty()) {
                            (owner.parentFragment as VideoSelectionFragment).handleVisibility(true)
                            owner.isUserVisible = true
                            owner.binding.emptyView.visibility = View.VISIBLE
                            owner.binding.recyclerView.visibility = View.VISIBLE
                        } else {
                            (owner.parentFragment as VideoSelectionFragment).handleVisibility(false)
                            owner.isUserVisible = false
                            val videos = videoList.videoList
                            // The list is shown unsorted first. A recognised sort key leads to a
                            // second showVideos call with the sorted list.
                            owner.showVideos(videos)
                            val sortType = extra as String?
                            if (sortType == null) {
                                (owner as AllVideosSelectionFragment).showVideos(videos)
                            } else if (sortType == "asc") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: asc")
                                (owner as AllVideosSelectionFragment).showVideos(
                                    videos.sortedWith(SortComparator(27))
                                )
                            } else if (sortType == "desc") {
                                // For desc, the list is put in comparator order and then reversed.
                                val sortedList = SortComparator(28)
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: desc")
                                (owner as AllVideosSelectionFragment).showVideos(
                                    videos.sortedWith(sortedList).reversed()
                                )
                            } else if (sortType == "recent") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: recent")
                                val timeFormat = SimpleDateFormat(
                                    "dd/MM/yyyy hh:mm:ss a",
                                    Locale.getDefault()
                                )
                                // A failing date comparison falls back to the alternative
                                // comparator. The chosen list is then reversed, so the last item
                                // in that order is shown first.
                                val sortedVideos = try {
                                    (videoListEvent as VideoListResult).videoList
                                        .sortedWith(DateComparator(timeFormat, 6))
                                } catch (e: Exception) {
                                    val fallback = videos.sortedWith(SortComparator(29))
                                    u_2.u("setupVideoList: exception ", e, "AUDIO EDITOR TAG")
                                    fallback
                                }
                                (owner as AllVideosSelectionFragment).showVideos(sortedVideos.reversed())
                            }
                        }
                    }

                    else -> {}
                }
            }

            6 -> {
                // Video folders use FolderComparator rather than SortComparator for all of their
                // orderings.
                val videoFoldersEvent = value as VideoFoldersState
                when (videoFoldersEvent) {
                    VideoFoldersStatus.IDLE -> {}
                    VideoFoldersStatus.LOADING -> {
                        owner as VideoFoldersSelectionFragment
                        (owner.parentFragment as VideoSelectionFragment).handleVisibility(true)
                        owner.initialVisibility = true
                    }

                    is VideoListSuccess -> {
                        val listEvent = videoFoldersEvent as VideoListSuccess
                        // An empty folder list shows the empty view and reports true to the
                        // parent, as during loading.
                        if (listEvent.videoFilesAndFolders.folderList.isEmpty()) {
                            owner as VideoFoldersSelectionFragment
                            (owner.parentFragment as VideoSelectionFragment).handleVisibility(true)
                            owner.initialVisibility = true
                            owner.binding.emptyView.visibility = View.VISIBLE
                            owner.binding.recyclerView.visibility = View.VISIBLE
                        } else {
                            owner as VideoFoldersSelectionFragment
                            (owner.parentFragment as VideoSelectionFragment).handleVisibility(false)
                            owner.initialVisibility = false
                            // As with image folders, an unrecognised sort key leaves the adapter
                            // unchanged.
                            val sortType = extra as String?
                            val videoData = listEvent.videoFilesAndFolders
                            if (sortType == null) {
                                owner.setupAdapter(videoData.folderList)
                            } else if (sortType == "asc") {
                                // For asc the comparator's order is used as is. desc below uses a
                                // different comparator and reverses its result.
                                val baseList = FolderComparator(10)
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: asc")
                                owner.setupAdapter(videoData.folderList.sortedWith(baseList))
                            } else if (sortType == "desc") {
                                val ascList = FolderComparator(15)
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: desc")
                                owner.setupAdapter(
                                    videoData.folderList.sortedWith(ascList).reversed()
                                )
                            } else if (sortType == "recent") {
                                Log.d("AUDIO EDITOR TAG", "setupAudioList: recent")
                                val timeFormat =
                                    SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                                // Falls back to two other orderings when sorting by date fails.
                                val sortedList = try {
                                    (videoFoldersEvent as VideoListSuccess).videoFilesAndFolders.folderList
                                        .sortedWith(DateComparator(timeFormat, 7))
                                } catch (e: Exception) {
                                    // If the first fallback also throws, a third comparator is
                                    // tried. An exception from that one is not caught and
                                    // propagates out of emit.
                                    try {
                                        (videoFoldersEvent as VideoListSuccess).videoFilesAndFolders.folderList
                                            .sortedWith(FolderComparator(16))
                                    } catch (e2: Exception) {
                                        videoData.folderList.sortedWith(FolderComparator(17))
                                    }
                                }
                                // Whichever ordering succeeded is reversed before it reaches the
                                // adapter.
                                owner.setupAdapter(sortedList.reversed())
                            }
                        }
                    }

                    else -> {}
                }
            }

            7 -> {
                // Kind 7 forwards to the downstream collector held in owner and emits exactly one
                // new value for each input value.
                val emitter = owner as FlowCollector<Any?>
                val savedData = value as e1.g_2
                // The cast to String? accepts null but throws if the value read from savedData has
                // any other type. The wrapped result is what downstream receives.
                emitter.emit(ee.p_2(savedData.a(bh.n_2.c) as String?))
            }

            8 -> {
                // Runs the action on the value, then passes the value on.
                val flowCollector = owner as FlowCollector<Any?>
                // extra holds the suspending action to run for each value.
                val callback = extra as suspend (Any?) -> Unit
                val result = value
                // The action finishes before the value is emitted, so downstream sees each value
                // only after its action has run. If the action throws, the value is not forwarded.
                callback(result)
                flowCollector.emit(result)
            }

            else -> {
                // Every kind outside 0 to 8 expects a number. toInt truncates, so 2.9 becomes 2,
                // and a value that is not a Number throws ClassCastException.
                val number = value as Number
                startCollecting(number.toInt())
            }
        }
    }

    /** Emits [SharingCommand.START] once, on the first positive count. */
    suspend fun startCollecting(value: Int) {
        // Counts of zero or below are ignored. owner is a BooleanRef shared with the code that
        // built this collector, so the flag persists across calls. For counts 0, 1, 2, START is
        // emitted only on the 1, and never again while the flag stays true.
        if (value > 0) {
            // The flag is set before emitting, so it stays true even if the emit below throws.
            if (!(owner as Ref.BooleanRef).element) {
                owner.element = true
                (extra as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }
}
