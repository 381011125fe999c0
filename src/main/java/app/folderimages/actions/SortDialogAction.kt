/*
 * Runs one of several fragment actions, chosen by an integer id, and returns the result as Any. Id
 * 0 inflates the folder images layout into a new FolderImagesSelectionBinding. Id 1 navigates
 * back, id 2 builds and shows the sort dialog, id 3 opens the search field and id 4 clears it. The
 * sort dialog path wires SortRadioClickAction and SortSaveAction to the dialog's controls. All of
 * them share the fragment's four string states: this dialog reads them from BraveVelPrefs before
 * wiring, and SortSaveAction writes them back on confirm.
 */
package app.folderimages.actions

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.velvara.binding.FolderImagesSelectionBinding
import app.velvara.binding.SortDialogBinding
import app.audioselection.FragmentDismissListener
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements a no-argument function type, so an instance can be invoked like a lambda; actionId is
 * fixed at construction and picks the branch.
 */
class SortDialogAction(
    val fragment: FolderImagesSelectionFragment,
    val actionId: Int
) : () -> Any {

    override operator fun invoke(): Any {
        return when (actionId) {
            0 -> {
                val inflater = fragment.layoutInflater
                // A null parent with attachToRoot false leaves this view detached, so the binding
                // built below refers to a new tree, not to fragment.binding.
                val view = inflater.inflate(R.layout.fragment_folder_images_selection, null, false)

                // Each lookup throws a NullPointerException naming the resource when the id is
                // absent, so a layout lacking any listed view fails here instead of later.
                val etSearch = ViewBindings.findChildViewById<EditText>(view, R.id.etSearch)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.etSearch
                    )}")

                val imagePlaceholder = ViewBindings.findChildViewById<ImageView>(view, R.id.image_placeholder)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.image_placeholder
                    )}")

                val ivCross = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCross)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.ivCross
                    )}")

                // nextBtn and topBar are only checked for presence; neither is passed to the
                // binding constructor.
                ViewBindings.findChildViewById<TextView>(view, R.id.nextBtn)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.nextBtn
                    )}")

                val pageTitleText = ViewBindings.findChildViewById<TextView>(view, R.id.pageTitleText)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.pageTitleText
                    )}")

                val quitBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.quitBtn)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.quitBtn
                    )}")

                val recyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.recyclerview
                    )}")

                val searchBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.searchBtn)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.searchBtn
                    )}")

                val sortBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.sortBtn)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.sortBtn
                    )}")

                val textPlaceholder = ViewBindings.findChildViewById<TextView>(view, R.id.text_placeholder)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.text_placeholder
                    )}")

                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                        R.id.topBar
                    )}")

                // The cast requires the inflated root to be a ConstraintLayout, else a
                // ClassCastException is thrown; arguments are positional and must follow the
                // constructor's order.
                FolderImagesSelectionBinding(
                    view as ConstraintLayout,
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
            1 -> {
                fragment.navigateBackIfCurrent()
                // Returning Unit gives this branch a value for the Any result.
                Unit
            }
            2 -> {
                Log.d("Vlm", "Sort Button Pressed")
                Log.d("TAG", "showSortDialog: aaaaaaa")

                // Inflation is deferred until the first .value access, and every listener and the
                // dismiss listener receive this same Lazy, so they all work on one dialog view.
                val dialogBinding = lazy {
                    SortDialogBinding.inflate(fragment.layoutInflater)
                }

                // Without a context, builder and dialog stay null: the listeners are still
                // attached to the binding, but the dismiss listener and show are skipped by the ?.
                // calls.
                val builder = fragment.context?.let { ctx ->
                    AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle)
                        .setView(dialogBinding.value.root)
                }
                val dialog = builder?.create()

                // Each state is null when the activity is gone or the key was never saved;
                // dateState comes from titleRadioButton and nameState from recentRadioButton, the
                // same pairing SortSaveAction writes.
                fragment.dateState = fragment.getActivity()?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )
                    ?.getString("titleRadioButton", null)
                fragment.nameState = fragment.getActivity()?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )
                    ?.getString("recentRadioButton", null)
                fragment.ascendingState = fragment.getActivity()?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )
                    ?.getString("ascSort", null)
                fragment.descendingState = fragment.getActivity()?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )
                    ?.getString("descSort", null)

                Log.d("TAG", "onCreateView: ${fragment.dateState}")
                Log.d("TAG", "onCreateView: ${fragment.nameState}")
                Log.d("TAG", "onCreateView: ${fragment.ascendingState}")
                Log.d("TAG", "onCreateView: ${fragment.descendingState}")

// Fallback defaults if nothing is stored yet
                if (fragment.dateState == null) fragment.dateState = "checked"
                if (fragment.nameState == null) fragment.nameState = "unchecked"
                if (fragment.ascendingState == null) fragment.ascendingState = "checked"
                if (fragment.descendingState == null) fragment.descendingState = "unchecked"

                // With the defaults (dateState "checked", nameState "unchecked"), the title radio
                // is on, recently added is off and sortByName is true, which enables the direction
                // buttons.
                if (fragment.dateState == "checked") {
                    fragment.sortByName = true
                    dialogBinding.value.titleRadio.isChecked = true
                    fragment.updateButtonsEnabled(dialogBinding.value)
                } else {
                    dialogBinding.value.titleRadio.isChecked = false
                }

                // This runs after the title block, so if both stored states were "checked" this
                // one wins: sortByName ends false and the buttons are disabled, while both radios
                // show checked.
                if (fragment.nameState == "checked") {
                    fragment.sortByName = false
                    dialogBinding.value.recentlyAddedRadio.isChecked = true
                    fragment.updateButtonsDisabled(dialogBinding.value)
                } else {
                    dialogBinding.value.recentlyAddedRadio.isChecked = false
                }

                // Sort Button Listener
                AudioUtils.setSafeOnClickListener(
                    dialogBinding.value.ascendingSortBtn,
                    SortRadioClickAction(fragment, dialogBinding, 0)
                )

                // Ascending uses id 0 and descending id 1; the rows below use 2 for title and 3
                // for recently added, matching SortRadioClickAction's branches.
                AudioUtils.setSafeOnClickListener(
                    dialogBinding.value.descendingSortBtn,
                    SortRadioClickAction(fragment, dialogBinding, 1)
                )

                AudioUtils.setSafeOnClickListener(
                    dialogBinding.value.viewTitle,
                    SortRadioClickAction(fragment, dialogBinding, 2)
                )

                AudioUtils.setSafeOnClickListener(
                    dialogBinding.value.viewRecentlyAdded,
                    SortRadioClickAction(fragment, dialogBinding, 3)
                )

                // Cancel only dismisses and leaves the in-memory states as the radio actions
                // changed them; the next opening re-reads them from preferences, so unsaved
                // choices are dropped.
                AudioUtils.setSafeOnClickListener(
                    dialogBinding.value.tvCancelRD,
                    SortSaveAction(fragment, dialog, dialogBinding, 0)
                )

                AudioUtils.setSafeOnClickListener(
                    dialogBinding.value.tvConfirmRD,
                    SortSaveAction(fragment, dialog, dialogBinding, 1)
                )

                // End Sort Button Listener
                dialog?.setOnDismissListener(
                    FragmentDismissListener(
                        3,
                        fragment,
                        dialog,
                        dialogBinding
                    )
                )
                dialog?.show()
                Unit
            }
            3 -> {
                // apply on mainActivity serves only as a scope; every change goes through
                // fragment.binding.
                fragment.mainActivity.apply {
                    // Swaps the title bar for search: the input and clear icon become visible,
                    // while the search, sort and title views are hidden.
                    fragment.binding.etSearch.visibility = View.VISIBLE
                    fragment.binding.ivCross.visibility = View.VISIBLE
                    fragment.binding.searchBtn.visibility = View.GONE
                    fragment.binding.sortBtn.visibility = View.GONE
                    fragment.binding.pageTitleText.visibility = View.GONE
                    fragment.binding.etSearch.requestFocus()
                    // A new IO scope waits 100 ms and then switches to Main for the view call; the
                    // keyboard is shown only if the fragment's activity is a MainActivity, and a
                    // detached fragment yields null and skips it.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(100)
                        withContext(Dispatchers.Main) {
                            val activity = fragment.activity
                            if (activity is MainActivity) {
                                AudioUtils.showKeyboard(activity, fragment.binding.etSearch)
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                fragment.mainActivity.apply {
                    // Only the text is cleared; visibility stays as id 3 set it.
                    fragment.binding.etSearch.setText("")
                }
                Unit
            }
            else -> {
                // An id outside 0 to 4 returns a newly inflated, unattached sort dialog binding
                // rather than throwing.
                SortDialogBinding.inflate(fragment.layoutInflater)
            }
        }
    }
}
