/*
 * Responds to a MediaPlayer finishing preparation by setting up the waveform bar, time labels and
 * completion handling of the screen that created the player. The integer tag picks both the
 * fragment class to cast to and the type the audio path must have: a Uri for tags 0, 2, 3 and 4,
 * and a String for tag 1 and for every other value. Waveform loading is launched as a coroutine on
 * the main dispatcher and is not awaited, so the view setup after it does not wait for the load.
 * Each branch installs its own completion handler on the player.
 */
package app.audio.compress

import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.audioeditor.ui.fragments.home.reverse_audio.ReverseAudio
import com.example.audioeditor.ui.fragments.home.pelvatro.PelvaTroFragment
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.AudioUtils

// Sets up the waveform and playback views of the fragment selected by tag once its player is prepared
class PreparedListener(@JvmField val fragment: Fragment, @JvmField val audioPath: Comparable<*>, @JvmField val tag: Int) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // A tag outside 0..4 falls to the else branch, which expects a TextToAudioFragment. A
        // fragment or path of the wrong type makes the casts at the top of a branch throw
        // ClassCastException.
        when (tag) {
            0 -> {
                // The bare cast is there only to smart-cast fragment for the rest of the branch,
                // and the same pattern repeats in every branch.
                fragment as AudioCompressFragment
                val audioPath = audioPath as Uri
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.loadWaveform(audioPath)
                }
                with(fragment.requireBinding().waveformSeekBar) {
                    // Progress on this bar spans 0 to 100, so a playback position has to be given
                    // as a share of 100. For example, 30 s into a 120 s track is 25.
                    setWaveWidth(4f)
                    maxProgress = 100f
                }
                // Completion goes to CompletionListener with index 0; the speed screen's branch
                // passes index 4 to the same class.
                mp.setOnCompletionListener(CompletionListener(fragment, 0))
            }

            1 -> {
                fragment as EditAudioFragment
                val audioPath = audioPath as String

                // One prepare path serves two views: the main editor view when the sheet is
                // closed, and the sheet's own waveform and trim slider when it is open.
                if (!fragment.isSheetOpen) {
                    fragment.requireBinding().waveformSeekBar.visibility = View.VISIBLE
                    fragment.requireBinding().playButton.setImageResource(R.drawable.play_button)
                    // Resets the main bar to the start to match a newly prepared player.
                    fragment.requireBinding().waveformSeekBar.setProgress(0f)

                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.loadWaveform(audioPath)
                    }
                    with(fragment.requireBinding().waveformSeekBar) {
                        setWaveWidth(4f)
                        maxProgress = 100f
                    }

                    val totalDuration = mp.duration
                    fragment.requireBinding().currentTimeText.text = AudioUtils.formatDuration(mp.currentPosition)
                    fragment.requireBinding().durationText.text = AudioUtils.formatDuration(totalDuration)
                    // A single marker at position 0 with an empty label replaces whatever marker
                    // map the bar had before.
                    val bottomMarkerMap = HashMap<Float, String>().apply { put(0f, "") }
                    fragment.requireBinding().waveformSeekBar.marker = bottomMarkerMap
                    // In the main view, completion calls finishMediaPlayer; the sheet branch calls
                    // finishSheetPlayer instead.
                    mp.setOnCompletionListener { fragment.finishMediaPlayer() }
                } else {
                    // Every prepare while the sheet is open resets the trim window to 0.25..0.75
                    // and moves the slider to match, so an earlier selection is not kept.
                    fragment.trimStart = 0.25f
                    fragment.trimEnd = 0.75f
                    fragment.requireSheetBinding().rangeSlider.setRange(fragment.trimStart, fragment.trimEnd)
                    val bottomMarkerMap = HashMap<Float, String>().apply { put(0f, "") }
                    fragment.requireBinding().waveformSeekBar.marker = bottomMarkerMap

                    fragment.requireSheetBinding().waveformSeekBar.visibility = View.VISIBLE
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.loadSheetWaveform(audioPath)
                    }
                    with(fragment.requireSheetBinding().waveformSeekBar) {
                        setWaveWidth(4f)
                        maxProgress = 100f
                    }

                    // Unlike the main view, the sheet starts playing at once, and the first
                    // progressRunnable update is scheduled on the fragment's handler 100 ms later.
                    fragment.requireSheetPlayer().start()
                    fragment.handler.postDelayed(fragment.progressRunnable, 100)
                    mp.setOnCompletionListener { fragment.finishSheetPlayer() }
                }
            }

            2 -> {
                fragment as ReverseAudio
                val audioPath = audioPath as Uri
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.loadWaveform(audioPath)
                }
                with(fragment.requireBinding().waveformSeekBar) {
                    setWaveWidth(4f)
                    maxProgress = 100f
                }
                // Duration is only known after preparation, which is why the label is filled in
                // here.
                fragment.requireBinding().durationText.text = AudioUtils.formatDuration(mp.duration)
                mp.setOnCompletionListener {
                    fragment.releaseMediaPlayer()
                }
            }

            3 -> {
                fragment as PelvaTroFragment
                val audioPath = audioPath as Uri
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.loadWaveform(audioPath)
                }
                with(fragment.requireBinding().waveformSeekBar) {
                    setWaveWidth(4f)
                    maxProgress = 100f
                }
                fragment.requireBinding().durationText.text = AudioUtils.formatDuration(mp.duration)
                mp.setOnCompletionListener {
                    fragment.releaseMediaPlayer()
                }
            }

            4 -> {
                fragment as AudioSpeedFragment
                val audioPath = audioPath as Uri
                CoroutineScope(Dispatchers.Main).launch {
                    // This screen's waveform loader is a top-level function in app.speed that
                    // takes the fragment, and its bar is reached through binding.waveform.
                    app.speed.loadWaveform(fragment, audioPath)
                }
                with(fragment.binding.waveform) {
                    setWaveWidth(4f)
                    maxProgress = 100f
                }
                mp.setOnCompletionListener(CompletionListener(fragment, 4))
            }

            else -> {
                val TAG = "AUDIO EDITOR TAG"
                fragment as TextToAudioFragment
                val audioPath = audioPath as String

                Log.d("TAG", "createMediaPlayer: prepared")

                // The two nested try blocks log and swallow any exception. The outer one covers
                // getting the binding and launching the undo/redo coroutine; the inner one covers
                // the view updates, so a failure there leaves isPrepared and isFinished unchanged.
                try {
                    val binding = fragment.requireBinding()
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.undoRedoAudioFile(audioPath, binding)
                    }
                    val viewToClick = binding.viewToClick
                    val btnPlay = binding.btnPlay
                    val audioDuration = binding.audioDuration
                    val playSeekbar = binding.playSeekbar

                    try {
                        // Hides the view shown before preparation, then reveals and enables the
                        // playback controls.
                        viewToClick.visibility = View.GONE
                        audioDuration.visibility = View.VISIBLE
                        btnPlay.visibility = View.VISIBLE
                        playSeekbar.visibility = View.VISIBLE
                        playSeekbar.isClickable = true
                        btnPlay.isClickable = true
                        audioDuration.isClickable = true

                        with(playSeekbar) {
                            setWaveWidth(4f)
                            maxProgress = 100f
                        }

                        Log.d("TAG", "createMediaPlayer: " + fragment.mediaPlayer.duration)
                        // The duration is read from the fragment's own mediaPlayer, not from mp.
                        audioDuration.text = AudioUtils.formatDuration(fragment.mediaPlayer.duration)
                        // These flags are set only after every earlier view update has succeeded.
                        fragment.isPrepared = true
                        fragment.isFinished = false
                        // On completion only the seek bar is rewound to 0; the player itself is
                        // left alone here.
                        mp.setOnCompletionListener { playSeekbar.setProgress(0f) }
                    } catch (e: Exception) {
                        Log.e(TAG, "handleOnPrepared: exception  " + e)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "handleOnPrepared: exception  " + e)
                }
            }
        }
    }
}
