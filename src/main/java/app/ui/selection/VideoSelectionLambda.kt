/*
 * Runs one of several actions for the video selection screen, chosen by the case number passed in
 * with the fragment. Case 0 inflates the screen layout and builds its binding by hand, checking
 * each required child view in turn. Cases 1 to 4 run UI handlers through handleCase, and any other
 * number inflates a sort dialog binding. The sort dialog mirrors its state in fragment fields,
 * then on confirm copies it to the view model and to the BraveVelPrefs shared preferences.
 */
package app.ui.selection

import app.audioselection.FragmentDismissListener
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import app.velvara.binding.FragmentVideoSelectionBinding
import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.google.android.material.tabs.TabLayout
import utils.dismissDialog
import utils.setSafeOnClickListener
import utils.showKeyboard
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.viewbinding.ViewBindings

/**
 * A zero-argument function object: the same class serves several callbacks, and caseId alone picks
 * the behaviour when invoke runs. The fragment is held for the whole life of the object, and every
 * branch reads or changes its binding, view model or fields.
 */
class VideoSelectionLambda(private val fragment: VideoSelectionFragment, private val caseId: Int) : Lambda<Any?>(0),
    Function0<Any?> {
    /**
     * Handles cases 1, 2 and 3 directly, and sends every other caseId to the search-submit branch.
     * From invoke that other case is only 4.
     */
    private fun handleCase() {
        when (caseId) {
            1 -> {
                // Back action: while the search field is showing it only closes search, and the
                // screen is left only when search is already hidden.
                if (fragment.binding.editTextSearch.isVisible) {
                    fragment.resetSearchView()
                } else {
                    VideoSelectionFragment.resetAndNavigateHome(fragment)
                }
            }
            2 -> {
                Log.d("Vlm", "Sort Button Pressed")
                // Lazy, so the dialog layout is inflated on the first access to binding.value,
                // which happens while the dialog is being built.
                val binding = lazy { SortDialogBinding.inflate(fragment.layoutInflater) }
                val context = fragment.context
                // Without a context the dialog is null, yet the radio buttons and listeners are
                // still set up. The dismissDialog and ?. calls below take the null dialog, and
                // nothing is shown.
                val dialog: AlertDialog? = if (context != null) {
                    AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).setView(binding.value.root)
                        .create()
                } else {
                    null
                }
                // The preference-backed fields are loaded before they are compared with "checked"
                // below.
                fragment.loadPreferences()
                // isPendingSelection means that sorting by title is chosen. The ascending and
                // descending buttons are enabled only in that mode. If both stored values are
                // "checked", the recent check runs last and wins: the flag ends false and the
                // buttons end disabled.
                if (fragment.titleSelection == "checked") {
                    fragment.isPendingSelection = true
                    binding.value.titleRadio.isChecked = true
                    fragment.setButtonsEnabled(binding.value)
                } else {
                    binding.value.titleRadio.isChecked = false
                }
                if (fragment.recentSelection == "checked") {
                    fragment.isPendingSelection = false
                    binding.value.recentlyAddedRadio.isChecked = true
                    fragment.setButtonsDisabled(binding.value)
                } else {
                    binding.value.recentlyAddedRadio.isChecked = false
                }
                binding.value.ascendingSortBtn.setSafeOnClickListener {
                    // This runs only when title sort is on and ascending is not already chosen, so
                    // a repeat tap changes nothing. Here isAscSelected goes false to true, and the
                    // two button styles and the stored strings swap.
                    if (fragment.titleSelection == "checked" && !fragment.isAscSelected) {
                        fragment.isAscSelected = true
                        fragment.context?.let { context ->
                            binding.value.ascendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                            binding.value.descendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
                            binding.value.ascendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                            binding.value.descendingSortBtn.setBackgroundResource(R.color.transparent)
                        }
                        fragment.ascSortState = "checked"
                        fragment.descSortState = "unchecked"
                    }
                }
                binding.value.descendingSortBtn.setSafeOnClickListener {
                    // This mirrors the ascending handler: it acts only when ascending is currently
                    // chosen, and sets the state to descending.
                    if (fragment.titleSelection == "checked" && fragment.isAscSelected) {
                        fragment.isAscSelected = false
                        fragment.context?.let { context ->
                            binding.value.descendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                            binding.value.ascendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
                            binding.value.descendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                            binding.value.ascendingSortBtn.setBackgroundResource(R.color.transparent)
                        }
                        fragment.ascSortState = "unchecked"
                        fragment.descSortState = "checked"
                    }
                }
                binding.value.viewTitle.setSafeOnClickListener {
                    // The guard makes the title row act only when switching away from recently
                    // added. The radios, button enablement and both stored strings change
                    // together, so they stay consistent.
                    if (!fragment.isPendingSelection) {
                        fragment.isPendingSelection = true
                        binding.value.recentlyAddedRadio.isChecked = false
                        binding.value.titleRadio.isChecked = true
                        fragment.setButtonsEnabled(binding.value)
                        fragment.titleSelection = "checked"
                        fragment.recentSelection = "unchecked"
                    }
                }
                binding.value.viewRecentlyAdded.setSafeOnClickListener {
                    // This switches back to recently added and disables the order buttons. It
                    // leaves isAscSelected and the asc/desc strings as they were.
                    if (fragment.isPendingSelection) {
                        fragment.isPendingSelection = false
                        binding.value.titleRadio.isChecked = false
                        binding.value.recentlyAddedRadio.isChecked = true
                        fragment.setButtonsDisabled(binding.value)
                        fragment.titleSelection = "unchecked"
                        fragment.recentSelection = "checked"
                    }
                }
                binding.value.tvCancelRD.setSafeOnClickListener {
                    // Cancel only dismisses. Fragment fields changed while the dialog was open are
                    // not written to the view model or preferences, and the next loadPreferences
                    // is called when the dialog opens again.
                    dialog.dismissDialog(binding.value.root)
                }
                binding.value.tvConfirmRD.setSafeOnClickListener {
                    // The sort order reaches the view model only in title mode. In recently added
                    // mode, ascSelectedState keeps its earlier value.
                    fragment.viewModel.pendingSelectionState.value = fragment.isPendingSelection
                    if (fragment.isPendingSelection) {
                        fragment.viewModel.ascSelectedState.value = fragment.isAscSelected
                    }
                    // All four values are stored as "checked"/"unchecked" strings in
                    // BraveVelPrefs, each through its own edit and apply. The next
                    // loadPreferences reads them back.
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                        ?.putString("titleRadioButton", fragment.titleSelection)?.apply()
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                        ?.putString("recentRadioButton", fragment.recentSelection)?.apply()
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                        ?.putString("ascSort", fragment.ascSortState)?.apply()
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                        ?.putString("descSort", fragment.descSortState)?.apply()
                    dialog.dismissDialog(binding.value.root)
                }
                // Dismiss handling goes through the shared listener class with case 4, and the
                // listener receives the dialog and the lazy binding.
                dialog?.setOnDismissListener(FragmentDismissListener(4, fragment, dialog, binding))

                dialog?.show()
            }
            3 -> {
                // Opening search shows the field and its clear icon and hides the title, search
                // and sort buttons. The close and submit paths call resetSearchView to switch this
                // back.
                fragment.binding.editTextSearch.visibility = View.VISIBLE
                fragment.binding.ivCross.visibility = View.VISIBLE
                fragment.binding.searchBtn.visibility = View.GONE
                fragment.binding.sortBtn.visibility = View.GONE
                fragment.binding.titleTextView.visibility = View.GONE
                fragment.binding.editTextSearch.requestFocus()
                // The keyboard is requested 100 ms later on the main thread, after focus has been
                // requested. Only a MainActivity host gets it; any other activity, or a detached
                // fragment, skips it.
                CoroutineScope(Dispatchers.IO).launch {
                    // Show the keyboard after a short delay
                    delay(100)
                    withContext(Dispatchers.Main) {
                        val activity = fragment.activity
                        if (activity is MainActivity) {
                            activity.showKeyboard(fragment.binding.editTextSearch)
                        }
                    }
                }
            }
            else -> {
                // This is the submit/clear path for caseId 4. The field is emptied first, and the
                // keyboard is hidden 100 ms later on the main thread, only under MainActivity.
                fragment.binding.editTextSearch.setText("")
                CoroutineScope(Dispatchers.IO).launch {
                    // Hide the keyboard after a short delay
                    delay(100)
                    withContext(Dispatchers.Main) {
                        val activity = fragment.activity
                        if (activity is MainActivity) {
                            val inputMethodManager =
                                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.hideSoftInputFromWindow(fragment.binding.editTextSearch.windowToken, 0)
                        }
                    }
                }
                // The trimmed field text is read here, after setText(""), and stored as the search
                // query before the search view is reset.
                fragment.viewModel.searchQuery.value = fragment.binding.editTextSearch.text.toString().trim()
                fragment.resetSearchView()
            }
        }
    }

    /**
     * This dispatches on caseId. Case 0 returns a FragmentVideoSelectionBinding or throws, cases 1
     * to 4 return Unit from handleCase, and any other value returns a fresh SortDialogBinding.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> {
                // The view is inflated with no parent, so the root is not attached here. The cast
                // at the end requires the root to be a ConstraintLayout.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_video_selection, null, false)
                // Tracks the id of the first required child view that is missing
                var missingId = R.id.editTextSearch
                val etSearch = ViewBindings.findChildViewById<View>(view, R.id.editTextSearch) as EditText?
                if (etSearch != null) {
                    missingId = R.id.ivCross
                    val ivCross = ViewBindings.findChildViewById<View>(view, R.id.ivCross) as ImageView?
                    if (ivCross != null) {
                        missingId = R.id.nextBtn
                        // nextBtn is checked for presence only. It is not passed to the binding
                        // constructor.
                        if (ViewBindings.findChildViewById<View>(view, R.id.nextBtn) as TextView? != null) {
                            missingId = R.id.titleTextView
                            val pageTitleText = ViewBindings.findChildViewById<View>(view, R.id.titleTextView) as TextView?
                            if (pageTitleText != null) {
                                missingId = R.id.quitBtn
                                val quitBtn = ViewBindings.findChildViewById<View>(view, R.id.quitBtn) as ImageView?
                                if (quitBtn != null) {
                                    missingId = R.id.searchBtn
                                    val searchBtn = ViewBindings.findChildViewById<View>(view, R.id.searchBtn) as ImageView?
                                    if (searchBtn != null) {
                                        missingId = R.id.sortBtn
                                        val sortBtn = ViewBindings.findChildViewById<View>(view, R.id.sortBtn) as ImageView?
                                        if (sortBtn != null) {
                                            missingId = R.id.tbLayout
                                            val tbLayout = ViewBindings.findChildViewById<View>(view, R.id.tbLayout) as TabLayout?
                                            if (tbLayout != null) {
                                                missingId = R.id.topBar
                                                // topBar, like nextBtn, has to exist but is not kept
                                                // in the binding.
                                                if (ViewBindings.findChildViewById<View>(view, R.id.topBar) as ConstraintLayout? != null) {
                                                    missingId = R.id.viewPager
                                                    val viewPager = ViewBindings.findChildViewById<View>(view, R.id.viewPager) as ViewPager?
                                                    if (viewPager != null) {
                                                        return FragmentVideoSelectionBinding(
                                                            view as ConstraintLayout, etSearch, ivCross,
                                                            pageTitleText, quitBtn, searchBtn, sortBtn, tbLayout,
                                                            viewPager
                                                        )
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
                // This is reached only when one of the nested lookups returns null, because the
                // success path has already returned.
                val resourceName = view.resources.getResourceName(missingId)
                // The error carries the full resource name of the missing id, not its number.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // Case 4 has no branch of its own in handleCase, so it runs the else branch that
            // clears the search field and submits the query.
            1, 2, 3, 4 -> handleCase()
            else -> SortDialogBinding.inflate(fragment.layoutInflater)
        }
    }
}
