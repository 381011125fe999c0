/*
 * Creates a new view binding from the fragment's layout inflater on each call: kind 0 gives the
 * all-videos screen binding, any other kind the saving dialog binding.
 */
package app.videoselection

import app.velvara.binding.AllVideosSelectionBinding
import app.velvara.binding.SavingDialogBinding
import com.example.audioeditor.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment

class InflateBindingLambda(
    private val fragment: AllVideosSelectionFragment,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> AllVideosSelectionBinding.inflate(fragment.layoutInflater)
        else -> SavingDialogBinding.inflate(fragment.layoutInflater)
    }
}
