/*
 * Inflates one of two view bindings from the fragment's layout inflater, chosen by kind.
 */
package app.audioselection2

import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import app.velvara.binding.AudioSelectionViewBinding
import app.velvara.binding.SavingDialogBinding

class BindingFactory(
    private val kind: Int,
    private val fragment: AllAudiosSelectionFragment,
) : () -> Any {

    /**
     * Kind 0 gives the selection screen; every other kind gives the saving dialog, and the caller
     * must cast the result.
     */
    override fun invoke(): Any = when (kind) {
        0 -> AudioSelectionViewBinding.inflate(fragment.layoutInflater)
        else -> SavingDialogBinding.inflate(fragment.layoutInflater)
    }
}
