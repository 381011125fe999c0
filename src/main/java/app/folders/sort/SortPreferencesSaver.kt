/*
 * Runs one of two actions for the sort dialog of the folder video list, picked by caseIndex: 0
 * only closes the dialog, and any other value applies the choice. Applying marks the fragment as
 * processing, shows a Done toast, writes the four sort selection strings held on the fragment to
 * the BraveVelPrefs shared preferences, and then closes the dialog.
 */
package app.folders.sort

import androidx.appcompat.app.AlertDialog
import app.velvara.binding.SortDialogBinding
import utils.AudioUtils
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment

class SortPreferencesSaver(
    private val fragment: FolderVideosSelectionFragment,
    private val dialog: AlertDialog,
    private val binding: Lazy<SortDialogBinding>,
    private val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val mainActivity = fragment.mainActivity
                AudioUtils.dismissDialog(dialog, binding.value.root)
            }

            else -> {
                val mainActivity = fragment.mainActivity
                fragment.setProcessing(true)
                // requireContext throws when the fragment is not attached, so this branch must run
                // while it is.
                val context = fragment.requireContext()
                AudioUtils.showToast(context, "Done")

                // Each key gets its own editor and apply, and mode 0 is the private mode. If the
                // fragment has no activity, all four writes are skipped but the dialog still
                // closes.
                fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.let { prefs ->
                    prefs.edit()?.putString("titleRadioButton", fragment.titleSelection)?.apply()
                }

                fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.let { prefs ->
                    prefs.edit()?.putString("recentRadioButton", fragment.recentSelection)?.apply()
                }

                fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.let { prefs ->
                    prefs.edit()?.putString("ascSort", fragment.ascSortState)?.apply()
                }

                fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.let { prefs ->
                    prefs.edit()?.putString("descSort", fragment.descSortState)?.apply()
                }

                AudioUtils.dismissDialog(dialog, binding.value.root)
            }
        }
    }
}
