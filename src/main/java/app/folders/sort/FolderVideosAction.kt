/*
 * Carries out one of several folder-video screen actions, chosen by actionId when the object is
 * invoked as a no-argument function. Action 0 builds the screen's view binding. Actions 1, 3 and 4
 * go through performAction to quit the sort dialog, open the search bar or clear the search text,
 * and action 2 shows the sort dialog. The sort dialog reads and writes the fragment's string
 * sort-state fields ("checked" or "unchecked") together with its tamporaryValue marker. When the
 * order changes, it runs the alphabetical or date sort on the IO dispatcher before refreshing the
 * layout on Main. The object keeps nothing besides the fragment and the id, so each call for
 * action 2 builds its own dialog and listeners.
 */
package app.folders.sort

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.velvara.binding.FolderVideosSelectionBinding
import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.setSafeOnClickListener
import utils.showKeyboard
/**
 * invoke may be called repeatedly on the same instance; the action id is fixed at construction.
 */
class FolderVideosAction(
    val fragment: FolderVideosSelectionFragment,
    val actionId: Int
) : Function0<Any?> {
    /**
     * Returns a FolderVideosSelectionBinding for 0, Unit for 1 to 4, and a fresh unattached
     * SortDialogBinding for any other id. For 0 it throws NullPointerException naming the first
     * required view the layout lacks.
     */
    override fun invoke(): Any? {
        when (actionId) {
            0 -> {
                val inflater = fragment.layoutInflater
                // The layout is inflated with no parent and not attached, so the root stands
                // alone. The binding below casts it to ConstraintLayout, which throws
                // ClassCastException if the layout root is another type.
                val root = inflater.inflate(R.layout.fragment_folder_videos_selection, null, false)

                // Id of the first required view that is missing from the layout
                val missingId = run {
                    // On null, each lookup returns the missing view's id out of run, checked in
                    // the order listed. With etSearch and ivCross both absent, the message names
                    // etSearch.
                    val etSearch = root.findViewById<EditText>(R.id.etSearch) ?: return@run R.id.etSearch
                    val imagePlaceholder = root.findViewById<ImageView>(R.id.image_placeholder)
                        ?: return@run R.id.image_placeholder
                    val ivCross = root.findViewById<ImageView>(R.id.ivCross) ?: return@run R.id.ivCross
                    // nextBtn and topBar are only checked for presence; the binding below takes
                    // neither.
                    root.findViewById<TextView>(R.id.nextBtn) ?: return@run R.id.nextBtn
                    val pageTitleText = root.findViewById<TextView>(R.id.pageTitleText)
                        ?: return@run R.id.pageTitleText
                    val quitBtn = root.findViewById<ImageView>(R.id.quitBtn) ?: return@run R.id.quitBtn
                    val recyclerview = root.findViewById<RecyclerView>(R.id.recyclerview)
                        ?: return@run R.id.recyclerview
                    val searchBtn = root.findViewById<ImageView>(R.id.searchBtn) ?: return@run R.id.searchBtn
                    val sortBtn = root.findViewById<ImageView>(R.id.sortBtn) ?: return@run R.id.sortBtn
                    val textPlaceholder = root.findViewById<TextView>(R.id.text_placeholder)
                        ?: return@run R.id.text_placeholder
                    root.findViewById<ConstraintLayout>(R.id.topBar) ?: return@run R.id.topBar

                    // Because run is inline, this return leaves invoke itself with the binding, so
                    // the throw below is reached only when a lookup returned an id.
                    return FolderVideosSelectionBinding(
                        root as ConstraintLayout,
                        etSearch,
                        imagePlaceholder,
                        ivCross,
                        pageTitleText,
                        quitBtn,
                        recyclerview,
                        searchBtn,
                        sortBtn,
                        textPlaceholder
                    )
                }
                // getResourceName gives the id's full package:type/entry name for the message.
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            // These ids share performAction, and all of them return Unit.
            1, 3, 4 -> {
                performAction()
                return Unit
            }

            2 -> {

                Log.d("TAG", "showSortDialog: aaaaaaa")
                // The binding is lazy, but when the fragment has a context its first .value comes
                // in the builder setup just below. Every later .value returns that same instance,
                // so the listeners bind to the views the dialog shows.
                val sortDialogBinding = lazy { SortDialogBinding.inflate(fragment.layoutInflater) }
                // With no context, the builder and so alertDialog stay null. The state is still
                // loaded and the listeners set, but dismiss, the dismiss listener and show do
                // nothing.
                val builder = fragment.context?.let {
                    AlertDialog.Builder(
                        it,
                        R.style.CustomAlertDialogStyle
                    ).setView(sortDialogBinding.value.root)
                }
                val alertDialog = builder?.create()
                // The four sort states live as strings in the private BraveVelPrefs store under
                // titleRadioButton, recentRadioButton, ascSort and descSort; with no activity,
                // each read gives null.
                fragment.titleSortState = fragment.activity?.getSharedPreferences("BraveVelPrefs",Context.MODE_PRIVATE)
                    ?.getString("titleRadioButton", null)

                fragment.recentSortState = fragment.activity?.getSharedPreferences("BraveVelPrefs",Context.MODE_PRIVATE)
                    ?.getString("recentRadioButton", null)

                fragment.ascSortState = fragment.activity?.getSharedPreferences("BraveVelPrefs",Context.MODE_PRIVATE)
                    ?.getString("ascSort", null)

                fragment.descSortState = fragment.activity?.getSharedPreferences("BraveVelPrefs",Context.MODE_PRIVATE)
                    ?.getString("descSort", null)

                Log.d("TAG", "onCreateView: ${fragment.titleSortState}")
                Log.d("TAG", "onCreateView: ${fragment.recentSortState}")
                Log.d("TAG", "onCreateView: ${fragment.ascSortState}")
                Log.d("TAG", "onCreateView: ${fragment.descSortState}")

                // Missing values fall back to title plus ascending, so a first run opens with the
                // title radio checked and ascending chosen.
                if (fragment.titleSortState == null) {
                    fragment.titleSortState = "checked"
                }
                if (fragment.recentSortState == null) {
                    fragment.recentSortState = "unchecked"
                }
                if (fragment.ascSortState == null) {
                    fragment.ascSortState = "checked"
                }
                if (fragment.descSortState == null) {
                    fragment.descSortState = "unchecked"
                }

                // Title is applied first and recent second. If both were stored as checked, both
                // radios end checked, isTitleSelected ends false and selectRecentSort runs last.
                if (fragment.titleSortState == "checked") {
                    fragment.isTitleSelected = true
                    sortDialogBinding.value.titleRadio.isChecked = true
                    fragment.selectTitleSort(sortDialogBinding.value)

                }
                else {
                    sortDialogBinding.value.titleRadio.isChecked = false
                }
                if (fragment.recentSortState == "checked") {
                    fragment.isTitleSelected = false
                    sortDialogBinding.value.recentlyAddedRadio.isChecked = true
                    fragment.selectRecentSort(sortDialogBinding.value)

                }
                else {
                    sortDialogBinding.value.recentlyAddedRadio.isChecked = false
                }


                // Each tap passes the same binding to the fragment's own selection handler.
                sortDialogBinding.value.ascendingSortBtn.setSafeOnClickListener { fragment.onAscendingSelected(sortDialogBinding.value) }
                sortDialogBinding.value.descendingSortBtn.setSafeOnClickListener { fragment.onDescendingSelected(sortDialogBinding.value) }
                sortDialogBinding.value.viewTitle.setSafeOnClickListener { fragment.selectTitleSort(sortDialogBinding.value) }
                sortDialogBinding.value.viewRecentlyAdded.setSafeOnClickListener { fragment.selectRecentSort(sortDialogBinding.value) }
                // Cancel, case one: with no pending choice, or one equal to titleSortState, it
                // resets to title plus ascending and runs the alphabetical sort. Case two:
                // otherwise it applies the pending ascending or descending choice, unless that
                // order is already checked. It then dismisses.
                sortDialogBinding.value.tvCancelRD.setSafeOnClickListener {
                    // The !! means Cancel requires the fragment to still be attached to an
                    // activity; if it is detached, the tap throws.
                    fragment.sharedPreferences = fragment.activity!!
                        .getSharedPreferences("BraveVelPrefs",Context.MODE_PRIVATE)

                    if (fragment.tamporaryValue == null || fragment.tamporaryValue == fragment.titleSortState) {
                        sortDialogBinding.value.titleRadio.isChecked = true
                        fragment.titleSortState = "checked"
                        fragment.recentSortState = "unchecked"
                        sortDialogBinding.value.recentlyAddedRadio.isChecked = false

                        // titleSortState was set to checked a few lines up, so this block runs
                        // whenever the outer branch does.
                        if (fragment.titleSortState == "checked") {
                            // User has selected title sorting option
                            sortDialogBinding.value.titleRadio.isChecked = true
                            sortDialogBinding.value.recentlyAddedRadio.isChecked = false

                            fragment.descSortState = "unchecked"
                            fragment.ascSortState = "checked"

                                // A new scope is made per tap, and dismissing the dialog does not
                                // cancel it; this path sorts but does not call updateLayout
                                // afterwards.
                                CoroutineScope(Dispatchers.Main).launch {

                                    withContext(Dispatchers.IO) {

                                        fragment.mainActivity!!.alphaSort()

                                    }
                                }

                            fragment.ascSortState = "checked"
                            // Records ascending as the pending choice that later Cancel and
                            // Confirm taps compare against.
                            fragment.tamporaryValue = "AscendingState"
                            sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                                R.drawable.background_gradient_cornor_radius
                            )
                            sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                                R.drawable.background_cornor_stroke
                            )

                            sortDialogBinding.value.ascendingSortBtn.setTextColor(
                                Color.WHITE
                            )
                            sortDialogBinding.value.descendingSortBtn.setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(), R.color.blue

                                )
                            )

                        }

                        // Dismissing fires the listener set further down, which restyles the order
                        // buttons from ascSortState, now checked.
                        alertDialog?.dismiss()
                        Log.d("TAG", "onCreateView: confirm")
                    } else {
                        Log.d("TAG", "onCreateView: confirm")
                        // Example: a pending AscendingState with ascSortState already checked just
                        // dismisses. With ascSortState unchecked, the state flips to title plus
                        // ascending and the list is re-sorted and redrawn.
                        if (fragment.tamporaryValue == "AscendingState") {
                            if (fragment.ascSortState == "checked") {
                                alertDialog?.dismiss()
                                // Leaves only this click handler, giving null as its result.
                                return@setSafeOnClickListener null
                            }
                            sortDialogBinding.value.titleRadio.isChecked = true
                            fragment.titleSortState = "checked"
                            fragment.recentSortState = "unchecked"
                            fragment.descSortState = "unchecked"
                            fragment.ascSortState = "checked"

                                CoroutineScope(Dispatchers.Main).launch {
                                    withContext(Dispatchers.IO) {
                                        fragment.mainActivity!!.alphaSort()
                                    }
                                    // The sort runs on the IO dispatcher; the layout update runs on Main.
                                    fragment.updateLayout()
                                }

                            sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                                R.drawable.background_cornor_stroke
                            )
                            sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                                R.drawable.background_gradient_cornor_radius
                            )
                            sortDialogBinding.value.ascendingSortBtn.setTextColor(Color.WHITE)
                            sortDialogBinding.value.descendingSortBtn.setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(), R.color.blue
                                )
                            )
                            fragment.disableOtherButton(sortDialogBinding.value)
                        } else if (fragment.tamporaryValue == "DescendingState") {
                            // Mirrors the ascending case: it pairs descending with recently added
                            // and sorts by date through the fragment's view model.
                            if (fragment.descSortState == "checked") {
                                alertDialog?.dismiss()
                                return@setSafeOnClickListener null
                            }
                            sortDialogBinding.value.recentlyAddedRadio.isChecked = true
                            sortDialogBinding.value.titleRadio.isChecked = false
                            fragment.recentSortState = "checked"
                            fragment.titleSortState = "unchecked"
                            fragment.ascSortState = "unchecked"
                            fragment.descSortState = "checked"


                                CoroutineScope(Dispatchers.Main).launch {
                                    withContext(Dispatchers.IO) {
                                        fragment.viewModel.dateSort()
                                    }
                                    fragment.updateLayout()
                                }

                            sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                                R.drawable.background_cornor_stroke
                            )

                            sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                                R.drawable.background_gradient_cornor_radius
                            )
                            sortDialogBinding.value.descendingSortBtn.setTextColor(Color.WHITE)
                            sortDialogBinding.value.ascendingSortBtn.setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(), R.color.blue
                                )
                            )
                            fragment.disableOtherButton(sortDialogBinding.value)
                        }


                        // Reached after either change, and directly when tamporaryValue is neither
                        // marker.
                        alertDialog?.dismiss()
                    }
                }

                // Confirm applies the pending order only when tamporaryValue equals titleSortState
                // or recentSortState. When it matches neither, nothing is re-sorted, but
                // savePreferences and dismiss still run.
                sortDialogBinding.value.tvConfirmRD.setSafeOnClickListener {
                    if(fragment.tamporaryValue == fragment.titleSortState) {
                        // In this branch only an ascending choice is handled; a descending one
                        // goes straight to saving.
                        if (fragment.tamporaryValue == "AscendingState") {
                            if (fragment.ascSortState == "checked") {
                                alertDialog?.dismiss()
                                return@setSafeOnClickListener null
                            }
                            sortDialogBinding.value.titleRadio.isChecked = true
                            fragment.titleSortState = "checked"
                            fragment.recentSortState = "unchecked"
                            fragment.descSortState = "unchecked"
                            fragment.ascSortState = "checked"


                                CoroutineScope(Dispatchers.Main).launch {
                                    withContext(Dispatchers.IO) {
                                        // Unlike Cancel, Confirm uses a safe call here, so with no
                                        // activity the sort is skipped but updateLayout still
                                        // runs.
                                        fragment.mainActivity?.alphaSort()
                                    }
                                    fragment.updateLayout()
                                }

                            sortDialogBinding.value.descendingSortBtn.setBackgroundResource(

                                R.drawable.background_cornor_stroke
                            )
                            sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                                R.drawable.background_gradient_cornor_radius
                            )
                            sortDialogBinding.value.ascendingSortBtn.setTextColor(Color.WHITE)
                            sortDialogBinding.value.descendingSortBtn.setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(), R.color.blue
                                )
                            )
                            fragment.disableOtherButton(sortDialogBinding.value)
                        }
                        // Execution then continues to the common tail at the end of the listener,
                        // which saves and dismisses once more.
                        fragment.savePreferences()
                        alertDialog?.dismiss()
                    }else if (fragment.tamporaryValue == fragment.recentSortState) {
                        // Same two cases as in Cancel, checked in the same order.
                        if (fragment.tamporaryValue == "AscendingState") {
                            if (fragment.ascSortState == "checked") {
                                alertDialog?.dismiss()
                                // This early return also skips savePreferences, so nothing is
                                // written when the chosen order was already in effect.
                                return@setSafeOnClickListener null
                            }
                            sortDialogBinding.value.titleRadio.isChecked = true
                            fragment.titleSortState = "checked"
                            fragment.recentSortState = "unchecked"
                            fragment.descSortState = "unchecked"
                            fragment.ascSortState = "checked"

                                CoroutineScope(Dispatchers.Main).launch {

                                    withContext(Dispatchers.IO) {
                                        fragment.mainActivity?.alphaSort()
                                    }
                                    fragment.updateLayout()
                                }

                            sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                                R.drawable.background_cornor_stroke
                            )
                            sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                                R.drawable.background_gradient_cornor_radius
                            )
                            sortDialogBinding.value.ascendingSortBtn.setTextColor(Color.WHITE)
                            sortDialogBinding.value.descendingSortBtn.setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(), R.color.blue
                                )
                            )
                            fragment.disableOtherButton(sortDialogBinding.value)
                        } else if (fragment.tamporaryValue == "DescendingState") {
                            if (fragment.descSortState == "checked") {
                                alertDialog?.dismiss()
                                return@setSafeOnClickListener null
                            }
                            sortDialogBinding.value.recentlyAddedRadio.isChecked = true
                            sortDialogBinding.value.titleRadio.isChecked = false
                            fragment.recentSortState = "checked"
                            fragment.titleSortState = "unchecked"
                            fragment.ascSortState = "unchecked"
                            fragment.descSortState = "checked"


                                CoroutineScope(Dispatchers.Main).launch {
                                    withContext(Dispatchers.IO) {
                                        fragment.viewModel.dateSort()
                                    }
                                    fragment.updateLayout()
                                }

                            sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                                R.drawable.background_cornor_stroke

                            )

                            sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                                R.drawable.background_gradient_cornor_radius

                            )
                            sortDialogBinding.value.descendingSortBtn.setTextColor(Color.WHITE)
                            sortDialogBinding.value.ascendingSortBtn.setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(), R.color.blue
                                )
                            )
                            fragment.disableOtherButton(sortDialogBinding.value)


                        }


                    }
                    // Reached by every Confirm path that did not return early.
                    fragment.savePreferences()
                    alertDialog?.dismiss()
                }


                // Runs on every dismissal, whether from Cancel, Confirm or the system. It
                // highlights ascending when ascSortState is checked; otherwise it forces
                // descSortState to checked and highlights descending. Example: with both states
                // unchecked, descending ends highlighted and descSortState becomes checked.
                alertDialog?.setOnDismissListener {

                    if (fragment.ascSortState == "checked") {

                        fragment.ascSortState = "checked"
                        sortDialogBinding.value.ascendingSortBtn.setTextColor(Color.WHITE)
                        sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                            R.drawable.background_gradient_cornor_radius
                        )
                        sortDialogBinding.value.descendingSortBtn.setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(), R.color.blue
                            )
                        )
                        sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                            R.drawable.background_cornor_stroke
                        )
                    } else {
                        fragment.descSortState = "checked"
                        sortDialogBinding.value.ascendingSortBtn.setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(), R.color.blue
                            )
                        )
                        sortDialogBinding.value.descendingSortBtn.setTextColor(Color.WHITE)

                        sortDialogBinding.value.descendingSortBtn.setBackgroundResource(
                            R.drawable.background_gradient_cornor_radius
                        )

                        sortDialogBinding.value.ascendingSortBtn.setBackgroundResource(
                            R.drawable.background_cornor_stroke
                        )

                    }

                }


                // Does nothing when no context was available above.
                alertDialog?.show()


                return Unit
            }

            else -> {
                // Any other id only inflates a sort-dialog binding for the caller; it is neither
                // shown nor wired.
                val inflate = SortDialogBinding.inflate(fragment.layoutInflater)
                return inflate
            }
        }
    }

    /**
     * Acts on 1, 3 and 4 only; any other id leaves the screen unchanged.
     */
    fun performAction() {
        when (actionId) {
            1 -> {
                // Closing the sort dialog is delegated to a function on the fragment class's
                // companion.
                FolderVideosSelectionFragment.quitSortDialog(fragment)

            }
            3 -> {
                // Swaps the title, search and sort buttons for the search field and its clear
                // icon, then focuses the field.
                fragment.binding.etSearch.visibility = View.VISIBLE
                fragment.binding.ivCross.visibility = View.VISIBLE
                fragment.binding.searchBtn.visibility = View.GONE
                fragment.binding.sortBtn.visibility = View.GONE
                fragment.binding.pageTitleText.visibility = View.GONE
                fragment.binding.etSearch.requestFocus()

                // The keyboard request waits 100 ms off the main thread, then runs on Main, and
                // only when the host is MainActivity; otherwise the field is focused without the
                // keyboard.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(100)
                    withContext(Dispatchers.Main) {
                        if (fragment.activity is MainActivity) {
                           showKeyboard(
                               fragment.activity as MainActivity,
                               fragment.binding.etSearch
                           )
                        }
                    }
                }

            }
            4 -> {
                // Clears only the text; the search field and clear icon stay visible.
                fragment.binding.etSearch.setText("")

            }

        }
    }

}
