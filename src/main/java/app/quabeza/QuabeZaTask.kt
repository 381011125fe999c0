/*
 * Runs one of several numbered steps of the split screen on the fragment, chosen by taskId. Step 0
 * starts SplitWorkRoutine and opens both split result files for playback: the first through
 * prepareMediaPlayer, the second through a k_2 runnable posted to the main looper. The other steps
 * either dismiss the progress dialog or manage keep-screen-on, where isSplitDone and
 * isExitDialogShown together decide when clearKeepScreenOn runs. Steps 7 and 9 post further tasks
 * of this same class.
 */
package app.quabeza

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.widget.k_2
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuabeZaTask(private val fragment: QuabeZaFragment, private val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                fragment.apply {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The routine is launched without waiting, so the player setup below goes
                        // on at once.
                        SplitWorkRoutine(fragment)
                    }

                    // currentAudioPath takes split1Path; a null value falls to the run block and
                    // shows the select-file toast.
                    currentAudioPath = split1Path
                    currentAudioPath?.let {
                        audioFile = File(it)
                        if (audioFile.exists()) {
                            audioUri = Uri.fromFile(audioFile)
                            Log.d("Check", "Inside media player creation for two audio -  1 called")

                            setKeepScreenOn()
                            // isSplitDone is reset here and is set again only by steps 3 and 5.
                            isSplitDone = false

                            prepareMediaPlayer(audioUri!!, it, true)
                        } else {
                            context?.let { it1 ->
                                AudioUtils.showToast(it1, getString(R.string.file_does_not_exist))
                            }
                            Log.d(
                                "Check",
                                "Inside media player creation for two audio -  1 called   File does not exist"
                            )
                        }
                    } ?: run {
                        context?.let { it1 ->
                            AudioUtils.showToast(
                                it1,
                                getString(R.string.kindly_select_an_audio_file_first)
                            )
                        }
                        Log.d(
                            "Check",
                            "Inside media player creation for two audio -  1 called    Kindly select an audio file first"
                        )
                    }

                    // The second split path goes through audioName and split1File, and splitUri is
                    // built from it, with the same existence and null checks as the first file.
                    audioName = split2Path
                    audioName?.let {
                        split1File = File(it)
                        if (split1File.exists()) {
                            splitUri = Uri.fromFile(split1File)
                            Log.d("Check", "Inside media player creation for two audio -  2 called")

                            setKeepScreenOn()

                            val splitPlayerPreparationHandler = Handler(Looper.getMainLooper())
                            // Preparation of the second file is handed to k_2 with the fragment,
                            // this handler and 17, posted to the main looper rather than run
                            // inline.
                            splitPlayerPreparationHandler.post(
                                k_2(
                                    fragment,
                                    splitPlayerPreparationHandler,
                                    17
                                )
                            )
                        } else {
                            context?.let { it1 ->
                                AudioUtils.showToast(it1, getString(R.string.file_does_not_exist))
                            }
                            Log.d(
                                "Check",
                                "Inside media player creation for two audio -  2 called   File does not exist"
                            )
                        }
                    } ?: run {
                        context?.let { it1 ->
                            AudioUtils.showToast(
                                it1,
                                getString(R.string.kindly_select_an_audio_file_first)
                            )
                        }
                        Log.d(
                            "Check",
                            "Inside media player creation for two audio -  2 called    Kindly select an audio file first"
                        )
                    }

                }
            }
            1 -> fragment.apply {
                AudioUtils.dismissDialog(progressDialog, progressLayout)
            }

            2 -> fragment.apply {
                AudioUtils.dismissDialog(progressDialog, progressLayout)
            }

            3 -> fragment.apply {
                // When the split finishes, keepScreenOn is cleared here only if the exit dialog
                // has already been shown; otherwise step 9 clears it later when it finds
                // isSplitDone set.
                isSplitDone = true
                if (isExitDialogShown)
                    clearKeepScreenOn()
            }

            4 -> fragment.apply {
                clearKeepScreenOn()
            }

            5 -> fragment.apply {
                // Same as step 3: whichever of this step and step 9 runs second is the one that
                // calls clearKeepScreenOn.
                isSplitDone = true
                if (isExitDialogShown)
                    clearKeepScreenOn()
            }

            6 -> fragment.apply {
                clearKeepScreenOn()
            }

            7 -> fragment.apply {
                // Marks the exit dialog as shown, then posts step 8 with zero delay, so the dialog
                // dismissal runs on a later pass of the main loop.
                isExitDialogShown = true
                clearKeepScreenOn()
                val delayHandler = Handler(Looper.getMainLooper())
                delayHandler.postDelayed(QuabeZaTask(fragment, 8), 0)
            }

            8 -> fragment.apply {
                AudioUtils.dismissDialog(progressDialog, progressLayout)
            }

            9 -> fragment.apply {
                isExitDialogShown = true
                // If the split is not done yet, nothing else happens here, and step 3 or 5 clears
                // keep-screen-on when the split ends. If it is done, step 10 is posted; no branch
                // names 10, so it lands in else and dismisses the progress dialog.
                if (isSplitDone) {
                    clearKeepScreenOn()
                    val delayHandler = Handler(Looper.getMainLooper())
                    delayHandler.postDelayed(QuabeZaTask(fragment, 10), 0)
                }
            }

            else -> fragment.apply {
                AudioUtils.dismissDialog(progressDialog, progressLayout)
            }
        }
    }
}
