/*
 * Drives the audio selection screen from one function object: invoke picks an action by
 * buttonClickId and applies it to the given fragment through `with`, so bare names such as
 * binding, mainActivity and selectedFeature are members of that fragment. Id 0 inflates the screen
 * layout and returns its binding. Ids 1 to 5 handle back, open search, clear search, next and
 * sort, and return Unit. Any other id returns a fresh SortDialogBinding. The sort dialog built for
 * id 5 shares one lazy binding with SortOptionLambda and SortDialogLambda. Those handlers read and
 * change the fragment's titleRadioButton, recentRadioButton, isInitialLoad and isAsc fields, which
 * this dialog setup seeds first.
 */
package app.audioselection

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.google.android.material.tabs.TabLayout
import app.velvara.binding.FragmentAudioSelectionBinding
import app.velvara.binding.SortDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils

/**
 * The return type is Any because the result depends on the id: a binding for 0 and for unknown
 * ids, Unit for the rest. Callers must cast the result.
 */
class AudioSelectionLambda(val selectionFragment: AudioSelectionFragment, val buttonClickId: Int) :(() ->Any) {
    override fun invoke():Any {
        with(selectionFragment) {
        when (buttonClickId) {
            0 -> {
                // Inflates the fragment layout and binds its required views
                val view = layoutInflater.inflate(R.layout.fragment_audio_selection, null, false)
                // missingId is set before each lookup, so the first lookup that returns null
                // leaves it naming the absent view for the exception below.
                var missingId = R.id.etSearch
                val etSearch = ViewBindings.findChildViewById<EditText>(view, R.id.etSearch)
                if (etSearch != null) {
                    missingId = R.id.ivCross
                    val ivCross = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCross)
                    if (ivCross != null) {
                        missingId = R.id.nextBtn
                        val nextBtn = ViewBindings.findChildViewById<TextView>(view, R.id.nextBtn)
                        if (nextBtn != null) {
                            missingId = R.id.pageTitleText
                            val pageTitleText = ViewBindings.findChildViewById<TextView>(view, R.id.pageTitleText)
                            if (pageTitleText != null) {
                                missingId = R.id.quitBtn
                                val quitBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.quitBtn)
                                if (quitBtn != null) {
                                    missingId = R.id.searchBtn
                                    val searchBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.searchBtn)
                                    if (searchBtn != null) {
                                        missingId = R.id.sortBtn
                                        val sortBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.sortBtn)
                                        if (sortBtn != null) {
                                            missingId = R.id.tbLayout
                                            val tbLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tbLayout)
                                            if (tbLayout != null) {
                                                missingId = R.id.topBar
                                                // topBar is only checked for presence; it is not
                                                // passed into the binding.
                                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar) != null) {
                                                    missingId = R.id.viewPager
                                                    val viewPager = ViewBindings.findChildViewById<ViewPager>(view, R.id.viewPager)
                                                    if (viewPager != null) {
                                                        // The root is cast to ConstraintLayout, so a layout
                                                        // with any other root type fails here with
                                                        // ClassCastException.
                                                        return FragmentAudioSelectionBinding(view as ConstraintLayout, etSearch, ivCross,
                                                            nextBtn, pageTitleText, quitBtn, searchBtn, sortBtn, tbLayout, viewPager)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup failed. For example, if nextBtn is absent, missingId
                // still holds R.id.nextBtn and the message names that resource.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1->{
                val activity = mainActivity
                with(binding){
                    // A visible search field means search mode is on, so back first leaves search
                    // mode; only a second back finishes the selection.
                    if (etSearch.visibility == View.VISIBLE) {

                            resetSearchUi()
                    }
                    else{
                        AudioSelectionFragment.finishSelection(selectionFragment)
                    }
                }
            }
            2->{
                mainActivity?.logAnalyticsEvent("search_audio_selection")
                with(binding){
                    // Search mode swaps the title, search and sort icons for the text field and
                    // its clear cross.
                    etSearch.visibility = View.VISIBLE
                    ivCross.visibility = View.VISIBLE
                    searchBtn.visibility = View.GONE
                    sortBtn.visibility = View.GONE
                    pageTitleText.visibility = View.GONE
                    etSearch.requestFocus()
                }
                // The launched coroutine waits 100 ms and then shows the keyboard on the main
                // thread, after the field has been made visible and focused.
                CoroutineScope(Dispatchers.IO).launch {
                    showSearchCoroutine()
                }
            }
            3->{
                val activity= mainActivity
                with(binding){
                    // The text is emptied first, so the trimmed value posted to selectionState
                    // below is the empty string.
                    etSearch.setText("")
                    // onSearchCleared runs on the main thread about 100 ms later, after
                    // selectionState has been updated and resetSearchUi has run.
                    CoroutineScope(Dispatchers.IO).launch {
                        clearSearchCoroutine()
                    }
                    selectionViewModel.selectionState.value = etSearch.text.toString().trim()
                    resetSearchUi()
                }


            }
            4->{
                val activity = mainActivity
                Log.d("Vlm", "Next Button Pressed")
                resetSearchUi()
                // This one-second delay runs on its own coroutine; the navigation below does not
                // wait for it.
                CoroutineScope(Dispatchers.IO).launch{
                    nextButtonDelayCoroutine()
                }
                // selectedFeature 1 or 111 leads to the mix screen, and 5 or 55 leads to the merge
                // screen; any other value only logs.
                when(selectedFeature){
                    1, 111->{
                        try {
                            val navController = findNavController()
                            // The destination check stops a second tap from navigating again once
                            // this fragment is no longer current. The inclusive pop removes this
                            // fragment, so back from the target skips the selection screen.
                            if (navController.currentDestination?.id == R.id.audioSelectionFragment) {
                                navController.popBackStack(R.id.audioSelectionFragment, true)
                                navController.navigate(R.id.mixAudioFragment, null, null)
                            }
                        } catch (e: Exception) {
                            // navigation failures are ignored
                        }
                    }

                    5, 55->{
                        try {
                            val navController  = findNavController()
                            if (navController.currentDestination?.id == R.id.audioSelectionFragment) {
                                // The merge screen receives FIRST set to true in its arguments.
                                val args = Bundle().apply {
                                    putBoolean("FIRST", true)
                                }
                                navController.popBackStack(R.id.audioSelectionFragment, true)
                                navController.navigate(R.id.mergeAudiosFragment, args, null)
                            }
                        } catch (e: Exception) {
                            // navigation failures are ignored
                        }
                    }
                    else->{
                         Log.d("Vlm", "Next Button clicked error")
                    }
                }
            }
            5->{
                mainActivity?.logAnalyticsEvent("sort_by_audio")
                // The binding is inflated on its first .value access and is shared with every
                // click handler below, so all of them act on the same dialog views.
                val sortHolder = lazy { SortDialogBinding.inflate(layoutInflater) }
                // With no context there is no builder, so dialog is null; the show and dismiss
                // calls then do nothing, and SortDialogLambda receives null.
                val dialogBuilder = context?.let {
                    AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                        .setView(sortHolder.value.root)
                }
                val dialog = dialogBuilder?.create()

                // The radio checks below read titleRadioButton and recentRadioButton after
                // loadPreferences has run.
                loadPreferences()

                // isInitialLoad true stands for title sort and false for recently added. If both
                // strings are "checked", the recent branch runs second, so it wins and the
                // direction buttons end up disabled.
                if(titleRadioButton == "checked") {
                    isInitialLoad = true
                    sortHolder.value.titleRadio.isChecked = true
                    enableSortButtons(sortHolder.value)
                }
                else {
                    sortHolder.value.titleRadio.isChecked = false
                }
                if(recentRadioButton == "checked") {
                    isInitialLoad = false
                    sortHolder.value.recentlyAddedRadio.isChecked = true
                    disableSortButtons(sortHolder.value)
                } else {
                    sortHolder.value.recentlyAddedRadio.isChecked = false
                }

                // Indices 0 to 3 select ascending, descending, title and recently added in
                // SortOptionLambda.
                AudioUtils.setSafeOnClickListener(sortHolder.value.ascendingSortBtn, SortOptionLambda(selectionFragment, sortHolder, 0))

                AudioUtils.setSafeOnClickListener(sortHolder.value.descendingSortBtn, SortOptionLambda(selectionFragment, sortHolder, 1))

                AudioUtils.setSafeOnClickListener(sortHolder.value.viewTitle, SortOptionLambda(selectionFragment, sortHolder, 2))

                AudioUtils.setSafeOnClickListener(sortHolder.value.viewRecentlyAdded, SortOptionLambda(selectionFragment, sortHolder, 3))

                // Index 0 cancels and index 1 confirms in SortDialogLambda; both dismiss the same
                // dialog.
                AudioUtils.setSafeOnClickListener(sortHolder.value.tvCancelRD, SortDialogLambda(selectionFragment, dialog, sortHolder, 0))

                AudioUtils.setSafeOnClickListener(sortHolder.value.tvConfirmRD, SortDialogLambda(selectionFragment, dialog, sortHolder, 1))

                // Every dismissal, whether by cancel, confirm or touching outside, passes the
                // dialog and shared binding to resetAccordingToPref.
                dialog?.setOnDismissListener {
                    resetAccordingToPref(dialog, sortHolder)
                }
                dialog?.show()
            }
            else->{
                // Creates the sort dialog's binding
                return SortDialogBinding.inflate(layoutInflater)
            }
        }
        }
        // Ids 1 to 5 fall through to here and return Unit.
        return Unit
    }
}
