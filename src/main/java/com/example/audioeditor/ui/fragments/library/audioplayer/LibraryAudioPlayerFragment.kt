/*
 * Plays the audios passed in the arguments, one MediaPlayer at a time. onCreateView reads the list
 * and start index, and onViewCreated wires the controls and prepares the current item without
 * starting it. Skipping, the seek bar and updateRunnable all work on whichever player mediaPlayer
 * holds, and prepare replaces it. Delete and rename set fileDeleted or fileRenamed to null, start
 * a system request or act at once, then a coroutine polls every 200 ms until the field holds an
 * answer. onDestroyView stops the updates and releases the player.
 */
package com.example.audioeditor.ui.fragments.library.audioplayer

import android.content.ContentUris
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.model.AudioFileInfo
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import audioplayer.FileOperationCallback
import audioplayer.PlayerClickListener
import audioplayer.PlayerLambda
import audioplayer.PreparedListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.library.currentMediaUri
import com.example.audioeditor.ui.fragments.library.deleteLibraryItem
import databinding.FragmentLibraryAudioPlayerBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

/**
 * Plays the library's audios (AUDIO_ITEMS) from AUDIO_POSITION: play and pause, a seek bar in
 * percent with the elapsed and whole time, previous and next, and an options sheet (rename,
 * details, share, delete).
 */
class LibraryAudioPlayerFragment : Fragment() {

    /**
     * Created on first access in onCreateView; the value from PlayerLambda 0 is cast, so any other
     * type throws ClassCastException there.
     */
    val binding: FragmentLibraryAudioPlayerBinding by lazy { PlayerLambda(this, 0).invoke() as FragmentLibraryAudioPlayerBinding }
    val deleteBinding: PanelBinding by lazy { PlayerLambda(this, 1).invoke() as PanelBinding }
    val detailsBinding: PlayerBinding by lazy { PlayerLambda(this, 2).invoke() as PlayerBinding }
    val optionsBinding: ListBinding by lazy { PlayerLambda(this, 3).invoke() as ListBinding }
    val renameBinding: RenameDialogBinding by lazy { PlayerLambda(this, 6).invoke() as RenameDialogBinding }
    var renameDialog: AlertDialog? = null

    var mainActivity: MainActivity? = null
    var mediaPlayer: MediaPlayer? = null
    val handler = Handler(Looper.getMainLooper())
    var autoPlay = false
    var items: ArrayList<AudioFileInfo> = ArrayList()
    var position = 0
    /**
     * Null when position is outside items, for example when AUDIO_ITEMS is missing and items is
     * empty; prepare and deleteAudio then return without doing anything.
     */
    val audio: AudioFileInfo? get() = items.getOrNull(position)
    var deleteDialog: AlertDialog? = null
    /**
     * Null means no answer yet; the polling loops in deleteLibraryItem and delayedTrackLoad keep
     * waiting while it stays null.
     */
    var fileDeleted: Boolean? = null
    var fileRenamed: Boolean? = null

    // The answer to the system's delete request (Android 11 and up).
    val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), FileOperationCallback(this, 0))
    /**
     * Registered as a field initializer, so registration happens before the fragment starts, which
     * registerForActivityResult requires.
     */
    val renameLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), FileOperationCallback(this, 1))

    /** Moves the seek bar and the elapsed time every 100 ms while playing. */
    val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            // Percent of the track: at 45,000 ms of 180,000 ms the progress is 4,500,000 / 180,000
            // = 25. The check avoids dividing by zero while the duration is still unknown.
            if (player.duration > 0) binding.sbLP.progress = player.currentPosition * 100 / player.duration
            binding.tvStartLp.text = AudioUtils.formatDuration(player.currentPosition)
            // Reposting stops once playback stops, so this last run still shows the final
            // position.
            if (player.isPlaying) handler.postDelayed(this, 100L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        arguments?.let {
            // A missing key gives an empty list rather than a crash; each element is cast back to
            // AudioFileInfo.
            items = ArrayList(BundleCompat.getParcelableArray(it, "AUDIO_ITEMS", AudioFileInfo::class.java)?.map { item -> item as AudioFileInfo } ?: emptyList())
            position = it.getInt("AUDIO_POSITION", 0)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivPlayerLP.setOnClickListener(PlayerClickListener(this, 0))
        // At the last item position + 1 fails playAt's range check, so the button does nothing.
        binding.ivSkipNextLP.setOnClickListener { playAt(position + 1) }
        binding.ivSkipPrevLP.setOnClickListener { playAt(position - 1) }
        AudioUtils.setSafeOnClickListener(binding.ibBack, PlayerLambda(this, 4))
        AudioUtils.setSafeOnClickListener(binding.ibMoreLP, PlayerLambda(this, 5))
        binding.sbLP.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Setting the progress in updateRunnable also calls this listener, and this check
                // keeps those updates from seeking.
                if (!fromUser) return
                val player = mediaPlayer ?: return
                // For example, a 200,000 ms track with the thumb at 30 seeks to 60,000 ms.
                val to = player.duration * progress / 100
                player.seekTo(to)
                binding.tvStartLp.text = AudioUtils.formatDuration(to)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // false loads the first item without starting playback.
        prepare(false)
    }

    /** Plays the item at index; outside the list nothing changes. */
    fun playAt(index: Int) {
        if (index !in items.indices) return
        position = index
        prepare(true)
    }

    /** Loads the current item into a new player; autoPlay starts it once prepared. */
    fun prepare(play: Boolean) {
        val item = audio ?: return
        // Removes any pending tick before the old player is released, so no update reads a
        // released player.
        handler.removeCallbacks(updateRunnable)
        // Frees the previous player's native resources before a new one is made; without this each
        // skip would leave a player alive.
        mediaPlayer?.release()
        binding.tvTitleLP.text = item.name
        binding.tvTitleLP.isSelected = true
        binding.tvMetadataLP.text = item.info
        binding.ivPlayerLP.setImageResource(R.drawable.play_button)
        autoPlay = play
        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(item.path)
                setOnPreparedListener(PreparedListener(this@LibraryAudioPlayerFragment))
                prepareAsync()
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        }
    }

    /**
     * Deletes the current item: Android 11 and up through the system's delete request (answered
     * into fileDeleted), older versions here. Then the player goes back to the library.
     */
    fun deleteAudio(file: File) {
        val item = audio ?: return
        // The id gives a uri in the audio collection; deleteLibraryItem looks the file up again by
        // path in case that id is stale.
        deleteLibraryItem(file, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.id), deleteLauncher,
            { fileDeleted }) { fileDeleted = it }
    }

    /** The item the rename dialog acts on (ItemActionClickListener 3 opens it, ClickDispatcher 16 confirms). */
    val selectedItem: AudioFileInfo? get() = audio
    val audioInfo: AudioFileInfo? get() = audio

    /** The name field's error stays two seconds. */
    suspend fun delayedErrorClear() {
        delay(2000)
        renameBinding.nameInput.error = null
    }

    /** Android 11 and up first asks the system for write access (answered into fileRenamed). */
    fun renameTrackCoroutine(oldFile: File, uri: android.net.Uri, newFile: File, item: AudioFileInfo) {
        // Cleared so delayedTrackLoad waits for this request's answer, not an earlier one.
        fileRenamed = null
        if (Build.VERSION.SDK_INT >= 30) {
            val mediaUri = currentMediaUri(oldFile, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.id))
            AudioUtils.requestFileAccess(requireContext(), activity, oldFile, renameLauncher, "audio", mediaUri)
        } else {
            // Before Android 11 no system request is needed here, so the answer is set at once.
            fileRenamed = true
        }
    }

    /** Once access is answered, renames beside the old file; a refusal leaves it. */
    suspend fun delayedTrackLoad(oldFile: File, newFile: File, item: AudioFileInfo) {
        // Leaves the loop only once an answer is set; if none arrives, it waits until its
        // coroutine is cancelled.
        while (fileRenamed == null) delay(200)
        if (fileRenamed == true) renameTo(item, oldFile, newFile)
    }

    private fun renameTo(item: AudioFileInfo, oldFile: File, newFile: File) {
        val ctx = context ?: return
        // Checks that the old file exists before renaming; on failure, the check is repeated to
        // pick the message, "does not exist" when the file is gone and "renaming failed"
        // otherwise.
        if (!oldFile.exists() || !oldFile.renameTo(newFile)) {
            AudioUtils.showToast(ctx, getString(if (oldFile.exists()) R.string.renaming_failed else R.string.original_file_does_not_exist))
            return
        }
        val now = System.currentTimeMillis()
        newFile.setLastModified(now)
        item.name = newFile.nameWithoutExtension
        item.path = newFile.path
        // A 12-hour clock with an AM/PM marker, using the device's locale.
        item.date = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(Date(now))
        // Scanning both paths lets the media store drop the old entry and index the new one.
        AudioUtils.scanFile(ctx, oldFile)
        AudioUtils.scanFile(ctx, newFile)
        binding.tvTitleLP.text = item.name
        AudioUtils.showToast(ctx, getString(R.string.renaming_successful))
    }

    override fun onDestroyView() {
        // The seek bar and text views go with the view, so updates stop and the player is released
        // here rather than later in onDestroy.
        handler.removeCallbacks(updateRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }
}
