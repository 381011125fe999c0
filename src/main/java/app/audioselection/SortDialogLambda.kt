/*
 * Handles the sort dialog's two buttons for the fragment. Index 0 cancels: it logs and dismisses
 * without saving. Any other index confirms: it pushes the sort choice into the view model, stores
 * four choice strings in SharedPreferences, and then dismisses. It depends on SortOptionLambda
 * having already updated the fragment fields while the dialog was open.
 */
package app.audioselection

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import app.velvara.binding.SortDialogBinding
import utils.AudioUtils

class SortDialogLambda(val selectionFragment: AudioSelectionFragment, val dialog: AlertDialog?, val sortHolder:Lazy<SortDialogBinding>, val index:Int): (()->Unit){
    override fun invoke(){
        with(selectionFragment) {
        when(index){
            0->{
                mainActivity?.logAnalyticsEvent("sorting_cancel")
                AudioUtils.dismissDialog(dialog, sortHolder.value.root)
            }
            else->{
                mainActivity?.logAnalyticsEvent("sorting_done")
                val model = selectionViewModel
                // listState becomes true for title sort and false for recently added.
                model.listState.value = isInitialLoad

                // The direction is pushed only for title sort; under recently added, statusState
                // keeps its earlier value.
                if(isInitialLoad) {
                    model.statusState.value = isAsc
                }
                // Each key is written through its own editor with apply, so these are four
                // separate asynchronous writes to the same file. They are skipped when the
                // fragment has no activity.
                getActivity()?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                    ?.edit()?.putString("titleRadioButton", titleRadioButton)?.apply()
                getActivity()?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                    ?.edit()?.putString("recentRadioButton", recentRadioButton)?.apply()
                getActivity()?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                    ?.edit()?.putString("ascSort", ascSort)?.apply()
                getActivity()?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                    ?.edit()?.putString("descSort", descSort)?.apply()
                AudioUtils.dismissDialog(dialog, sortHolder.value.root)
            }
        }
        }
    }
}
