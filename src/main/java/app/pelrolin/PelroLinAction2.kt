/*
 * Runs one click action on the video-to-audio editor screen, chosen by the actionId given at
 * construction, as a no-argument function that can be handed to a click listener. Every branch
 * reads and changes state held by PelroLinFragment. Undo and redo use its pathHistory and
 * historyIndex, and play/pause uses its mediaPlayer, progressHandler and playbackTicker. The
 * volume, fade-in and fade-out branches move one of its reusable layout bindings into a new
 * BottomSheetDialog each time. Each of those sheets is wired with a matching mode number for
 * EffectScrollListener and EffectAction and a pair of handle numbers for PelroLinTouchListener.
 */
package app.pelrolin

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import java.io.File
import app.velvara.binding.FragmentPelroLinBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import utils.AudioUtils

/**
 * Any actionId outside 0 to 8, including negative values, falls to the fade-out branch, so a new
 * action needs its own case or it will open the fade-out sheet.
 */
class PelroLinAction2 (

    /*
    * actionId:
    * 0 -> undo
    * 1 -> redo
    * 2 -> MP3 click
    * 3 -> WAV click
    * 4 -> M4A click
    * 5 -> FLAC click
    * 6 -> play / pause
    * 7 -> volume
    * 8 -> fade in
    * others -> fade out
    * */

    val fragment: PelroLinFragment,
    val binding: FragmentPelroLinBinding,
    val actionId: Int) : () -> Unit {
    /**
     * The instance keeps no state of its own, so it can be invoked many times, and each call reads
     * the fragment's current values.
     */
    override  fun invoke() {
        when (actionId) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("video2audio_undo_click")
                Log.d("TAG", "onViewCreated: undo ${binding.btnUndo.isClickable}")
                Log.d("TAG", "onViewCreated: undo ${fragment.historyIndex}")
                // historyIndex marks the current entry in pathHistory. Undo steps back one entry.
                // For example, with three paths and index 2, it loads path 1 and leaves index 1,
                // so both undo and redo are available.
                if (fragment.historyIndex > 0 && fragment.pathHistory.size > 0) {
                    Log.d("TAG", "onViewCreated: undo if")
                    fragment.pausePlayback()
                    fragment.videoUri =
                        AudioUtils.toUri(fragment.pathHistory[fragment.historyIndex - 1])
                    fragment.setWindowFlags()
                    // preparePlayer gets the target path directly, so historyIndex is decremented
                    // only after this call, and the same index - 1 entry feeds both videoUri and
                    // the player.
                    fragment.preparePlayer(null, fragment.pathHistory[fragment.historyIndex - 1])
                    fragment.historyIndex--
                    if (fragment.historyIndex < 1) {
                        fragment.disableUndo()
                    }
                    // Redo is switched on here by setting the button's image, clickable and
                    // focusable directly, whenever entries exist after the new index.
                    if (fragment.historyIndex < fragment.pathHistory.size - 1) {
                        Log.d("TAG", "enableRedo: ")
                        fragment.binding.btnRedo.setImageResource(R.drawable.ic_redo_enabled)
                        fragment.binding.btnRedo.isClickable = true
                        fragment.binding.btnRedo.isFocusable = true
                    }
                }
            }

            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("video2audio_redo_click")
                Log.d("TAG", "onViewCreated: redo ${binding.btnRedo.isClickable}")
                Log.d("TAG", "onViewCreated: redo ${fragment.historyIndex}")
                // Redo steps forward one entry. With three paths and index 0, it loads path 1 and
                // leaves index 1, which turns undo on and keeps redo on because 1 is not the last
                // index, 2.
                if (fragment.historyIndex < fragment.pathHistory.size - 1) {
                    Log.d("TAG", "onViewCreated: redo if")
                    fragment.pausePlayback()
                    fragment.videoUri =
                        AudioUtils.toUri(fragment.pathHistory[fragment.historyIndex + 1])
                    fragment.setWindowFlags()
                    fragment.preparePlayer(null, fragment.pathHistory[fragment.historyIndex + 1])


                    fragment.historyIndex++

                    if (fragment.historyIndex > 0) {
                        fragment.enableUndo()
                    }
                    // Once the last entry is loaded there is nothing to redo, so the redo button
                    // is turned off.
                    if (fragment.historyIndex == fragment.pathHistory.size - 1) {
                        fragment.disableRedo()
                    }

                }
            }

            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_video2audio_mp3")
                // A format can be chosen only after the player reports it is prepared. Otherwise
                // the user sees a toast and the highlighted format stays as it was. The same rule
                // holds for the WAV, M4A and FLAC cases below.
                if (fragment.isPrepared) {
                    fragment.highlightFormat(binding.tvMp3)
                    fragment.context
                } else {
                    val context = fragment.context
                    context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.please_wait_media_player_is_preparing)
                        )
                    }
                }
            }

            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_video2audio_WAV")
                if (fragment.isPrepared) {
                    fragment.highlightFormat(binding.tvWav)
                    fragment.context
                } else {
                    val context = fragment.context
                    context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.please_wait_media_player_is_preparing)
                        )
                    }
                }
            }

            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_video2audio_M4A")
                if (fragment.isPrepared) {
                    fragment.highlightFormat(binding.tvM4A)
                    fragment.context
                } else {
                    val context = fragment.context
                    context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.please_wait_media_player_is_preparing)
                        )
                    }
                }
            }

            5 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_video2audio_FLAC")
                if (fragment.isPrepared) {
                    fragment.highlightFormat(binding.tvFlac)
                    fragment.context
                } else {
                    val context = fragment.context
                    context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.please_wait_media_player_is_preparing)
                        )
                    }
                }
            }

            6 -> {
                fragment.mainActivity?.logAnalyticsEvent("video2audio_play_click")
                fragment.context
                // With no mediaPlayer, neither condition holds and the click does nothing.
                // Otherwise the click toggles between start and pause.
                if (fragment.mediaPlayer != null && !fragment.mediaPlayer!!.isPlaying) {
                    fragment.mediaPlayer!!.start()
                    binding.btnPlayPause.setImageResource(R.drawable.pause_button)
                    // The progress ticker is first run 100 ms after start.
                    fragment.progressHandler.postDelayed(fragment.playbackTicker, 100)
                } else if (fragment.mediaPlayer != null && fragment.mediaPlayer!!.isPlaying) {
                    fragment.mediaPlayer!!.pause()
                    binding.btnPlayPause.setImageResource(R.drawable.play_button)
                    // Removing the pending ticker callback stops progress updates while playback
                    // is paused.
                    fragment.progressHandler.removeCallbacks(fragment.playbackTicker)
                }
            }

            7 -> {
                fragment.mainActivity?.logAnalyticsEvent("volume_video2audio_click")
                // The comparison with true treats a null videoModel, null data or a file that no
                // longer exists as missing, which leads to the error path below.
                if (fragment.videoModel?.data?.let { File(it).exists() } == true) {
                    // If the player is missing or the waveform or crop window is hidden, the click
                    // is ignored and no sheet opens.
                    if (fragment.mediaPlayer != null && binding.waveform.visibility == View.VISIBLE && binding.cropWindowTrim.visibility == View.VISIBLE) {
                        fragment.pausePlayback()
                        val bottomSheetDialog =
                            BottomSheetDialog(
                                fragment.requireContext()
                            )
                        (fragment.trimBinding.root.parent as? ViewGroup)?.removeView(fragment.trimBinding.root)
                        bottomSheetDialog.setContentView(fragment.trimBinding.root)
                        // The slider listener and the done action both get mode 2. The handles get
                        // touch ids 0 and 1. These numbers must stay paired for the volume sheet.
                        fragment.trimBinding.rangeSlider.sliderListener = EffectScrollListener(fragment, 2)
                        fragment.trimBinding.leftHandle.setOnTouchListener(PelroLinTouchListener(fragment, 0))
                        fragment.trimBinding.rightHandle.setOnTouchListener(PelroLinTouchListener(fragment, 1))

                        // EffectAction gets this dialog so that the done button acts on the sheet
                        // that is open right now.
                        AudioUtils.setSafeOnClickListener(
                            fragment.trimBinding.btnDone,
                            EffectAction(fragment, bottomSheetDialog, 2)

                        )

                        bottomSheetDialog.show()
                    }
                } else {
                    fragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.input_file_not_found)
                        )
                    }
                    // When the source file is gone, playback is paused and the screen goes back to
                    // the home destination. Any exception from the navigation lookup, for example
                    // a fragment with no NavController, is ignored.
                    try {
                        fragment.pausePlayback()
                        val navController = fragment.findNavController()
                        val currentBackStackEntry = navController.currentBackStackEntry
                        // The pop happens only while this editor is the current destination, so a
                        // click that arrives after leaving the screen does not change another
                        // screen's back stack.
                        if (currentBackStackEntry?.destination?.id == R.id.pelroLinFragment) {
                            // Passing false keeps homeFragment on the stack and removes everything
                            // above it.
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (e: Exception) {
                    }
                }


            }

            8 -> {
                fragment.mainActivity?.logAnalyticsEvent("fade_in_video2audio_click")
                if (fragment.videoModel?.data?.let { File(it).exists() } == true) {
                    if (fragment.mediaPlayer != null && binding.waveform.visibility == View.VISIBLE && binding.cropWindowTrim.visibility == View.VISIBLE) {
                        fragment.pausePlayback()
                        val bottomSheetDialog =
                            BottomSheetDialog(
                                fragment.requireContext()
                            )
                        (fragment.fadeInBinding.root.parent as? ViewGroup)?.removeView(fragment.fadeInBinding.root)
                        bottomSheetDialog.setContentView(fragment.fadeInBinding.root)
                        // The slider is placed at the stored fade-in value, after rounding by
                        // roundValue, before the new listener is attached.
                        fragment.fadeInBinding.rangeSlider.scrollToValue(
                            AudioUtils.roundValue(
                                fragment.fadeInValue.toFloat()
                            )
                        )
                        // Fade-in uses mode 0 for both the slider listener and EffectAction, and
                        // touch ids 4 and 5 for its handles.
                        fragment.fadeInBinding.rangeSlider.sliderListener = EffectScrollListener(fragment, 0)
                        fragment.fadeInBinding.leftHandle.setOnTouchListener(PelroLinTouchListener(fragment, 4))
                        fragment.fadeInBinding.rightHandle.setOnTouchListener(PelroLinTouchListener(fragment, 5))

                        AudioUtils.setSafeOnClickListener(
                            fragment.fadeInBinding.btnDone,
                            EffectAction(fragment, bottomSheetDialog, 0)
                        )

                        bottomSheetDialog.show()
                    }
                } else {
                    fragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.input_file_not_found)
                        )
                    }
                    try {
                        fragment.pausePlayback()
                        val navController = fragment.findNavController()
                        val currentBackStackEntry = navController.currentBackStackEntry
                        if (currentBackStackEntry?.destination?.id == R.id.pelroLinFragment) {
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (e: Exception) {
                    }
                }

            }

            else -> {
                fragment.mainActivity
                if (fragment.videoModel?.data?.let { File(it).exists() } == true) {
                    if (fragment.mediaPlayer != null && binding.waveform.visibility == View.VISIBLE && binding.cropWindowTrim.visibility == View.VISIBLE) {
                        fragment.pausePlayback()
                        val bottomSheetDialog =
                            BottomSheetDialog(
                                fragment.requireContext()
                            )
                        (fragment.fadeOutBinding.root.parent as? ViewGroup)?.removeView(fragment.fadeOutBinding.root)
                        bottomSheetDialog.setContentView(fragment.fadeOutBinding.root)
                        // The fade-out slider is set from fadeOutValue in the same way as the
                        // fade-in slider.
                        fragment.fadeOutBinding.rangeSlider.scrollToValue(
                            AudioUtils.roundValue(
                                fragment.fadeOutValue.toFloat()
                            )
                        )
                        // Fade-out uses mode 1 for both the slider listener and EffectAction, and
                        // touch ids 2 and 3 for its handles.
                        fragment.fadeOutBinding.rangeSlider.sliderListener = EffectScrollListener(fragment, 1)
                        fragment.fadeOutBinding.leftHandle.setOnTouchListener(PelroLinTouchListener(fragment, 2))
                        fragment.fadeOutBinding.rightHandle.setOnTouchListener(PelroLinTouchListener(fragment, 3))


                        AudioUtils.setSafeOnClickListener(
                            fragment.fadeOutBinding.btnDone,
                            EffectAction(fragment, bottomSheetDialog, 1)
                        )

                        bottomSheetDialog.show()
                    }
                } else {
                    fragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.input_file_not_found)
                        )
                    }
                    try {
                        fragment.pausePlayback()
                        val navController = fragment.findNavController()
                        val currentBackStackEntry = navController.currentBackStackEntry
                        if (currentBackStackEntry?.destination?.id == R.id.pelroLinFragment) {
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (e: Exception) {
                    }
                }

            }
        }

    }
}
