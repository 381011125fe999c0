/*
 * Runs one of several edit-screen actions, or inflates one of several view bindings, chosen by the
 * integer mode fixed at construction, all acting on the owning EditAudioFragment. Modes 0 and 6 to
 * 10, and any unlisted mode, return a new binding; mode 10 is used this way as a lazy initializer
 * further down. Modes 1 to 5 handle play/pause, quit, more/save, speed and trim clicks and return
 * Unit. The speed and trim handlers build bottom sheets whose listeners get small mode numbers of
 * their own, so those numbers must stay in step with the listener classes.
 */
package app.editaudio

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ads.NativeAdContainerBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import dialogs.EditOptionsDialog
import com.google.android.material.card.MaterialCardView
import databinding.EditAudioBinding
import databinding.TrimPanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import databinding.SaveBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.SpeedOptionsBinding
import app.obravia.language.QuitDialogDismissListener
import utils.setSafeOnClickListener
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import listeners.RangePositionListener
import menu.AudioItemMenuListener

/**
 * Extending Lambda with arity 0 and implementing Function0 lets an instance stand wherever a () ->
 * Any is expected, such as lazy(); mode never changes after construction.
 */
class _EditAudioLambda(
    val owner: EditAudioFragment,
    val mode: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        when (mode) {

            0 -> {
                // Inflates fragment_edit_audio and binds its views, failing on the first missing id
                val view = owner.layoutInflater.inflate(R.layout.fragment_edit_audio, null, false)
                // missingId is advanced before every lookup, so when a lookup returns null it
                // still holds that view's id; if ivTrim were absent, the exception would name
                // ivTrim rather than ivSpeed.
                var missingId = R.id.btnBack
                // return@bind only leaves this run block and falls through to the throw below,
                // while the return at the end leaves invoke with the finished binding.
                run bind@{
                    val btnBack = ViewBindings.findChildViewById<ImageView>(view, R.id.btnBack) ?: return@bind
                    missingId = R.id.btnMore
                    val btnMore = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnMore) ?: return@bind
                    missingId = R.id.btnPlayPause
                    val btnPlayPause = ViewBindings.findChildViewById<ImageView>(view, R.id.btnPlayPause) ?: return@bind
                    missingId = R.id.divider
                    val divider = ViewBindings.findChildViewById<View>(view, R.id.divider) ?: return@bind
                    missingId = R.id.ivSpeed
                    // Several views are only checked for presence and are not passed to the
                    // EditAudioBinding constructor.
                    ViewBindings.findChildViewById<ImageView>(view, R.id.ivSpeed) ?: return@bind
                    missingId = R.id.ivTrim
                    ViewBindings.findChildViewById<ImageView>(view, R.id.ivTrim) ?: return@bind
                    missingId = R.id.materialCardView
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.materialCardView) ?: return@bind
                    missingId = R.id.materialCardView5
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.materialCardView5) ?: return@bind
                    missingId = R.id.native_ad_container3
                    val nativeAdContainer = ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3) ?: return@bind
                    NativeAdContainerBinding.bind(nativeAdContainer)
                    missingId = R.id.scrollView2
                    ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView2) ?: return@bind
                    missingId = R.id.topbar
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topbar) ?: return@bind
                    missingId = R.id.tvAudioDuration
                    val tvAudioDuration = ViewBindings.findChildViewById<TextView>(view, R.id.tvAudioDuration) ?: return@bind
                    missingId = R.id.tvCurrentDuration
                    val tvCurrentDuration = ViewBindings.findChildViewById<TextView>(view, R.id.tvCurrentDuration) ?: return@bind
                    missingId = R.id.tvFragmentTitle
                    val tvFragmentTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvFragmentTitle) ?: return@bind
                    missingId = R.id.tvSpeed
                    ViewBindings.findChildViewById<TextView>(view, R.id.tvSpeed) ?: return@bind
                    missingId = R.id.tvTrim
                    ViewBindings.findChildViewById<TextView>(view, R.id.tvTrim) ?: return@bind
                    missingId = R.id.viewSpeed
                    val viewSpeed = ViewBindings.findChildViewById<View>(view, R.id.viewSpeed) ?: return@bind
                    missingId = R.id.viewTrim
                    val viewTrim = ViewBindings.findChildViewById<View>(view, R.id.viewTrim) ?: return@bind
                    missingId = R.id.waveform
                    val waveform = ViewBindings.findChildViewById<WaveformSeekBar>(view, R.id.waveform) ?: return@bind
                    return EditAudioBinding(
                        view as ConstraintLayout, btnBack, btnMore, btnPlayPause, divider,
                        tvAudioDuration, tvCurrentDuration, tvFragmentTitle, viewSpeed, viewTrim, waveform
                    )
                }
                // Reached only after a failed lookup; getResourceName turns the numeric id into
                // its package:type/name form for the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            // Mode 5 opens the trim panel in a bottom sheet and reloads the audio for editing.
            5 -> owner.apply {

                owner.mainActivity?.logAnalyticsEvent("trim_click_in_records")


                val bottomSheet = EditOptionsDialog(owner.requireContext())
                (owner.panelBinding.root.parent as? ViewGroup)?.removeView(owner.panelBinding.root)
                // panelBinding.root is reused each time the sheet opens, so it is first detached
                // from any earlier parent, because Android refuses to add a view that already has
                // one.
                bottomSheet.setContentView(owner.panelBinding.root)
                owner.isEditing = true
                // With no edit applied, editing starts from the original file path; after a speed
                // or trim edit it starts from that edit's output path. An editMode value other
                // than those two releases the player but starts no edit, and the player is only
                // released when mediaPlayer is non-null.
                if (owner.editMode == null){
                    if (owner.mediaPlayer != null) {
                        owner.player.release()
                    }
                    owner.startEdit(owner.audioUri, owner.audioInfo?.path)
                }else{
                    if (owner.mediaPlayer != null) {
                        owner.player.release()
                    }
                    if (owner.editMode == "speed"){
                        owner.startEdit(owner.audioUri, owner.speedPath)
                    }else if (owner.editMode == "trim"){
                        owner.startEdit(owner.audioUri, owner.trimPath)
                    }

                }

                // The listener mode numbers select behaviour inside those classes: 0 on dismiss, 2
                // for the range slider, 1 for the sheet waveform, and 1 and 2 for cancel and done,
                // while the speed sheet's done button uses 0.
                bottomSheet.setOnDismissListener(DialogDismissListener(owner, 0))
                owner.panelBinding.rangeSlider.setRangePositionChangeListener(RangePositionListener(2, owner))

                owner.panelBinding.waveformBottomSheet.setOnProgressChanged(WaveformSeekListener(owner, 1))

                panelBinding.ivCancel.setSafeOnClickListener(ConfirmEditAction(owner, bottomSheet, 1))

                panelBinding.ivDone.setSafeOnClickListener(ConfirmEditAction(owner, bottomSheet, 2))
                bottomSheet.show()
            }

            // Mode 4 shows the speed sheet only when a player exists and the main waveform is
            // visible, and it pauses playback before the sheet opens.
            4 -> owner.apply {
                owner.mainActivity?.logAnalyticsEvent("change_speed_click_in_records")

                if (owner.mediaPlayer == null || binding.waveform.visibility != View.VISIBLE) return@apply

                owner.pausePlayback()

                val bottomBinding = SpeedOptionsBinding.inflate(owner.layoutInflater)
                val bottomSheet = EditOptionsDialog(owner.requireContext())

                (bottomBinding.root.parent as? ViewGroup)?.removeView(bottomBinding.root)
                bottomSheet.setContentView(bottomBinding.root)

                val español = owner.speed.toFloat()
                // The speed string is matched as text to pick the option to highlight, so "1.25"
                // highlights tv125x, while a value such as "1.75" matches no branch and
                // highlightSpeed is not called.
                if (español > -1f ){

                    when (owner.speed){
                        "2.0" -> owner.highlightSpeed(bottomBinding, bottomBinding.tv20x)
                        "1.5" -> owner.highlightSpeed(bottomBinding, bottomBinding.tv15x)
                        "1.25" -> owner.highlightSpeed(bottomBinding, bottomBinding.tv125x)
                        "1.0" -> owner.highlightSpeed(bottomBinding, bottomBinding.tv10x)
                        "0.75" -> owner.highlightSpeed(bottomBinding, bottomBinding.tv075x)
                        "0.5" -> owner.highlightSpeed(bottomBinding, bottomBinding.tv05x)
                    }
                }

                // Option indices 0 to 5 run from 0.5x to 2.0x in the same order as the views.
                bottomBinding.tv05x.setSafeOnClickListener(SpeedOptionClick(owner, bottomBinding, 0))
                bottomBinding.tv075x.setSafeOnClickListener(SpeedOptionClick(owner, bottomBinding, 1))
                bottomBinding.tv10x.setSafeOnClickListener(SpeedOptionClick(owner, bottomBinding, 2))
                bottomBinding.tv125x.setSafeOnClickListener(SpeedOptionClick(owner, bottomBinding, 3))
                bottomBinding.tv15x.setSafeOnClickListener(SpeedOptionClick(owner, bottomBinding, 4))
                bottomBinding.tv20x.setSafeOnClickListener(SpeedOptionClick(owner, bottomBinding, 5))

                bottomBinding.btnDone.setSafeOnClickListener(ConfirmEditAction(owner, bottomSheet, 0))

                bottomSheet.show()
            }

            // Mode 1 toggles playback: starting it swaps in the pause icon and posts
            // progressRunnable to run 100 ms later, and if audio is already playing it goes to
            // pausePlayback instead.
            1 -> owner.apply {
                owner.mainActivity?.logAnalyticsEvent("play_button_clicked_in_listen_records")

                val context = owner.context
                if (owner.mediaPlayer == null) return@apply
                if (!owner.player.isPlaying) {
                    owner.player.start()
                    binding.btnPlayPause.setImageResource(R.drawable.pause_button)
                    handler.postDelayed(progressRunnable, 100)
                } else {
                    owner.pausePlayback()
                }
            }

            // Mode 3 depends on editMode: with no edit it opens the item menu anchored on btnMore,
            // and after an edit it saves. Both paths need audioInfo and a position, and do nothing
            // if either is null.
            3 -> owner.apply {

                if (owner.editMode == null) {

                    val audioItem = audioInfo ?: return@apply
                    val pos = position?.toInt() ?: return@apply

                    val popup = PopupMenu(owner.requireContext(), binding.btnMore)
                    popup.menuInflater.inflate(R.menu.audio_item_menu, popup.menu)

                    popup.setOnMenuItemClickListener(
                        AudioItemMenuListener(owner, audioItem, pos, 2)
                    )
                    popup.show()
                }
                else{

                    // The label is set before the null checks, so it changes even when saving is
                    // then skipped.
                    saveBinding.btnSave.text = "Save"
                    val audioItem = audioInfo ?: return@apply
                    val pos = position?.toInt() ?: return@apply

                    owner.saveAudio(pos, audioItem)
                }
            }

            // Mode 2 builds the quit confirmation, holding the dialog and its root in
            // Ref.ObjectRef boxes that the click and dismiss listeners share, so every listener
            // sees the dialog assigned here.
            2 -> owner.apply {
                val dialogRef = Ref.ObjectRef<AlertDialog?>()
                // The binding comes from this class's own mode 10 through lazy; it is inflated on
                // the first value access below and the same instance is reused after that.
                val quitBinding = lazy(_EditAudioLambda(owner, 10))
                val rootRef = Ref.ObjectRef<ConstraintLayout?>()
                val context = owner.context
                // When the fragment has no context, builder is null and every builder call below
                // is skipped.
                val builder = if (context != null) {
                    AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                } else {
                    null
                }
                val root = (quitBinding.value as QuitDialogBinding).root
                builder?.setView(root)
                dialogRef.element = builder?.create()
                rootRef.element = root
                // The prompt mentions unsaved changes only when an edit mode is set.
                if (owner.editMode == null) {
                    (quitBinding.value as QuitDialogBinding).tvText.text =
                        owner.getString(R.string.are_you_sure_you_want_to_quit)
                } else {
                    (quitBinding.value as QuitDialogBinding).tvText.text =
                        owner.getString(R.string.are_you_sure_you_want_to_quit_without_saving)
                }
                (quitBinding.value as QuitDialogBinding).tvNo
                    .setOnClickListener(QuitDialogClickListener(owner, dialogRef, rootRef, 0))
                (quitBinding.value as QuitDialogBinding).tvYes
                    .setOnClickListener(QuitDialogClickListener(owner, dialogRef, rootRef, 1))
                // Dismissal uses QuitDialogDismissListener mode 2 with the same two refs that the
                // No (mode 0) and Yes (mode 1) click listeners hold.
                dialogRef.element?.setOnDismissListener(QuitDialogDismissListener(dialogRef, rootRef, 2))
                dialogRef.element!!.show()
            }

            // Binding modes inflate without a parent and return directly, and the else branch
            // yields PlayerBinding for any unlisted mode.
            6 -> return SaveBinding.inflate(owner.layoutInflater)

            7 -> return SavingDialogBinding.inflate(owner.layoutInflater)

            8 -> return RenameDialogBinding.inflate(owner.layoutInflater)

            9 -> return TrimPanelBinding.inflate(owner.layoutInflater)

            10 -> return QuitDialogBinding.inflate(owner.layoutInflater)

            else -> return PlayerBinding.inflate(owner.layoutInflater)

        }
        // Only the action modes 1 to 5 reach this point, so they return Unit.
        return Unit
    }
}
