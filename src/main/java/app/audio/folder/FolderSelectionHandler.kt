/*
 * Turns a tap on the folder-selection screen into navigation. The handler is itself a function
 * value (Any?) -> Unit, so an adapter can call it with whatever item was tapped. The constructor's
 * action decides how that item is read: 1 treats it as an AudioModel, and every other value treats
 * it as an AudioFolder whose tracks open in the folder-audios screen. For an audio, checks on
 * existence, size and duration run first. Then the fragment's selectionMode picks a tool: some
 * modes toggle the audio in the fragment, and the rest replace the selection screen with a tool
 * screen that gets the audio in its bundle. Results show up only as toasts, navigation or changes
 * to the fragment and its MainActivity.
 */
package app.audio.folder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.model.AudioFolder
import app.model.AudioModel
import utils.navOptions
import utils.showToast
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment
import java.io.File

/**
 * Holds nothing of its own beyond the fragment it acts on and the fixed action code. Each call
 * reads selectionMode and mainActivity from the fragment at that moment, so changing them between
 * taps changes what the next tap does.
 */
class FolderSelectionHandler(
    private val fragment: AudioFoldersSelectionFragment,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        when (action) {
            0 -> navigateToFolderAudios(item as AudioFolder)

            1 -> {
                // This cast sits outside the try below, so a null item, or one that is not an
                // AudioModel, throws out of invoke instead of reaching the Log.e in the catch.
                val obj = item as AudioModel
                try {
                    // obj.data is used as a filesystem path, and every later size check measures
                    // this same path.
                    val file = File(obj.data)

                    // The three shared checks return from invoke itself, so no mode runs once one
                    // of them fails; a missing context only skips the toast.
                    if (!file.exists()) {
                        fragment.context?.let { showToast(it, "File not found!") }
                        return
                    }

                    // 100 * 1024 * 1024 is 104,857,600 bytes, and the comparison is >=, so a file
                    // of exactly that size is already rejected.
                    if (file.length() >= 100 * 1024 * 1024) {
                        fragment.context?.let { showToast(it, "Maximum file size allowed is 100MB.") }
                        return
                    }

                    // A duration of 10 or less is refused and 11 passes; in mode 9 this runs
                    // before the one-hour limit, so both limits apply there.
                    if (obj.duration <= 10) {
                        fragment.context?.let { showToast(it, "Audio Duration too small.") }
                        return
                    }

                    // A mode that matches no branch below passes all the checks and then does
                    // nothing.
                    when (fragment.selectionMode) {
                        1 -> {
                            // Modes 1, 5, 55 and 111 do not navigate; they hand the audio to the
                            // fragment's toggleAudio, so the user stays on this screen.
                            fragment.toggleAudio(obj)
                        }

                        2 -> {
                            //trim audio
                            fragment.mainActivity?.remoteConfigFirst = obj
                            try {
                                fragment.findNavController().apply {
                                    // Checking that the selection screen is still current turns a
                                    // second tap that arrives after navigation has started into a
                                    // no-op rather than a second navigation.
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        // Popping audioSelectionFragment inclusively before
                                        // navigating puts the tool screen where the selection
                                        // screen was, so Back from the tool skips the selection
                                        // screen.
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(R.id.trimAudioFragment, bundleOf("audio_path" to obj), null)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        33 -> {
                            // adds the audio to the shared selection and opens the insert screen
                            val list = fragment.mainActivity?.selectedAudioList?.value ?: ArrayList()
                            list.add(obj)
                            fragment.mainActivity?.selectedAudioList?.value = list
                            println("This is updated list\t" + fragment.mainActivity?.selectedAudioList?.value)
                            // Here the pop happens through setPopUpTo in the options rather than a
                            // popBackStack call, with the same inclusive removal of the selection
                            // screen.
                            val navOptions = NavOptions.Builder()
                                .setPopUpTo(R.id.audioSelectionFragment, true)
                                .build()
                            // The bundle is empty, so the audio reaches the next screen only
                            // through selectedAudioList, unlike mode 3, which sends it as
                            // audio_path.
                            val bundle = Bundle()
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        navigate(
                                            R.id.action_audioSelectionFragment_to_insertAudioFragment, bundle, navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        3 -> {
                            try {
                                fragment.findNavController().apply {
                                    // Mode 3 opens insertAudioFragment by destination id with the
                                    // audio in the bundle and leaves selectedAudioList untouched.
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.insertAudioFragment, bundleOf("audio_path" to obj), null
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        11 -> {
                            //compress audio
                            fragment.mainActivity?.remoteConfigFirst = obj
                            try {
                                // navOptions in this branch and the later ones is the imported
                                // utils.navOptions; the local navOptions built in mode 33 is
                                // scoped to that branch and is not visible here.
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        // The compress, convert, mixer and size-limited tools pass
                                        // navOptions as nav options, while trim, split,
                                        // insert and audio-to-video pass null.
                                        navigate(R.id.velvaRaFragment, bundleOf("audio_path" to obj), navOptions)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        7 -> {
                            //convert audio
                            fragment.mainActivity?.remoteConfigFirst = obj
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(R.id.convertFormat, bundleOf("audio_path" to obj), navOptions)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        4 -> {
                            //split audio
                            try {
                                // Mode 4 passes no nav options and does not store the audio on the
                                // activity, unlike modes 2, 11 and 7.
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(R.id.quabeZaFragment, bundleOf("audio_path" to obj), null)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        5 -> {
                            fragment.toggleAudio(obj)
                        }

                        // 60 * 60 * 1000 is 3,600,000, which is one hour when duration is in
                        // milliseconds, as the toast implies; anything longer is refused.
                        9 -> {
                            //audio to video conversion
                            if (obj.duration > 60 * 60 * 1000) {
                                // Only this early return schedules enableClicks, posting it to the
                                // main looper so clicks come back after 1000 ms.
                                Handler(Looper.getMainLooper()).postDelayed({ fragment.enableClicks() }, 1000L)
                                fragment.context?.let { showToast(it, "Duration must be less than 1 hour.") }
                                return
                            }
                            // The as MainActivity? cast throws ClassCastException if the host
                            // activity is another type, and the outer catch logs it. A null
                            // activity passes the cast, replaces fragment.mainActivity with null
                            // and leaves remoteConfigFirst unset.
                            val activity = fragment.activity as MainActivity?
                            fragment.mainActivity = activity
                            activity?.remoteConfigFirst = obj
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.audioToVideo, bundleOf("audio_path" to obj), null
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        55, 111 -> {
                            fragment.toggleAudio(obj)
                        }

                        1111 -> {
                            //mixer audio
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.mixAudioFragment, bundleOf("audio_path" to obj), navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        15 -> {
                            // Mode 15 reuses the file opened above. 25 * 1024 * 1024 is 26,214,400
                            // bytes, so on top of the shared 100 MB check an accepted file must
                            // stay under 26,214,400 bytes.
                            if (file.length() >= 25 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 25MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.equalizerFragment, bundleOf("audio_path" to obj), navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        19 -> {
                            // Modes 19, 16, 21, 22 and 17 build a new File from the same path,
                            // which gives the same length as the file checked earlier; each caps
                            // size at 26,214,400 bytes.
                            if (java.io.File(obj.data).length() >= 25 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 25MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.reverseAudio, bundleOf("audio_path" to obj), navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        20 -> {
                            // Mode 20 has the tightest cap: 20 * 1024 * 1024 is 20,971,520 bytes,
                            // so a 21,000,000-byte file is refused here but would pass the 25 MB
                            // modes.
                            if (java.io.File(obj.data).length() >= 20 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 20MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(R.id.CydaVan, bundleOf("audio_path" to obj), navOptions)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        16 -> {
                            if (java.io.File(obj.data).length() >= 25 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 25MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.alveLioFragment, bundleOf("audio_path" to obj), navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        21 -> {
                            if (java.io.File(obj.data).length() >= 25 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 25MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(R.id.jalleRia, bundleOf("audio_path" to obj), navOptions)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        22 -> {
                            if (java.io.File(obj.data).length() >= 25 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 25MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.pelvaTroFragment, bundleOf("audio_path" to obj), navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                        17 -> {
                            if (java.io.File(obj.data).length() >= 25 * 1024 * 1024) {
                                fragment.context?.let { showToast(it, "File should less than 25MB") }
                                return
                            }
                            try {
                                fragment.findNavController().apply {
                                    if (currentDestination?.id == R.id.audioSelectionFragment) {
                                        popBackStack(R.id.audioSelectionFragment, true)
                                        navigate(
                                            R.id.audioSpeedFragment, bundleOf("audio_path" to obj), navOptions
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Catches failures from the checks and the mode branches, such as the cast in
                    // mode 9, and logs them; the tap then has no other visible effect.
                    Log.e("AUDIO EDITOR TAG", "initObservers: Exception: $e")
                }
            }

            // Actions 0, 2 and any value other than 1 all open the tapped item as a folder; this
            // cast to AudioFolder is outside any try, so a wrong item type throws.
            2 -> navigateToFolderAudios(item as AudioFolder)

            else -> navigateToFolderAudios(item as AudioFolder)
        }
    }


    /**
     * Opens the folder-audios screen on top of the selection screen without popping it, so Back
     * returns here. selected_feature carries the current selectionMode forward alongside the
     * folder, and any exception from navigation or bundling is discarded, leaving the tap with no
     * effect.
     */
    private fun navigateToFolderAudios(audioFolder: AudioFolder) {
        try {
            fragment.findNavController().apply {
                if (currentDestination?.id == R.id.audioSelectionFragment) {
                    navigate(
                        R.id.folderAudiosSelectionFragment, bundleOf(
                            "folderData" to audioFolder, "selected_feature" to fragment.selectionMode
                        ), null
                    )
                }
            }
        } catch (e: Exception) {
        }
    }
}
