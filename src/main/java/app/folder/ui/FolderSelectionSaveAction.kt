/*
 * Runs one of two dialog-closing actions, chosen by kind, when invoked. With kind 0 the dialog is
 * only dismissed. Any other kind first applies sorting through the fragment. It then stores the
 * fragment's four sort choices as strings in private shared preferences, and finally dismisses the
 * dialog, whose root view comes from the binding held by the state Lazy.
 */
package app.folder.ui

import android.content.Context
import utils.AudioUtils
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import h.j_2
import kotlin.jvm.internal.Lambda

class FolderSelectionSaveAction(private val fragment: FolderAudiosSelectionFragment, private val dialog: j_2, private val state: Lazy<*>, private val kind: Int) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        perform()
    }

    private fun perform() {
        when (kind) {
            0 -> {
                fragment.mainActivity
                AudioUtils.dismissDialog(dialog, FolderAudiosSelectionFragment.bindingOf(state).root)
            }
            else -> {
                fragment.mainActivity
                // The sort choices are read only after applySorting returns, so the stored strings
                // are the values the fragment holds at that point.
                fragment.applySorting(true)
                // Each key gets its own editor and an asynchronous apply, and a fragment with no
                // activity skips every write.
                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("titleRadioButton", fragment.titleRadioButton)?.apply()
                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("recentRadioButton", fragment.recentRadioButton)?.apply()
                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("ascSort", fragment.ascSort)?.apply()
                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("descSort", fragment.descSort)?.apply()
                // Dismissal comes last on this path, after sorting and the preference writes.
                AudioUtils.dismissDialog(dialog, FolderAudiosSelectionFragment.bindingOf(state).root)
            }
        }
    }
}
