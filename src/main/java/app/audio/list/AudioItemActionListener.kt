/*
 * Handles a click for one of three owners picked by an integer kind: the waveform adapter, the
 * audio edit screen or the listen screen. The owner and item are stored untyped and cast back only
 * when the click arrives. The adapter path launches an error event. The listen path launches two
 * coroutines for the item's file and position, then closes the action launcher. The edit path
 * validates the typed name against the item's extension and either marks the input with an error
 * or renames, either through launched coroutine blocks or by moving the file, refreshing the media
 * store and navigating back.
 */
package app.audio.list

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.audio.recorder.ListenDelayedAction
import app.audio.recorder.ListenFileCoroutine
import app.editaudio.ClearErrorCoroutine
import app.editaudio.DelayedUpdateCoroutine
import app.editaudio.RenameAudioFileCoroutine
import app.model.AudioFileInfo
import app.model.AudioModel
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.audioeditor.ui.fragments.home.recorder.listen.ListenFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class AudioItemActionListener : View.OnClickListener {
    /**
     * 0 dispatches to the adapter branch, 1 to the edit-screen branch, and every other value to
     * the listen-screen branch.
     */
    private val kind: Int
    /**
     * Held as Any and Parcelable so both constructors can share the fields; onClick casts them
     * back, and a mismatch with kind throws ClassCastException at click time.
     */
    private val target: Any
    private val item: Parcelable
    /**
     * Captured at construction and not re-read when the click arrives.
     */
    private val position: Int

    /**
     * For fragment targets, kind 1 needs an EditAudioFragment with an AudioFileInfo, and any other
     * non-zero kind needs a ListenFragment. Passing 0 here would make onClick cast the fragment to
     * AudioWaveformAdapter and throw.
     */
    constructor(
        fragment: Fragment,
        libItem: AudioFileInfo,
        position: Int,
        kind: Int
    ) {
        this.kind = kind
        target = fragment
        item = libItem
        this.position = position
    }

    constructor(
        adapter: AudioWaveformAdapter,
        position: Int,
        currentItem: AudioModel
    ) {
        // The adapter path always uses kind 0, matching ADAPTER.
        kind = 0
        target = adapter
        this.position = position
        item = currentItem
    }

    /**
     * Compared against kind in onClick; the listen branch has no constant and is the when's else.
     */
    private val ADAPTER = 0
    private val ED_AUDIO_FRAGMENT = 1

    override fun onClick(v: View) {
        when (kind) {
            ADAPTER -> {
                // A new main-dispatcher scope is made per click, so the job belongs to no screen;
                // it gets the adapter, the captured position and the model item.
                CoroutineScope(Dispatchers.Main).launch(
                    block = ErrorEvent(target as AudioWaveformAdapter, position, item as AudioModel),
                )
            }

            ED_AUDIO_FRAGMENT -> {
                val editAudioFragment = target as EditAudioFragment

                val libItem = item as AudioFileInfo
                // The name is read from the input field at click time, not when the listener was
                // built.
                val newName =
                    editAudioFragment.binding.nameInput.text.toString()

                Log.d("Debug", "entered text: $newName")
                val extension = libItem.extension
                Log.d("Debug", "ext: $extension")
                Log.d("hello", "showRenameDialog: ${editAudioFragment.lastFunctionCalled}")

                // error stays null when the item has no extension, and then no branch of the when
                // below matches and the click does nothing.
                val error: String? =
                    extension?.let { it1 ->
                        AudioUtils
                            .validateFileName(
                                newName,
                                it1,
                            )
                    }

                // The branches match the exact strings returned by AudioUtils.validateFileName, and
                // any other result is ignored. "File doesnot exist" means the new name is free, so
                // the rename goes ahead.
                when (error) {
                    "Enter valid name" -> editAudioFragment.binding.nameInput.setError(
                        editAudioFragment
                            .getString(
                                R.string.please_write_a_valid_name,
                            )
                    )

                    "File doesnot exist" -> {
                        Log.d(
                            "AUDIO EDITOR TAG",
                            "showRenameDialog: gjghjgjgjg",
                        )
                        val base = AudioUtils.stripExtension(newName)
                        // Cannot throw here, because error is only non-null when extension was
                        // non-null.
                        val ext = extension!!

                        // Chooses between launching the rename coroutine blocks and moving the
                        // file directly to the public directory.
                        if (editAudioFragment.lastFunctionCalled == null) {
                            val oldFile: File
                            val newFile: File

                            Log.d(
                                "hello",
                                "renameFile: lastFunctionCalled ${editAudioFragment.lastFunctionCalled}",
                            )

                            // With no recorded edit, the renamed file keeps the original's
                            // directory; e.g. base "song" and ext "mp3" give newPath "song.mp3"
                            // beside the original.
                            if (editAudioFragment.lastFunctionCalled == null) {
                                val oldPath = libItem.path
                                val newPath = "$base.$ext"
                                oldFile = File(oldPath!!)
                                newFile = File(
                                    oldFile.parentFile,
                                    newPath,
                                ) // Create a new file with the new name in the same directory
                            } else {
                                Log.d(
                                    "hello",
                                    "renameFile: outputPathSpeed ${editAudioFragment.outputPathSpeed} ",
                                )
                                Log.d(
                                    "hello",
                                    "renameFile: outputPathTrim ${editAudioFragment.outputPathTrim} ",
                                )

                                // After an edit, the source is the output of whichever of "speed"
                                // or "trim" ran last; any other value yields null and the !! below
                                // throws NullPointerException. The target goes into a fixed
                                // subfolder of the storage root rather than beside the source.
                                val oldPath = when (editAudioFragment.lastFunctionCalled ?: "") {
                                    "speed" -> editAudioFragment.outputPathSpeed
                                    "trim" -> {
                                        editAudioFragment.outputPathTrim
                                    }

                                    else -> null
                                }

                                val newPath = "$base.$ext"
                                oldFile = File(oldPath!!)
                                newFile = File(
                                    File(AudioUtils.storageRootPath(), "FunsolAudioRecorder"),
                                    newPath,
                                )
                            }

                            Log.d(
                                "hello",
                                "renameFile: originalFile " + oldFile.path + " ",
                            )
                            Log.d("hello", "renameFile: newFile " + newFile.path + " ")

                            // requireContext() is evaluated first and throws IllegalStateException
                            // when the fragment is detached; getUriForFile throws
                            // IllegalArgumentException if oldFile lies outside the paths
                            // configured for the package-name ".provider" authority.
                            val oldDocumentUri: Uri? =
                                FileProvider.getUriForFile(
                                    editAudioFragment.requireContext(),
                                    "${editAudioFragment.context?.packageName}.provider",
                                    oldFile,
                                )

                            // Both blocks are queued on the main thread in this order and start
                            // only after onClick returns; they run as separate jobs that share
                            // oldFile, newFile and libItem but no scope.
                            CoroutineScope(Dispatchers.Main).launch(
                                block = RenameAudioFileCoroutine(
                                    editAudioFragment,
                                    oldFile,
                                    oldDocumentUri,
                                    newFile,
                                    libItem,
                                ),
                            )
                            CoroutineScope(Dispatchers.Main).launch(
                                block = DelayedUpdateCoroutine(
                                    editAudioFragment,
                                    oldFile,
                                    newFile,
                                    libItem,
                                ),
                            )
                        } else {
                            var oldPath: String? = null
                            if (editAudioFragment.lastFunctionCalled == null) {
                                oldPath = libItem.path
                                val newPath = "$base.$ext"
                                val oldFile = File(oldPath!!)
                                val newFile = File(oldFile.parentFile, newPath)
                            } else {
                                // The source path comes from the last edit's output; "speed" and
                                // "trim" are the only values that yield a path, otherwise the !!
                                // below throws.
                                oldPath = when (editAudioFragment.lastFunctionCalled ?: "") {
                                    "speed" -> editAudioFragment.outputPathSpeed
                                    "trim" -> editAudioFragment.outputPathTrim
                                    else -> null
                                }

                                val newPath = "$base.$ext"
                                val oldFile = File(oldPath!!)
                                val newFile = File(File(AudioUtils.storageRootPath(), "FunsolAudioRecorder"), newPath)
                            }
                            val context = editAudioFragment.context
                            // Both steps are skipped when the fragment has no context; oldPath,
                            // base and ext are passed separately rather than joined into a file
                            // name.
                            context?.let { AudioUtils.moveToPublicDirectory(it, oldPath, base, ext) }
                            val context1 = editAudioFragment.context
                            context1?.let { AudioUtils.refreshMediaStore(it) }

                            // isAdRequested is set only when the fragment has a main activity.
                            val activity = editAudioFragment.mainActivity
                            if (activity != null) {
                                activity.isAdRequested = true
                            }

                            // The view model event is raised before navigation is attempted, so it
                            // fires even if the navigation below is skipped or fails.
                            editAudioFragment.viewModel.navigateEvent.value = true

                            val bundle = Bundle()
                            // The bundle carries VIEWPAGER_INDEX = 1 to the recorder destination.
                            bundle.putInt("VIEWPAGER_INDEX", 1)

                            try {
                                val navController = editAudioFragment.findNavController()
                                val currentDestination = navController.currentDestination
                                // Navigates only while the edit screen is still the current
                                // destination, so the pop removes it before mainRecorderFragment
                                // is pushed. Any exception in this block, including
                                // findNavController failing for a fragment outside a navigation
                                // host, is dropped.
                                if (currentDestination != null && currentDestination.id == R.id.editAudioFragment) {
                                    navController.popBackStack()
                                    navController.navigate(
                                        R.id.mainRecorderFragment,
                                        bundle,
                                        AudioUtils.navOptions,
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }
                        // Reached after either rename path, so the dialog closes only when the
                        // name was accepted; the error results leave it open.
                        editAudioFragment.renameDialog?.dismiss()
                    }

                    "File exists" -> {
                        // Marks the input with the duplicate-name message, then launches
                        // ClearErrorCoroutine with the fragment.
                        editAudioFragment.binding.nameInput.setError(
                            editAudioFragment.getString(
                                R.string.file_with_this_name_already_exists,
                            )
                        )
                        CoroutineScope(Dispatchers.Main).launch(
                            block = ClearErrorCoroutine(
                                editAudioFragment,
                            ),
                        )
                    }
                }
            }

            else -> {
                val listenFragment = target as ListenFragment

                val libItem = item as AudioFileInfo
                // path!! throws NullPointerException when the item has no path, before any
                // coroutine is launched.
                val file = File(libItem.path!!)
                CoroutineScope(Dispatchers.Main).launch(
                    block = ListenFileCoroutine(
                        listenFragment,
                        file,
                    ),
                )
                CoroutineScope(Dispatchers.Main).launch(
                    block = ListenDelayedAction(
                        listenFragment,
                        position,
                    ),
                )
                // Runs before both launched blocks, because a Dispatchers.Main launch from a click
                // is queued rather than run inline, so the launcher is dismissed first.
                listenFragment.actionLauncher?.dismiss()
            }
        }
    }
}
