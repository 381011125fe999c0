/*
 * Supplies the speed screen's deferred work as one zero-argument function whose integer kind picks
 * the branch. Kind 0 inflates the screen layout and builds its AudioSpeedBinding, 1 opens the quit
 * dialog, and 2 checks the input before opening the rename dialog. Kinds 3 and 4 inflate the
 * saving and rename dialog bindings, and any other value inflates the quit dialog binding. The
 * dialog branches store the created dialog and its root on the fragment, then wire buttons to
 * AudioSpeedClick and dismissal to AudioSpeedDismiss by kind number, so those numbers must stay
 * matched to the handlers.
 */
package app.speed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import com.google.android.material.card.MaterialCardView
import ads.NativeAdContainerBinding
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import databinding.AudioSpeedBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import kotlin.jvm.internal.Lambda
import utils.AudioUtils
import androidx.viewbinding.ViewBindings

/**
 * The kind is fixed at construction, so each instance always runs the same branch. The result is
 * typed Any, so callers cast it to the binding they expect, while branches 1 and 2 produce Unit.
 */
class AudioSpeedLambda(private val fragment: AudioSpeedFragment, private val kind: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> {
      // Inflated with a null parent and attachToRoot false, so the view is not attached to any
      // container here.
      val rootView = fragment.layoutInflater.inflate(R.layout.fragment_audio_speed, null, false)
      // Each lookup casts to the expected widget type and falls back to missingView, which throws.
      // A binding is only returned when every listed id is present, and a view of another type
      // makes the cast throw instead.
      val btnBack: ImageView =
            ViewBindings.findChildViewById<View>(rootView, R.id.btnBack) as ImageView? ?: missingView(rootView, R.id.btnBack)
      val btnPlayPause: ImageView =
            ViewBindings.findChildViewById<View>(rootView, R.id.btnPlayPause) as ImageView? ?: missingView(rootView, R.id.btnPlayPause)
      val btnSave: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.btnSave) as TextView? ?: missingView(rootView, R.id.btnSave)
      val btnUpload: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.btnUpload) as TextView? ?: missingView(rootView, R.id.btnUpload)
      val ivAlbumImage: ImageView =
            ViewBindings.findChildViewById<View>(rootView, R.id.ivAlbumImage) as ImageView? ?: missingView(rootView, R.id.ivAlbumImage)
      val materialCardViewAudioQuality: MaterialCardView =
            ViewBindings.findChildViewById<View>(rootView, R.id.materialCardViewAudioQuality) as MaterialCardView? ?: missingView(rootView, R.id.materialCardViewAudioQuality)
      val materialCardViewPlayer: MaterialCardView =
            ViewBindings.findChildViewById<View>(rootView, R.id.materialCardViewPlayer) as MaterialCardView? ?: missingView(rootView, R.id.materialCardViewPlayer)
      val nativeAdContainer3: View =
            ViewBindings.findChildViewById<View>(rootView, R.id.native_ad_container3) as View? ?: missingView(rootView, R.id.native_ad_container3)
      // The NativeAdContainerBinding returned here is not kept.
      NativeAdContainerBinding.bind(nativeAdContainer3)
      val scrollView2: ScrollView =
            ViewBindings.findChildViewById<View>(rootView, R.id.scrollView2) as ScrollView? ?: missingView(rootView, R.id.scrollView2)
      val topbar: ConstraintLayout =
            ViewBindings.findChildViewById<View>(rootView, R.id.topbar) as ConstraintLayout? ?: missingView(rootView, R.id.topbar)
      val tv05x: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tv05x) as TextView? ?: missingView(rootView, R.id.tv05x)
      val tv075x: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tv075x) as TextView? ?: missingView(rootView, R.id.tv075x)
      val tv10x: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tv10x) as TextView? ?: missingView(rootView, R.id.tv10x)
      val tv125x: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tv125x) as TextView? ?: missingView(rootView, R.id.tv125x)
      val tv15x: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tv15x) as TextView? ?: missingView(rootView, R.id.tv15x)
      val tv20x: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tv20x) as TextView? ?: missingView(rootView, R.id.tv20x)
      val tvEstimateDuration: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tvEstimateDuration) as TextView? ?: missingView(rootView, R.id.tvEstimateDuration)
      val tvFragmentTitle: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tvFragmentTitle) as TextView? ?: missingView(rootView, R.id.tvFragmentTitle)
      val tvMetadata: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tvMetadata) as TextView? ?: missingView(rootView, R.id.tvMetadata)
      val tvMusicTitle: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tvMusicTitle) as TextView? ?: missingView(rootView, R.id.tvMusicTitle)
      val tvSelectAudioQuality: TextView =
            ViewBindings.findChildViewById<View>(rootView, R.id.tvSelectAudioQuality) as TextView? ?: missingView(rootView, R.id.tvSelectAudioQuality)
      val waveform: WaveformSeekBar =
            ViewBindings.findChildViewById<View>(rootView, R.id.waveform) as WaveformSeekBar? ?: missingView(rootView, R.id.waveform)
      // The root must be a ConstraintLayout or the cast throws. Arguments are positional, so
      // reordering them would swap same-typed views such as the speed TextViews.
      AudioSpeedBinding(
            rootView as ConstraintLayout,
            btnBack,
            btnPlayPause,
            btnSave,
            btnUpload,
            ivAlbumImage,
            tv05x,
            tv075x,
            tv10x,
            tv125x,
            tv15x,
            tv20x,
            tvEstimateDuration,
            tvMetadata,
            tvMusicTitle,
            waveform,
        )
    }
        1 -> run {
      fragment.mainActivity?.logAnalyticsEvent("quit_speed_feature")
      // With no context the builder is null and every builder call is skipped. quitDialog then
      // stays null and the show call below throws, so this branch needs an attached fragment.
      val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
      val binding = fragment.quitDialogBinding.value
      val root = binding.root
      // The quit binding is held by the fragment and reused, so its root can still belong to the
      // dialog from an earlier opening. Android rejects adding a view that already has a parent,
      // so the root is detached first, and any exception from the removal is ignored.
      try {
        val parent = root.parent
        if (parent is ViewGroup) {
          parent.removeView(root)
        }
      } catch (e: Exception) {
      }
      
      builder?.setView(root)
      fragment.quitDialog = builder?.create()
      fragment.quitDialogView = root
      
      // AudioSpeedClick kinds 2 and 3 serve No and Yes, and AudioSpeedDismiss kind 1 serves the
      // quit dialog's dismissal.
      binding.tvNo.setOnClickListener(AudioSpeedClick(fragment, 2))
      binding.tvYes.setOnClickListener(AudioSpeedClick(fragment, 3))
      
      fragment.quitDialog?.setOnDismissListener(AudioSpeedDismiss(fragment, 1))
      fragment.quitDialog!!.show()
    }
        2 -> run {
      fragment.mainActivity?.logAnalyticsEvent("next_button_clicked_in_speed")
      val currentAudioPath = fragment.selectedAudio?.data
      // A null path counts as invalid and the file is not looked up.
      val isValidAudio = currentAudioPath != null && java.io.File(currentAudioPath).exists()
      if (isValidAudio) {
        // Speed is compared as text, so only the exact string "1.0" counts as unchanged. In that
        // case no rename dialog opens and a toast explains why.
        if (fragment.selectedSpeed != "1.0") {
          fragment.mainActivity?.logAnalyticsEvent("rename_speed_file")
          val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
          val binding = fragment.renameDialogBinding()
          val root = binding.root
          builder?.setView(root)
          fragment.renameDialog = builder?.create()
          fragment.renameDialogView = root
          
          // The default name is "audio_editor_" followed by AudioUtils.currentTimestamp().
          val defaultOutputName = "audio_editor_${AudioUtils.currentTimestamp()}"
          // If currentTimestamp() returned 1700, the field would show "audio_editor_1700". The
          // cursor goes after the last character, and the whole text is selected on focus, so
          // typing replaces the default.
          binding.nameInput.setText(defaultOutputName)
          binding.nameInput.setSelection(binding.nameInput.length())
          binding.nameInput.setSelectAllOnFocus(true)
          
          // Set highlight color using xml resource
          fragment.context?.let { ctx ->
            binding.nameInput.setHighlightColor(ContextCompat.getColor(ctx, R.color.thirtyPrecentAppBlue))
          }
          
          // AudioSpeedClick kinds 0 and 1 handle confirm and cancel, and AudioSpeedDismiss kind 0
          // handles closing the rename dialog.
          binding.tvConfirmRD.setOnClickListener(AudioSpeedClick(fragment, 0))
          binding.tvCancelRD.setOnClickListener(AudioSpeedClick(fragment, 1))
          
          fragment.renameDialog?.setOnDismissListener(AudioSpeedDismiss(fragment, 0))
          // As with the quit dialog, this throws when no context gave a builder.
          fragment.renameDialog!!.show()
        } else {
          fragment.context?.let { ctx ->
            AudioUtils.showToast(ctx, fragment.getString(R.string.selected_speed_is_same_as_uploaded_audio_s_speed))
          }
        }
      } else {
        // After the toast, the screen is left only when the current destination is audioToVideo.
        // popBackStack with inclusive false keeps homeFragment on the stack.
        fragment.context?.let { ctx ->
          AudioUtils.showToast(ctx, fragment.getString(R.string.input_file_not_found))
        }
        // findNavController throws when the fragment has no NavController. That and any other
        // navigation exception are ignored, leaving the user on this screen.
        try {
          val nav = fragment.findNavController()
          val current = nav.currentDestination
          if (current?.id == R.id.audioToVideo) {
            nav.popBackStack(R.id.homeFragment, false)
          }
        } catch (e: Exception) {}
      }
      Unit
    }
        // Each call inflates a fresh binding only, with no dialog and no listeners.
        3 -> SavingDialogBinding.inflate(fragment.layoutInflater)
        4 -> RenameDialogBinding.inflate(fragment.layoutInflater)
        else -> QuitDialogBinding.inflate(fragment.layoutInflater)
    }

    // Throws for the first required view that the layout lacks
    private fun missingView(rootView: View, id: Int): Nothing {
        // Converts the numeric id into its full package:type/name form for the message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
