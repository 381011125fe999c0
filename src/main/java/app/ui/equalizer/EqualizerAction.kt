/*
 * Acts as one command object for the equalizer screen, where the integer given at construction
 * picks what invoke does. Codes 0 to 3 inflate and return view bindings: the main equalizer
 * layout, then the quit, rename and saving dialogs. Code 4 handles the next button and code 5
 * toggles playback. Any other code opens the quit dialog. These last three work by changing fields
 * on the shared EqualizerFragment, such as its dialogs, layouts, player and handler, and return
 * Unit. For codes 4 and up, the fragment's binding and dialog bindings must already be reachable
 * when invoke runs.
 */
package app.ui.equalizer

import android.media.MediaPlayer
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import androidx.work.u_2
import app.velvara.binding.EqualizerBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.MainActivity
import com.example.bravevel.lib.AnalogController
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment
import com.google.android.material.card.MaterialCardView
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import ads.NativeAdContainerBinding
import h.i_2
import h0.h_2
import uh.a_2
import utils.AudioUtils
/**
 * Implementing the function type lets an instance be passed wherever a () -> Any? is expected.
 * Callers must cast the result, since bindings come back typed as Any?.
 */
internal class EqualizerAction(private val fragment: EqualizerFragment, private val action: Int) : () -> Any? {
    /**
     * Dispatch is a single when over action, so a new code has to be added here. Any code outside
     * 0 to 5 falls into the quit-dialog branch rather than failing.
     */
    override fun invoke(): Any? {
        when (action) {
            // Binds fragment_equalizer; fails on the first missing view
            0 -> {
                // Inflating with a null parent and attachToRoot false returns the layout root
                // itself, unattached. Layout params from a parent are therefore not applied, and
                // the caller decides where the view goes.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_equalizer, null, false)
                // Each lookup casts to the expected widget type, and a null result throws a
                // NullPointerException carrying the full resource name of the id. A view of the
                // wrong type throws a ClassCastException from the cast instead, so a layout edit
                // that changes a widget class also fails here at bind time.
                val allOtherViews = a_2.r(R.id.allOtherViews, view) as Group? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.allOtherViews))
                val analogControllerBB = a_2.r(R.id.analog_controllerBB, view) as AnalogController? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.analog_controllerBB))
                val analogControllerV = a_2.r(R.id.analog_controllerV, view) as AnalogController? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.analog_controllerV))
                val band1 = a_2.r(R.id.band1, view) as VerticalSeekBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band1))
                val band1Sb = a_2.r(R.id.band1_sb, view) as VerticalSeekBarWrapper? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band1_sb))
                val band2 = a_2.r(R.id.band2, view) as VerticalSeekBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band2))
                val band2Sb = a_2.r(R.id.band2_sb, view) as VerticalSeekBarWrapper? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band2_sb))
                val band3 = a_2.r(R.id.band3, view) as VerticalSeekBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band3))
                val band3Sb = a_2.r(R.id.band3_sb, view) as VerticalSeekBarWrapper? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band3_sb))
                val band4 = a_2.r(R.id.band4, view) as VerticalSeekBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band4))
                val band4Sb = a_2.r(R.id.band4_sb, view) as VerticalSeekBarWrapper? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band4_sb))
                val band5 = a_2.r(R.id.band5, view) as VerticalSeekBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band5))
                val band5Sb = a_2.r(R.id.band5_sb, view) as VerticalSeekBarWrapper? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.band5_sb))
                val bandF1 = a_2.r(R.id.bandF1, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bandF1))
                val bandF2 = a_2.r(R.id.bandF2, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bandF2))
                val bandF3 = a_2.r(R.id.bandF3, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bandF3))
                val bandF4 = a_2.r(R.id.bandF4, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bandF4))
                val bandF5 = a_2.r(R.id.bandF5, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bandF5))
                val btnBack = a_2.r(R.id.btnBack, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnBack))
                val btnPlayPause = a_2.r(R.id.btnPlayPause, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnPlayPause))
                val btnSave = a_2.r(R.id.btnSave, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnSave))
                val flow = a_2.r(R.id.flow, view) as Flow? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.flow))
                val flow2 = a_2.r(R.id.flow2, view) as Flow? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.flow2))
                val flow3 = a_2.r(R.id.flow3, view) as Flow? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.flow3))
                val ivAlbumImage = a_2.r(R.id.ivAlbumImage, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivAlbumImage))
                val linearLayout = a_2.r(R.id.linearLayout, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.linearLayout))
                val linearLayout2 = a_2.r(R.id.linearLayout2, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.linearLayout2))
                val llBaseBoost = a_2.r(R.id.llBaseBoost, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llBaseBoost))
                val llVirtualizer = a_2.r(R.id.llVirtualizer, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llVirtualizer))
                val materialCardView = a_2.r(R.id.materialCardView, view) as MaterialCardView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.materialCardView))
                val nativeAdContainer = a_2.r(R.id.native_ad_container3, view) as View? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.native_ad_container3))
                NativeAdContainerBinding.bind(nativeAdContainer)
                val presetBlues = a_2.r(R.id.presetBlues, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetBlues))
                val presetClassical = a_2.r(R.id.presetClassical, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetClassical))
                val presetCustom = a_2.r(R.id.presetCustom, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetCustom))
                val presetDance = a_2.r(R.id.presetDance, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetDance))
                val presetFolk = a_2.r(R.id.presetFolk, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetFolk))
                val presetHeavyMetal = a_2.r(R.id.presetHeavyMetal, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetHeavyMetal))
                val presetHipHop = a_2.r(R.id.presetHipHop, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetHipHop))
                val presetJazz = a_2.r(R.id.presetJazz, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetJazz))
                val presetNormal = a_2.r(R.id.presetNormal, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetNormal))
                val presetPop = a_2.r(R.id.presetPop, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetPop))
                val presetRock = a_2.r(R.id.presetRock, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.presetRock))
                val radioBassBoost = a_2.r(R.id.radioBassBoost, view) as RadioButton? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioBassBoost))
                val radioVirtualizer = a_2.r(R.id.radioVirtualizer, view) as RadioButton? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioVirtualizer))
                val scrollView2 = a_2.r(R.id.scrollView2, view) as ScrollView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scrollView2))
                val topbar = a_2.r(R.id.topbar, view) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.topbar))
                val tvBassBoost = a_2.r(R.id.tvBassBoost, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvBassBoost))
                val tvFragmentTitle = a_2.r(R.id.tvFragmentTitle, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvFragmentTitle))
                val tvMetadata = a_2.r(R.id.tvMetadata, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvMetadata))
                val tvMusicTitle = a_2.r(R.id.tvMusicTitle, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvMusicTitle))
                val tvVirtualizer = a_2.r(R.id.tvVirtualizer, view) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvVirtualizer))
                val waveform = a_2.r(R.id.waveform, view) as WaveformSeekBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.waveform))
                // The arguments are positional, so their order must match the EqualizerBinding
                // constructor exactly. The root is cast to ConstraintLayout and throws if the top
                // element of fragment_equalizer changes type.
                return EqualizerBinding(view as ConstraintLayout, analogControllerBB, analogControllerV, band1, band2, band3, band4, band5, btnBack, btnPlayPause, btnSave, ivAlbumImage, llBaseBoost, llVirtualizer, presetBlues, presetClassical, presetCustom, presetDance, presetFolk, presetHeavyMetal, presetHipHop, presetJazz, presetNormal, presetPop, presetRock, radioBassBoost, radioVirtualizer, scrollView2, tvMetadata, tvMusicTitle, waveform)
            }
            // Each of these calls inflates a fresh dialog view tree from the fragment's inflater
            // and returns its binding.
            1 -> return QuitDialogBinding.inflate(fragment.layoutInflater)
            2 -> return RenameDialogBinding.inflate(fragment.layoutInflater)
            3 -> return SavingDialogBinding.inflate(fragment.layoutInflater)
            else -> {
                // fragment.mainActivity is nullable, so every analytics call below goes through ?.
                // and is skipped when the fragment holds no activity reference.
                val mainActivity: MainActivity?
                when (action) {
                    // Next: asks for a file name if anything was changed
                    4 -> {
                        mainActivity = fragment.mainActivity
                        // The event is logged on every press, before the change check, so it
                        // counts attempts even when nothing ends up saved.
                        mainActivity?.logAnalyticsEvent("next_button_clicked_in_equalizer")
                        // hasChanges is set by the band slider listeners. Until one of them has
                        // fired, a press only shows a toast and opens no dialog.
                        if (fragment.hasChanges) {
                            // When audioModel or its data is null, the elvis operator yields
                            // false. A missing model is then handled like a failed check on the
                            // path: a toast, then a try to leave the screen.
                            if (fragment.audioModel?.data?.let { u_2.B(it) } ?: false) {
                                mainActivity?.logAnalyticsEvent("rename_equalizer_file")
                                // The dialog is built only while the fragment has a context. The
                                // rename binding's root is given as the content view, so the same
                                // view tree backs the dialog, and renameDialogLayout stores it
                                // too.
                                fragment.renameDialog = fragment.context?.let { i_2(it, R.style.CustomAlertDialogStyle).setView(fragment.renameBinding.root).create() }
                                fragment.renameDialogLayout = fragment.renameBinding.root
                                // The suggested name is the fixed prefix plus the timestamp from
                                // AudioUtils. Two saves at different moments therefore suggest
                                // different names as long as their timestamps differ.
                                val string = "audio_editor_" + AudioUtils.currentTimestamp()
                                fragment.renameBinding.nameInput.setText(string)
                                // Setting the selection to length() places the cursor after the
                                // last character. setSelectAllOnFocus then selects the whole name
                                // when the field gains focus, so typing replaces the suggestion.
                                fragment.renameBinding.nameInput.setSelection(fragment.renameBinding.nameInput.length())
                                fragment.renameBinding.nameInput.setSelectAllOnFocus(true)
                                // The highlight colour for selected text is resolved from the app
                                // colour resource only when a context exists. Otherwise the
                                // default highlight stays.
                                fragment.context?.let { context -> fragment.renameBinding.nameInput.setHighlightColor(h_2.getColor(context, R.color.thirtyPrecentAppBlue)) }
                                // Listener codes 2 and 3 are wired to the rename dialog's confirm
                                // and cancel buttons. The quit dialog uses 0 and 1, and
                                // EqualizerClickListener tells the buttons apart by these codes.
                                fragment.renameBinding.tvConfirmRD.setOnClickListener(EqualizerClickListener(fragment, 2))
                                fragment.renameBinding.tvCancelRD.setOnClickListener(EqualizerClickListener(fragment, 3))
                                // Dismiss code 1 belongs to the rename dialog and 0 to the quit
                                // dialog. The ?. skips registration when no dialog could be built.
                                fragment.renameDialog?.setOnDismissListener(EqualizerDismissListener(fragment, 1))
                                fragment.renameDialog!!.show()
                            } else {
                                fragment.context?.let { AudioUtils.showToast(it, "Input file not found") }
                                try {
                                    // findNavController throws IllegalStateException when the
                                    // fragment has no NavController. That and any other exception
                                    // in this block is caught and ignored, leaving the user on the
                                    // screen with only the toast.
                                    val navController = fragment.findNavController()
                                    val currentDestination = navController.currentDestination
                                    // The pop happens only while the equalizer is the current
                                    // destination, so a repeated tap after navigation does not pop
                                    // some other screen. With inclusive false, homeFragment stays
                                    // on the stack and becomes visible.
                                    if (currentDestination != null && currentDestination.id == R.id.equalizerFragment) {
                                        navController.popBackStack(R.id.homeFragment, false)
                                    }
                                } catch (e: Exception) {}
                            }
                        } else {
                            // With no change made yet, the press only shows this toast. Nothing is
                            // saved and no navigation happens.
                            fragment.context?.let { AudioUtils.showToast(it, "Please make any change to save audio") }
                        }
                    }
                    // Play/pause toggle
                    5 -> {
                        mainActivity = fragment.mainActivity
                        AudioUtils.logDebug("testing tag eqqqqq clicked")
                        AudioUtils.logDebug("testing tag eqqqqq " + fragment.selectedIndex)
                        try {
                            // a player that is not set up yet counts as absent
                            val mediaPlayer: MediaPlayer? = try { fragment.mediaPlayer } catch (e: UninitializedPropertyAccessException) { null }
                            // removeCallbacks cancels only pending posts of the same Runnable
                            // object. Pausing therefore stops the ticker only if
                            // fragment.playbackTicker still refers to the instance that the play
                            // branch posted.
                            val handler = fragment.handler
                            val playbackTicker = fragment.playbackTicker
                            // Three cases follow. A player that exists and is idle is started, and
                            // one that is playing is paused. A null player, whether absent or not
                            // yet initialised, fails both tests, so nothing happens and the icon
                            // is left alone.
                            if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                                AudioUtils.logDebug("testing tag eqqqqq if")
                                AudioUtils.logDebug("testing tag eqqqqq " + fragment.playbackStatus)
                                fragment.mediaPlayer.start()
                                // The icon shows the action the button performs next: pause while
                                // playing, play while paused.
                                fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                                // The first tick is posted 100 ms after playback starts. The pause
                                // branch below removes any tick still pending.
                                handler.postDelayed(playbackTicker, 100)
                            } else if (mediaPlayer?.isPlaying == true) {
                                AudioUtils.logDebug("testing tag eqqqqq else if")
                                AudioUtils.logDebug("testing tag eqqqqq else " + fragment.playbackStatus)
                                fragment.mediaPlayer.pause()
                                fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                                handler.removeCallbacks(playbackTicker)
                            }
                        } catch (e: Exception) {
                            // Any exception from the player, the binding or the handler is logged
                            // and swallowed. Steps already run in that branch, such as starting
                            // playback, are not undone.
                            AudioUtils.logDebug(e)
                        }
                    }
                    // Back: quit confirmation dialog
                    else -> {
                        mainActivity = fragment.mainActivity
                        // This event is logged every time the quit dialog opens, which covers any
                        // code outside 0 to 5.
                        mainActivity?.logAnalyticsEvent("quit_equalizer")
                        // The dialog is created only when a context is attached. The root read
                        // through quitDialogBinding.value becomes the dialog's content, and the
                        // same root is also stored in quitDialogLayout.
                        fragment.quitDialog = fragment.context?.let { i_2(it, R.style.CustomAlertDialogStyle).setView(fragment.quitDialogBinding.value.root).create() }
                        fragment.quitDialogLayout = fragment.quitDialogBinding.value.root
                        // Listener code 0 goes on the no button and 1 on the yes button.
                        // EqualizerClickListener decides what each one does.
                        fragment.quitDialogBinding.value.noButton.setOnClickListener(EqualizerClickListener(fragment, 0))
                        fragment.quitDialogBinding.value.yesButton.setOnClickListener(EqualizerClickListener(fragment, 1))
                        // Dismiss code 0 marks this as the quit dialog's dismissal, separate from
                        // the rename dialog's code 1.
                        fragment.quitDialog?.setOnDismissListener(EqualizerDismissListener(fragment, 0))
                        fragment.quitDialog!!.show()
                    }
                }
            }
        }
        // Codes 4 and above reach this line and return Unit, while codes 0 to 3 have already
        // returned their binding.
        return Unit
    }
}
