/*
 * Decides which finished ffmpeg output becomes the current audio by checking the fragment's mode
 * flags in the order merge, trim, fade in, fade out. Only the first flag that is true is handled.
 * Each branch points outputUri at the output, adds it to history, updates the fade state and then
 * starts a clip coroutine on the main dispatcher. A merge clears fileList before adding tempFile,
 * so history starts over from the merged file.
 */
package app.merge

import android.net.Uri
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MergeEffectCoroutine(private val fragment: MergeAudiosFragment) {

    suspend fun run() {
        if (fragment.isMergeMode) {

            fragment.outputUri = Uri.fromFile(fragment.tempFile)
            fragment.fileList.clear()
            fragment.addToHistory(fragment.tempFile!!.path)


            withContext(Dispatchers.Main) {
                MergeFileCoroutine(fragment, null).invoke(this, null)
            }

        } else if (fragment.isTrimMode) {
            fragment.outputUri = Uri.fromFile(File(fragment.trimPath))
            fragment.operation = "trim"
            fragment.addToHistory(fragment.trimPath)
            // The stored fade values are reset so the dialog's same-value check allows any fade
            // length on the trimmed file.
            fragment.fadeInValue = "0.0"
            fragment.fadeOutValue = "0.0"

            withContext(Dispatchers.Main) {
                MergeFirstClipCoroutine(fragment, null).invoke(this, null)
            }

        } else if (fragment.isFadeInMode) {
            // The selected length is stored only now, so later same-value checks compare against
            // the fade that was applied.
            fragment.fadeInValue = fragment.fadeInSelected
            fragment.outputUri = Uri.fromFile(File(fragment.fadeInPath))
            fragment.operation = "fadein"
            fragment.addToHistory(fragment.fadeInPath)

            withContext(Dispatchers.Main) {
                MergeSecondClipCoroutine(fragment, null).invoke(this, null)
            }
        } else if (fragment.isFadeOutMode) {
            fragment.fadeOutValue = fragment.fadeOutSelected
            fragment.outputUri = Uri.fromFile(File(fragment.fadeOutPath))
            fragment.operation = "fadeout"
            fragment.addToHistory(fragment.fadeOutPath)

            withContext(Dispatchers.Main) {
                MergeThirdClipCoroutine(fragment, null).invoke(this, null)
            }
        }
    }
}
