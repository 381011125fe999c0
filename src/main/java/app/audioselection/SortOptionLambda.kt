/*
 * Handles the four option rows of the sort dialog by changing the fragment's sort fields and
 * restyling the shared dialog views. Indices 0 and 1 set the direction, but only while title sort
 * is checked and only when the direction actually changes. Index 2 and every other index switch
 * between title and recently added, and act only when the type actually changes. Nothing is saved
 * here: the changed strings and flags stay on the fragment until SortDialogLambda confirms and
 * writes them to preferences.
 */
package app.audioselection

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import app.velvara.binding.SortDialogBinding

class SortOptionLambda(val selectionFragment: AudioSelectionFragment, val sortHolder:Lazy<SortDialogBinding>, val index:Int): (()->Unit){
    override fun invoke(){
        with(selectionFragment) {
        when(index){
            0->{
                mainActivity?.logAnalyticsEvent("sort_by_AtoZ")
                // Example: with title checked and isAsc false, isAsc becomes true, ascending turns
                // white on button_bg and descending turns grey on a transparent background. With
                // recently added selected or ascending already set, only the event is logged.
                if (titleRadioButton == "checked" && !isAsc) {
                    isAsc = true
                    // Without a context the restyling is skipped, but the flags and strings below
                    // still change.
                    context?.let {
                        sortHolder.value.apply {
                            ascendingSortBtn.applyTextColor(it, R.color.white)
                            descendingSortBtn.applyTextColor(it, R.color.light_grey)
                            sortHolder.value.ascendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                            sortHolder.value.descendingSortBtn.setBackgroundResource(R.color.transparent)
                        }
                    }
                    ascSort = "checked"
                    descSort = "unchecked"
                }
            }
            1->{
                mainActivity?.logAnalyticsEvent("sort_by_ZtoA")
                // This mirrors index 0: it acts only when the current direction is ascending, and
                // it highlights descending.
                if (titleRadioButton == "checked" && isAsc) {
                    isAsc = false
                    context?.let {
                        sortHolder.value.apply {
                            descendingSortBtn.applyTextColor(it, R.color.white)
                            ascendingSortBtn.applyTextColor(it, R.color.light_grey)
                            sortHolder.value.descendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                            sortHolder.value.ascendingSortBtn.setBackgroundResource(R.color.transparent)
                        }
                    }
                    ascSort = "unchecked"
                    descSort = "checked"
                }
            }
            2->{
                mainActivity?.logAnalyticsEvent("sort_by_title")
                // Switching to title sets isInitialLoad true, checks the title radio, enables the
                // direction buttons and records the strings that confirm will save.
                if (!isInitialLoad) {
                    isInitialLoad = true
                    sortHolder.value.recentlyAddedRadio.isChecked = false
                    sortHolder.value.titleRadio.isChecked = true
                    enableSortButtons(sortHolder.value)
                    titleRadioButton = "checked"
                    recentRadioButton = "unchecked"
                }
            }
            else->{
                // Every index other than 0 to 2 lands here and switches to recently added.
                mainActivity?.logAnalyticsEvent("sort_by_recently_added")
                if (isInitialLoad) {
                    isInitialLoad = false
                    sortHolder.value.titleRadio.isChecked = false
                    sortHolder.value.recentlyAddedRadio.isChecked = true
                    // While recently added is selected, titleRadioButton is "unchecked", so
                    // indices 0 and 1 only log and change nothing.
                    disableSortButtons(sortHolder.value)
                    titleRadioButton = "unchecked"
                    recentRadioButton = "checked"
                }
            }
        }
        }
    }
}
