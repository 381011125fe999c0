/*
 * Plays a list of video files handed in through the fragment's arguments, starting at a given
 * index, and lets the user delete or rename the video showing now. onCreateView reads the list and
 * the index, and onViewCreated builds an ExoPlayer whose playlist follows audioFiles in order, so
 * a player index is also an index into that list. On Android 11 and up, delete and rename go
 * through system request launchers whose answers land in deleteResult and renameResult; the delete
 * helper reads the first and updateItem polls the second. The player exists from onViewCreated to
 * onDestroyView, and outside that span audioInfo falls back to savedPosition.
 */
package com.example.audioeditor.ui.fragments.library.videoplayer

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import app.model.AudioFileInfo
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import app.video.listener.ClearErrorCoroutine
import app.video.listener.DelayedUpdateCoroutine
import app.video.listener.RenameFileCoroutine
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.app.resort.audio.cutter.music.editor.R
import app.velvara.binding.VideoPlayerBinding
import app.video.listener.FileOperationResultListener
import app.video.listener.TrackChangeListener
import app.video.listener.VideoPlayerBindingFactory
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.library.currentMediaUri
import com.example.audioeditor.ui.fragments.library.deleteLibraryItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

/**
 * Plays the library's videos (VIDEO_ITEMS) from VIDEO_POSITION in a media3 PlayerView, with its
 * options sheet (rename, details, share, delete).
 */
class LibraryVideoPlayerFragment : Fragment() {

    /**
     * Built on first read; onCreateView reads it, while the other four bindings below are built
     * only when something first reads them.
     */
    val binding: VideoPlayerBinding by lazy { VideoPlayerBindingFactory(this, 0).invoke() as VideoPlayerBinding }
    val deleteDialogBinding: PanelBinding by lazy { VideoPlayerBindingFactory(this, 1).invoke() as PanelBinding }
    val detailsBinding: PlayerBinding by lazy { VideoPlayerBindingFactory(this, 2).invoke() as PlayerBinding }
    val optionsBinding: ListBinding by lazy { VideoPlayerBindingFactory(this, 3).invoke() as ListBinding }
    val renameBinding: RenameDialogBinding by lazy { VideoPlayerBindingFactory(this, 6).invoke() as RenameDialogBinding }
    var renameDialog: AlertDialog? = null

    /**
     * Set from the host in onCreateView; the nullable cast gives null when there is no activity
     * and throws if the host is another Activity type.
     */
    var mainActivity: MainActivity? = null
    /**
     * Non-null only from onViewCreated until onDestroyView.
     */
    var player: ExoPlayer? = null
    /**
     * Kept in the same order as the player's media items, so currentMediaItemIndex picks the
     * matching entry.
     */
    var audioFiles: ArrayList<AudioFileInfo> = ArrayList()
    /**
     * The raw start index from the arguments; only the copy passed to setMediaItems is clamped.
     */
    var savedPosition = 0
    var previousItem: AudioFileInfo? = null
    var dialog: AlertDialog? = null
    /**
     * Null until the delete request is answered; deleteVideo gives deleteLibraryItem a getter and
     * a setter for it.
     */
    var deleteResult: Boolean? = null
    /**
     * Null means still waiting: renameFileCoroutine clears it before each request, and updateItem
     * polls until it is true or false.
     */
    var renameResult: Boolean? = null

    /** The video playing now. */
    val audioInfo: AudioFileInfo? get() = audioFiles.getOrNull(player?.currentMediaItemIndex ?: savedPosition)

    // The answers to the system's delete and write requests (Android 11 and up).
    val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), FileOperationResultListener(this, 0))
    /**
     * Both launchers are property initializers, so they are registered while the fragment is
     * constructed and before it is created, as registerForActivityResult requires.
     */
    val renameLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), FileOperationResultListener(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        arguments?.let {
            // A missing key gives an empty list; entries are cast one by one, so a parcel of
            // another type throws here.
            audioFiles = ArrayList(BundleCompat.getParcelableArray(it, "VIDEO_ITEMS", AudioFileInfo::class.java)?.map { item -> item as AudioFileInfo } ?: emptyList())
            // Defaults to 0 when the key is absent.
            savedPosition = it.getInt("VIDEO_POSITION", 0)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AudioUtils.setSafeOnClickListener(binding.backButton, VideoPlayerBindingFactory(this, 5))
        AudioUtils.setSafeOnClickListener(binding.moreButton, VideoPlayerBindingFactory(this, 4))
        // The player is built with the view rather than in onCreate, so each view gets its own
        // player and onDestroyView frees it.
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        player = exoPlayer
        binding.playerView.player = exoPlayer
        exoPlayer.addListener(TrackChangeListener(this))
        // Each entry becomes a file Uri built from its path. The start index is clamped to the
        // list: with 3 videos and position 5, playback starts at index 2, and an empty list gives
        // index 0. Playback starts at 0 ms.
        exoPlayer.setMediaItems(audioFiles.map { MediaItem.fromUri(Uri.fromFile(File(it.path))) }, savedPosition.coerceIn(0, (audioFiles.size - 1).coerceAtLeast(0)), 0L)
        // This looks up the raw savedPosition, so with an out-of-range position the title and
        // metadata texts stay as the layout has them.
        audioFiles.getOrNull(savedPosition)?.let {
            binding.musicTitleText.text = it.name
            binding.metadataText.text = it.info
        }
        // prepare starts loading, and with playWhenReady set, playback begins once the first item
        // is ready.
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    /**
     * Deletes the video playing now: Android 11 and up through the system's delete request
     * (answered into deleteResult), older versions here. Then the player goes back.
     */
    fun deleteVideo(file: File) {
        // With no current video, for example when the list is empty, nothing is deleted.
        val item = audioInfo ?: return
        // The content Uri is the video's MediaStore id appended to the external video collection.
        deleteLibraryItem(file, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id), deleteLauncher,
            { deleteResult }) { deleteResult = it }
    }

    /** The video the rename dialog acts on (ItemActionClickListener 4 opens it, ClickDispatcher 18 confirms). */
    val selectedItem: AudioFileInfo? get() = audioInfo

    suspend fun clearErrorCoroutine() = ClearErrorCoroutine(this).run()

    /** Asks for write access (Android 11 on) or renames at once (RenameFileCoroutine). */
    fun renameFileCoroutine(oldFile: File, uri: Uri, newFile: File, item: AudioFileInfo) {
        // Cleared first so that updateItem waits for this request's answer and not an earlier one.
        renameResult = null
        // The Uri handed on is what currentMediaUri gives for the old file and the id-based Uri.
        RenameFileCoroutine(this, oldFile, currentMediaUri(oldFile, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id)), newFile, item).run()
    }

    suspend fun delayedUpdateCoroutine(oldFile: File, newFile: File, item: AudioFileInfo) {
        // Runs only on API 30 (Android 11) and up; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= 30) DelayedUpdateCoroutine(this, oldFile, newFile, item).run()
    }

    /** Once the system granted write access, renames the file; a refusal leaves it. */
    suspend fun updateItem(file: File, newFile: File, item: AudioFileInfo) {
        // Checks every 200 ms. delay is cancellable, so cancelling the calling coroutine ends the
        // wait; with no answer at all it waits indefinitely.
        while (renameResult == null) delay(200)
        if (renameResult == true) {
            // Uses the plain id-based Uri, without going through currentMediaUri.
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id)
            RenameFileCoroutine(this, file, uri, newFile, item).renameInPlace()
        }
    }

    override fun onDestroyView() {
        // Release frees the player's resources, and clearing the field makes audioInfo fall back
        // to savedPosition and keeps later calls off the released player.
        player?.release()
        player = null
        super.onDestroyView()
    }
}
