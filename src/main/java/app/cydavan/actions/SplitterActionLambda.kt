/*
 * Runs one fragment action, chosen by caseId, each time it is invoked with no arguments. Cases 0
 * to 2 toggle playback of the three media players. Cases 3, 9 and 10, and any id without its own
 * branch, build and return view bindings. Cases 4 to 8 handle the next, quit and save actions.
 * Cases 6 and 7 raise fragment.progress and set playingFlags, and cases 4 and 8 read these to pick
 * between restyling, a discard dialog, navigation or a please-save toast. Case 4 builds its dialog
 * binding lazily through a second instance of this class created with caseId 10.
 */
package app.cydavan.actions

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment
import com.google.android.material.card.MaterialCardView
import ads.NativeAdContainerBinding
import h.i_2
import h.j_2
import app.velvara.binding.DiscardDialogBinding
import app.velvara.binding.CydaVanBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import kotlin.jvm.internal.Lambda
import uh.a_2
import utils.AudioUtils

/**
 * The fragment supplies the players, handler, binding and shared state. caseId never changes, so
 * an instance runs the same action on every invoke.
 */
class SplitterActionLambda(
    val fragment: CydaVanFragment,
    val caseId: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Returns the built binding for cases 3, 9 and 10 and for ids without their own branch, and
     * Unit for all others. Cases 3 and 10 throw NullPointerException when a required view is
     * absent.
     */
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val mainActivity = fragment.mainActivity
                // The analytics event is skipped when the fragment has no main activity. Playback
                // still toggles.
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("play_splitting_audio_file")
                }
                val context = fragment.context
                val mp = fragment.mediaPlayer1
                val runnable = fragment.updateRunnable
                val handler = fragment.handler
                // Starts the player only if it exists and is stopped. Otherwise it pauses the
                // player only if it is playing, so a null player leaves everything untouched.
                if (mp != null && !mp.isPlaying) {
                    // pausePlayers runs before start, so whatever it pauses cannot include this
                    // player after it has started.
                    fragment.pausePlayers()
                    fragment.mediaPlayer1.start()
                    fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                    // The shared update runnable first runs 100 ms after playback starts.
                    handler.postDelayed(
                        runnable,
                        100L
                    )
                } else {
                    val mp2 = fragment.mediaPlayer1
                    if (mp2 != null && mp2.isPlaying) {
                        fragment.mediaPlayer1.pause()
                        fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                        // All three player cases post the same runnable on the same handler.
                        // Pausing any one player therefore cancels pending runs, whichever case
                        // posted them.
                        handler.removeCallbacks(runnable)
                    }
                }
            }
            // Same toggle as case 0, for mediaPlayer2. Its icon is shown on audioPlayBtn1, using
            // the audio_play_btn and audio_pause_btn drawables.
            1 -> {
                val mainActivity = fragment.mainActivity
                val context = fragment.context
                val mp = fragment.mediaPlayer2
                val runnable = fragment.updateRunnable
                val handler = fragment.handler
                if (mp != null && !mp.isPlaying) {
                    fragment.pausePlayers()
                    fragment.mediaPlayer2.start()
                    fragment.binding.audioPlayBtn1.setImageResource(R.drawable.audio_pause_btn)
                    handler.postDelayed(
                        runnable,
                        100L
                    )
                } else {
                    val mp2 = fragment.mediaPlayer2
                    if (mp2 != null && mp2.isPlaying) {
                        fragment.mediaPlayer2.pause()
                        fragment.binding.audioPlayBtn1.setImageResource(R.drawable.audio_play_btn)
                        handler.removeCallbacks(runnable)
                    }
                }
            }
            // Same toggle again, for mediaPlayer3, with its icon on audioPlayBtn2.
            2 -> {
                val mainActivity = fragment.mainActivity
                val context = fragment.context
                val mp = fragment.mediaPlayer3
                val runnable = fragment.updateRunnable
                val handler = fragment.handler
                if (mp != null && !mp.isPlaying) {
                    fragment.pausePlayers()
                    fragment.mediaPlayer3.start()
                    fragment.binding.audioPlayBtn2.setImageResource(R.drawable.audio_pause_btn)
                    handler.postDelayed(
                        runnable,
                        100L
                    )
                } else {
                    val mp2 = fragment.mediaPlayer3
                    if (mp2 != null && mp2.isPlaying) {
                        fragment.mediaPlayer3.pause()
                        fragment.binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                        handler.removeCallbacks(runnable)
                    }
                }
            }
            // Inflates the splitter layout without a parent and returns a CydaVanBinding over it.
            3 -> {
                val layoutInflater = fragment.layoutInflater
                val view = layoutInflater.inflate(R.layout.fragment_l_r_splitter, null, false)
                var i = R.id.audioPlayBtn1
                // Leaves the block at the first missing view; i then holds its id
                run bindViews@{
                    // Every lookup is required, including views such as audioPlayer1CL,
                    // leftStreamCV and topBar that are never passed to the binding. A null from
                    // any lookup skips the return and reaches the throw below.
                    val audioPlayBtn1 = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.audioPlayBtn2
                    val audioPlayBtn2 = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.audioPlayer1CL
                    val audioPlayer1CL = a_2.r(i, view) as LinearLayout? ?: return@bindViews

                    i = R.id.audioPlayer1DurTxt
                    val audioPlayer1DurTxt = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.audioPlayer2CL
                    val audioPlayer2CL = a_2.r(i, view) as LinearLayout? ?: return@bindViews

                    i = R.id.audioPlayer2DurTxt
                    val audioPlayer2DurTxt = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.btnPlayPause
                    val btnPlayPause = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.ivAlbumImage
                    val ivAlbumImage = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.leftStreamCV
                    val leftStreamCV = a_2.r(i, view) as CardView? ?: return@bindViews

                    i = R.id.leftStreamHeaderCL
                    val leftStreamHeaderCL = a_2.r(i, view) as ConstraintLayout? ?: return@bindViews

                    i = R.id.leftStreamTxt
                    val leftStreamTxt = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.materialCardViewPlayer
                    val materialCardViewPlayer = a_2.r(i, view) as MaterialCardView? ?: return@bindViews

                    i = R.id.native_ad_container3
                    // This view is not cast; it is only passed to NativeAdContainerBinding.bind,
                    // whose result is discarded. Its absence still aborts the block.
                    val nativeAdContainer3 = a_2.r(i, view) ?: return@bindViews
                    NativeAdContainerBinding.bind(nativeAdContainer3)

                    i = R.id.nextBtn
                    val nextBtn = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.pageTitleText
                    val pageTitleText = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.quitBtn
                    val quitBtn = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.rightStreamCV
                    val rightStreamCV = a_2.r(i, view) as CardView? ?: return@bindViews

                    i = R.id.rightStreamHeaderCL
                    val rightStreamHeaderCL = a_2.r(i, view) as ConstraintLayout? ?: return@bindViews

                    i = R.id.rightStreamTxt
                    val rightStreamTxt = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.saveLBtn
                    val saveLBtn = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.saveRBtn
                    val saveRBtn = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.savedLBtn
                    val savedLBtn = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.savedRBtn
                    val savedRBtn = a_2.r(i, view) as ImageView? ?: return@bindViews

                    i = R.id.scrollView2
                    val scrollView2 = a_2.r(i, view) as ScrollView? ?: return@bindViews

                    i = R.id.topBar
                    val topBar = a_2.r(i, view) as ConstraintLayout? ?: return@bindViews

                    i = R.id.tvMetadata
                    val tvMetadata = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.tvMusicTitle
                    val tvMusicTitle = a_2.r(i, view) as TextView? ?: return@bindViews

                    i = R.id.waveform
                    val waveform = a_2.r(i, view) as WaveformSeekBar? ?: return@bindViews

                    i = R.id.waveform2
                    val waveform2 = a_2.r(i, view) as WaveformSeekBar? ?: return@bindViews

                    i = R.id.waveform3
                    val waveform3 = a_2.r(i, view) as WaveformSeekBar? ?: return@bindViews
                    // Reached only when every lookup succeeded. The root must be a
                    // ConstraintLayout, or the cast throws ClassCastException.
                    return CydaVanBinding(
                        view as ConstraintLayout,
                        audioPlayBtn1,
                        audioPlayBtn2,
                        audioPlayer1DurTxt,
                        audioPlayer2DurTxt,
                        btnPlayPause,
                        ivAlbumImage,
                        nextBtn,
                        quitBtn,
                        saveLBtn,
                        saveRBtn,
                        savedLBtn,
                        savedRBtn,
                        tvMetadata,
                        tvMusicTitle,
                        waveform,
                        waveform2,
                        waveform3
                    )
                }
                // Example: if tvMetadata is absent, i equals R.id.tvMetadata and the message
                // carries that view's resource name.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
            }
            // progress counts saved streams, raised by cases 6 and 7. A value of 1 shows the
            // discard dialog, 2 navigates to the saved screen, and any other value shows the
            // please-save toast.
            4 -> {
                val mainActivity = fragment.mainActivity
                val progress1 = fragment.progress
                if (progress1 == 1) {
                    Log.d("LR-Splitter", "One Saved")
                    // The lazy initializer is a case-10 instance of this class. The dialog layout
                    // is therefore inflated on the first read of value, and every later read
                    // returns that same binding.
                    val discardDialogBinding = lazy(SplitterActionLambda(fragment, 10))
                    val binding = discardDialogBinding.value as DiscardDialogBinding
                    val isObjStacked: Boolean
                    val playingFlags = fragment.playingFlags
                    // Cases 6 and 7 set these flags to true on save, so a false entry marks a
                    // stream that is not yet saved. The left stream is checked first.
                    isObjStacked = playingFlags[0] == false
                    var toFrom = ""
                    val discardDialogMainTxt = binding.discardDialogMainTxt
                    if (isObjStacked) {
                        discardDialogMainTxt.setText(R.string.discard_dialog_left_stream_main_txt)
                        toFrom = "Left Stream"
                    } else {
                        if (playingFlags[1] == false) {
                            discardDialogMainTxt.setText(R.string.discard_dialog_right_stream_main_txt)
                            toFrom = "Right Stream"
                        }
                    }
                    // The text is read back after setText so that the search runs on the resolved
                    // string resource.
                    val text = discardDialogMainTxt.text.toString()
                    // The search is case-sensitive and looks for the English label in the string.
                    // If the label is absent, start is -1 and the text stays unstyled.
                    val start = text.indexOf(toFrom, 0, false)
                    if (start != -1) {
                        val spannableString = SpannableString(text)
                        // Both spans cover exactly the found label, from start to start plus the
                        // label's length.
                        spannableString.setSpan(StyleSpan(1), start, toFrom.length + start, 18)
                        spannableString.setSpan(
                            ForegroundColorSpan(-12303292),
                            start,
                            toFrom.length + start,
                            18
                        )
                        discardDialogMainTxt.setText(spannableString)
                    }
                    var dialog: j_2? = null
                    val context = fragment.context
                    // Without a context no dialog is built. The listeners below are still
                    // attached, they receive a null dialog, and nothing is shown.
                    if (context != null) {
                        dialog = i_2(
                            context,
                            R.style.CustomAlertDialogStyle
                        )
                            .setView((discardDialogBinding.value as DiscardDialogBinding).root)
                            .a()
                            .create()
                    }

                    val tvDiscardDD = (discardDialogBinding.value as DiscardDialogBinding).tvDiscardDD
                    // NavigationCallback receives index 0 for the discard button and 1 for the
                    // save button, together with the dialog and the same lazy binding.
                    AudioUtils.setSafeOnClickListener(tvDiscardDD, NavigationCallback(fragment, dialog, discardDialogBinding, 0))

                    val tvSaveDD = (discardDialogBinding.value as DiscardDialogBinding).tvSaveDD
                    AudioUtils.setSafeOnClickListener(tvSaveDD, NavigationCallback(fragment, dialog, discardDialogBinding, 1))
                    if (dialog != null) {
                        dialog.show()
                    }
                } else if (progress1 == 2) {
                    CydaVanFragment.navigateToSaved(fragment)
                } else {
                    val context2 = fragment.context
                    if (context2 != null) {
                        val snackbarText = fragment.getString(R.string.please_save_audio_s_first)
                        AudioUtils.showToast(context2, snackbarText)
                    }
                }
            }
            // Logs the quit event when a main activity exists, then hands off to the fragment's
            // confirmation dialog.
            5 -> {
                val mainActivity = fragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("quit_spliting_audio")
                }
                CydaVanFragment.showConfirmDialog(fragment)
            }
            // Marks the left stream saved. It swaps the save button for the saved icon, counts the
            // save, sets flag 0, records leftPath and restyles the next button. Example: after
            // this case and case 7, progress is 2, which case 4 treats as both streams saved.
            6 -> {
                val mainActivity = fragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("save_left_stream")
                }
                fragment.binding.savedLBtn.setVisibility(View.VISIBLE)
                fragment.binding.saveLBtn.setVisibility(View.GONE)
                fragment.progress++
                fragment.playingFlags[0] = true
                val selectedPaths = fragment.selectedPaths
                val leftPath = fragment.leftPath
                selectedPaths.add(leftPath)
                CydaVanFragment.styleNextButton(fragment)
            }
            // Mirror of case 6 for the right stream, using flag 1 and rightPath.
            7 -> {
                val mainActivity = fragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("save_right_stream")
                }
                fragment.binding.savedRBtn.setVisibility(View.VISIBLE)
                fragment.binding.saveRBtn.setVisibility(View.GONE)
                fragment.progress++
                fragment.playingFlags[1] = true
                val selectedPaths = fragment.selectedPaths
                val rightPath = fragment.rightPath
                selectedPaths.add(rightPath)
                CydaVanFragment.styleNextButton(fragment)
            }
            8 -> {
                val mainActivity = fragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("next_button_click_splitter")
                }
                // A progress of 1 or 2 only restyles the next button. A value of 0 or any other
                // value shows the please-save toast, and only when a context is available.
                val progress2 = fragment.progress
                if (progress2 == 1) {
                    CydaVanFragment.styleNextButton(fragment)
                } else if (progress2 == 2) {
                    CydaVanFragment.styleNextButton(fragment)
                } else {
                    val context3 = fragment.context
                    if (context3 != null) {
                        val snackbarText2 = fragment.getString(R.string.please_save_audio_s_first)
                        AudioUtils.showToast(context3, snackbarText2)
                    }
                }
            }
            9 -> {
                // Each call inflates and returns a new saving-dialog binding.
                return SavingDialogBinding.inflate(fragment.layoutInflater)
            }
            // Builds the discard-dialog binding that case 4 uses lazily. It checks the three views
            // in order and stops at the first one missing.
            10 -> {
                val layoutId = R.layout.custom_discard_dialog
                val rootView = fragment.layoutInflater.inflate(layoutId, null, false)

                var i = R.id.discardDialogMainTxt
                val discardDialogMainTxt = a_2.r(i, rootView) as TextView?
                if (discardDialogMainTxt != null) {
                    i = R.id.tvDiscardDD
                    val tvDiscardDD = a_2.r(i, rootView) as TextView?
                    if (tvDiscardDD != null) {
                        i = R.id.tvSaveDD
                        val tvSaveDD = a_2.r(i, rootView) as TextView?
                        if (tvSaveDD != null) {
                            return DiscardDialogBinding(rootView as ConstraintLayout, discardDialogMainTxt, tvDiscardDD, tvSaveDD)
                        }
                    }
                }

                // Reached when any lookup returned null, and i then names that view. Example: if
                // only the save button is absent, the message names R.id.tvSaveDD.
                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
            }
            else -> {
                // Any caseId without its own branch, whether 11 and above or negative, returns a
                // new quit-dialog binding.
                return QuitDialogBinding.inflate(fragment.layoutInflater)
            }
        }
        // Reached only by the action cases 0 to 2 and 4 to 8.
        return Unit
    }
}
