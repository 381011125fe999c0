/*
 * A callable that runs one of several actions on an image-selection fragment, picked by the
 * integer kind fixed at construction. Kind 0 and the fallback branch build and return view
 * bindings; every other branch changes fragment state and returns Unit. Kinds 1, 3 and 4 share the
 * visibility of the fragment's search field as their mode flag: kind 3 shows it, kind 1 reads it
 * to decide what to do, and kind 4 clears it and calls showTitleBar. Kind 2 builds the sort
 * dialog, hands one lazily inflated dialog binding to SortOptionClickAction and
 * SaveSortPrefsAction, and shows the dialog.
 */
package bravevel.imageselection

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import binding.ImageSelectionBinding
import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import com.google.android.material.tabs.TabLayout
import app.audioselection.FragmentDismissListener
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AudioUtils
import viewmodel.ImageSelectionViewModel

/**
 * Holds only the kind and the fragment, so one instance is made per action, with a fixed kind, and
 * can be called many times.
 */
class ImageSelectionClickAction(fragment: ImageSelectionFragment, kind: Int) : Lambda<Any?>(0), () -> Any? {
    private val kind = kind
    private val fragment = fragment



    /**
     * The result type depends on the branch: an ImageSelectionBinding for kind 0, a
     * SortDialogBinding for the fallback branch, and Unit for kinds 1 to 4.
     */
    override fun invoke(): Any? {

        when (kind){
            0->{
                // Inflates with no parent and attachToRoot false, so the returned root is detached
                // and the caller decides where it goes.
                val root: View = fragment.layoutInflater.inflate(R.layout.fragment_image_selection, null, false)
                // Each required child is looked up by ID, and a missing one throws a
                // NullPointerException whose message carries that ID's resource name, so a layout
                // change fails at inflation rather than later.
                val id = ViewBindings.findChildViewById<EditText>(root, R.id.etSearch)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.etSearch
                            )
                        )
                    )
                val id2 = ViewBindings.findChildViewById<ImageView>(root, R.id.ivCross)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.ivCross
                            )
                        )
                    )
                val id3 = ViewBindings.findChildViewById<TextView>(root, R.id.nextBtn)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.nextBtn
                            )
                        )
                    )
                val id4 = ViewBindings.findChildViewById<TextView>(root, R.id.pageTitleText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.pageTitleText
                            )
                        )
                    )
                val id5 = ViewBindings.findChildViewById<ImageView>(root, R.id.quitBtn)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.quitBtn
                            )
                        )
                    )
                val id6 = ViewBindings.findChildViewById<ImageView>(root, R.id.searchBtn)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.searchBtn
                            )
                        )
                    )
                val id7 = ViewBindings.findChildViewById<ImageView>(root, R.id.sortBtn)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.sortBtn
                            )
                        )
                    )
                val id8 = ViewBindings.findChildViewById<TabLayout>(root, R.id.tbLayout)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.tbLayout
                            )
                        )
                    )
                val id9 = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.topBar)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.topBar
                            )
                        )
                    )
                val id10 = ViewBindings.findChildViewById<ViewPager>(root, R.id.viewPager)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(
                                R.id.viewPager
                            )
                        )
                    )

                // The cast assumes the layout's root is a ConstraintLayout and throws
                // ClassCastException if the XML root changes.
                return ImageSelectionBinding(
                    root as ConstraintLayout,
                    id,
                    id2,
                    id4,
                    id5,
                    id6,
                    id7,
                    id8,
                    id10
                )
            }

            1->{
                val mainActivity = fragment.mainActivity
                // A visible search field means kind 3 put the screen into search mode, so this
                // call leaves that mode; otherwise it calls navigateToAudioToVideo.
                if (fragment.binding.etSearch.visibility == View.VISIBLE) {
                    fragment.showTitleBar()
                } else {
                    fragment.navigateToAudioToVideo()
                }

                return Unit
            }

            2->{
                val mainActivity = fragment.mainActivity
                // Lazy, so the dialog layout is inflated on the first read of value; the same
                // instance goes to every click action and the dismiss listener, so they all work
                // on the same views.
                val dialogView = lazy { SortDialogBinding.inflate(fragment.layoutInflater) }
                // The dialog is null when the fragment has no context; the later
                // setOnDismissListener and show calls are then skipped through the safe calls.
                val dialog: AlertDialog? = fragment.context?.let {
                    AlertDialog.Builder(
                        it,
                        R.style.CustomAlertDialogStyle
                    )
                        .setView(dialogView.value.getRoot())
                        .create()
                }

                // Must run before the checks below, which read the string flags it loads.
                fragment.loadSortPreferences()

                // The flags are strings, and only the exact value "checked" counts as selected. If
                // both flags are "checked", the recent block runs second, so isSearchVisible ends
                // false and disableRadioButtons is called last. For title "checked" and recent
                // "unchecked", isSearchVisible becomes true and only the title radio is checked.
                if (fragment.titleRadioButton == "checked") {
                    fragment.isSearchVisible = true
                    dialogView.value.titleRadio.isChecked = true
                    fragment.enableRadioButtons(dialogView.value)
                } else {
                    // Uncheck the "Title" radio button
                    dialogView.value.titleRadio.isChecked = false
                }
                if (fragment.recentRadioButton == "checked") {
                    fragment.isSearchVisible = false
                    dialogView.value.recentlyAddedRadio.isChecked = true
                    fragment.disableRadioButtons(dialogView.value)
                } else {
                    // Uncheck the "Recent" radio button
                    dialogView.value.recentlyAddedRadio.isChecked = false
                }
                // Kinds 0 to 3 of SortOptionClickAction map to ascending, descending, title and
                // recently added.
                AudioUtils.setSafeOnClickListener(dialogView.value.ascendingSortBtn, SortOptionClickAction(fragment, dialogView, 0))
                AudioUtils.setSafeOnClickListener(dialogView.value.descendingSortBtn, SortOptionClickAction(fragment, dialogView, 1))
                AudioUtils.setSafeOnClickListener(dialogView.value.viewTitle, SortOptionClickAction(fragment, dialogView, 2))
                AudioUtils.setSafeOnClickListener(dialogView.value.viewRecentlyAdded, SortOptionClickAction(fragment, dialogView, 3))

                // Kind 0 only dismisses the dialog; kind 1 pushes the choice to the view model,
                // stores it in preferences and then dismisses.
                AudioUtils.setSafeOnClickListener(dialogView.value.tvCancelRD, SaveSortPrefsAction(fragment, dialog, dialogView, 0))
                AudioUtils.setSafeOnClickListener(dialogView.value.tvConfirmRD, SaveSortPrefsAction(fragment, dialog, dialogView, 1))

                // The listener gets kind 2 plus the same dialog and binding that the buttons use.
                dialog?.setOnDismissListener(
                    FragmentDismissListener(
                        2,
                        fragment,
                        dialog,
                        dialogView
                    )
                )
                dialog?.show()
                return Unit
            }

            3->{
                val mainActivity = fragment.mainActivity

                // Swaps the title bar for the search field: the field and ivCross are shown, and
                // search, sort and the title are hidden.
                fragment.binding.etSearch.visibility = View.VISIBLE
                fragment.binding.ivCross.visibility = View.VISIBLE
                fragment.binding.searchBtn.visibility = View.GONE
                fragment.binding.sortBtn.visibility = View.GONE
                fragment.binding.pageTitleText.visibility = View.GONE

                fragment.binding.etSearch.requestFocus()

                // Waits 100 ms off the main thread, then switches to Main, because showing the
                // keyboard touches views.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(100)
                    withContext(Dispatchers.Main) {
                        // The activity is read again when the coroutine runs; if the fragment is
                        // detached or its activity is not a MainActivity, no keyboard is shown.
                        val mainActivity = fragment.activity

                        if (mainActivity is MainActivity) {
                            val editText = fragment.binding.etSearch
                            AudioUtils.showKeyboard(mainActivity, editText)
                        }
                    }
                }

                return Unit
            }



            4->{
                val mainActivity = fragment.mainActivity

                fragment.binding.etSearch.setText("")
                // saveState runs about 100 ms later on Main, after the query update and
                // showTitleBar below have already run on this thread.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(100)
                    withContext(Dispatchers.Main) {

                        fragment.saveState()
                    }
                }

                val viewModel: ImageSelectionViewModel = fragment.viewModel
                // The field was just cleared, so the trimmed text passed to searchQuery's f is an
                // empty string.
                viewModel.searchQuery.f(fragment.binding.etSearch.text.toString().trim())
                fragment.showTitleBar()

                return Unit

            }



            else->{
                // Any kind other than 0 to 4 returns a newly inflated sort-dialog binding and
                // touches no other fragment state.
                return SortDialogBinding.inflate(fragment.layoutInflater)
            }
        }

    }
}
