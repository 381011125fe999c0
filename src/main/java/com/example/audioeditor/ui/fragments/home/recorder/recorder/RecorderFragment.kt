package com.example.audioeditor.ui.fragments.home.recorder.recorder

import android.Manifest
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.recorder.actions.ProgressTicker
import app.recorder.actions.RecorderViewLambda
import app.recorder.actions.saveRecording
import app.velvara.binding.RecorderFragmentBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

/**
 * The recorder tab: record from the microphone (after the RECORD_AUDIO request), pause and resume,
 * the clock, discard, and stop, which saves and hands the file to the saved screen with IS_RECORDER.
 */
class RecorderFragment : Fragment() {

    var mainActivity: MainActivity? = null
    val binding: RecorderFragmentBinding by lazy { RecorderViewLambda(this, 0).invoke() as RecorderFragmentBinding }
    lateinit var recorder: MediaRecorder
    var isRecording = false
    var isPaused = false
    var isRecordingStarted = false
    /** "pressed" while the discard dialog opened over a recording; "not pressed" otherwise. */
    var cancelPressState = "not pressed"
    var fileName = ""
    var recordingFile: File? = null
    val progressTicker: ProgressTicker by lazy { RecorderViewLambda(this, 6).invoke() as ProgressTicker }
    val savingDialogBinding: SavingDialogBinding by lazy { RecorderViewLambda(this, 4).invoke() as SavingDialogBinding }
    var savingDialog: AlertDialog? = null
    var savingDialogView: View? = null
    val requiredPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    val missingPermissions = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Record asks for the microphone first; the answer starts or stops (onMicrophoneResult).
        AudioUtils.setSafeOnClickListener(binding.btnRecord) { RecorderViewLambda(this, 1).invoke() }
        AudioUtils.setSafeOnClickListener(binding.btnPlayPause) { RecorderViewLambda(this, 2).invoke() }
        AudioUtils.setSafeOnClickListener(binding.btnCancel) { RecorderViewLambda(this, 3).invoke() }
    }

    /** The microphone request's answer: false is ignored, true stops a running recording or starts one. */
    fun onMicrophoneResult(granted: Boolean) {
        if (!granted) return
        if (isRecording) {
            mainActivity?.logAnalyticsEvent("stop_recording_click")
            stopRecording()
        } else {
            mainActivity?.logAnalyticsEvent("tap_to_record_click")
            startRecording()
        }
    }

    /** A fresh MediaRecorder each time, writing recorded_audio_<time>.mp3 in the app's music folder. */
    fun startRecording() {
        recorder = MediaRecorder()
        fileName = "recorded_audio_" + AudioUtils.currentTimestamp()
        val dir = context?.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        dir?.mkdirs()
        val file = File(dir, "$fileName.mp3")
        // MediaRecorder's order: source, format, encoder, output, prepare, start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setOutputFile(file.absolutePath)
        recordingFile = file
        try {
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            Log.d("AUDIO EDITOR TAG", "startRecording: Exception $e")
            return
        }
        isRecording = true
        isPaused = false
        isRecordingStarted = true
        binding.btnRecord.setImageResource(R.drawable.stop_button)
        binding.btnPlayPause.setImageResource(R.drawable.ic_pause_light_blue)
        binding.btnPlayPause.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE
        binding.tvTapToRecord.visibility = View.GONE
        binding.tvRecorderStatus.visibility = View.GONE
        progressTicker.lastTick = 0L
        onTick(0L)
        progressTicker.handler.postDelayed(progressTicker.runnable, progressTicker.intervalMillis)
    }

    /** Pauses the recorder and the clock; a second tap on pause resumes (RecorderViewLambda kind 2). */
    fun pauseRecording() {
        if (!isRecording || isPaused) return
        recorder.pause()
        isPaused = true
        progressTicker.handler.removeCallbacks(progressTicker.runnable)
        binding.btnPlayPause.setImageResource(R.drawable.ic_play_light_blue)
        binding.tvRecorderStatus.visibility = View.VISIBLE
    }

    /** Stops and releases the recorder, then shows the saving dialog, which ends on the saved screen. */
    fun stopRecording() {
        progressTicker.handler.removeCallbacks(progressTicker.runnable)
        try {
            recorder.stop()
        } catch (e: Exception) {
            Log.d("AUDIO EDITOR TAG", "stopRecording: Exception $e")
        }
        recorder.release()
        isRecording = false
        isPaused = false
        context?.let { ctx ->
            savingDialogView = savingDialogBinding.root
            (savingDialogBinding.root.parent as? ViewGroup)?.removeView(savingDialogBinding.root)
            savingDialog = AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle)
                .setView(savingDialogBinding.root).setCancelable(false).create()
            savingDialog?.show()
        }
        viewLifecycleOwner.lifecycleScope.launch { saveRecording(this@RecorderFragment, 100, 20) }
    }

    /** Back to the idle screen after a discard: the recorder released, the clock at zero. */
    fun resetRecorder() {
        progressTicker.handler.removeCallbacks(progressTicker.runnable)
        if (isRecording) {
            try {
                recorder.stop()
            } catch (e: Exception) {
                Log.d("AUDIO EDITOR TAG", "resetRecorder: Exception $e")
            }
            recorder.release()
        }
        isRecording = false
        isPaused = false
        progressTicker.lastTick = 0L
        onTick(0L)
        binding.btnRecord.setImageResource(R.drawable.ic_record_start)
        binding.btnPlayPause.visibility = View.INVISIBLE
        binding.btnCancel.visibility = View.INVISIBLE
        binding.tvRecorderStatus.visibility = View.GONE
        binding.tvTapToRecord.visibility = View.VISIBLE
    }

    /** The clock: the recorded time so far. */
    fun onTick(elapsedMillis: Long) {
        binding.tvRecordingTime.text = AudioUtils.formatDuration(elapsedMillis)
    }

    override fun onDestroyView() {
        resetRecorder()
        super.onDestroyView()
    }
}
