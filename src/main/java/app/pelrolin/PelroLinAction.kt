/*
 * Builds views and dialogs for the video-to-audio screen: the integer type given at construction
 * picks one job each time the object is invoked as a function. Type 0 inflates the main layout,
 * checks that each expected view exists, and wraps the needed ones in a FragmentPelroLinBinding.
 * Types 1, 2 and 5 to 8 inflate smaller bindings, and any other value inflates
 * ActivityDialogBinding. Types 3 and 4 return Unit: they build and show the quit or rename dialog
 * around the fragment's existing quitBinding or renameBinding and store the dialog back on the
 * fragment, so those bindings must already exist. Callers cast the Any result to the type they
 * asked for.
 */
package app.pelrolin

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import java.io.File
import ads.NativeAdContainerBinding
import app.velvara.binding.ActivityDialogBinding
import app.velvara.binding.ControlsBinding
import app.velvara.binding.FragmentPelroLinBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.SpeedOptionsBinding
import app.velvara.binding.ToolbarBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.rangeview.RangeView
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import com.google.android.material.card.MaterialCardView
import utils.AudioUtils

/**
 * One instance performs one fixed job, so a caller creates a new PelroLinAction, or keeps one per
 * type, and invokes it wherever a plain function is expected.
 */
class PelroLinAction(
    private val fragment: PelroLinFragment,
    private val type: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                // Inflate the main layout and bind its views
                val rootView = fragment.layoutInflater.inflate(R.layout.fragment_video_to_audio, null, false)
                // A missing ID throws a NullPointerException naming the resource, so a layout that
                // lacks a view fails here rather than later. A wrong type fails at the following
                // cast with a ClassCastException.
                fun required(id: Int): View = rootView.findViewById<View>(id)
                    ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

                val btnBack = required(R.id.btnBack) as ImageView
                val btnPlayPause = required(R.id.btnPlayPause) as ImageView
                val btnRedo = required(R.id.btnRedo) as ImageView
                val btnSave = required(R.id.btnSave) as TextView
                val btnUndo = required(R.id.btnUndo) as ImageView
                // Views whose results are dropped are still looked up, so their presence is
                // checked even though the binding does not keep them.
                required(R.id.btnUpload) as TextView
                val cropWindowTrim = required(R.id.cropWindowTrim) as RangeView
                val ivAddLeft = required(R.id.ivAddLeft) as ImageView
                val ivAddRight = required(R.id.ivAddRight) as ImageView
                required(R.id.ivAlbumImage) as ImageView
                required(R.id.ivFadeIn) as ImageView
                required(R.id.ivFadeOut) as ImageView
                val ivMinusLeft = required(R.id.ivMinusLeft) as ImageView
                val ivMinusRight = required(R.id.ivMinusRight) as ImageView
                required(R.id.ivVolume) as ImageView
                required(R.id.materialCardView2) as MaterialCardView
                required(R.id.materialCardView5) as MaterialCardView
                required(R.id.materialCardViewPlayer) as MaterialCardView
                // The ad container binding is built only to confirm that its child views exist;
                // its result is discarded.
                NativeAdContainerBinding.bind(required(R.id.native_ad_container3))
                required(R.id.scrollView2) as ScrollView
                required(R.id.topbar) as ConstraintLayout
                val tvCropWindowLeft = required(R.id.tvCropWindowLeft) as TextView
                val tvCropWindowRight = required(R.id.tvCropWindowRight) as TextView
                val tvCurrentDuration = required(R.id.tvCurrentDuration) as TextView
                val tvEndDuration = required(R.id.tvEndDuration) as TextView
                required(R.id.tvFadeIn) as TextView
                required(R.id.tvFadeOut) as TextView
                required(R.id.tvFileFormat) as TextView
                val tvFlac = required(R.id.tvFlac) as TextView
                required(R.id.tvFragmentTitle) as TextView
                val tvM4A = required(R.id.tvM4A) as TextView
                val tvMetadata = required(R.id.tvMetadata) as TextView
                val tvMp3 = required(R.id.tvMp3) as TextView
                val tvMusicTitle = required(R.id.tvMusicTitle) as TextView
                required(R.id.tvVolume) as TextView
                val tvWav = required(R.id.tvWav) as TextView
                val view = required(R.id.view)
                val view3 = required(R.id.view3)
                val viewFadeIn = required(R.id.viewFadeIn)
                val viewFadeOut = required(R.id.viewFadeOut)
                val viewVolume = required(R.id.viewVolume)
                val waveform = required(R.id.waveform) as WaveformSeekBar

                // The arguments are positional, so their order must match the binding
                // constructor's parameter order. The root cast needs the inflated layout's top
                // element to be a ConstraintLayout.
                FragmentPelroLinBinding(
                    rootView as ConstraintLayout,
                    btnBack,
                    btnPlayPause,
                    btnRedo,
                    btnSave,
                    btnUndo,
                    cropWindowTrim,
                    ivAddLeft,
                    ivAddRight,
                    ivMinusLeft,
                    ivMinusRight,
                    tvCropWindowLeft,
                    tvCropWindowRight,
                    tvCurrentDuration,
                    tvEndDuration,
                    tvFlac,
                    tvM4A,
                    tvMetadata,
                    tvMp3,
                    tvMusicTitle,
                    tvWav,
                    view,
                    view3,
                    viewFadeIn,
                    viewFadeOut,
                    viewVolume,
                    waveform
                )
            }
            1 -> ToolbarBinding.inflate(fragment.layoutInflater)
            2 -> ControlsBinding.inflate(fragment.layoutInflater)
            3 -> {
                // Quit dialog
                fragment.mainActivity?.logAnalyticsEvent("quit_video2audio")
                // If the fragment has no context, the builder is null and so is the stored dialog.
                val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                val root = fragment.quitBinding.root
                (root.parent as? android.view.ViewGroup)?.removeView(root)
                builder?.setView(root)
                fragment.quitDialog = builder?.create()
                fragment.quitRoot = root
                // The click listener index selects the action: 0 for No and 1 for Yes. The rename
                // dialog uses 2 and 3.
                fragment.quitBinding.tvNo.setOnClickListener(
                    PelroLinClickListener(fragment, 0)
                )
                fragment.quitBinding.tvYes.setOnClickListener(
                    PelroLinClickListener(fragment, 1)
                )
                // Dismiss listener index 0 belongs to the quit dialog and index 1 to the rename
                // dialog.
                fragment.quitDialog?.setOnDismissListener(PelroLinDismissListener(fragment, 0))
                fragment.quitDialog!!.show()
                Unit
            }
            4 -> {
                // Next button: rename dialog, or leave when the input file is gone
                fragment.mainActivity?.logAnalyticsEvent("video2audio_next_button_click")
                // The rename dialog opens only when the stored path names an existing file and
                // videoUri is set. An existing file with a null videoUri does nothing, while a
                // null or missing path takes the leave branch.
                val path = fragment.videoModel?.data
                if (path != null && File(path).exists()) {
                    if (fragment.videoUri != null) {
                        val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                        val binding = fragment.renameBinding
                        val root = binding.root
                        (root.parent as? android.view.ViewGroup)?.removeView(root)
                        builder?.setView(root)
                        fragment.renameDialog = builder?.create()
                        fragment.renameRoot = root

                        // The timestamp makes each default name different from earlier ones, for
                        // example audio_editor_ followed by the current time.
                        val defaultName = "audio_editor_${AudioUtils.currentTimestamp()}"
                        binding.nameInput.setText(defaultName)
                        // The cursor is placed at the end of the text, and select-all-on-focus
                        // lets the user replace the whole name as soon as they start typing.
                        binding.nameInput.setSelection(binding.nameInput.length())
                        binding.nameInput.setSelectAllOnFocus(true)

                        fragment.context?.let { ctx ->
                            binding.nameInput.setHighlightColor(
                                ContextCompat.getColor(ctx, R.color.thirtyPrecentAppBlue)
                            )
                        }

                        binding.tvConfirmRD.setOnClickListener(
                            PelroLinClickListener(fragment, 2)
                        )
                        binding.tvCancelRD.setOnClickListener(
                            PelroLinClickListener(fragment, 3)
                        )
                        fragment.renameDialog?.setOnDismissListener(
                            PelroLinDismissListener(fragment, 1)
                        )
                        fragment.renameDialog!!.show()
                    }
                } else {
                    fragment.context?.let { ctx ->
                        AudioUtils.showToast(
                            ctx,
                            fragment.getString(R.string.input_file_not_found)
                        )
                    }
                    // Exceptions from pausing or navigating are ignored, for instance
                    // findNavController throwing when no NavController is reachable, so the
                    // missing-file path cannot crash the screen.
                    try {
                        fragment.pausePlayback()
                        val nav = fragment.findNavController()
                        // Popping only while this fragment is the current destination stops a
                        // repeated tap from popping a second time after navigation has already
                        // left. Passing false keeps homeFragment on the stack.
                        if (nav.currentDestination?.id == R.id.pelroLinFragment) {
                            nav.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (e: Exception) {
                    }
                }
                // The dialog branches return Unit because they act only through their side effects
                // on the fragment.
                Unit
            }
            // Types 5 to 8 inflate fresh dialog and option bindings that the fragment keeps. The
            // dialog branches above reuse the quit and rename bindings.
            5 -> QuitDialogBinding.inflate(fragment.layoutInflater)
            6 -> RenameDialogBinding.inflate(fragment.layoutInflater)
            7 -> SavingDialogBinding.inflate(fragment.layoutInflater)
            8 -> SpeedOptionsBinding.inflate(fragment.layoutInflater)
            else -> ActivityDialogBinding.inflate(fragment.layoutInflater)
        }
    }
}
