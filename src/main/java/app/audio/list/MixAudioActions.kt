/*
 * Dispatches zero-argument actions for MixAudioFragment, choosing one by the index given at
 * construction. Indexes 0, 1 and 2, and any index not between 3 and 9, inflate and return a view
 * binding from the fragment's layout inflater. Indexes 3 through 9 run a side effect through
 * runAction and return Unit. The actions read and write shared fragment state: the media player
 * and playback handler, the selection lists, the pending dialog and its root view, and the audio
 * adapter. Navigation fires only while mixAudioFragment is the current destination, and the delete
 * path at indexes 8 and 9 mixes the audios again and shows the saving dialog.
 */
package app.audio.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.velvara.binding.ActivityDialogBinding
import app.velvara.binding.FragmentMixAudioBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.model.AudioModel
import utils.AudioUtils
import kotlin.jvm.internal.Lambda

/**
 * Each instance keeps one fixed index, so every action needs its own instance.
 */
internal class MixAudioActions(
    private val fragment: MixAudioFragment,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Callers must cast the Any result to the type that matches the index. For example, index 2
     * yields a SavingDialogBinding, while index 10 or -1 falls to the else branch and yields an
     * ActivityDialogBinding.
     */
    override fun invoke(): Any {
        when (this.index) {
            0 -> {
                return FragmentMixAudioBinding.inflate(fragment.layoutInflater)
            }

            1 -> {
                val quitDialogBinding: QuitDialogBinding = QuitDialogBinding.inflate(fragment.layoutInflater)
                return quitDialogBinding
            }

            2 -> {
                val savingDialogBinding: SavingDialogBinding = SavingDialogBinding.inflate(fragment.getLayoutInflater())
                return savingDialogBinding
            }

            // Index 9 has no case of its own in runAction, so it reaches runAction's else branch.
            3, 4, 5, 6, 7, 8, 9 -> {
                runAction()
                return Unit
            }

            else -> {
                val activityDialogBinding: ActivityDialogBinding = ActivityDialogBinding.inflate(fragment.getLayoutInflater())
                return activityDialogBinding
            }
        }
    }

    fun runAction() {
        // The same navigation options are passed to every navigate call below.
        val navCallback = AudioUtils.navOptions
        when (this.index) {
            3 -> {
                val context = fragment.context
                val mediaPlayer = fragment.mediaPlayer
                val handler = fragment.playbackHandler
                val progressRunnable = fragment.progressRunnable
                // A player that exists and is not playing starts, its icon swaps to pause and the
                // progress runnable is scheduled after 100 ms. A playing player pauses, its icon
                // swaps to play and that runnable is removed. With a null player neither branch
                // acts.
                if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                    fragment.mediaPlayer!!.start()
                    fragment.mainBinding.btnPlayPause.setImageResource(R.drawable.pause_button)
                    handler.postDelayed(progressRunnable, 100)
                } else {
                    if (fragment.mediaPlayer != null && fragment.mediaPlayer!!.isPlaying) {
                        fragment.mediaPlayer!!.pause()
                        fragment.mainBinding.btnPlayPause.setImageResource(R.drawable.play_button)
                        handler.removeCallbacks(progressRunnable)
                    }
                }
            }

            4 -> {
                // With no mixed file, both the metadata and the path put in the bundle are null.
                val metadata = if (fragment.mixedOutputFile != null) AudioUtils.getFileMetadata(
                    fragment.mixedOutputFile!!
                ) else null

                // Prepare the bundle
                val bundle = Bundle().apply {
                    putString("AUDIO_FILEPATH", fragment.mixedOutputFile?.path)
                    putString("METADATA", metadata)
                }
                val navController = fragment.findNavController()
                val currentDestination = navController.currentDestination
                // Because this only acts while mixAudioFragment is current, a repeat call after
                // navigation has already left it does nothing.
                if (currentDestination?.id == R.id.mixAudioFragment) {
                    // Popping mixAudioFragment inclusively before navigating removes it from the
                    // back stack, so going back from the saved screen skips the mix screen.
                    navController.popBackStack(R.id.mixAudioFragment, true)
                    navController.navigate(R.id.savedScreenFragment, bundle, navCallback)
                }
            }

            5 -> {
                // Another track can be added only while fewer than three items are listed; with
                // three or more, nothing happens. The selection screen receives selected_feature
                // 111 here, against 1111 for index 6.
                if (fragment.audioItems.size < 3) {
                    val bundle = bundleOf("selected_feature" to 111)
                    val navController = fragment.findNavController()
                    val currentDestination = navController.currentDestination
                    if (currentDestination?.id == R.id.mixAudioFragment) {
                        navController.navigate(R.id.action_mixAudioFragment_to_audioSelectionFragment, bundle, navCallback)
                    }
                }
            }

            6 -> {
                // Every position whose state is true overwrites remoteConfigFirst, so the last
                // true entry wins, and null counts as not selected. Each position also indexes
                // audioItems, so selectionStates must not be longer than audioItems.
                val itr = fragment.selectionStates
                val sizeItr = itr.size
                for (position in 0 until sizeItr) {
                    if (itr[position] == true) {
                        val mainActivity = fragment.mainActivity
                        if (mainActivity != null) {
                            mainActivity.remoteConfigFirst = fragment.audioItems[position] as AudioModel?
                        }
                    }
                }
                val bundle = bundleOf("selected_feature" to 1111)
                val navController = fragment.findNavController()
                val currentDestination = navController.currentDestination
                if (currentDestination?.id == R.id.mixAudioFragment) {
                    navController.navigate(R.id.action_mixAudioFragment_to_audioSelectionFragment, bundle, navCallback)
                }
            }

            7 -> {
                // selectedIndex is read once here, so the Done handler applies the volume to the
                // item that was chosen when the sheet opened.
                val selectedIndex = fragment.selectedIndex
                println(selectedIndex)
                val itr = fragment.selectionStates
                println(itr)
                val context = fragment.context
                if (context != null) {
                    val bottomSheetDialog = BottomSheetDialog(context)

                    // Remove previous parent if exists
                    fragment.volumeBinding.root.parent?.let { parent ->
                        if (parent is ViewGroup) {
                            parent.removeView(fragment.volumeBinding.root)
                        }
                    }

                    bottomSheetDialog.setContentView(fragment.volumeBinding.root)

                    // Seekbar scroll listener
                    fragment.volumeBinding.seekBar.clearOnChangeListeners()
                    fragment.volumeBinding.seekBar.addOnChangeListener { _, progress, _ ->
                        fragment.volumeBinding.tvProgress.text = "${progress.toInt()}"
                    }

                    // Plus button
                    fragment.volumeBinding.btnPlus.setOnTouchListener(HoldToRepeatTouchListener(fragment, 1))

                    // Minus button
                    fragment.volumeBinding.btnMinus.setOnTouchListener(HoldToRepeatTouchListener(fragment, 0))

                    // Done button click
                    AudioUtils.setSafeOnClickListener(fragment.volumeBinding.btnDone) {
                        // tvProgress shows the value cut down by toInt, so 42.7 shows as 42, while
                        // updateVolume receives the full value.
                        val progress = fragment.volumeBinding.seekBar.value
                        fragment.audioAdapter!!.updateVolume(progress, selectedIndex)
                        bottomSheetDialog.dismiss()
                    }

                    bottomSheetDialog.show()
                }
            }

            8 -> {
                val defaultValue = MixAudioFragment.DEFAULT_VALUE
                var alertDialogBuilder: AlertDialog.Builder? = null
                val context = fragment.context
                if (context != null) {
                    alertDialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                }
                val optionsBinding = fragment.optionsBinding
                // The options root is reused as the dialog view on every call, so it is detached
                // from any earlier parent first.
                val root = optionsBinding.root
                (root.parent as? ViewGroup)?.removeView(root)
                alertDialogBuilder?.let { builder ->
                    builder.setView(root)
                }
                // pendingDialog and loadingRoot are stored on the fragment so that both button
                // handlers and the dismiss listener reach the same dialog; the dismiss listener
                // clears both.
                fragment.pendingDialog = alertDialogBuilder?.create()
                fragment.loadingRoot = root
                optionsBinding.noButton.setOnClickListener { AudioUtils.logDebug("Testing add audio save cancel")
                    fragment.pendingDialog?.dismiss()
                }
                optionsBinding.yesButton.setOnClickListener {
                    AudioUtils.logDebug("testing tag delete pressed")
                    fragment.pendingDialog?.dismiss()
                    // Deletion runs only when exactly three audios are shown and pendingCount is a
                    // valid position. For example, pendingCount 1 with three items removes the
                    // second item, leaves two, and the remaining pair is mixed again.
                    if (fragment.pendingCount < fragment.displayedAudios.size && fragment.displayedAudios.size == 3) {
                        AudioUtils.logDebug("testing tag delete if")
                        fragment.displayedAudios.removeAt(fragment.pendingCount)
                        fragment.audioAdapter!!.updateItems(fragment.displayedAudios)
                        fragment.audioAdapter!!.notifyDataSetChanged()
                        // Showing the add controls again matches index 5, which allows adding once
                        // fewer than three items remain.
                        fragment.mainBinding.addAudioLL.visibility = View.VISIBLE
                        fragment.mainBinding.addAudioV.visibility = View.VISIBLE
                        fragment.audioItems = fragment.displayedAudios
                        // Mixing starts first; the saving dialog is shown and its text set after
                        // that.
                        MixAudioFragment.mixAudios(fragment)
                        MixAudioFragment.showSavingDialog(fragment)
                        AudioUtils.setSavingText(fragment.savingDialogBinding, "Mixing Audio")
                    }
                }
                val dialog = fragment.pendingDialog
                if (dialog != null) {
                    dialog.setOnDismissListener {
                        fragment.pendingDialog = null
                        fragment.loadingRoot = null
                    }
                }
                fragment.pendingDialog!!.show()
            }

            else -> {
                // This is the same delete-and-remix as the yes button at index 8, but it runs
                // directly, without a confirmation dialog.
                AudioUtils.logDebug("testing tag delete pressed")
                if (fragment.pendingCount < fragment.displayedAudios.size && fragment.displayedAudios.size == 3) {
                    AudioUtils.logDebug("testing tag delete if")
                    fragment.displayedAudios.removeAt(fragment.pendingCount)
                    fragment.audioAdapter!!.updateItems(fragment.displayedAudios)
                    fragment.audioAdapter!!.notifyDataSetChanged()
                    fragment.mainBinding.addAudioLL.visibility = View.VISIBLE
                    fragment.mainBinding.addAudioV.visibility = View.VISIBLE
                    fragment.audioItems = fragment.displayedAudios
                    MixAudioFragment.mixAudios(fragment)
                    MixAudioFragment.showSavingDialog(fragment)
                    AudioUtils.setSavingText(fragment.savingDialogBinding, "Mixing Audio")
                }
            }
        }
    }
}
