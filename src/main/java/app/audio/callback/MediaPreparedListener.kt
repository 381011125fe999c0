/*
 * Handles MediaPlayer's prepared event for many editing screens; kind picks which fragment class
 * the stored fragment is cast to and what setup follows. Most branches launch coroutines on the
 * main dispatcher to draw the waveform and set its width to 4 and its maximum progress to 100.
 * Depending on the screen, a branch also fills time labels, adds a single marker at position 0 or
 * attaches audio effects. Every branch ends by attaching a screen-specific completion listener,
 * often with a code that tells it which state playback was in. Both path and selectedFile are
 * passed on, and several branches require selectedFile to be non-null.
 */
package app.audio.callback

import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.media.audiofx.Visualizer
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.audio.compress.CompletionListener
import app.insertaudio.MarkerSetupCoroutine
import app.merge.LoadAudioCoroutine
import app.merge.MergeAudiosWaveJob
import app.reverse.LoadWaveformFromPath
import app.reverse.ReversePlaybackCompletionListener
import app.quabeza.SplitMarkerLoader
import app.trim.audio.trimAudioProgressCoroutine
import app.trim.audio.waveformLoadCoroutine
import utils.AudioUtils
import app.alvelio.ui.VisualizerDataListener
import app.alvelio.ui.AlveLioWaveJob
import app.waveform.WaveformMode
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment
import com.example.audioeditor.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.audioeditor.ui.fragments.home.reverse_audio.ReverseAudio
import com.example.audioeditor.ui.fragments.home.pelvatro.PelvaTroFragment
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import com.example.audioeditor.ui.fragments.home.video_to_audio.PelroLinFragment
import com.example.audioeditor.ui.fragments.home.volume_boost.AlveLioFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind 0 to 10 each select one screen; any other value falls into the volume boost branch. The
 * fragment must be an instance of the class that kind implies, or the cast in onPrepared throws.
 */
class MediaPreparedListener(
    val fragment: Fragment,
    val path: String?,
    val selectedFile: Uri?,
    val kind: Int
) : MediaPlayer.OnPreparedListener {

    /**
     * Every branch dereferences mp with !!, so a null player throws a NullPointerException. Only
     * the equalizer effect block and the volume boost visualizer block swallow exceptions.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        when (kind) {
            0 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR AUDIO TO VIDEO FRAGMENT

                val fragment = fragment as AudioToVideo
                // Outside trim mode, the first prepare loads the preview waveform. A later
                // prepare, once isPreviewReady is true, resets the seek bar and starts playback.
                // Completion codes 0, 1 and 2 tell the listener which of the three states
                // finished.
                if(!fragment.isTrimMode){
                    if (!fragment.isPreviewReady) {
                        // Each launch is queued on the main dispatcher rather than run inline, so
                        // the loader and the reveal job run as separate coroutines after this call
                        // returns.
                        CoroutineScope(Dispatchers.Main).launch { AudioToVideoLoadJob(fragment, path, selectedFile).loadJob() }
                        CoroutineScope(Dispatchers.Main).launch { WaveformRevealCoroutine(fragment).revealJob() }
                        mp!!.setOnCompletionListener(AudioToVideoCompletionListener(fragment, 0))
                    } else {
                        fragment.getBinding().loadingView.visibility = View.GONE
                        // The seek bar works on a 0 to 100 scale. The label starts at zero and
                        // ends at the duration of the fragment's own mediaPlayer, not of mp.
                        fragment.getBinding().seekBar.max = 100
                        fragment.getBinding().seekBar.progress = 0
                        fragment.getBinding().timeText.text = "00:00/" + AudioUtils.formatDuration(fragment.mediaPlayer.duration)

                        fragment.startPlayback()

                        mp!!.setOnCompletionListener(AudioToVideoCompletionListener(fragment, 1))
                    }
                }else{
                    // Trim mode always starts from the fixed range 0.25 to 0.75. The values are
                    // written to the fragment first and then copied to the slider, so the two
                    // agree.
                    fragment.rangeStart = 0.25f
                    fragment.rangeEnd = 0.75f

                    fragment.getTrimBinding().rangeSlider.setRange(fragment.rangeStart, fragment.rangeEnd)

                    // Here path wins over selectedFile, and action codes 5 and 6 tell the callback
                    // which source fed the waveform. If both are null, no waveform is loaded but
                    // the completion listener is still attached.
                    if (path != null) {
                        fragment.getTrimBinding().waveform.setSampleFrom(path, AudioToVideoAction(fragment, 5))
                    } else if (selectedFile != null) {
                        fragment.getTrimBinding().waveform.setSampleFrom(selectedFile, AudioToVideoAction(fragment, 6))
                    }
                    mp!!.setOnCompletionListener(AudioToVideoCompletionListener(fragment, 2))
                }
            }

            1 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR CONVERT FORMAT FRAGMENT

                val fragment = fragment as ConvertFormat

                // selectedFile!! is evaluated when the coroutine body runs. A null Uri therefore
                // fails inside the coroutine, not in onPrepared.
                CoroutineScope(Dispatchers.Main).launch {
                    app.convertformat.WaveformLoadCoroutine(path, fragment, selectedFile!!).loadJob()
                }

                // A width of 4 and a maximum of 100 mean waveform progress is given as a
                // percentage of the track.
                fragment.getBinding().waveform.setWaveWidth(4f)
                fragment.getBinding().waveform.setMaxProgress(100f)

                mp!!.setOnCompletionListener(CompletionListener(fragment, 1))
            }

            2 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR EQUALIZER FRAGMENT

                val fragment = fragment as EqualizerFragment

                CoroutineScope(Dispatchers.Main).launch {
                    app.ui.equalizer.WaveformLoader(path, fragment, selectedFile).loadJob()
                }

                fragment.getBinding().waveform.setWaveWidth(4f)
                fragment.getBinding().waveform.setMaxProgress(100f)

                // The player is marked prepared before the effects are built, so the flag stays
                // true even if effect setup below fails.
                fragment.isPrepared = true

                // Equalizer, Virtualizer and BassBoost all use priority 0 on the session of the
                // fragment's mediaPlayer. Any exception here is discarded, which leaves whatever
                // effects were already assigned. The equalizer is enabled and the custom preset
                // selected only when this instance has control of it.
                try {
                    fragment.apply {
                        if (mediaPlayer != null) {
                            equalizer = Equalizer(0, mediaPlayer.audioSessionId)
                            virtualizer = Virtualizer(0, mediaPlayer.audioSessionId)
                            bassBoost = BassBoost(0, mediaPlayer.audioSessionId)
                        }
                    }

                    Log.e("EqualizerActivity", "session: ${fragment.mediaPlayer.audioSessionId}")

                    if (fragment.equalizer.hasControl()) {
                        fragment.equalizer.enabled = true
                        Log.d("EqualizerActivity", "Equalizer enabled")

                        val presetCustom = fragment.getBinding().presetCustom
                        fragment.selectPreset(presetCustom, true)
                    } else Log.e("EqualizerActivity", "Equalizer control not available")
                } catch (_: Exception) { }

                mp!!.setOnCompletionListener(CompletionListener(fragment, 2))
            }

            3 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR INSERT AUDIO FRAGMENT

                val fragment = fragment as InsertAudioFragment

                // The position is reset to 0 before the waveform loads, so a new file starts from
                // the beginning.
                fragment.playbackPosition = 0.0

                fragment.getBinding().waveform.visibility = View.VISIBLE

                // Adding fragment.job makes the waveform coroutine a child of that job, so
                // cancelling the job cancels the load. The marker setup below is not tied to it.
                CoroutineScope(Dispatchers.Main + fragment.job).launch {
                    app.insertaudio.WaveformLoadCoroutine(mp, path, fragment, selectedFile).loadJob()
                }

                CoroutineScope(Dispatchers.Main).launch { MarkerSetupCoroutine(fragment).setupJob() }

                mp!!.setOnCompletionListener(CompletionListener(fragment, 3))
            }

            4 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR MERGE AUDIO FRAGMENT

                val fragment = fragment as MergeAudiosFragment

                // Normal mode draws into the main binding and leaves playback stopped. Trim mode
                // uses the trim binding, resets the range to 0.25 to 0.75 and starts playback at
                // once.
                if (!fragment.isTrimMode) {
                    CoroutineScope(Dispatchers.Main).launch {
                        LoadAudioCoroutine(
                            mp,
                            selectedFile,
                            fragment,
                            path
                        ).loadJob()
                    }

                    // If any step throws, the remaining labels and the marker are skipped without
                    // notice.
                    try {
                        fragment.getBinding().waveform.setWaveWidth(4f)
                        fragment.getBinding().waveform.setMaxProgress(100f)
                        val duration: Int = fragment.mediaPlayer.duration

                        fragment.getBinding().startTime.text = AudioUtils.formatDuration(0)
                        Log.d("TAG", "createMediaPlayer: $duration")

                        fragment.getBinding().endTime.text = AudioUtils.formatDuration(fragment.mediaPlayer.duration)
                        fragment.getBinding().currentTime.text = AudioUtils.formatDuration(0)
                        // A map with one entry at 0 and an empty label places a single unlabeled
                        // marker at the start. Other branches use the same pattern.
                        val map1 = HashMap<Float, String>()
                        map1[0f] = ""
                        fragment.getBinding().waveform.setMarker(map1)
                    } catch (_: Exception) { }

                    mp!!.setOnCompletionListener(app.merge.PlaybackCompletionListener(fragment, 0))
                } else {
                    fragment.rangeStart = 0.25f
                    fragment.rangeEnd = 0.75f

                    fragment.getTrimBinding().rangeSlider.setRange(fragment.rangeStart, fragment.rangeEnd)

                    CoroutineScope(Dispatchers.Main).launch {
                        MergeAudiosWaveJob(
                            mp,
                            selectedFile,
                            fragment,
                            path
                        ).wavePlotJob()
                    }

                    fragment.getTrimBinding().waveform.apply {
                        setWaveWidth(4f)
                        setMaxProgress(100f)
                        val map = HashMap<Float, String>()
                        map[0f] = ""
                        setMarker(map)
                    }

                    // Playback starts first, then progressRunnable is posted to run 100 ms later
                    // to begin updating progress.
                    fragment.mediaPlayer.start()

                    fragment.handler.postDelayed(fragment.progressRunnable, 100)

                    mp!!.setOnCompletionListener(app.merge.PlaybackCompletionListener(fragment, 1))
                }
            }

            5 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR MIX AUDIO FRAGMENT

                val fragment = fragment as MixAudioFragment

                // Unlike the audio-to-video trim case, selectedFile takes priority over path here.
                // The WaveformMode value tells the view how to read the source.
                fragment.getMainBinding().waveform.visibility = View.VISIBLE

                if (selectedFile != null) {
                    fragment.getMainBinding().waveform.setSampleFrom(selectedFile, WaveformMode.FROM_URI)
                } else if (path != null) {
                    fragment.getMainBinding().waveform.setSampleFrom(path, WaveformMode.FROM_PATH)
                }

                // Both labels are read from mp itself, so the current time is normally the start
                // position right after prepare.
                fragment.getMainBinding().currentTime.text = AudioUtils.formatDuration(mp!!.currentPosition)
                fragment.getMainBinding().totalTime.text = AudioUtils.formatDuration(mp.duration)
                fragment.getMainBinding().waveform.apply {
                    setWaveWidth(4f)
                    setMaxProgress(100f)
                }
                Log.d("TAG", "createMediaPlayer: ${fragment.mediaPlayer.duration}")

                // Processing is finished before the fragment's delayed dismissal is scheduled.
                AudioUtils.finishProcessing()
                fragment.dismissAfterDelay()

                val map1 = HashMap<Float, String>()
                map1[0f] = ""
                fragment.getMainBinding().waveform.setMarker(map1)

                // This completion listener also receives mp, unlike the fragment-only listeners in
                // other branches.
                mp.setOnCompletionListener(
                    app.audio.list.PlaybackCompletionListener(
                        0,
                        fragment,
                        mp
                    )
                )
            }

            6 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR REVERSE AUDIO FRAGMENT

                val fragment = fragment as ReverseAudio

                CoroutineScope(Dispatchers.Main).launch {
                    // As in the convert branch, a null selectedFile throws only once this
                    // coroutine runs.
                    LoadWaveformFromPath(path, fragment, selectedFile!!).loadJob()
                }

                fragment.getBinding().waveform.setWaveWidth(4f)
                fragment.getBinding().waveform.setMaxProgress(100f)

                // The total duration comes from mp, while the waveform is loaded separately in the
                // coroutine above.
                fragment.getBinding().totalTime.text = AudioUtils.formatDuration(mp!!.duration)

                mp.setOnCompletionListener(ReversePlaybackCompletionListener(fragment, 0))
            }

            7 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR SILENCE REMOVER FRAGMENT

                val fragment = fragment as PelvaTroFragment

                CoroutineScope(Dispatchers.Main).launch {
                    app.pelvatro.callbacks.PelvaTroWaveJob(path, fragment, selectedFile!!).loadJob()
                }

                fragment.getContentBinding().waveform.setWaveWidth(4f)
                fragment.getContentBinding().waveform.setMaxProgress(100f)

                // The total time label is filled from mp before playback, with completion code 1.
                fragment.getContentBinding().totalTime.text = AudioUtils.formatDuration(mp!!.duration)

                mp.setOnCompletionListener(
                    app.pelvatro.callbacks.PlaybackCompletionListener(
                        fragment,
                        1
                    )
                )
            }

            8 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR SPLIT AUDIO FRAGMENT

                val fragment = fragment as QuabeZaFragment

                CoroutineScope(Dispatchers.Main).launch {
                    SplitMarkerLoader(path, fragment, selectedFile!!).loadJob()
                }

                fragment.getBinding().waveform.apply {
                    visibility = View.VISIBLE
                    setWaveWidth(4f)
                    setMaxProgress(100f)
                }

                // The split flag is set as soon as the player is prepared, while the marker loader
                // runs asynchronously.
                fragment.run {
                    isSplitInProgress = true
                }

                mp!!.setOnCompletionListener(
                    app.quabeza.PlaybackCompletionListener(
                        fragment,
                        1
                    )
                )
            }

            9 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR TRIM AUDIO FRAGMENT

                val fragment = fragment as TrimAudioFragment

                // launch returns at once, so this catch sees only errors from setting the marker
                // or starting the coroutines. Failures inside the two coroutine bodies never reach
                // handleLoadError.
                try {
                    val marker = HashMap<Float, String>()
                    marker[0f] = ""
                    fragment.binding.waveform.setMarker(marker)
                    // Only the waveform coroutine is bound to fragment.job. The progress coroutine
                    // runs on a plain main scope.
                    CoroutineScope(Dispatchers.Main + fragment.job).launch {
                        waveformLoadCoroutine(mp!!, path, fragment, selectedFile)
                    }
                    CoroutineScope(Dispatchers.Main).launch { trimAudioProgressCoroutine(fragment, mp!!) }
                } catch (e: Exception) {
                    fragment.handleLoadError()
                    Log.d("AUDIO EDITOR TAG", "createMediaPlayer: Exception $e")
                }

                mp!!.setOnCompletionListener(CompletionListener(fragment, 5))
            }

            10 -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR VIDEO TO AUDIO FRAGMENT

                val fragment = fragment as PelroLinFragment
                // This branch reuses the fragment's current rangeStart and rangeEnd instead of
                // resetting them to fixed defaults.
                fragment.apply {
                    getBinding().waveform.visibility = View.VISIBLE
                    getBinding().rangeSlider.visibility = View.VISIBLE
                    getBinding().rangeSlider.setRange(rangeStart , rangeEnd)
                }
                CoroutineScope(Dispatchers.Main).launch {
                    app.pelrolin.WaveformLoader(path, fragment, selectedFile).loadJob()
                }

                fragment.getBinding().waveform.setWaveWidth(4f)
                fragment.getBinding().waveform.setMaxProgress(100f)

                val duration: Int = fragment.mediaPlayer.duration

                fragment.getBinding().currentTime.text = AudioUtils.formatDuration(0)
                Log.d("TAG", "createMediaPlayer: $duration")

                fragment.getBinding().totalTime.text = AudioUtils.formatDuration(fragment.mediaPlayer.duration)

                // updateProgress runs after the time labels are set, so it starts from labels
                // already filled in.
                fragment.updateProgress()

                fragment.getBinding().endTime.text = AudioUtils.formatDuration(fragment.mediaPlayer.duration)

                val map1 = HashMap<Float, String>()
                map1[0f] = ""
                fragment.getBinding().waveform.setMarker(map1)

                // isPrepared is set only after all view setup above has run.
                fragment.isPrepared = true

                mp!!.setOnCompletionListener(CompletionListener(fragment, 6))
            }

            else -> {
                //FUNCTIONALITY WHEN THE MEDIA FILE IS PREPARED TO BE READ FOR VOLUME BOOST FRAGMENT

                val fragment = fragment as AlveLioFragment

                // A new LoudnessEnhancer is attached to the fragment's mediaPlayer session and
                // enabled on every prepare, replacing the previous reference.
                val sessionId: Int = fragment.mediaPlayer.audioSessionId
                fragment.loudnessEnhancer = LoudnessEnhancer(sessionId).apply {
                    enabled = true
                }

                CoroutineScope(Dispatchers.Main).launch {
                    AlveLioWaveJob(path, fragment, selectedFile).loadJob()
                }

                fragment.getBinding().waveform.apply {
                    setWaveWidth(4f)
                    setMaxProgress(100f)
                }

                try {
                    // A visualizer is created only once per fragment, and later prepares keep the
                    // existing one. It stays disabled while configured, because Android's
                    // Visualizer accepts a capture size change only when disabled. It then uses
                    // the largest capture size and a quarter of the maximum rate, with waveform
                    // capture on and FFT capture off.
                    if (fragment.visualizer == null) {
                        fragment.visualizer = Visualizer(fragment.mediaPlayer.audioSessionId).apply {
                            enabled = false
                        }
                        fragment.visualizer?.captureSize = Visualizer.getCaptureSizeRange()[1]
                        fragment.visualizer?.setDataCaptureListener(
                            VisualizerDataListener(),
                            Visualizer.getMaxCaptureRate() / 4,
                            true,
                            false
                        )
                        fragment.visualizer?.enabled = true
                    }
                } catch (_: java.lang.Exception) { }
                // Code 7 marks the volume boost screen for the shared CompletionListener.
                mp!!.setOnCompletionListener(CompletionListener(fragment, 7))
            }
        }
    }

    /**
     * Shortcut for the mix screen that always uses kind 5 with no Uri, so only path can feed the
     * waveform.
     */
    constructor(fragment: MixAudioFragment, path: String?) : this(fragment, path, null, 5)
}
