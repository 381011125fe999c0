/*
 * Runs one of many compress-screen actions, chosen by the integer kind fixed at construction,
 * against a single audio compression fragment. Kind 0 inflates and binds the screen layout. Kinds
 * 20 and above inflate dialog layouts. Every other kind logs an analytics event and then reads or
 * changes the fragment's fields. The option kinds write a sample rate, bitrate or quality into the
 * fragment before compressing the current audio Uri, so the fragment holds all shared state and
 * these branches only update it. Kind 8 moves through a bitrate warning, a rename dialog or a
 * not-found exit, and it sets bitrateWarningShown so a later call goes past the warning.
 */
package app.audio.compress

import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import java.io.File
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.google.android.material.card.MaterialCardView
import ads.NativeAdContainerBinding
import app.velvara.binding.CompressSizeDialogBinding
import app.velvara.binding.FragmentVelvaRaBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.home.DialogDismissListener

import utils.AudioUtils
import android.view.View
import androidx.viewbinding.ViewBindings
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Extends Lambda with arity 0 and implements Function0, so an instance fits wherever a () -> Any
 * is expected, including as a lazy initializer, as the kind-8 branch does with kind 23. Each
 * instance performs one fixed action on the fragment it holds.
 */
class VelvaRaAction(val fragment: AudioCompressFragment, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * The result depends on kind: a binding object for kind 0 and for kinds 20 and above, and Unit
     * for all others. Callers must cast the result to the binding type they expect, as the kind-8
     * branch does with its lazy value.
     */
    override fun invoke(): Any {
        // Any kind outside 0 to 22 falls to the else branch, so kind 23, or any other unmatched
        // value, inflates the compress-size dialog binding.
        return when (this.kind) {
            0 -> {
                // Binds fragment_audio_compress; the id of the first missing view is reported
                val view = fragment.layoutInflater.inflate(R.layout.fragment_audio_compress, null, false)
                // missingId is set to each view's id just before that view is looked up. When a
                // lookup returns null, the nested ifs fall through to the throw with missingId
                // still naming the first absent view. Adding a view therefore needs a new nesting
                // level with its own missingId assignment placed before its lookup.
                var missingId = R.id.btnBack
                // The casts are to nullable types, so an absent view gives null rather than an
                // exception, while a view of a different class still fails here with
                // ClassCastException.
                val btnBack = ViewBindings.findChildViewById<View>(view, R.id.btnBack) as ImageView?
                if (btnBack != null) {
                    missingId = R.id.btnPlayPause
                    val btnPlayPause = ViewBindings.findChildViewById<View>(view, R.id.btnPlayPause) as ImageView?
                    if (btnPlayPause != null) {
                        missingId = R.id.btnSave
                        val btnSave = ViewBindings.findChildViewById<View>(view, R.id.btnSave) as TextView?
                        if (btnSave != null) {
                            missingId = R.id.btnUpload
                            val btnUpload = ViewBindings.findChildViewById<View>(view, R.id.btnUpload) as TextView?
                            if (btnUpload != null) {
                                missingId = R.id.ivAlbumImage
                                val ivAlbumImage = ViewBindings.findChildViewById<View>(view, R.id.ivAlbumImage) as ImageView?
                                if (ivAlbumImage != null) {
                                    missingId = R.id.materialCardViewAudioQuality
                                    // The cards, the scroll view, the top bar and several label
                                    // texts are only checked for presence. They are never passed
                                    // to the binding, so the binding has no field for them, but
                                    // the layout must still contain them.
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.materialCardViewAudioQuality) as MaterialCardView?) != null) {
                                        missingId = R.id.materialCardViewBitrate
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.materialCardViewBitrate) as MaterialCardView?) != null) {
                                            missingId = R.id.materialCardViewPlayer
                                            if ((ViewBindings.findChildViewById<View>(view, R.id.materialCardViewPlayer) as MaterialCardView?) != null) {
                                                missingId = R.id.materialCardViewSampleRate
                                                if ((ViewBindings.findChildViewById<View>(view, R.id.materialCardViewSampleRate) as MaterialCardView?) != null) {
                                                    missingId = R.id.native_ad_container3
                                                    // The ad container is looked up as a plain View with
                                                    // no cast, so its concrete class in the layout does
                                                    // not matter here.
                                                    val nativeAdContainer = ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3)
                                                    if (nativeAdContainer != null) {
                                                        // The ad container is bound here but not passed to
                                                        // FragmentVelvaRaBinding. The container view
                                                        // must still exist for inflation to succeed.
                                                        NativeAdContainerBinding.bind(nativeAdContainer)
                                                        missingId = R.id.scrollView2
                                                        if ((ViewBindings.findChildViewById<View>(view, R.id.scrollView2) as ScrollView?) != null) {
                                                            missingId = R.id.topbar
                                                            if ((ViewBindings.findChildViewById<View>(view, R.id.topbar) as ConstraintLayout?) != null) {
                                                                missingId = R.id.tv11khz
                                                                val tv11khz = ViewBindings.findChildViewById<View>(view, R.id.tv11khz) as TextView?
                                                                if (tv11khz != null) {
                                                                    missingId = R.id.tv128kbs
                                                                    val tv128kbs = ViewBindings.findChildViewById<View>(view, R.id.tv128kbs) as TextView?
                                                                    if (tv128kbs != null) {
                                                                        missingId = R.id.tv16khz
                                                                        val tv16khz = ViewBindings.findChildViewById<View>(view, R.id.tv16khz) as TextView?
                                                                        if (tv16khz != null) {
                                                                            missingId = R.id.tv192kbs
                                                                            val tv192kbs = ViewBindings.findChildViewById<View>(view, R.id.tv192kbs) as TextView?
                                                                            if (tv192kbs != null) {
                                                                                missingId = R.id.tv22khz
                                                                                val tv22khz = ViewBindings.findChildViewById<View>(view, R.id.tv22khz) as TextView?
                                                                                if (tv22khz != null) {
                                                                                    missingId = R.id.tv256kbs
                                                                                    val tv256kbs = ViewBindings.findChildViewById<View>(view, R.id.tv256kbs) as TextView?
                                                                                    if (tv256kbs != null) {
                                                                                        missingId = R.id.tv320kbs
                                                                                        val tv320kbs = ViewBindings.findChildViewById<View>(view, R.id.tv320kbs) as TextView?
                                                                                        if (tv320kbs != null) {
                                                                                            missingId = R.id.tv32khz
                                                                                            val tv32khz = ViewBindings.findChildViewById<View>(view, R.id.tv32khz) as TextView?
                                                                                            if (tv32khz != null) {
                                                                                                missingId = R.id.tv44khz
                                                                                                val tv44khz = ViewBindings.findChildViewById<View>(view, R.id.tv44khz) as TextView?
                                                                                                if (tv44khz != null) {
                                                                                                    missingId = R.id.tv48khz
                                                                                                    val tv48khz = ViewBindings.findChildViewById<View>(view, R.id.tv48khz) as TextView?
                                                                                                    if (tv48khz != null) {
                                                                                                        missingId = R.id.tv64kbs
                                                                                                        val tv64kbs = ViewBindings.findChildViewById<View>(view, R.id.tv64kbs) as TextView?
                                                                                                        if (tv64kbs != null) {
                                                                                                            missingId = R.id.tv8khz
                                                                                                            val tv8khz = ViewBindings.findChildViewById<View>(view, R.id.tv8khz) as TextView?
                                                                                                            if (tv8khz != null) {
                                                                                                                missingId = R.id.tv96kbs
                                                                                                                val tv96kbs = ViewBindings.findChildViewById<View>(view, R.id.tv96kbs) as TextView?
                                                                                                                if (tv96kbs != null) {
                                                                                                                    missingId = R.id.tvAdvanceText
                                                                                                                    if ((ViewBindings.findChildViewById<View>(view, R.id.tvAdvanceText) as TextView?) != null) {
                                                                                                                        missingId = R.id.tvBitrateText
                                                                                                                        if ((ViewBindings.findChildViewById<View>(view, R.id.tvBitrateText) as TextView?) != null) {
                                                                                                                            missingId = R.id.tvEstimateSize
                                                                                                                            val tvEstimateSize = ViewBindings.findChildViewById<View>(view, R.id.tvEstimateSize) as TextView?
                                                                                                                            if (tvEstimateSize != null) {
                                                                                                                                missingId = R.id.tvFragmentTitle
                                                                                                                                if ((ViewBindings.findChildViewById<View>(view, R.id.tvFragmentTitle) as TextView?) != null) {
                                                                                                                                    missingId = R.id.tvHighQuality
                                                                                                                                    val tvHighQuality = ViewBindings.findChildViewById<View>(view, R.id.tvHighQuality) as TextView?
                                                                                                                                    if (tvHighQuality != null) {
                                                                                                                                        missingId = R.id.tvLowQuality
                                                                                                                                        val tvLowQuality = ViewBindings.findChildViewById<View>(view, R.id.tvLowQuality) as TextView?
                                                                                                                                        if (tvLowQuality != null) {
                                                                                                                                            missingId = R.id.tvMetadata
                                                                                                                                            val tvMetadata = ViewBindings.findChildViewById<View>(view, R.id.tvMetadata) as TextView?
                                                                                                                                            if (tvMetadata != null) {
                                                                                                                                                missingId = R.id.tvMidQuality
                                                                                                                                                val tvMidQuality = ViewBindings.findChildViewById<View>(view, R.id.tvMidQuality) as TextView?
                                                                                                                                                if (tvMidQuality != null) {
                                                                                                                                                    missingId = R.id.tvMusicTitle
                                                                                                                                                    val tvMusicTitle = ViewBindings.findChildViewById<View>(view, R.id.tvMusicTitle) as TextView?
                                                                                                                                                    if (tvMusicTitle != null) {
                                                                                                                                                        missingId = R.id.tvSampleRateText
                                                                                                                                                        if ((ViewBindings.findChildViewById<View>(view, R.id.tvSampleRateText) as TextView?) != null) {
                                                                                                                                                            missingId = R.id.tvSelectAudioQuality
                                                                                                                                                            if ((ViewBindings.findChildViewById<View>(view, R.id.tvSelectAudioQuality) as TextView?) != null) {
                                                                                                                                                                missingId = R.id.waveform
                                                                                                                                                                // The waveform is the last lookup; the binding can
                                                                                                                                                                // only be built once it succeeds.
                                                                                                                                                                val waveform = ViewBindings.findChildViewById<View>(view, R.id.waveform) as WaveformSeekBar?
                                                                                                                                                                if (waveform != null) {
                                                                                                                                                                    // Reached only when every lookup succeeded. The root
                                                                                                                                                                    // is cast to ConstraintLayout, so the layout's root
                                                                                                                                                                    // element must be that class. Arguments are
                                                                                                                                                                    // positional, so their order must match the
                                                                                                                                                                    // FragmentVelvaRaBinding constructor exactly.
                                                                                                                                                                    return FragmentVelvaRaBinding(view as ConstraintLayout, btnBack, btnPlayPause, btnSave, btnUpload, ivAlbumImage, tv11khz, tv128kbs, tv16khz, tv192kbs, tv22khz, tv256kbs, tv320kbs, tv32khz, tv44khz, tv48khz, tv64kbs, tv8khz, tv96kbs, tvEstimateSize, tvHighQuality, tvLowQuality, tvMetadata, tvMidQuality, tvMusicTitle, waveform)
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName gives the full package:type/entry name of the id, so the message
                // identifies the view by its layout name rather than by a raw integer.
                val string = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + string)
            }
            1 -> {
                // Kinds 1 and 14 to 19 each pick one sample rate. Each logs, marks the tapped
                // label as selected in the "SampleRate" group, and stores the rate in hertz as a
                // string. It then calls onCustomOptionSelected and compresses. For example, kind 1
                // stores "8000" for the 8 kHz label.
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_8kHz")
                fragment.selectOption(fragment.binding.tv8khz, "SampleRate")
                // The new rate is assigned before compress runs, so any read of sampleRate during
                // that call sees the updated value.
                fragment.sampleRate = "8000"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                // With no audio Uri set, only the label selection and the field change, and no
                // compression starts.
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            2 -> {
                // Kinds 2 to 7 mirror the sample-rate branches for bitrate, storing kilobits per
                // second as strings 320, 256, 192, 128, 96 and 64 in that order. The save branch
                // parses this field with toInt, so it must stay a plain decimal integer.
                fragment.mainActivity?.logAnalyticsEvent("audio_bitrate_set_320kbs")
                fragment.selectOption(fragment.binding.tv320kbs, "Bitrate")
                fragment.bitrate = "320"
                // onCustomOptionSelected runs after every single bitrate or sample-rate choice.
                // The quality presets in kinds 11 to 13 never call it.
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_bitrate_set_256kbs")
                fragment.selectOption(fragment.binding.tv256kbs, "Bitrate")
                fragment.bitrate = "256"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_bitrate_set_192kbs")
                fragment.selectOption(fragment.binding.tv192kbs, "Bitrate")
                fragment.bitrate = "192"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            5 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_bitrate_set_128kbs")
                fragment.selectOption(fragment.binding.tv128kbs, "Bitrate")
                fragment.bitrate = "128"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            6 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_bitrate_set_96kbs")
                fragment.selectOption(fragment.binding.tv96kbs, "Bitrate")
                fragment.bitrate = "96"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            7 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_bitrate_set_64kbs")
                fragment.selectOption(fragment.binding.tv64kbs, "Bitrate")
                fragment.bitrate = "64"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            8 -> {
                fragment.context
                // Kind 8 handles saving. A null metadataLoaded leads only to the wait toast in the
                // outer else, with no dialog and no navigation.
                if (fragment.metadataLoaded != null) {
                    // Warn once when the chosen bitrate is above the source audio's bitrate
                    if (fragment.bitrate.toInt() > fragment.originalBitrate && !fragment.bitrateWarningShown && fragment.metadataLoaded != false) {
                        // This mutable holder is captured by the OK-button lambda and passed to
                        // DialogDismissListener, so both refer to the dialog that create() stores
                        // in it afterwards.
                        val dialogRef = Ref.ObjectRef<AlertDialog>()
                        // lazy with kind 23 inflates a CompressSizeDialogBinding on the first
                        // .value read and returns that same instance on later reads. Title,
                        // message, root and OK button below therefore all belong to one inflated
                        // view. Each kind-8 call makes a new lazy, and so a new dialog view.
                        val sizeDialogBinding = lazy(VelvaRaAction(fragment, 23))
                        val context = fragment.context
                        // Without a context the builder is null, so the safe calls skip setView
                        // and create, and dialogRef.element stays null.
                        val alertDialogBuilder = if (context != null) {
                            AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                        } else {
                            null
                        }
                        (sizeDialogBinding.value as CompressSizeDialogBinding).tvTitle.setText(fragment.getString(R.string.file_size_after_compression))
                        (sizeDialogBinding.value as CompressSizeDialogBinding).tvMessage.setText(fragment.getString(R.string.selected_audio_s_bitrate_is) + fragment.originalBitrate + " kb/s" + fragment.getString(R.string.by_selecting_bitrate_greater_than_this_will_lead_to_creation_of_larger_file_in_size_than_your_current_selected_audio))
                        val root = (sizeDialogBinding.value as CompressSizeDialogBinding).root
                        alertDialogBuilder?.setView(root)
                        dialogRef.element = alertDialogBuilder?.create()
                        // The flag is set before the dialog is shown, so the warning counts as
                        // shown even if it is dismissed at once. It appears again only if
                        // something resets the flag.
                        fragment.bitrateWarningShown = true
                        val tvOk = (sizeDialogBinding.value as CompressSizeDialogBinding).tvOk
                        // The lambda reads dialogRef.element at click time, after create has
                        // filled it, and passes both that dialog and its root view to
                        // dismissDialog.
                        AudioUtils.setSafeOnClickListener(tvOk) { AudioUtils.dismissDialog(dialogRef.element, root) }
                        dialogRef.element?.setOnDismissListener(DialogDismissListener(dialogRef, root, 1))
                        dialogRef.element!!.show()
                    } else {
                        val path = fragment.audioModel?.data
                        // Renaming is offered only when the model has a path to an existing file.
                        // In every other case the input is reported as not found.
                        if (path != null && File(path).exists()) {
                            // The rename dialog is built from the fragment's own renameBinding.
                            // Its root and the created dialog are stored on the fragment, where
                            // CompressClickListener and DismissListener, which receive only the
                            // fragment, can reach them.
                            fragment.mainActivity?.logAnalyticsEvent("rename_compressed_file")
                            val context2 = fragment.context
                            val alertDialogBuilder2 = if (context2 != null) {
                                AlertDialog.Builder(context2, R.style.CustomAlertDialogStyle)
                            } else {
                                null
                            }
                            val root2 = fragment.renameBinding.root
                            fragment.renameDialogView = root2
                            alertDialogBuilder2?.setView(root2)
                            fragment.renameDialog = alertDialogBuilder2?.create()
                            // The default name is a fixed prefix plus
                            // AudioUtils.currentTimestamp(), so it differs from an earlier default
                            // whenever the timestamp text differs.
                            val string3 = "audio_editor_" + AudioUtils.currentTimestamp()
                            fragment.renameBinding.nameInput.setText(string3)
                            // setSelection at length() puts the cursor after the last character.
                            // selectAllOnFocus then selects the whole name whenever the field
                            // gains focus, so typing replaces the default name.
                            fragment.renameBinding.nameInput.setSelection(fragment.renameBinding.nameInput.length())
                            fragment.renameBinding.nameInput.setSelectAllOnFocus(true)
                            val context3 = fragment.context
                            if (context3 != null) {
                                // The selection highlight colour is applied only when a context is
                                // available; otherwise the input keeps its default highlight.
                                fragment.renameBinding.nameInput.setHighlightColor(ContextCompat.getColor(context3, R.color.thirtyPrecentAppBlue))
                            }
                            // Confirm and cancel use CompressClickListener kinds 0 and 1, and the
                            // quit dialog uses kinds 2 and 3 of the same class. Each kind number
                            // is therefore tied to one specific button.
                            fragment.renameBinding.tvConfirmRD.setOnClickListener(CompressClickListener(fragment, 0))
                            fragment.renameBinding.tvCancelRD.setOnClickListener(CompressClickListener(fragment, 1))
                            fragment.renameDialog?.setOnDismissListener(DismissListener(fragment, 0))
                            fragment.renameDialog!!.show()
                        } else {
                            val context4 = fragment.context
                            if (context4 != null) {
                                // This toast is shown only with a context, but the navigation step
                                // below runs in either case.
                                val string4 = fragment.getString(R.string.input_file_not_found)
                                AudioUtils.showToast(context4, string4)
                            }
                            try {
                                // findNavController throws IllegalStateException when the fragment
                                // has no NavController. The catch ignores that and every other
                                // exception, so in that case the toast is the only visible result.
                                val navController = fragment.findNavController()
                                val destination = navController.currentDestination
                                // Pops back to homeFragment and keeps it on the stack, since
                                // inclusive is false. This happens only when the current
                                // destination is audioToVideo; on any other destination the screen
                                // stays where it is.
                                if (destination != null && destination.id == R.id.audioToVideo) {
                                    navController.popBackStack(R.id.homeFragment, false)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                } else {
                    val context5 = fragment.context
                    if (context5 != null) {
                        // This path runs while metadataLoaded is still null, so saving does
                        // nothing until a later tap after it has been set.
                        val string = fragment.getString(R.string.please_wait_fetching_audio_s_metadata)
                        AudioUtils.showToast(context5, string)
                    }
                }
                Unit
            }
            9 -> {
                // Kind 9 builds the quit confirmation from quitBindingLazy's value. The root view
                // and the created dialog are stored on the fragment as quitDialogView and
                // quitDialog, and No and Yes get CompressClickListener kinds 2 and 3.
                fragment.mainActivity?.logAnalyticsEvent("quit_compress_audio")
                val context10 = fragment.context
                val alertDialogBuilder5 = if (context10 != null) {
                    AlertDialog.Builder(context10, R.style.CustomAlertDialogStyle)
                } else {
                    null
                }
                val quitBinding = fragment.quitBindingLazy
                val root5 = quitBinding.value.root
                fragment.quitDialogView = root5
                alertDialogBuilder5?.setView(root5)
                fragment.quitDialog = alertDialogBuilder5?.create()
                val tvPopUpMsg = quitBinding.value.tvText
                val context11 = fragment.context
                // With a null context the argument is null, which a TextView shows as empty text.
                tvPopUpMsg.setText(context11?.getString(R.string.are_you_sure_you_want_to_quit))
                quitBinding.value.tvNo.setOnClickListener(CompressClickListener(fragment, 2))
                quitBinding.value.tvYes.setOnClickListener(CompressClickListener(fragment, 3))
                fragment.quitDialog?.setOnDismissListener(DismissListener(fragment, 1))
                fragment.quitDialog?.show()
                Unit
            }
            10 -> {
                // Kind 10 toggles playback. A null player matches neither branch, so the tap only
                // logs the event.
                fragment.mainActivity?.logAnalyticsEvent("play_button_click_in_compress_audio")
                fragment.context
                val mediaPlayer: MediaPlayer? = fragment.mediaPlayer
                val handler = fragment.handler
                val runnable = fragment.progressRunnable
                if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.start()
                    fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                    // Starting swaps the icon to pause and posts progressRunnable to run after 100
                    // ms.
                    handler.postDelayed(runnable, 100L)
                } else {
                    val mediaPlayer3: MediaPlayer? = fragment.mediaPlayer
                    if (mediaPlayer3 != null && mediaPlayer3.isPlaying) {
                        fragment.mediaPlayer.pause()
                        fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                        // Pausing swaps the icon back to play and removes any pending
                        // progressRunnable posts, so queued progress updates do not run while
                        // paused.
                        handler.removeCallbacks(runnable)
                    }
                }
                Unit
            }
            11 -> {
                // Kinds 11 to 13 are presets that set all three groups at once. Low gives 8000 Hz
                // and 64 kb/s, mid gives 22050 Hz and 192 kb/s, and high gives 48000 Hz and 320
                // kb/s. Each marks its quality label plus the matching sample-rate and bitrate
                // labels, so the selected labels agree with the stored values.
                fragment.mainActivity?.logAnalyticsEvent("audio_quality_set_low")
                fragment.context
                fragment.selectOption(fragment.binding.tvLowQuality, "AudioQuality")
                fragment.selectOption(fragment.binding.tv8khz, "SampleRate")
                fragment.selectOption(fragment.binding.tv64kbs, "Bitrate")
                // The audioQuality values written by the presets are exactly "low", "mid" and
                // "high".
                fragment.audioQuality = "low"
                fragment.sampleRate = "8000"
                fragment.bitrate = "64"
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            12 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_quality_set_med")
                fragment.context
                fragment.selectOption(fragment.binding.tvMidQuality, "AudioQuality")
                fragment.selectOption(fragment.binding.tv22khz, "SampleRate")
                fragment.selectOption(fragment.binding.tv192kbs, "Bitrate")
                fragment.audioQuality = "mid"
                fragment.sampleRate = "22050"
                fragment.bitrate = "192"
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            13 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_quality_set_high")
                fragment.context
                fragment.selectOption(fragment.binding.tvHighQuality, "AudioQuality")
                fragment.selectOption(fragment.binding.tv48khz, "SampleRate")
                fragment.selectOption(fragment.binding.tv320kbs, "Bitrate")
                fragment.audioQuality = "high"
                fragment.sampleRate = "48000"
                fragment.bitrate = "320"
                // The high preset's "320" is compared with originalBitrate on save. A source below
                // 320 kb/s therefore triggers the kind-8 warning on the first save.
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            14 -> {
                // Kind 14 sets the same 48000 Hz as the high preset, but leaves bitrate and
                // audioQuality unchanged.
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_48kHz")
                fragment.selectOption(fragment.binding.tv48khz, "SampleRate")
                fragment.sampleRate = "48000"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            15 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_44kHz")
                fragment.selectOption(fragment.binding.tv44khz, "SampleRate")
                // 44100 Hz is stored for the 44 kHz label, and likewise 22050 and 11025 below,
                // rather than rounded thousands.
                fragment.sampleRate = "44100"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            16 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_32kHz")
                fragment.selectOption(fragment.binding.tv32khz, "SampleRate")
                fragment.sampleRate = "32000"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            17 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_22kHz")
                fragment.selectOption(fragment.binding.tv22khz, "SampleRate")
                fragment.sampleRate = "22050"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            18 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_16kHz")
                fragment.selectOption(fragment.binding.tv16khz, "SampleRate")
                fragment.sampleRate = "16000"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            19 -> {
                fragment.mainActivity?.logAnalyticsEvent("audio_frequency_set_11kHz")
                fragment.selectOption(fragment.binding.tv11khz, "SampleRate")
                fragment.sampleRate = "11025"
                AudioCompressFragment.onCustomOptionSelected(fragment)
                fragment.audioUri?.let { fragment.compress(it) }
                Unit
            }
            20 -> {
                // Kinds 20 to 22 return a new binding inflated with the fragment's layout
                // inflater, for the quit, rename and saving dialogs respectively. Each call
                // inflates new views, so a caller that needs one shared instance must keep the
                // result, for example behind lazy.
                QuitDialogBinding.inflate(fragment.layoutInflater)
            }
            21 -> {
                RenameDialogBinding.inflate(fragment.layoutInflater)
            }
            22 -> {
                SavingDialogBinding.inflate(fragment.layoutInflater)
            }
            else -> {
                // The default branch, reached by kind 23 from the save warning, inflates the
                // compress-size dialog whose title, message and OK button that warning fills in.
                CompressSizeDialogBinding.inflate(fragment.layoutInflater)
            }
        }
    }
}
