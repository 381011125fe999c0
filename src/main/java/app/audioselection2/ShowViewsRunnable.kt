package app.audioselection2

import android.view.View
import utils.AudioUtils
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment

class ShowViewsRunnable(
    private val kind: Int,
    private val fragment: AllAudiosSelectionFragment,
) : Runnable {

    /**
     * Every kind runs showViews.
     */
    override fun run() = when (kind) {
        else -> {
            showViews()
        }
    }

    /**
     * Shows the dialog, then makes its text and progress bar visible.
     */
    private fun showViews() {
        fragment.view ?: return // the picker's view is gone (a tool opened from it): no dialog over the tool

        AudioUtils.showDialog(fragment.dialog, fragment.dialogBinding.root)
        fragment.dialogBinding.savingText.visibility = View.VISIBLE
        fragment.dialogBinding.progressBar.visibility = View.VISIBLE
    }
}
