/*
 * Applies one fixed view change to the folder audio selection screen when run. Id 0 puts the
 * folder title into the top bar. Every other id, listed or not, shows the saving dialog with its
 * progress bar and label visible. It changes views, so it has to run on the main thread.
 */
package app.folder.ui

import android.view.View
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import utils.AudioUtils
/**
 * caseId is fixed at construction, so each posted instance repeats the same change.
 */
class FolderAudiosViewUpdater(private val fragment: FolderAudiosSelectionFragment, private val caseId: Int) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                // Copies the fragment's folderTitle into the title text each time it runs.
                fragment.getBinding().pageTitleText.text = fragment.folderTitle
            }
            1 -> {
                // Ids 1 to 5 and the default branch do identical work. The saving dialog is shown
                // with the saving binding root as its content, and then the progress bar and
                // saving text are made visible.
                AudioUtils.showDialog(
                    fragment.savingDialog,
                    fragment.getSavingBinding().root
                )
                fragment.getSavingBinding().progressBar.visibility = View.VISIBLE
                fragment.getSavingBinding().savingText.visibility = View.VISIBLE

            }
            2 -> {
                AudioUtils.showDialog(
                    fragment.savingDialog,
                    fragment.getSavingBinding().root
                )
                fragment.getSavingBinding().progressBar.visibility = View.VISIBLE
                fragment.getSavingBinding().savingText.visibility = View.VISIBLE
            }
            3 -> {
                AudioUtils.showDialog(
                    fragment.savingDialog,
                    fragment.getSavingBinding().root
                )
                fragment.getSavingBinding().progressBar.visibility = View.VISIBLE
                fragment.getSavingBinding().savingText.visibility = View.VISIBLE
            }
            4 -> {
                AudioUtils.showDialog(
                    fragment.savingDialog,
                    fragment.getSavingBinding().root
                )
                fragment.getSavingBinding().progressBar.visibility = View.VISIBLE
                fragment.getSavingBinding().savingText.visibility = View.VISIBLE
            }
            5 -> {
                AudioUtils.showDialog(
                    fragment.savingDialog,
                    fragment.getSavingBinding().root
                )
                fragment.getSavingBinding().progressBar.visibility = View.VISIBLE
                fragment.getSavingBinding().savingText.visibility = View.VISIBLE
            }
            else -> {
                AudioUtils.showDialog(
                    fragment.savingDialog,
                    fragment.getSavingBinding().root
                )
                fragment.getSavingBinding().progressBar.visibility = View.VISIBLE
                fragment.getSavingBinding().savingText.visibility = View.VISIBLE
            }
        }
    }
}
