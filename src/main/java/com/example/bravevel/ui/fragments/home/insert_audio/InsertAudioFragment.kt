/*
 * Lets the user insert further audio clips into a first one at a point chosen on a slider, and
 * plays each result. On the first opening the fragment gets an AudioModel in its arguments and
 * only plays it. On each later opening, after a clip was picked on the selection screen, it
 * rebuilds its lists from state kept on MainActivity (itemList, selectedAudioList, scaleValue) and
 * runs insertAudio, which builds an ffmpeg command that splits the latest result at the saved
 * marker and puts the new clip in the gap. The result returns through onSuccess or onFailure, and
 * onSuccess makes the new file the one the next insertion works on. Saving hands the latest output
 * path to the saved screen, and onDestroy wipes the shared MainActivity state.
 */
package com.example.bravevel.ui.fragments.home.insert_audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.utils.AppConstants
import androidx.appcompat.app.AlertDialog
import app.velvara.binding.QuitDialogBinding
import app.insertaudio.QuitDialogAction
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.InsertAudioBinding
import listeners.ProcessingListener
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AudioModel
import app.insertaudio.AudioTileAdapter
import utils.AudioUtils
/**
 * Acts as the ProcessingListener passed to AudioUtils.runFfmpegCommand, so each insertion ends in
 * onSuccess or onFailure, which dismiss the saving dialog shown by insertAudio.
 */
class InsertAudioFragment : Fragment(),
    ProcessingListener {

    /**
     * Set in onViewCreated by casting the host activity; it carries the chain state that must
     * outlive this fragment while the user is on the selection screen.
     */
    internal var mainActivity: MainActivity? = null

    private var audioModel: AudioModel? = null

    /**
     * Number of audios in the chain so far: 1 after the first opening, then the count of stored
     * paths plus one; insertNewAudio refuses once it reaches 4.
     */
    private var index: Int = DEFAULT_INDEX

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private val TAG = "InsertAudioFragment"

    /**
     * A single binding for the fragment's lifetime, so every onCreateView returns the same root
     * view.
     */
    val binding by lazy { InsertAudioBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * Gates the save button; it becomes true when the tile list is shown or an insertion starts,
     * and false again after a save.
     */
    private var saveEnabled = false
    private lateinit var adapter: AudioTileAdapter
    private var format: String? = null
    private var outputFile: File? = null
    /**
     * Insertion point in seconds, taken from the slider marker and, in insertAudio, from
     * mainActivity.scaleValue.
     */
    private var trimEnd: Double = 0.0
    /**
     * Tiles shown in the recycler view, one AudioModel per clip.
     */
    private var audioList: MutableList<AudioModel?> = mutableListOf<AudioModel?>()
    var insertFlag: Boolean = false

    private lateinit var mediaPlayer: MediaPlayer

    private var savingDialog: AlertDialog? = null
    private var savingDialogRoot: ConstraintLayout? = null

    /**
     * File paths of the chain: the first audio's path, then the output of each successful
     * insertion, so its last entry is always the audio to insert into next.
     */
    private var insertedAudioList: MutableList<String?> = mutableListOf<String?>()

    /**
     * Replaced by the created output file's path in insertAudio; save and onSuccess read it.
     */
    private var outputPath = "inserted_audio"
    private val defaultOutputName = "inserted_audio"

    /**
     * Main-looper handler that runs the update runnable, so slider updates happen on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * One saving-dialog view reused by every insertAudio call; each dialog detaches it on dismiss
     * so the next dialog can attach it again.
     */
    private val savingDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = activity as MainActivity?

        mainActivity?.logScreenView("insert_audio_fragment")

        mainActivity?.logAnalyticsEvent("insert_audio_loading")

        try {
            binding.saveBtn.setBackgroundResource(R.drawable.button_bg_disabled)
            saveEnabled = false

            Log.d(TAG, "onCreateView: InsertAudioFragment")

            // Must run before insertAudio below, which reads format with a non-null assertion.
            loadFormat()
            // for getting audio path from another fragment
            Log.d(TAG, "observeUserAudioSelection: 1 insertFlag $insertFlag")
            observeUserAudioSelection()

            Log.d(TAG, "onCreateView: baseee ${mainActivity?.remoteConfigSecond}")
            // The argument is present only on the first opening; later openings come back from the
            // selection screen without it and take the else branch.
            if (arguments?.getParcelable<AudioModel>("audio_path") != null) {
                Log.d(TAG, "onCreateView: Came inside fragment with an audio for the first time")
                audioModel = arguments?.getParcelable("audio_path")

                // Keeps the first audio on MainActivity so playback below, and a later opening,
                // can reach it.
                mainActivity?.remoteConfigSecond = audioModel

                audioList.clear()
                insertedAudioList.clear()

                audioList.add(audioModel)

                insertedAudioList.add(audioModel?.data)
                // Publishes the path list to MainActivity so the else branch can restore it when
                // the fragment is created again after a clip is picked.
                mainActivity?.itemList = insertedAudioList.filterNotNull()

                index = 1
                binding.insertButton.isEnabled = false
                binding.insertButton.isClickable = false

                // Blocks touches on the whole window until startAudioPlayback clears the flag in
                // its prepared listener or error branch.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                startAudioPlayback(null, mainActivity?.remoteConfigSecond?.data)
                Log.d(TAG, "onCreateView: insert count $index")
            } else {
                Log.d(TAG, "onCreateView: Came inside fragment without an audio")
                binding.recyclerview.visibility = View.VISIBLE
                @Suppress("UNCHECKED_CAST")
                insertedAudioList = (mainActivity?.itemList as? List<String?>)?.toMutableList() ?: mutableListOf()
                audioList = mainActivity?.selectedAudioList?.value?.toMutableList<AudioModel?>() ?: mutableListOf()

                Log.d(TAG, "onCreateView: insertedAudioList ${insertedAudioList.size}")
                // Example: itemList holds the first path and one output (size 2), so index becomes
                // 3 after the increment below.
                index = insertedAudioList.size
                index++
                if (mainActivity != null && mainActivity?.isBackHandled == false) {
                    // audioOne is the latest audio in the chain and audioTwo the newest picked
                    // file; an empty list makes the lastIndex lookup throw, which lands in the
                    // catch below (toast and return home).
                    val audioOne: File? = insertedAudioList[insertedAudioList.lastIndex]?.let { File(it) }
                    val audioTwo = audioList[audioList.lastIndex]?.file
                    if (mainActivity != null && audioTwo != null) {
                        val first2LastSize: Long = audioTwo.length()
                        val insertedAudioSize: Long? = audioOne?.length()
                    }

                    Log.d(TAG, "onCreateView: 1  " + audioOne?.path)
                    Log.d(TAG, "onCreateView: 2 " + audioTwo?.path)
                    // Both paths are wrapped as file URIs; insertAudio resolves them back to paths
                    // with AudioUtils.getRealPathFromUri.
                    insertAudio(
                        defaultOutputName, Uri.fromFile(audioOne), Uri.fromFile(audioTwo)
                    )
                }
            }

            // With more than one audio the empty-state prompts are hidden and the tile list is
            // built.
            if (index > 1 && binding.recyclerview.visibility == View.VISIBLE) {
                binding.addAudioLL.visibility = View.GONE
                binding.addAudioCV2.visibility = View.GONE
                binding.addAudioTV.visibility = View.GONE
                // At 4 audios the add button is hidden, matching the limit in insertNewAudio.
                if (index == 4) {
                    binding.addAudioCV.visibility = View.GONE
                } else {
                    binding.addAudioCV.visibility = View.VISIBLE
                }
                Log.d(TAG, "onCreateView: Display List of Audios")
                binding.recyclerview.layoutManager = LinearLayoutManager(context)
                adapter = AudioTileAdapter()
                binding.recyclerview.adapter = (adapter)

                for (i in audioList.indices) {
                    Log.d(TAG, "onCreateView: disssss ${audioList[i]?.display_name}")
                }
                // Drops the first tile when there are more tiles than stored paths, so the list is
                // never longer than the chain.
                if (audioList.size > insertedAudioList.size) {
                    audioList.removeAt(0)
                }
                adapter.submitList(audioList.filterNotNull())
            }

            // A visible tile list means there is a result to save, so the save button is enabled
            // here.
            if (binding.recyclerview.visibility == View.VISIBLE) {
                Log.d(TAG, "setDataAndViews: testing tag enable save")
                saveEnabled = true
                binding.saveBtn.setBackgroundResource(R.drawable.button_bg)
            }
        } catch (e: Exception) {
            // Any failure while setting up the screen is logged, shown as a toast and ends with a
            // return to the home screen.
            AudioUtils.logDebug(e)
            context?.let {
                AudioUtils.showToast(it, getString(R.string.something_went_wrong))
            }
            returnToHome()
        }

        // Bound to viewLifecycleOwner below, so the callback is removed when the view is
        // destroyed. It resets only the local lists; the shared MainActivity state is cleared in
        // onDestroy.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                insertedAudioList = ArrayList()
                audioList = ArrayList()
                stopPlayback()
                returnToHome()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        // play/pause button
        AudioUtils.setSafeOnClickListener(binding.btnPlayPause) {
            // Playback controls do nothing until startAudioPlayback has created a player.
            if (::mediaPlayer.isInitialized) {
                mediaPlayer.let {
                    // The activated state flips on every tap, whether the branch below pauses or
                    // starts.
                    binding.btnPlayPause.isActivated = !binding.btnPlayPause.isActivated
                    // Pause
                    if (it.isPlaying) {
                        it.pause()
                        handler.removeCallbacks(update)
                        binding.btnPlayPause.setImageResource(R.drawable.play_button)        // Set "Play" if paused
                    }
                    // Play
                    else {
                        try {
                            it.start()

                            // Starts the slider update loop at once; it then reposts itself every
                            // 100 ms until removed.
                            handler.postDelayed(update, 0)

                            binding.btnPlayPause.setImageResource(R.drawable.pause_button)        // Set "Pause" if playing
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        binding.sliderView.setOnProgressChanged { progress, fromUser ->
            // The marker's place (seconds) is the insertion point for the next audio.
            trimEnd = progress.toDouble()
            // Seek to the position the user chose (the ticker's own moves follow the player)
            if (fromUser && ::mediaPlayer.isInitialized) {
                // Example: a drag to 12.7 s seeks to 12000 ms, because the progress is truncated
                // to whole seconds before the conversion to milliseconds.
                mediaPlayer.seekTo(progress.toInt() * 1000)
            }
        }

        AudioUtils.setSafeOnClickListener(binding.addAudioLL) {
            insertNewAudio()
        }

        AudioUtils.setSafeOnClickListener(binding.addAudioCV) {
            insertNewAudio()
        }

        // Back Navigation
        AudioUtils.setSafeOnClickListener(binding.quitBtn) {
            showQuitDialog()
        }

        // Same cleanup as the system back callback: reset local lists, stop playback, return home.
        binding.backButton.setOnClickListener {
            insertedAudioList = ArrayList()
            audioList = ArrayList()
            stopPlayback()
            returnToHome()
        }

        // Behaves exactly like the back button.
        binding.doneButton.setOnClickListener {
            insertedAudioList = ArrayList()
            audioList = ArrayList()
            stopPlayback()
            returnToHome()
        }

        AudioUtils.setSafeOnClickListener(binding.saveBtn) {
            // Before any audio is ready the tap only shows a toast.
            if (saveEnabled) {

                mainActivity?.logAnalyticsEvent("insert_audio_saved")

                if (mainActivity != null) {
                    // Clears the shared chain state before leaving, while outputPath keeps the
                    // last result for the bundle built below.
                    mainActivity?.remoteConfigSecond = null
                    audioList = ArrayList()
                    insertedAudioList = ArrayList()
                    mainActivity?.itemList = insertedAudioList.filterNotNull()
                }

                Log.d(TAG, "onCreateView: 1  " + outputPath)

                stopPlayback()

                Log.d(TAG, "setDataAndViews: testing tag disable save")
                saveEnabled = false
                binding.saveBtn.setBackgroundResource(R.drawable.button_bg_disabled)

                // The saved screen receives the output path under both URI_PATH and
                // AUDIO_FILEPATH, with the MP3 directory as root.
                val extra = Bundle()
                extra.putString(AppConstants.ROOT_DIR, AppConstants.MP3_DIR)
                extra.putString(AppConstants.NAME, "Inserted")
                extra.putString(AppConstants.URI_PATH, File(outputPath).path)
                extra.putString(AppConstants.AUDIO_DURATION, "0:00")
                extra.putString("AUDIO_FILEPATH", File(outputPath).path)

                // Navigating the data to the saved screen
                if (outputPath.isNotEmpty()) {
                    findNavController().navigate(
                        R.id.action_insertAudioFragment_to_savedScreenFragment,
                        extra
                    )
                }
            } else {
                context?.let {
                    AudioUtils.showToast(it, "Please Save the Audio")
                }
            }
        }
    }

    /**
     * Resets isBackHandled on MainActivity when the view goes away, so the next view creation runs
     * its insertion.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (mainActivity != null) {
            mainActivity?.isBackHandled = false
        }

        stopPlayback()
    }

    /**
     * Playback never continues while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clears every piece of chain state kept on MainActivity, then releases the player; after this
     * a new opening starts from the arguments branch again.
     */
    override fun onDestroy() {
        super.onDestroy()

        mainActivity?.let {
            it.remoteConfigSecond = null
            it.itemList = ArrayList()
            ArrayList<String>()
            it.selectedAudioList.value = ArrayList()
            it.scaleValue = 0.0
            it.isBackHandled = false
            it.selectedAudio = null
            ArrayList<String>()
        }
        stopPlayback()

        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

    /**
     * Makes the new output the last entry of the chain, publishes it to MainActivity, blocks
     * touches and plays it; the next insertion then works on this file.
     */
    override fun onSuccess() {

        binding.insertButton.isEnabled = false
        binding.insertButton.isClickable = false

        AudioUtils.dismissDialog(savingDialog, savingDialogRoot)

        Log.d(TAG, "onCommandExecutionSuccess: $outputPath")
        insertedAudioList.add(outputPath)
        if (mainActivity != null) {
            mainActivity?.itemList = insertedAudioList.filterNotNull()
        }

        Log.d(TAG, "onCommandExecutionSuccess: insertedAudioList ${insertedAudioList.size}")

        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        startAudioPlayback(null, outputPath)
    }

    /**
     * Ends the processing, resets and dismisses the saving dialog, shows a failure toast and
     * returns home; the chain is left as it was before the run.
     */
    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing()
        savingDialogBinding.progressBar.progress = 0

        if (context != null) {
            savingDialogBinding.savingText.text = this.getString(R.string.inserting_failed)
        }

        AudioUtils.dismissDialog(savingDialog, savingDialogRoot)
        context?.let {
            AudioUtils.showToast(it, getString(R.string.inserting_failed))
        }

        returnToHome()
    }

    /**
     * Reads the output format from the BraveVelPrefs preferences and lowercases it, so "WAV"
     * becomes "wav"; with no stored value it uses "mp3".
     */
    fun loadFormat() {
        val retrievedData = getActivity()?.getSharedPreferences(
            "BraveVelPrefs",
            Context.MODE_PRIVATE
        )?.getString("formatValue", null)

        // Handle the case where the format value is not set
        if (retrievedData == null) {
            format = "MP3"
            format = "MP3".lowercase()
            Log.d("TAG", "setDataAndViews: $format ")
        } else {
            format = retrievedData
            format = retrievedData.lowercase()
            Log.d("TAG", "setDataAndViews: $format ")
        }
    }

    /**
     * Asks to pick one more audio for insertion, up to four audios
     */
    private fun insertNewAudio() {
        // Example: with the first audio and two insertions index is 3, so one more pick is
        // allowed; at 4 only the limit toast appears.
        if (index < 4) {
            // Stores the marker in seconds on MainActivity; the recreated fragment reads it in
            // insertAudio as the split point, so a marker at 20.0 becomes atrim end=20.0.
            mainActivity?.scaleValue = trimEnd
            CoroutineScope(Dispatchers.IO).launch {
            }
            Log.d(TAG, "insertNewAudio: Going to select a new audio")
            val bundle = Bundle()
            bundle.putInt("selected_feature", 33)
            try {
                // Lifts any touch block first so the selection screen stays usable.
                clearWindowFlag()
                val navController = findNavController()
                // Navigates only while this fragment is the current destination, so a repeated tap
                // after navigation has started does nothing.
                if (navController.currentDestination?.id == R.id.insertAudioFragment) {
                    navController.navigate(R.id.audioSelectionFragment, bundle, AudioUtils.navOptions)
                }
            } catch (e: Exception) {
            }
        } else {
            context?.let {
                AudioUtils.showToast(it, getString(R.string.insert_limit_reached))
            }
        }
    }

    /**
     * Builds a fresh quit dialog on each call; the No and Yes buttons hand the dialog and its
     * binding to QuitDialogAction with kind 0 or 1.
     */
    private fun showQuitDialog() {
        // Inflated on first access, when the builder below sets the view.
        val quitDialogBinding by lazy { QuitDialogBinding.inflate(layoutInflater) }
        val alertDialog = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                .setView(quitDialogBinding.root)
                .create()
        }
        AudioUtils.setSafeOnClickListener(quitDialogBinding.tvNo) {
            alertDialog?.let { QuitDialogAction(this, it, lazyOf(quitDialogBinding), 0)() }
        }
        AudioUtils.setSafeOnClickListener(quitDialogBinding.tvYes) {
            alertDialog?.let { QuitDialogAction(this, it, lazyOf(quitDialogBinding), 1)() }
        }
        // Detaches the dialog view from its parent on dismiss.
        alertDialog?.setOnDismissListener {
            (quitDialogBinding.root.parent as? ViewGroup)?.removeView(quitDialogBinding.root)
        }
        alertDialog?.show()
    }

    /**
     * Undoes the FLAG_NOT_TOUCHABLE set before playback starts and before an insertion's result is
     * played.
     */
    fun clearWindowFlag() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Releases the previous player and prepares playback of the given path
     */
    fun startAudioPlayback(uri: Uri?, data: String?) {
        try {
            // Only one player exists at a time; the previous one is released before the new one
            // takes its place.
            if (::mediaPlayer.isInitialized) {
                mediaPlayer.release()
            }

            // MediaPlayer.create prepares the player synchronously and returns null on failure; a
            // null here makes the call inside apply throw, which ends in the catch branch.
            val player = MediaPlayer.create(context, Uri.parse(data)).apply {
                setOnPreparedListener {
                    clearWindowFlag()
                }
            }

            mediaPlayer = player
            // The slider runs over the audio's length in seconds, its waveform drawn under it.
            binding.sliderView.maxProgress = player.duration / 1000f
            binding.sliderView.setSampleFrom(data)

        } catch (e: Exception) {
            // Clears the touch block set by the caller, so a failed player never leaves the window
            // frozen.
            clearWindowFlag()
            // handle exception if mediaPlayer creation fails
            context?.let {
                AudioUtils.showToast(
                    it,
                    getString(R.string.something_went_wrong)
                )
            }
            returnToHome()
            AudioUtils.logDebug(e)
        }
    }

    /** The quit dialog's yes (QuitDialogAction kind 1). */
    fun navigateBack() = returnToHome()

    /**
     * Leaves this screen for home, removing the touch block first; it works from every exit path,
     * including errors and ffmpeg failure.
     */
    fun returnToHome() {
        try {
            clearWindowFlag()
            findNavController().let { navController ->
                val currentDestinationId = navController.currentDestination?.id
                if (currentDestinationId == R.id.insertAudioFragment) {
                    // Pops back to homeFragment without removing it, and only if this fragment is
                    // still current, so a second call does nothing.
                    navController.popBackStack(R.id.homeFragment, false)
                }
            }
        } catch (exception: Exception) {
            // If the pop throws, for example when the fragment is no longer attached to a
            // NavController, it tries a direct navigate to homeFragment and logs both errors.
            try {
                clearWindowFlag()
                findNavController().navigate(
                    R.id.homeFragment,
                    null,
                    null
                )
            } catch (fallbackException: Exception) {
                AudioUtils.logDebug(fallbackException)
            }

            AudioUtils.logDebug(exception)
        }
    }

    /**
     * Start the insertion process
     */
    fun insertAudio(
        outputFileName: String,
        audioOneUri: Uri,
        audioTwoUri: Uri
    ) {
        // Shows the saving dialog, builds the ffmpeg command that splits audio one at trimEnd and
        // places audio two in the gap, then runs it with this fragment as listener.
        Log.d("BraveVel", "Progress: 0%")
        val alertDialog =
            context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
        val dialogView = savingDialogBinding.root
        // Only the created dialog below is shown: a second dialog on the same view would throw.
        alertDialog?.setView(dialogView)
        savingDialog = alertDialog?.create()

        savingDialogRoot = dialogView
        // Detaching the shared root on dismiss lets the next insertAudio call attach it to a new
        // dialog.
        savingDialog?.setOnDismissListener {
            (savingDialogRoot?.parent as? ViewGroup)?.removeView(savingDialogRoot)
        }

        savingDialog?.show()

        val text: String = context?.let { getString(R.string.inserting) } ?: "Inserting"
        AudioUtils.setSavingText(savingDialogBinding, text)

        // Save is enabled as soon as an insertion starts.
        binding.saveBtn.setBackgroundResource(R.drawable.button_bg)
        saveEnabled = true

        // Reads the fragment's context once; with no context nothing below runs and the dialog
        // stays as shown.
        val context = context

        context?.let { ctx ->
            val audioOnePath = AudioUtils.getRealPathFromUri(ctx, audioOneUri)
            Log.d("Vlm", "audio 1 path:\t" + audioOneUri.path)

            val audioTwoPath = AudioUtils.getRealPathFromUri(ctx, audioTwoUri)
            Log.d("Vlm", "audio 2 path:\t" + audioTwoUri.path)

            // Create output file
            outputFile = AudioUtils.createOutputFile(ctx, format!!, outputFileName, true)

            Log.d(TAG, "insertAudio: 1413131313131311313131313131 " + outputFile!!.path)

            outputPath = outputFile!!.path

            // getAudioDuration gives milliseconds, so 45,300 becomes 45.3 seconds for the atrim
            // bounds.
            val audioOneDurationInFloat =
                AudioUtils.getAudioDuration(audioOnePath) / 1000.0

            val audioTwoDurationInFloat =
                AudioUtils.getAudioDuration(audioTwoPath) / 1000.0

            // The marker saved by insertNewAudio; 0.0 when MainActivity is missing, which puts the
            // new clip before the whole first audio.
            trimEnd = mainActivity?.scaleValue ?: 0.0

            println("extension $format")

            val lowerCaseFormat = format?.lowercase()

            // Only m4a output gets the AAC encoder options; every other format passes an empty
            // string in this slot.
            val transformedFormat = if (lowerCaseFormat == "m4a") {
                "-c:a aac -strict experimental -vn"
            } else {
                ""
            }

            // Falls back to 128k when there is no activity to read the chosen bitrate from.
            val audioBitrate = activity?.let {
                AudioUtils.getSelectedBitrate(it)
            } ?: "128k"

            // Formats other than mp3 and m4a get no -b:a option. The filter takes audio one from 0
            // to trimEnd, all of audio two, then audio one from trimEnd to its end, and
            // concatenates the three audio-only parts. Example: a 60 s first audio, marker 20, a
            // 10 s clip gives 0–20 of one, the 10 s clip, then 20–60 of one, 70 s in all.
            val command = if (format != "m4a" && format != "mp3") {
                arrayOf(
                    "-i",
                    "\"" + audioOnePath + "\"",  // Quoted the first input file
                    "-i",
                    audioTwoPath,
                    "-filter_complex",
                    "[0:a]atrim=end=$trimEnd[t1];[1:a]atrim=0:$audioTwoDurationInFloat[t2];[0:a]atrim=$trimEnd:$audioOneDurationInFloat[t3];[t1][t2][t3]concat=n=3:v=0:a=1[aout]",
                    "-map",
                    "[aout]",
                    transformedFormat,
                    "-y",
                    outputPath
                )
            } else {
                // mp3 and m4a use the same filter plus the selected bitrate; -y lets ffmpeg
                // overwrite an existing output file.
                arrayOf(
                    "-i",
                    "\"" + audioOnePath + "\"",  // Quoted the first input file
                    "-i",
                    audioTwoPath,
                    "-filter_complex",
                    "[0:a]atrim=end=$trimEnd[t1];[1:a]atrim=0:$audioTwoDurationInFloat[t2];[0:a]atrim=$trimEnd:$audioOneDurationInFloat[t3];[t1][t2][t3]concat=n=3:v=0:a=1[aout]",
                    "-map",
                    "[aout]",
                    "-b:a",
                    audioBitrate,
                    transformedFormat,
                    "-y",
                    outputPath
                )
            }

            Log.d(TAG, "ffmpeg command:\t${command.joinToString(" ")}")

            // The result comes back through onSuccess or onFailure of this fragment.
            AudioUtils.runFfmpegCommand(command, this)
        }
    }


    /**
     * Methode to update the seekbar
     */
    private val update: Runnable = object : Runnable {
        // Player position in whole seconds; integer division turns 12,750 ms into 12.
        val mCurrentPosition: Int
            get() = if (this@InsertAudioFragment::mediaPlayer.isInitialized) {
                mediaPlayer.currentPosition / 1000
            } else {
                0
            }

        // Reposts itself only while a player exists; stopPlayback and pause end the loop by
        // removing it from the handler.
        override fun run() {
            if (this@InsertAudioFragment::mediaPlayer.isInitialized) {
                binding.sliderView.progress = mCurrentPosition.toFloat()
                // Repeat the runnable every 100 ms
                handler.postDelayed(this, 100)
            }
        }
    }

    fun observeUserAudioSelection() {
        // Reset on every view creation.
        insertFlag = false

        activity?.let {
            // The observer is tied to the view lifecycle and only logs changes.
            mainActivity?.selectedAudioList?.let { audioLiveData ->
                audioLiveData.observe(
                    viewLifecycleOwner,
                    Observer { audioList ->
                        // Called whenever the selected audio list changes
                        Log.d(
                            TAG,
                            "observeUserAudioSelection: 8 $insertFlag ${audioList.firstOrNull()?.display_name}"
                        )
                    }
                )
            }
        }
    }

    /**
     * Pauses playback and stops the seekbar updates
     */
    fun stopPlayback() {
        // Removes the slider loop first, so no update runs after playback is stopped.
        try {
            handler.removeCallbacks(update)
            if (::mediaPlayer.isInitialized) {
                // The update loop is removed above whether or not the player was playing.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    binding.btnPlayPause.setImageResource(R.drawable.play_button)
                }
            }
        } catch (e: Exception) {
        }
    }
}
