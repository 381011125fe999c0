/*
 * Handles the text-to-audio screen's clicks, with option choosing the action. Options 0 to 4 and
 * the default branch each pick a voice, and they share one sequence: log an event, require
 * non-blank text, require that no processing is running and the player is ready, stop any playing
 * audio, set selectedVoice, queue a UI refresh, and then set the generate button and canProceed.
 * Option 5 saves the text and leaves the screen. Option 6 reads the canProceed flag that the voice
 * branches set, and only then opens a rename dialog. All state is read from and written to the
 * fragment passed in.
 */
package app.telrolix

import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.TelroLixBinding
import app.obravia.language.QuitDialogDismissListener
import app.listeners.DialogConfirmListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.currentTimestamp
import utils.showToast
/**
 * option picks the branch of invoke. Values not matched by any branch fall to the female-voice
 * branch, so for example 7 or -1 behave as a female-voice click.
 */
class VoiceOptionClickAction(
    private val option: Int,
    private val binding: TelroLixBinding,
    private val fragment: TextToAudioFragment
) : () -> Unit {
    /**
     * Runs synchronously on each click. Any work placed in a launched coroutine runs only after
     * this method returns.
     */
    override fun invoke() {
        when (option) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("male_audio_click")
                // Trimming means text made only of spaces or newlines counts as empty, and the
                // please_add_text toast is shown instead.
                if (binding.etText.text.trim().isNotEmpty()) {
                    // While audio is processing or the player is not ready, only the loading toast
                    // is shown. No voice, text or button state changes.
                    if (fragment.isProcessing || !fragment.isPlayerReady) {
                        fragment.context?.showToast(fragment.getString(R.string.loading))
                    } else {
                        // isMediaPlayerInitialized is tested first, and && short-circuits, so
                        // mediaPlayer is read only after that check passes.
                        if (fragment.isMediaPlayerInitialized() && fragment.isPlayerReady && fragment.mediaPlayer.isPlaying) {
                            fragment.stopPlayback()
                        }
                        // selectedVoice is set before the coroutine is launched, so refreshUi
                        // inside it sees the new voice.
                        fragment.selectedVoice = fragment.getString(R.string.male)
                        // Dispatchers.Main posts this block to the main queue rather than running
                        // it inline. The button checks below therefore run before updateTextView,
                        // saveText and refreshUi.
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.updateTextView(binding.textView)
                            fragment.saveText(binding.etText)
                            fragment.refreshUi()
                        }
                        if (binding.etText.text?.isNotEmpty() == true) {
                            fragment.checkTextInput()
                            // canProceed, the button state and the button background are kept in
                            // step here. Option 6 later checks canProceed before it opens the
                            // rename dialog.
                            if (fragment.binding.etText.text.toString().trim().isNotEmpty()) {
                                fragment.enableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg)
                                fragment.canProceed = true
                            } else {
                                fragment.disableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg_disabled)
                                fragment.canProceed = false
                            }
                        }
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
            // Robot voice: the same sequence as the male branch, but it updates altTextView.
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("robot_audio_click")
                if (binding.etText.text.trim().isNotEmpty()) {
                    if (fragment.isProcessing || !fragment.isPlayerReady) {
                        fragment.context?.showToast(fragment.getString(R.string.loading))
                    } else {
                        if (fragment.isMediaPlayerInitialized() && fragment.isPlayerReady && fragment.mediaPlayer.isPlaying) {
                            fragment.stopPlayback()
                        }
                        fragment.selectedVoice = fragment.getString(R.string.robot)
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.updateTextView(binding.altTextView)
                            fragment.saveText(binding.etText)
                            fragment.refreshUi()
                        }
                        if (binding.etText.text?.isNotEmpty() == true) {
                            fragment.checkTextInput()
                            if (fragment.binding.etText.text.toString().trim().isNotEmpty()) {
                                fragment.enableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg)
                                fragment.canProceed = true
                            } else {
                                fragment.disableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg_disabled)
                                fragment.canProceed = false
                            }
                        }
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
            // Girl voice: the same sequence, updating altTextView2. Its stop check is split so
            // that both log lines run whenever the player is initialized and ready, even when
            // nothing is playing.
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("girl_audio_click")
                if (binding.etText.text.trim().isNotEmpty()) {
                    if (fragment.isProcessing || !fragment.isPlayerReady) {
                        fragment.context?.showToast(fragment.getString(R.string.loading))
                    } else {
                        if (fragment.isMediaPlayerInitialized() && fragment.isPlayerReady) {
                            // Reading mediaPlayer here is covered by the isMediaPlayerInitialized
                            // check just above.
                            Log.d("AUDIO EDITOR TAG", "onViewCreated: ${fragment.isPlayerReady}")
                            Log.d("AUDIO EDITOR TAG", "onViewCreated: ${fragment.mediaPlayer.isPlaying}")
                            if (fragment.mediaPlayer.isPlaying) {
                                fragment.stopPlayback()
                            }
                        }
                        fragment.selectedVoice = fragment.getString(R.string.girl)
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.updateTextView(binding.altTextView2)
                            fragment.saveText(binding.etText)
                            fragment.refreshUi()
                        }
                        if (binding.etText.text?.isNotEmpty() == true) {
                            fragment.checkTextInput()
                            if (fragment.binding.etText.text.toString().trim().isNotEmpty()) {
                                fragment.enableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg)
                                fragment.canProceed = true
                            } else {
                                fragment.disableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg_disabled)
                                fragment.canProceed = false
                            }
                        }
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
            // Boy voice: the same sequence, updating altTextView3.
            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("boy_audio_click")
                if (binding.etText.text.trim().isNotEmpty()) {
                    if (fragment.isProcessing || !fragment.isPlayerReady) {
                        fragment.context?.showToast(fragment.getString(R.string.loading))
                    } else {
                        if (fragment.isMediaPlayerInitialized() && fragment.isPlayerReady && fragment.mediaPlayer.isPlaying) {
                            fragment.stopPlayback()
                        }
                        fragment.selectedVoice = fragment.getString(R.string.boy)
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.updateTextView(binding.altTextView3)
                            fragment.saveText(binding.etText)
                            fragment.refreshUi()
                        }
                        if (binding.etText.text?.isNotEmpty() == true) {
                            fragment.checkTextInput()
                            if (fragment.binding.etText.text.toString().trim().isNotEmpty()) {
                                fragment.enableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg)
                                fragment.canProceed = true
                            } else {
                                fragment.disableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg_disabled)
                                fragment.canProceed = false
                            }
                        }
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
            // Custom voice: the voice name is cleared to an empty string and no text view is
            // updated.
            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("custom_audio_click")
                if (binding.etText.text.trim().isNotEmpty()) {
                    if (fragment.isProcessing || !fragment.isPlayerReady) {
                        fragment.context?.showToast(fragment.getString(R.string.loading))
                    } else {
                        if (fragment.isMediaPlayerInitialized() && fragment.isPlayerReady && fragment.mediaPlayer.isPlaying) {
                            fragment.stopPlayback()
                        }
                        fragment.selectedVoice = ""
                        // refreshUi runs once right away and again after saveText inside the
                        // coroutine, so the UI reflects the cleared voice before and after the
                        // text is saved.
                        fragment.refreshUi()
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.saveText(binding.etText)
                            fragment.refreshUi()
                        }
                        if (binding.etText.text?.isNotEmpty() == true) {
                            fragment.checkTextInput()
                            if (fragment.binding.etText.text.toString().trim().isNotEmpty()) {
                                fragment.enableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg)
                                fragment.canProceed = true
                            } else {
                                fragment.disableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg_disabled)
                                fragment.canProceed = false
                            }
                        }
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
            // Quit: the text is saved before exitScreen, so it is stored before the screen is
            // left. This branch does not check whether the text is blank or whether the player is
            // ready.
            5 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_text_to_audio")
                fragment.context
                fragment.saveText(binding.etText)
                fragment.exitScreen()
            }
            // Next: there are three gates in order: canProceed, isPlayerReady and
            // isMediaPlayerInitialized. The first two show a toast when they fail. When the player
            // is not initialized, nothing happens after saveText.
            6 -> {
                fragment.mainActivity?.logAnalyticsEvent("next_button _click_in_text_to_audio")
                if (fragment.canProceed) {
                    if (fragment.isPlayerReady) {
                        fragment.saveText(binding.etText)
                        if (fragment.isMediaPlayerInitialized()) {
                            fragment.mainActivity?.logAnalyticsEvent("rename_text_to_audio_file")
                            // The binding is created lazily, the first time value is read at the
                            // next use below. Every later value read returns the same instance.
                            val dialogBinding = lazy { TelroLixActions(fragment, 8).invoke() as RenameDialogBinding }
                            // Ref.ObjectRef holders let the dialog and its root view be filled in
                            // after creation and shared with the click and dismiss listeners,
                            // which all get the same holder objects.
                            val alertDialog = Ref.ObjectRef<AlertDialog?>().apply { element = null }
                            val dialogView = Ref.ObjectRef<ConstraintLayout?>().apply { element = null }
                            // When the fragment has no context the builder is null, and the ?.
                            // calls below skip setView and create.
                            val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                            val dialogRoot = dialogBinding.value.root
                            builder?.setView(dialogRoot)
                            alertDialog.element = builder?.create()
                            dialogView.element = dialogRoot
                            // Builds a default name such as "audio_editor_" followed by the value
                            // of currentTimestamp(), which the user can overwrite.
                            val tempName = "audio_editor_" + currentTimestamp()
                            dialogBinding.value.nameInput.setText(tempName)
                            // Puts the cursor after the last character. For a 25-character name
                            // the selection index is 25. Select-all then takes over when the field
                            // gains focus.
                            dialogBinding.value.nameInput.setSelection(dialogBinding.value.nameInput.length())
                            dialogBinding.value.nameInput.setSelectAllOnFocus(true)
                            fragment.context?.let { context ->
                                dialogBinding.value.nameInput.highlightColor =
                                    ContextCompat.getColor(context, R.color.thirtyPrecentAppBlue)
                            }
                            // The confirm listener gets the dialog holder, the root view holder,
                            // the lazy binding and the code 2.
                            dialogBinding.value.tvConfirmRD.setOnClickListener(
                                DialogConfirmListener(fragment, alertDialog, dialogView, dialogBinding, 2)
                            )
                            // The cancel listener gets the same dialog and root view holders with
                            // the code 2, but not the binding.
                            dialogBinding.value.tvCancelRD.setOnClickListener(
                                TelroLixDialogClickListener(fragment, alertDialog, dialogView, 2)
                            )
                            // The dismiss listener is set only when the dialog was created. It
                            // gets the same holders with the code 5.
                            alertDialog.element?.setOnDismissListener(
                                QuitDialogDismissListener(alertDialog, dialogView, 5)
                            )
                            alertDialog.element!!.show()
                        }
                    } else {
                        fragment.context?.showToast(fragment.getString(R.string.preparing_audio))
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text_to_generate_audio))
                }
            }
            else -> {
                // Default branch, for the female voice. It updates the same textView as the male
                // branch.
                fragment.mainActivity?.logAnalyticsEvent("female_audio_click")
                if (binding.etText.text.trim().isNotEmpty()) {
                    if (fragment.isProcessing || !fragment.isPlayerReady) {
                        fragment.context?.showToast(fragment.getString(R.string.loading))
                    } else {
                        // isPlayerReady is not tested here because the guard at 295 already
                        // ensures it is true on this path.
                        if (fragment.isMediaPlayerInitialized() && fragment.mediaPlayer.isPlaying) {
                            fragment.stopPlayback()
                        }
                        fragment.selectedVoice = fragment.getString(R.string.female)
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.updateTextView(binding.textView)
                            fragment.saveText(binding.etText)
                            fragment.refreshUi()
                        }
                        if (binding.etText.text?.isNotEmpty() == true) {
                            fragment.checkTextInput()
                            if (fragment.binding.etText.text.toString().trim().isNotEmpty()) {
                                fragment.enableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg)
                                fragment.canProceed = true
                            } else {
                                fragment.disableGenerate()
                                fragment.binding.generateButton.setBackgroundResource(R.drawable.button_bg_disabled)
                                fragment.canProceed = false
                            }
                        }
                    }
                } else {
                    fragment.context?.showToast(fragment.getString(R.string.please_add_text))
                }
            }
        }
    }
}
