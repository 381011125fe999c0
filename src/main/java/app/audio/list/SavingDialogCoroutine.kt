/*
 * Waits 1.5 seconds within the given coroutine scope, then starts mixing the fragment's audios and
 * shows the saving dialog with the mixing text taken from resources.
 */
package app.audio.list

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import utils.AudioUtils

internal class SavingDialogCoroutine(
    private val fragment: MixAudioFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the scope during this delay skips all three steps that follow.
        delay(1500L)

        MixAudioFragment.mixAudios(fragment)
        MixAudioFragment.showSavingDialog(fragment)
        AudioUtils.setSavingText(fragment.savingDialogBinding, fragment.getString(R.string.mixing_audio))
    }
}
