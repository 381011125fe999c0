/*
 * Drives the format conversion screen through one callable whose integer mode picks its job. Mode
 * 0 inflates and binds the screen layout, and modes 10 and 11 inflate the quit and rename dialog
 * bindings. Any mode outside 0 to 11 inflates the saving dialog binding, and modes 1 to 9 react to
 * user actions. Those actions read and write state held on the owning ConvertFormat, such as the
 * selected audio, the formats, the media player and the dialogs. They also wire dialog buttons to
 * ConvertFormatClickListener and ConvertFormatDismissListener instances that carry their own
 * modes.
 */
package app.audio.convert

import ads.NativeAdContainerBinding
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import com.google.android.material.card.MaterialCardView
import databinding.FragmentConvertFormatBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import java.util.Locale
import androidx.viewbinding.ViewBindings
import android.view.View
import java.io.File
import utils.AudioUtils

/**
 * Holds its owner and a fixed mode, so each instance is a single-purpose callback. It returns Any
 * because, depending on mode, the result is a binding or Unit.
 */
class ConvertFormatClickLambda(private val owner: ConvertFormat, private val mode: Int) : Function0<Any> {

    /**
     * Runs the actions for modes 1 to 9. It is only called from invoke, which sends exactly that
     * range here, so mode 0 and modes above 9 never arrive.
     */
    private fun handleAction(){
        when (mode) {
            // Mode 9 handles the next button: it checks the input file, then either opens the
            // rename dialog or tells the user why it cannot.
            9 -> {
                owner.mainActivity?.logAnalyticsEvent("next_button_click_convert")
                // The rename dialog opens only if a file is selected, its data is non-null and it
                // names an existing file. Otherwise the user is sent back home.
                if(owner.selectedAudio != null && owner.selectedAudio!!.data != null && File(owner.selectedAudio!!.data).exists()){
                    // Both formats are lowercased with Locale.ROOT so the comparison ignores case
                    // whatever the device language; for example, MP3 against mp3 counts as the
                    // same format and only shows a toast.
                    if (owner.selectedFormat.lowercase(Locale.ROOT) != owner.inputFormat.lowercase(Locale.ROOT)) {
                        owner.context
                        owner.mainActivity?.logAnalyticsEvent("rename_converted_file")
                        val builder = owner.context?.let {
                            AlertDialog.Builder(
                                it,
                                R.style.CustomAlertDialogStyle
                            )
                        }
                        // The dialog reuses the owner's single rename binding, and both the new
                        // dialog and its root are stored on the owner, replacing any earlier ones.
                        val root = owner.renameDialogBinding.root
                        builder?.setView(root)
                        owner.renameDialog = builder?.create()
                        owner.renameDialogView = root
                        // Suggests a default name made of a fixed prefix and the current timestamp
                        // from AudioUtils.
                        val name = "audio_editor_" + AudioUtils.currentTimestamp()
                        owner.renameDialogBinding.nameInput.setText(name)
                        // Putting the cursor at the end and then selecting all on focus lets the
                        // user keep the suggested name or type over it in one step.
                        owner.renameDialogBinding.nameInput.setSelection(owner.renameDialogBinding.nameInput.length())
                        owner.renameDialogBinding.nameInput.setSelectAllOnFocus(true)
                        owner.context?.apply {
                            owner.renameDialogBinding.nameInput.highlightColor =
                                ContextCompat.getColor(this, R.color.thirtyPrecentAppBlue);
                        }
                        // Confirm and cancel go to ConvertFormatClickListener modes 0 and 1, and
                        // dismissal goes to ConvertFormatDismissListener mode 0.
                        owner.renameDialogBinding.tvConfirmRD.setOnClickListener(ConvertFormatClickListener(owner, 0))
                        owner.renameDialogBinding.tvCancelRD.setOnClickListener(ConvertFormatClickListener(owner, 1))
                        owner.renameDialog?.setOnDismissListener(ConvertFormatDismissListener(owner, 0))
                        owner.renameDialog!!.show()
                    }else{
                        owner.context?.let { AudioUtils.showToast(it, owner.getString(R.string.selected_format_is_same_as_uploaded_audio_s_format)) }
                    }

                }else{
                    // The file is unset or gone from disk, so the user is told and the screen is
                    // closed by returning home.
                    owner.context?.let { AudioUtils.showToast(it, owner.getString(R.string.input_file_not_found)) }
                    try {
                        val navController = owner.findNavController()
                        val currentDestination = navController.currentDestination
                        // Pops only while this screen is the current destination, so a click that
                        // lands after navigating away removes no other screen; inclusive false
                        // keeps homeFragment and removes everything above it.
                        if (currentDestination != null && currentDestination.id == R.id.convertFormat) {
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (_: Exception) {}
                }
            }
            // Mode 1 opens the quit confirmation; its binding comes from a lazy, so it is inflated
            // on first use and the same views are reused on later openings.
            1 -> {
                owner.mainActivity?.logAnalyticsEvent("quit_converting_audio")
                val builder = owner.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                val root = owner.quitDialogBindingLazy.value.root
                builder?.setView(root)
                owner.quitDialog = builder?.create()
                owner.quitDialogView = root
                // No uses ConvertFormatClickListener mode 2 and Yes uses mode 3; dismissal goes to
                // ConvertFormatDismissListener mode 1.
                owner.quitDialogBindingLazy.value.tvNo.setOnClickListener(ConvertFormatClickListener(owner, 2))
                owner.quitDialogBindingLazy.value.tvYes.setOnClickListener(ConvertFormatClickListener(owner, 3))
                owner.quitDialog?.setOnDismissListener(ConvertFormatDismissListener(owner, 1))
                owner.quitDialog!!.show()
            }
            // Modes 2 to 7 each log an event and pass one format label to selectFormat, in the
            // order mp3, wav, m4a, flac, aac, ogg.
            2 -> {
                owner.mainActivity?.logAnalyticsEvent("convert_to_mp3")
                owner.selectFormat(owner.binding.tvMp3)
            }
            3 -> {
                owner.mainActivity?.logAnalyticsEvent("convert_to_wav")
                owner.selectFormat(owner.binding.tvWav)
            }
            4 -> {
                owner.mainActivity?.logAnalyticsEvent("convert_to_m4a")
                owner.selectFormat(owner.binding.tvM4A)
            }
            5 -> {
                owner.mainActivity?.logAnalyticsEvent("convert_to_flac")
                owner.selectFormat(owner.binding.tvFlac)
            }
            6 -> {
                owner.mainActivity?.logAnalyticsEvent("convert_to_aac")
                owner.selectFormat(owner.binding.tvAac)
            }
            7 -> {
                owner.mainActivity?.logAnalyticsEvent("convert_to_ogg")
                owner.selectFormat(owner.binding.tvOgg)
            }
            // Mode 8 toggles playback of the selected file and keeps the play/pause icon in step
            // with it.
            8 -> {
                owner.mainActivity?.logAnalyticsEvent("selected_file_play_click_convert")
                owner.context
                val mediaPlayer = owner.mediaPlayer; val handler = owner.handler; val runnable = owner.updateRunnable
                // Comparing against false and true means a null player matches neither branch, so
                // nothing happens before a player exists.
                if (mediaPlayer?.isPlaying == false) {
                    mediaPlayer.start(); owner.binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                    // Schedules the owner's update runnable 100 ms after starting; pausing removes
                    // any pending post so it does not run while paused.
                    handler.postDelayed(runnable, 100)
                } else if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer.pause(); owner.binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                    handler.removeCallbacks(runnable)
                }
            }

        }
    }

    /**
     * The result type depends on mode, so a caller must know which mode it built in order to use
     * the value.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val view = owner.layoutInflater.inflate(R.layout.fragment_convert_format, null, false)
                // Records which ID is being looked up so a failure names the first missing view;
                // for example, if tvOgg is absent, the lookup stops there and missingId holds
                // R.id.tvOgg.
                var missingId = 0
                // Binds the fragment layout; yields null at the first required view that is missing
                val binding = run bind@{
                    missingId = R.id.btnBack
                    val btnBack = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind null
                    missingId = R.id.btnPlayPause
                    val btnPlayPause = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind null
                    missingId = R.id.btnSave
                    val btnSave = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.btnUpload
                    val btnUpload = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.ivAlbumImage
                    val ivAlbumImage = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind null
                    missingId = R.id.materialCardView
                    // Some views, such as this card, are only checked for presence and are not
                    // passed to the binding.
                    ViewBindings.findChildViewById<View>(view, missingId) as MaterialCardView? ?: return@bind null
                    missingId = R.id.native_ad_container3
                    val nativeAdContainer = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind null
                    NativeAdContainerBinding.bind(nativeAdContainer)
                    missingId = R.id.scrollView2
                    ViewBindings.findChildViewById<View>(view, missingId) as ScrollView? ?: return@bind null
                    missingId = R.id.topbar
                    ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind null
                    missingId = R.id.tvAac
                    val tvAac = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvFlac
                    val tvFlac = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvFragmentTitle
                    ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvHeading
                    ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvM4A
                    val tvM4A = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvMetadata
                    val tvMetadata = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvMp3
                    val tvMp3 = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvMusicTitle
                    val tvMusicTitle = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvOgg
                    val tvOgg = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.tvWav
                    val tvWav = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind null
                    missingId = R.id.waveform
                    val waveform = ViewBindings.findChildViewById<View>(view, missingId) as WaveformSeekBar? ?: return@bind null
                    // The root must be a ConstraintLayout or the cast throws ClassCastException;
                    // the arguments follow the constructor's order and include only the views kept
                    // above.
                    FragmentConvertFormatBinding(
                        view as ConstraintLayout, btnBack, btnPlayPause, btnSave, btnUpload, ivAlbumImage,
                        tvAac, tvFlac, tvM4A, tvMetadata, tvMp3, tvMusicTitle, tvOgg, tvWav, waveform
                    )
                }
                if (binding != null) {
                    return binding
                }
                // getResourceName gives the full package:type/entry name, so the message
                // identifies the missing view.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            in 1..9 -> {
                handleAction()
                return Unit
            }
            10 -> {
                return QuitDialogBinding.inflate(owner.layoutInflater)
            }
            11 -> {
                return RenameDialogBinding.inflate(owner.layoutInflater)
            }
        }

        // Fallback for every mode outside 0 to 11, for example 12 or -1.
        return SavingDialogBinding.inflate(owner.layoutInflater)
    }
}
