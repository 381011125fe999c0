/*
 * Handles drags on one of two SeekBars, chosen by type, and writes the results into the shared
 * TextToAudioFragment state. While the user drags, onProgressChanged stores the bar's progress and
 * a speed value, releases the media player and resets the play icon. With blank text it instead
 * snaps the bar back to the last stored progress and shows a toast. Touching a bar stops playback,
 * and releasing it clears currentText, queues the matching label update on the main thread,
 * re-applies the text and enables or disables the action button.
 */
package app.telrolix

import android.util.Log
import android.widget.SeekBar
import app.velvara.binding.TelroLixBinding
import utils.showToast
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment.Companion.roundTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listener for the two SeekBars in TextToAudioFragment.
 */
class TelroLixSeekBarListener(
    private val type: Int, // 0 for the first SeekBar, anything else for the second
    private val binding: TelroLixBinding,
    private val fragment: TextToAudioFragment
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Only user drags act here; the progress assignments in the blank-text branch call back with
     * fromUser false, so they don't re-enter this logic.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            Log.d(
                "AUDIO EDITOR TAG",
                if (type == 0) "onProgressChanged: 11111111 sfsfsfsfsf" else "onProgressChanged: 222222222 sfsfsfsfsf"
            )
            // Text is checked after trimming, so whitespace-only input counts as empty and the
            // drag is rejected.
            if (binding.inputText.text.toString().trim().isNotEmpty()) {
                if (type == 0) {
                    fragment.progressOne = progress
                    fragment.isPlaying = false
                    try {
                        // If release throws, the two steps after it are skipped, so the catch
                        // block repeats them; either way the progress callback stops and the play
                        // icon resets.
                        fragment.mediaPlayer.release()
                        fragment.handler.removeCallbacks(fragment.progressRunnable)
                        fragment.binding.playButton.setImageResource(R.drawable.ic_play_blue)
                    } catch (e: java.lang.Exception) {
                        fragment.handler.removeCallbacks(fragment.progressRunnable)
                        fragment.binding.playButton.setImageResource(R.drawable.ic_play_blue)
                        Log.d("AUDIO EDITOR TAG", "onProgressChanged: $e")
                    }
                    // Both bars select labelThree here, while the release-time update selects
                    // labelOne or labelTwo by type.
                    fragment.setLabelText(binding.labelThree)
                    fragment.speedOne = progress.toFloat().roundTo(2)
                    // An exact zero is replaced with 0.05f, so speedOne is never stored as zero.
                    if (fragment.speedOne==0.0f) {
                        fragment.speedOne = 0.05f
                    }
                    // The label is formatted from the progress, not from speedOne, so progress 0
                    // shows 0.00 while the speed is 0.05; the decimal separator follows the
                    // default locale.
                    val formattedValue = String.format("%.2f", progress.toFloat().roundTo(20))
                    binding.valueOneText.text = formattedValue
                } else {
                    // Mirrors the first branch using progressTwo, speedTwo and valueTwoText.
                    fragment.progressTwo = progress
                    fragment.isPlaying = false
                    try {
                        fragment.mediaPlayer.release()
                        fragment.handler.removeCallbacks(fragment.progressRunnable)
                        fragment.binding.playButton.setImageResource(R.drawable.ic_play_blue)
                    } catch (e: java.lang.Exception) {
                        fragment.handler.removeCallbacks(fragment.progressRunnable)
                        fragment.binding.playButton.setImageResource(R.drawable.ic_play_blue)
                        Log.d("AUDIO EDITOR TAG", "onProgressChanged: $e")
                    }
                    fragment.setLabelText(binding.labelThree)
                    fragment.speedTwo = progress.toFloat().roundTo(2)
                    if (fragment.speedTwo == 0.0f) {
                        fragment.speedTwo = 0.05f
                    }
                    val formattedValue = String.format("%.2f", progress.toFloat().roundTo(20))
                    binding.valueTwoText.text = formattedValue
                }
            } else {
                if (type == 0) {
                    // Restores the last accepted progress, so a drag without text leaves the
                    // stored value unchanged.
                    binding.seekBarOne.progress=fragment.progressOne
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                } else {
                    binding.seekBarTwo.progress=fragment.progressTwo
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Unlike onProgressChanged, this check doesn't trim, so whitespace-only text still stops
        // playback.
        if (binding.inputText.text?.isNotEmpty() == true) {
            fragment.stopPlayback()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (binding.inputText.text?.isNotEmpty() == true) {
            fragment.currentText = ""
            // Dispatchers.Main posts this block, so when called on the main thread it runs after
            // this method returns, after applyText, updateStatusLabel and the button changes
            // below.
            CoroutineScope(Dispatchers.Main).launch {
                if (type == 0) {
                    TelroLixUpdateCoroutineOne(binding,fragment).run()
                } else {
                    TelroLixUpdateCoroutineTwo(binding,fragment).run()
                }
            }

            fragment.applyText(binding.inputText)
            fragment.updateStatusLabel()
            if (fragment.binding.inputText.text.toString().trim().isNotEmpty()) {
                // This coroutine only waits 500 ms; the button changes below run at once and don't
                // wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    if (type == 0) {
                        StopTrackingDelayCoroutine().run()
                    } else {
                        StopTrackingDelayCoroutineAlt().run()
                    }
                }
                // The fragment call, the background and the buttonEnabled flag are set together so
                // they stay in step; the else branch sets all three to disabled.
                fragment.enableButton()
                fragment.binding.actionButton.setBackgroundResource(R.drawable.button_bg)
                fragment.buttonEnabled = true
            } else {
                fragment.disableButton()
                fragment.binding.actionButton.setBackgroundResource(R.drawable.button_bg_disabled)
                fragment.buttonEnabled = false
            }


        }
    }

}
