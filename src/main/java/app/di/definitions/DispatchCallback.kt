/*
 * Routes a single-argument callback to one of many behaviours picked by the integer kind fixed at
 * construction, casting target to whatever type that kind expects. invoke(Any?) is the entry
 * point. Some kinds act inline, while others forward to onPurchaseResult, onAudioItemClicked,
 * onImageItemClicked, onVideoItemClicked or the Throwable overload of invoke, and each of those
 * switches on kind again, so a kind must line up in both places. A target or argument of the wrong
 * type fails at its cast with ClassCastException. Most kinds return Unit; kinds 1, 2, 3, 22, 23,
 * 25 and 27 return the value they compute.
 */
package app.di.definitions

import app.navigation.NavigationAction
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import app.model.AudioModel
import background.BackgroundScope
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.MainActivity
import com.example.audioeditor.lib.darioscrollruler.DarioScrollRuler
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import com.example.audioeditor.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import com.example.audioeditor.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment
import com.example.audioeditor.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import com.example.audioeditor.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import com.example.audioeditor.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment
import com.example.audioeditor.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import completion.CompletionListener
import dialogs.AlertDialogBuilder
import app.folder.ui.FolderAudiosViewUpdater
import app.media.model.ImageModel
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import app.audioselection.FragmentDismissListener
import navops.NavCallbackOp
import runnables.CountdownRunnable
import app.audioselection2.ShowViewsRunnable
import speedtest.SpeedLogger
import speedtest.SpeedResult
import speedtest.SpeedTest
import tasks.CancellableTask
import utils.AudioUtils
import app.video.model2.VideoModel

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class DispatchCallback(
    val target: Any?,
    val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Reached from invoke for kinds 17 to 20. Kind 17 accepts null: null clears searchQueryState,
     * false sets it to "recent" and true leaves it alone. The other kinds use success!!, so a null
     * result throws NullPointerException there. For them a false result does nothing, and a true
     * one logs a purchase event and, while the fragment's flag is still false, shows the
     * fragment's layout as a full-screen dialog.
     */
    fun onPurchaseResult(success: Boolean?) {
        when (kind) {
            17 -> {
                if (success != null) {
                    if (!success) {
                        val vm17 = (target as AudioListFragment).viewModel
                        vm17.searchQueryState.value = "recent"
                    }
                } else {
                    val audioFragment = target as AudioListFragment
                    val vmEmpty = audioFragment.viewModel
                    vmEmpty.searchQueryState.value = ""
                }
            }
            18 -> {
                if (success!!) {
                    val frag18 = target as Premium50OfferFragment
                    frag18.mainActivity?.logAnalyticsEvent(frag18.price + "_premium_50_purchased")
                    // The flag is set to true below on every true result, whether or not the
                    // dialog was built, so once set, later purchases only log the event and no
                    // second dialog is made.
                    if (!frag18.unusedFlag) {
                        val ctx = frag18.context
                        // Without a context the builder is null and every builder and dialog call
                        // below is skipped by the safe calls, but the flag is still set
                        // afterwards.
                        val builder = if (ctx != null) {
                            AlertDialogBuilder(ctx, R.style.FullScreenAlertDialogStyle)
                        } else {
                            null
                        }
                        // The binding root is detached from its current parent first, because a
                        // View can have only one parent and handing an attached view to the dialog
                        // would throw IllegalStateException.
                        val root = frag18.binding.root
                        val parent = root.parent as? ViewGroup
                        parent?.removeView(frag18.binding.root)
                        val dialogView = frag18.binding.root

                        builder?.setView(dialogView)?.prepare()
                        val dialog = builder?.create()

                        frag18.dialog = dialog
                        frag18.rootLayout = dialogView
                        // A match-parent window with a transparent background replaces the default
                        // dialog window size and background, so the fragment layout fills the
                        // screen.
                        dialog?.window?.let { window ->
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            window.setBackgroundDrawableResource(android.R.color.transparent)
                        }
                        // One runnable is posted at once on a main-thread handler, and that same
                        // handler and runnable are passed to both the dismiss listener and the
                        // close-button action, so all three share them.
                        val boolRef18 = kotlin.jvm.internal.y()
                        val mainHandler18 = Handler(Looper.getMainLooper())
                        var runnable = CountdownRunnable(boolRef18, frag18, mainHandler18, 5)

                        mainHandler18.post(runnable)

                        val closeDismiss = FragmentDismissListener(12, mainHandler18, runnable, frag18)
                        dialog?.setOnDismissListener(closeDismiss)

                        val ivCross18 = frag18.binding.ivCross
                        val clickActionCross = NavigationAction(9, mainHandler18, runnable, frag18)
                        AudioUtils.setSafeOnClickListener(ivCross18, clickActionCross)

                        // Shown last, after the dismiss listener and the close-button action are
                        // in place.
                        dialog?.show()
                    }
                    frag18.unusedFlag = true
                }
            }
            // Same flow as kind 18 for PremiumOfferFragment: the event name is built from
            // lastScreen, isAdapterReady guards the dialog, and the runnable, dismiss listener and
            // close action get 7, 14 and 11 instead of 5, 12 and 9.
            19 -> {
                if (success!!) {
                    val frag19 = target as PremiumOfferFragment
                    frag19.mainActivity?.logAnalyticsEvent(frag19.lastScreen + "_premium_30_purchased")
                    if (!frag19.isAdapterReady) {
                        val ctx19 = frag19.context
                        val builder19 = if (ctx19 != null) {
                            AlertDialogBuilder(ctx19, R.style.FullScreenAlertDialogStyle)
                        } else {
                            null
                        }
                        val root19 = frag19.binding.root
                        val parent19 = root19.parent as? ViewGroup
                        parent19?.removeView(frag19.binding.root)
                        val dialogView19 = frag19.binding.root

                        builder19?.setView(dialogView19)?.prepare()
                        val dialog = builder19?.create()

                        frag19.dialog = dialog
                        frag19.rootLayout = dialogView19
                        dialog?.window?.let { window ->
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            window.setBackgroundDrawableResource(android.R.color.transparent)
                        }
                        val boolRef19 = kotlin.jvm.internal.y()
                        val mainHandler19 = Handler(Looper.getMainLooper())
                        var runnable19 = CountdownRunnable(boolRef19, frag19, mainHandler19, 7)

                        mainHandler19.post(runnable19)

                        val closeDismiss19 = FragmentDismissListener(14, mainHandler19, runnable19, frag19)
                        dialog?.setOnDismissListener(closeDismiss19)

                        val ivCross19 = frag19.binding.ivCross
                        val clickActionCross19 = NavigationAction(11, mainHandler19, runnable19, frag19)
                        AudioUtils.setSafeOnClickListener(ivCross19, clickActionCross19)

                        dialog?.show()
                    }
                    frag19.isAdapterReady = true
                }
            }
            else -> {
                // Every kind other than 17, 18 and 19 lands here, and from invoke only kind 20
                // does. The flow matches kind 18 for PremiumWeeklyTrialFragment, with arguments 9,
                // 16 and 13.
                if (success!!) {
                    Log.d("AUDIO EDITOR TAG", "setupListeners: iebhgiregbrigbriegb")
                    val fragWeekly = target as PremiumWeeklyTrialFragment
                    fragWeekly.mainActivity?.logAnalyticsEvent(fragWeekly.lastScreen + "_weekly_trial_purchased")
                    if (!fragWeekly.isAdapterReady) {
                        val ctxWeekly = fragWeekly.context
                        val builderWeekly = if (ctxWeekly != null) {
                            AlertDialogBuilder(ctxWeekly, R.style.FullScreenAlertDialogStyle)
                        } else {
                            null
                        }
                        val rootWeekly = fragWeekly.binding.root
                        val parentWeekly = rootWeekly.parent as? ViewGroup
                        parentWeekly?.removeView(fragWeekly.binding.root)
                        val dialogViewWeekly = fragWeekly.binding.root

                        builderWeekly?.setView(dialogViewWeekly)?.prepare()
                        val dialog = builderWeekly?.create()

                        fragWeekly.dialog = dialog
                        fragWeekly.rootLayout = dialogViewWeekly
                        dialog?.window?.let { window ->
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            window.setBackgroundDrawableResource(android.R.color.transparent)
                        }
                        val boolRefWeekly = kotlin.jvm.internal.y()
                        val mainHandlerWeekly = Handler(Looper.getMainLooper())
                        var runnableWeekly = CountdownRunnable(boolRefWeekly, fragWeekly, mainHandlerWeekly, 9)

                        mainHandlerWeekly.post(runnableWeekly)

                        val closeDismissWeekly = FragmentDismissListener(16, mainHandlerWeekly, runnableWeekly, fragWeekly)
                        dialog?.setOnDismissListener(closeDismissWeekly)

                        val ivCrossWeekly = fragWeekly.binding.ivCross
                        val clickActionWeekly = NavigationAction(13, mainHandlerWeekly, runnableWeekly, fragWeekly)
                        AudioUtils.setSafeOnClickListener(ivCrossWeekly, clickActionWeekly)

                        dialog?.show()
                    }
                    fragWeekly.isAdapterReady = true
                }
            }
        }
    }

    /**
     * Reached from invoke for kinds 8, 9 and 15; kind 15, like any kind other than 8 or 9, takes
     * the MixAudioFragment branch. Kind 8 lets exceptions from openAudio propagate, while kind 9
     * logs an analytics event first and catches them.
     */
    fun onAudioItemClicked(audioModel: AudioModel) {
        when (kind) {
            8 -> (target as AllAudiosSelectionFragment).openAudio(audioModel)
            9 -> {
                val folderFrag9 = target as FolderAudiosSelectionFragment
                folderFrag9.mainActivity?.logAnalyticsEvent("one_file_clicked")

                try {
                    FolderAudiosSelectionFragment.openAudio(folderFrag9, audioModel)
                } catch (e: Exception) {
                    // On failure a FolderAudiosViewUpdater runs one second later. Handler() with
                    // no argument binds to the calling thread's Looper, so this path must run on a
                    // thread that has one, such as the main thread, or the constructor throws.
                    Handler().postDelayed(
                        FolderAudiosViewUpdater(folderFrag9, 6),
                        1000L
                    )
                    androidx.work.u_2.u("onViewCreated: Exception ", e, "AUDIO EDITOR TAG")
                }
            }
            else -> {
                val mixAudioFrag = target as MixAudioFragment
                // indexOf compares with equals and returns the first match, or -1 when the item is
                // not in displayedAudios; clicking the third shown item stores 2.
                mixAudioFrag.pendingCount = mixAudioFrag.displayedAudios.indexOf(audioModel)
            }
        }
    }

    /**
     * Kind 10 handles the all-images screen; any other kind, which from invoke means 11, opens the
     * image through the folder screen and logs exceptions instead of throwing.
     */
    fun onImageItemClicked(imageModel: ImageModel) {
        if (kind != 10) {
            val folderImagesFrag = target as FolderImagesSelectionFragment
            val folderActivity = folderImagesFrag.mainActivity

            try {
                FolderImagesSelectionFragment.openImage(folderImagesFrag, imageModel)
            } catch (e: Exception) {
                androidx.work.u_2.u("onViewCreated: Exception: ", e, "AUDIO EDITOR TAG")
            }
        } else {
            val allImagesFrag = target as AllImagesSelectionFragment
            val allImagesActivity = allImagesFrag.mainActivity
            try {
                // The model's data is used as a file path. A missing file, or one at or above 100
                // * 1024 * 1024 = 104,857,600 bytes, shows a toast and ends the click, so a file
                // of exactly 104,857,600 bytes is rejected.
                val selectedImageFile = File(imageModel.data)
                if (!selectedImageFile.exists()) {
                    val notFoundCtxImage = allImagesFrag.context
                    notFoundCtxImage?.let {
                        AudioUtils.showToast(it, "File not found!")
                    }
                    return
                }
                if (selectedImageFile.length() >= 100 * 1024 * 1024) {
                    val tooBigCtxImage = allImagesFrag.context
                    tooBigCtxImage?.let {
                        AudioUtils.showToast(it, "Maximum file size allowed is 200MB.")
                    }
                    return
                }
            } catch (e: Exception) {
                // Any exception during these checks, such as a SecurityException from the file
                // queries, is logged and the click is dropped without navigating.
                androidx.work.u_2.u("setUpRecycler: Exception: ", e, "AUDIO EDITOR TAG")
                return
            }
            try {
                val navController2 = allImagesFrag.findNavController()
                // Navigation happens only while the image selection screen is current; after a
                // first click has navigated away, a quick second click sees another destination
                // and does nothing, so the target is not opened twice.
                if (navController2.currentDestination?.id == R.id.imageSelectionFragment) {
                    // The inclusive pop removes the selection screen itself from the back stack
                    // before audioToVideo opens with the image under "image_obj", so Back from
                    // there does not return to it.
                    navController2.popBackStack(R.id.imageSelectionFragment, true)
                    navController2.navigate(R.id.audioToVideo, bundleOf("image_obj" to imageModel), null)
                }
            } catch (e: Exception) {
                // navigation failures are ignored
            }
        }
    }

    /**
     * Mirrors onImageItemClicked for videos: kind 12 handles the all-videos screen and any other
     * kind, from invoke only 13, opens the video through the folder screen.
     */
    fun onVideoItemClicked(videoModel: VideoModel) {
        if (kind != 12) {
            val folderVideosFrag = target as FolderVideosSelectionFragment
            val folderActivity = folderVideosFrag.mainActivity

            try {
                FolderVideosSelectionFragment.openVideo(folderVideosFrag, videoModel)
            } catch (e: Exception) {
                androidx.work.u_2.u("onViewCreated: Exception: ", e, "AUDIO EDITOR TAG")
            }
        } else {
            val allVideosFrag = target as AllVideosSelectionFragment
            val allVideosActivity = allVideosFrag.mainActivity
            try {
                // Same guard as for images: the file must exist and be smaller than 104,857,600
                // bytes, or a toast is shown and nothing else happens.
                val selectedVideoFile = File(videoModel.data)
                if (!selectedVideoFile.exists()) {
                    val notFoundCtxVideo = allVideosFrag.context
                    notFoundCtxVideo?.let {
                        AudioUtils.showToast(it, "File not found!")
                    }
                    return
                }
                if (selectedVideoFile.length() >= 100 * 1024 * 1024) {
                    val tooBigCtxVideo = allVideosFrag.context
                    tooBigCtxVideo?.let {
                        AudioUtils.showToast(it, "Maximum file size allowed is 100MB.")
                    }
                    return
                }
            } catch (e: Exception) {
                // Failures in the checks are logged and end the click here.
                androidx.work.u_2.u("setUpRecycler: Exception: ", e, "AUDIO EDITOR TAG")
                return
            }
            try {
                val navControllerVideo = allVideosFrag.findNavController()
                // The video goes to pelroLinFragment under "video_obj", and only from the
                // video selection destination.
                if (navControllerVideo.currentDestination?.id == R.id.videoSelectionFragment) {
                    // Popping inclusively drops the video selection screen from the back stack
                    // before the new screen opens.
                    navControllerVideo.popBackStack(R.id.videoSelectionFragment, true)
                    navControllerVideo.navigate(R.id.pelroLinFragment, bundleOf("video_obj" to videoModel), null)
                }
            } catch (e: Exception) {
                // navigation failures are ignored
            }
        }
    }

    /**
     * Kinds 0, 4, 5, 28 and any kind without its own branch forward p1 to the Throwable overload,
     * so p1 must be a Throwable or null for them; kind 26 and other unlisted kinds end in that
     * overload's CompletionListener branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            1 -> {
                // Returns true when the transition name of the entry's View value is in target; a
                // view without a transition name turns this into a contains(null) check.
                val entry1 = p1 as Map.Entry<*, *>
                (target as Collection<*>).contains(ViewCompat.getTransitionName(entry1.value as View))
            }
            2 -> {
                // Returns true only when screenName is in none of: the list held in k, the
                // elements of each holder's b list gathered from the map in h, and d. If k holds
                // "home" and nothing else holds "edit", then "edit" gives true and "home" gives
                // false.
                val screenName = p1 as String
                val deepLink = target as v3.z_2
                val pathArgs = deepLink.d
                val allHolders = (deepLink.h.value as Map<*, *>).values
                val flatComposables = ArrayList<Any?>()
                for (holder in allHolders as Iterable<v3.w_2>) {
                    flatComposables.addAll(holder.b)
                }
                val activeKeys = flatComposables + pathArgs
                !((deepLink.k.value as List<*>) + activeKeys).contains(screenName)
            }
            3 -> {
                val record3 = p1 as v3.i_2
                val navigator3 = target as FragmentNavigator
                // Only builds and returns the NavCallbackOp for this navigator and record; nothing
                // is run here.
                NavCallbackOp(1, navigator3, record3)
            }
            4 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            5 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            6 -> {
                // toInt truncates toward zero, so 3.7 scrolls to 3 and -3.7 to -3.
                val selection6 = (p1 as Number).toInt()
                val dario6 = target as DarioScrollRuler
                dario6.scrollToValue(selection6)
                Unit
            }
            7 -> {
                val bins7 = p1 as IntArray
                val seekbar7 = target as WaveformSeekBar
                seekbar7.setSample(bins7)
                Unit
            }
            8 -> {
                // Kinds 8, 9 and 15 all go through onAudioItemClicked, which picks the fragment
                // type by kind again.
                onAudioItemClicked(p1 as AudioModel)
                Unit
            }
            9 -> {
                onAudioItemClicked(p1 as AudioModel)
                Unit
            }
            10 -> {
                // Kinds 10 and 11 share onImageItemClicked, which tells them apart by kind.
                onImageItemClicked(p1 as ImageModel)
                Unit
            }
            11 -> {
                onImageItemClicked(p1 as ImageModel)
                Unit
            }
            12 -> {
                // Kinds 12 and 13 share onVideoItemClicked, which tells them apart by kind.
                onVideoItemClicked(p1 as VideoModel)
                Unit
            }
            13 -> {
                onVideoItemClicked(p1 as VideoModel)
                Unit
            }
            14 -> {
                // The cast does not check element types at runtime; a list of other items passes
                // here and fails later where elements are read as AudioModel.
                val list14 = p1 as List<AudioModel>
                val insertFrag14 = target as InsertAudioFragment
                insertFrag14.audioList = list14
                insertFrag14.audioCount = list14.size
                if (insertFrag14.audioPicker != null) {
                    insertFrag14.audioList.size
                }
                // isListLoaded is set last, after audioList and audioCount both reflect the new
                // list.
                insertFrag14.isListLoaded = true
                Unit
            }
            15 -> {
                onAudioItemClicked(p1 as AudioModel)
                Unit
            }
            16 -> {
                // A false value does nothing. A true value toggles recording: it stops when
                // isRecording is set and otherwise starts a new recording.
                if (p1 as Boolean) {
                    val recorderFrag16 = target as RecorderFragment
                    val mainActivityLocal16 = recorderFrag16.mainActivity
                    Log.d("AUDIO EDITOR TAG", "onViewCreated: btn ")
                    Log.d("AUDIO EDITOR TAG", "onViewCreated: " + recorderFrag16.isRecording)
                    if (recorderFrag16.isRecording) {
                        recorderFrag16.mainActivity?.logAnalyticsEvent("stop_recording_click")
                        recorderFrag16.stopRecording()
                    } else {
                        recorderFrag16.mainActivity?.logAnalyticsEvent("tap_to_record_click")
                        // A fresh MediaRecorder is made for every start. Its setters must run in
                        // this order, source, format, encoder, then output file, before prepare
                        // and start, because MediaRecorder rejects out-of-order calls with
                        // IllegalStateException.
                        recorderFrag16.recorder = MediaRecorder()
                        recorderFrag16.binding.layoutRecording.visibility = View.VISIBLE
                        recorderFrag16.binding.layoutIdle.visibility = View.GONE
                        recorderFrag16.binding.layoutIdleOptions.visibility = View.GONE
                        // The output path is the app's external Music directory plus
                        // "recorded_audio_", the timestamp and ".mp3"; mkdirs does nothing when
                        // the directory already exists.
                        recorderFrag16.fileName = "recorded_audio_" + AudioUtils.currentTimestamp()
                        val context16 = recorderFrag16.context
                        val dir = context16?.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                        dir?.mkdirs()
                        val outputBase16 = File(dir, recorderFrag16.fileName)
                        val r16 = recorderFrag16.recorder
                        r16.setAudioSource(MediaRecorder.AudioSource.MIC)
                        r16.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                        r16.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                        r16.setOutputFile(outputBase16.absolutePath + ".mp3")
                        try {
                            r16.prepare()
                            r16.start()
                            recorderFrag16.recordedFile = File(outputBase16.absolutePath + ".mp3")
                            recorderFrag16.binding.ivRecord.setImageResource(R.drawable.stop_button)
                            recorderFrag16.isRecording = true
                            recorderFrag16.isPaused = false
                            // The layout params are edited and then assigned back, because
                            // assigning layoutParams is what makes the view lay out again.
                            val stopMaxParams = recorderFrag16.binding.viewIndicator.layoutParams as ConstraintLayout.LayoutParams
                            stopMaxParams.F = 0.1f
                            recorderFrag16.binding.viewIndicator.layoutParams = stopMaxParams
                            val ticker16 = recorderFrag16.ticker
                            val handler16 = ticker16.handler
                            val runnable16 = ticker16.runnable
                            // The ticker's first run comes one interval after start, not
                            // immediately.
                            handler16.postDelayed(runnable16, ticker16.interval)
                            recorderFrag16.binding.viewControls.visibility = View.VISIBLE
                            recorderFrag16.binding.ivPause.visibility = View.VISIBLE
                            recorderFrag16.binding.ivPause.setImageResource(R.drawable.ic_pause_light_blue)
                        } catch (startEx16: Exception) {
                            // On failure the recorder is released and isRecording stays false. The
                            // idle layout is shown again.
                            r16.release()
                            recorderFrag16.binding.layoutRecording.visibility = View.GONE
                            recorderFrag16.binding.layoutIdle.visibility = View.VISIBLE
                            recorderFrag16.binding.layoutIdleOptions.visibility = View.VISIBLE
                            Log.d("AUDIO EDITOR TAG", "startRecording: Exception " + startEx16)
                        }
                    }
                }
                Unit
            }
            17 -> {
                // Kinds 17 to 20 all reach onPurchaseResult; p1 may be null here, but only kind 17
                // handles null without throwing.
                onPurchaseResult(p1 as Boolean?)
                Unit
            }
            18 -> {
                onPurchaseResult(p1 as Boolean?)
                Unit
            }
            19 -> {
                onPurchaseResult(p1 as Boolean?)
                Unit
            }
            20 -> {
                onPurchaseResult(p1 as Boolean?)
                Unit
            }
            21 -> {
                val result21 = p1 as SpeedResult
                // The lock is the result object itself, so it only excludes other code
                // synchronizing on that same result. launch returns at once, and the log call
                // below does not wait for process to finish.
                synchronized(result21) {
                    SpeedTest.results.add(result21)
                    BackgroundScope.scope.launch { SpeedTest.process(result21) }
                }
                val speedFeature21 = target as SpeedLogger
                val msg21 = kotlin.jvm.internal.l_2.p0(result21, "Internet speed: ")
                speedFeature21.log(msg21)
                Unit
            }
            22 -> {
                // Formats one element for a collection's text form. An element that is the
                // collection itself prints as "(this Collection)" instead of recursing into its
                // own toString, and null prints as "null".
                if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            }
            23 -> {
                val entry23 = p1 as Map.Entry<*, *>
                val ownerMap23 = target as AbstractMap<*, *>
                val builder23 = StringBuilder()
                val key23 = entry23.key
                // Builds "key=value" for one entry, and a key or value that is the map itself
                // prints as "(this Map)" to avoid endless recursion; an entry a to 1 gives "a=1".
                val afterKey23 = builder23.append(if (key23 === ownerMap23) "(this Map)" else key23.toString()).append('=')
                val value23 = entry23.value
                afterKey23.append(if (value23 === ownerMap23) "(this Map)" else value23.toString()).toString()
            }
            24 -> {
                val value24 = p1 as String
                val values24 = target as ArrayList<String>
                values24.add(value24)
                Unit
            }
            25 -> {
                val projection25 = p1 as KTypeProjection
                val kotlinVariance25 = projection25.variance
                // A null variance marks a star projection and prints "*". Otherwise the type name
                // comes from a(true) when the type is a d0_2, else from toString, with a variance
                // prefix: OUT with a type named kotlin.String gives "out kotlin.String", and
                // INVARIANT gives the bare name.
                if (kotlinVariance25 == null) {
                    "*"
                } else {
                    val typeRef25 = projection25.type
                    val typeName25 = (typeRef25 as? kotlin.jvm.internal.d0_2)?.a(true) ?: typeRef25.toString()
                    when (kotlinVariance25) {
                        KVariance.INVARIANT -> typeName25
                        KVariance.IN -> "in $typeName25"
                        KVariance.OUT -> "out $typeName25"
                    }
                }
            }
            27 -> {
                val range27 = p1 as hg.f_2
                // Returns whatever C1 gives for target read as a CharSequence and the range in p1.
                kg.k_2.C1(target as CharSequence, range27)
            }
            else -> {
                invoke(p1 as Throwable?)
                Unit
            }
        }
    }

    /**
     * Completion handler reached from invoke(Any?) for kinds 0, 4, 5, 28 and every kind without
     * its own branch there; a null e stands for normal completion.
     */
    operator fun invoke(e: Throwable?) {
        when (kind) {
            0 -> {
                // On failure the store's state becomes FinalState(e), and on success state is left
                // as is. Either way the file's absolute path is removed from activeFiles under the
                // shared activeFilesLock, so removals from different threads do not interleave.
                if (e != null) {
                    (target as FileStore).state.value = FinalState(e)
                }
                val job = target as FileStore
                synchronized(FileStore.activeFilesLock) {
                    FileStore.activeFiles.remove(job.file.absolutePath)
                }
            }
            4 -> {
                // Three outcomes act on b. A null e requires b.isDone and throws
                // IllegalArgumentException if it is false. A java.util.concurrent
                // CancellationException, which coroutine cancellation also uses, calls
                // cancel(true). Any other error goes to setException with its cause when there is
                // one, so a wrapping exception is unwrapped one level.
                val worker = target as androidx.work.n_2
                if (e == null) {
                    require(worker.b.isDone)
                } else if (e is CancellationException) {
                    worker.b.cancel(true)
                } else {
                    val future = worker.b
                    future.setException(e.cause ?: e)
                }
            }
            // Calls cancel(false) whatever e is, so errors and normal completion are handled
            // alike.
            5 -> {
                (target as CancellableTask).cancel(false)
            }
            // Resumes with Unit whatever e is. A CancellableContinuation accepts only one resume,
            // so this branch must run at most once per continuation.
            28 -> {
                (target as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
            }
            else -> {
                (target as CompletionListener).onComplete()
            }
        }
    }
}
