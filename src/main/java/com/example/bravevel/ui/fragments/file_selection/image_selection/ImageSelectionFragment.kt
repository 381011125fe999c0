/*
 * Runs the image picker: a two-tab pager of all images and folders under a bar that switches
 * between title, search field and sort button. Search text is debounced into the activity-scoped
 * ImageSelectionViewModel's searchQuery, and the sort dialog writes sortByTitle and sortType there
 * for the pages to observe. Sort choices are read from BraveVelPrefs by loadPreferences in
 * onCreateView and held as "checked"/"unchecked" strings; the dialog edits them and confirm writes
 * them back. A non-null navigationEvent clears selectedImage and moves to audioToVideo, but only
 * while imageSelectionFragment is the current destination.
 */
package com.example.bravevel.ui.fragments.file_selection.image_selection

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.velvara.binding.ImageSelectionBinding
import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.ImageFoldersSelectionFragment
import com.google.android.material.tabs.TabLayout
import utils.setSafeOnClickListener
import utils.dpToPx
import utils.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pager.ViewPagerAdapter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.audioselection.SearchDebounceWatcher
import selection.highlightOption
import viewmodel.ImageSelectionViewModel

class ImageSelectionFragment : Fragment() {
    /** The sort dialog's direction flags; closing the dialog sets both (FragmentDismissListener). */
    var isAscSelected = true
    var isDescSelected = true

    /**
     * Set in onCreateView by casting the activity; used only to log the screen view.
     */
    private var mainActivity: MainActivity? = null
    /**
     * The four sort choices as "checked" or "unchecked" strings; confirm keeps the title/recent
     * pair opposite, and direction() keeps the asc/desc pair opposite.
     */
    private var titleRadioButton: String? = null
    private var recentRadioButton: String? = null
    private var ascSort: String? = null
    private var descSort: String? = null
    /**
     * One instance per fragment, so the remove-then-add in onViewCreated leaves at most one
     * registration on etSearch.
     */
    private val searchWatcher by lazy { SearchDebounceWatcher(this) }



    //For visibility of souch and filter buttons ;


    fun showTitleBar()
    {

        // Restores the title state, the reverse of searchBtn's click handler; clearing the text
        // also notifies searchWatcher, since it stays registered on etSearch.
        with(binding)
        {
            etSearch.visibility = View.GONE
            ivCross.visibility = View.GONE
            searchBtn.visibility = View.VISIBLE
            sortBtn.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE

        }
        with(binding)
        {
            etSearch.clearFocus()
            etSearch.setText("")

        }
        val mainActivity = activity
        // Outside MainActivity the views are still reset, but the keyboard is left as it is.
        if (mainActivity !is MainActivity) return
        mainActivity.hideKeyboard(null)

    }


    //Radio button made buttons jo options hn sort per on texts vala

    fun disableRadioButtons(sortBinding: SortDialogBinding) {
        // Locks both direction buttons, which is used while recently added is chosen, and shows
        // the current direction on the disabled background; it also sets ascending from
        // ascSort/descSort. If neither string is "checked", only the lock applies and ascending is
        // unchanged.
        with(sortBinding) {
            ascendingSortBtn.isClickable = false
            ascendingSortBtn.isFocusable = false
            descendingSortBtn.isClickable = false
            descendingSortBtn.isFocusable = false
            if (ascSort == "checked") {
                ascending = true
                // With no context, such as after detaching, the highlight is skipped but ascending
                // is still set.
                context?.let {
                    ascendingSortBtn.highlightOption(R.drawable.button_bg_disabled, it, R.color.white, descendingSortBtn, R.color.transparent)
                    descendingSortBtn.setTextColor(ContextCompat.getColor(it, R.color.textColorDarkGrey))
                }

            } else if (descSort == "checked") {
                ascending = false
                context?.let {
                    descendingSortBtn.highlightOption(R.drawable.button_bg_disabled, it, R.color.white, ascendingSortBtn, R.color.transparent)
                    ascendingSortBtn.setTextColor(ContextCompat.getColor(it, R.color.textColorDarkGrey))
                }

            }
        }
    }


    /**
     * Mirror of disableRadioButtons: it unlocks the buttons and uses button_bg. direction() calls
     * it after each change, so the highlight and ascending follow the new choice.
     */
    fun enableRadioButtons(sortBinding: SortDialogBinding) {
        with(sortBinding) {
            ascendingSortBtn.isClickable = true
            ascendingSortBtn.isFocusable = true
            descendingSortBtn.isClickable = true
            descendingSortBtn.isFocusable = true
            if (ascSort == "checked") {
                ascending = true
                context?.let {
                    ascendingSortBtn.highlightOption(R.drawable.button_bg, it, R.color.white, descendingSortBtn, R.color.transparent)
                    descendingSortBtn.setTextColor(ContextCompat.getColor(it, R.color.textColorDarkGrey))
                }

            } else if (descSort == "checked") {
                ascending = false
                context?.let {
                    descendingSortBtn.highlightOption(R.drawable.button_bg, it, R.color.white, ascendingSortBtn, R.color.transparent)
                    ascendingSortBtn.setTextColor(ContextCompat.getColor(it, R.color.textColorDarkGrey))
                }

            }
        }
    }





    companion object {

        fun ImageSelectionFragment.navigateToAudioToVideo() {
            // The pick is cleared before navigating so that it does not carry over to the next
            // visit.
            viewModel.selectedImage.value = null

            try {
                val navController =
                    NavHostFragment.findNavController(this)
                // The destination check stops a second navigate when the event arrives again after
                // leaving the picker; any exception from lookup or navigate is caught without
                // action.
                if (navController.currentDestination?.id == R.id.imageSelectionFragment) {
                    navController.navigate(R.id.audioToVideo, null, null)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Forces the lazy, so each call with a new lazy inflates a new SortDialogBinding.
         */
        fun getRadioGroupBinding(bindingLazy: Lazy<SortDialogBinding>) = bindingLazy.value


    }


    /**
     * ascending is the direction sent as sortType on confirm. searchVisible is the dialog's kind
     * choice (true means title): it gates direction() and becomes sortByTitle.
     */
    var ascending = true
    var searchVisible = true





    /**
     * Filled from the "selected_feature" argument; getInt yields 0 for a missing key.
     */
    var selectedFeature: Int? = 0

    /**
     * Inflated once per fragment instance and returned from every onCreateView, so its views and
     * listeners outlive a destroyed view.
     */
    val binding: ImageSelectionBinding by lazy { ImageSelectionBinding.inflate(layoutInflater) }


    override fun onResume() {
        super.onResume()
        // Each resume empties the search field, which also notifies searchWatcher.
        binding.etSearch.setText("")

    }


    /**
     * Each key is read separately from "BraveVelPrefs". With no activity, or with a key
     * missing, the defaults below apply: title and ascending "checked", the others "unchecked".
     * The defaults are not written back.
     */
    fun loadPreferences() {
        titleRadioButton = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("titleRadioButton", null)
        recentRadioButton = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("recentRadioButton", null)
        ascSort = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("ascSort", null)
        descSort = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("descSort", null)

        Log.d("TAG", "onCreateView: $titleRadioButton")
        Log.d("TAG", "onCreateView: $recentRadioButton")
        Log.d("TAG", "onCreateView: $ascSort")
        Log.d("TAG", "onCreateView: $descSort")

        if (titleRadioButton == null) {
            titleRadioButton = "checked"
        }
        if (recentRadioButton == null) {
            recentRadioButton = "unchecked"
        }
        if (ascSort == null) {
            ascSort = "checked"
        }
        if (descSort == null) {
            descSort = "unchecked"
        }

    }


    /**
     * The same activity-scoped instance that AllImagesSelectionFragment uses as sharedViewModel.
     */
    val viewModel: ImageSelectionViewModel by activityViewModels()


    fun handleVisibility(visible: Boolean) {

        // Changes only the sort button, from a coroutine on the main dispatcher; the child page
        // calls it when its tab becomes visible.
        CoroutineScope(Dispatchers.Main).launch {
            binding.sortBtn.visibility = if (visible) View.VISIBLE else View.GONE
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        mainActivity = activity as MainActivity?

        arguments?.getInt("selected_feature")?.let {
            Log.i("getting_values_from", "value: ${arguments?.getInt("selected_feature")}")
            selectedFeature = arguments?.getInt("selected_feature")
        }


        // The callback stays enabled for the view's life, so a back press restores the title bar
        // instead of leaving; quitBtn pops the screen.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showTitleBar()
            }
        }
        // Bound to viewLifecycleOwner, so it is removed with the view and added again by the next
        // onCreateView.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        // Must run before the sort dialog opens, because the dialog reads these strings.
        loadPreferences()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.logScreenView("image_selection_fragment")


        // A new adapter and new child pages are built each time the view is created.
        val tabAdapter = ViewPagerAdapter(childFragmentManager, 2)
        tabAdapter.addFragment(AllImagesSelectionFragment(), "All Images")
        tabAdapter.addFragment(ImageFoldersSelectionFragment(), "Folders")
        with(binding) {
            viewPager.apply {
                // The pager saves no instance state, so a restored view does not bring back the
                // old page position.
                isSaveEnabled = false
                adapter = tabAdapter
            }
            // The TabLayout outlives the view (see binding), so old listeners are cleared before
            // setupWithViewPager and the keyboard listener are added again; without this,
            // listeners would pile up.
            tabLayout.clearOnTabSelectedListeners()
            tabLayout.setupWithViewPager(binding.viewPager)
            (binding.tabLayout.getChildAt(0) as ViewGroup).children.forEach {
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.marginEnd = 8.dpToPx()
                params.marginStart = 2.dpToPx()
                it.setPadding(
                    15.dpToPx(),
                    8.dpToPx(),
                    15.dpToPx(),
                    8.dpToPx()
                )
                it.layoutParams = params

            }
            tabLayout.requestLayout()
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Changing tabs hides any open keyboard.
                    activity?.hideKeyboard(null)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {


                }

                override fun onTabReselected(tab: TabLayout.Tab?) {


                }

            })
        }

        with(binding)
        {
            quitBtn.setSafeOnClickListener{
                NavHostFragment.findNavController(this@ImageSelectionFragment).popBackStack()
            }

            sortBtn.setSafeOnClickListener{
                // A new dialog binding per click; enableRadioButtons runs first, and
                // showSortDialog then locks the buttons again if recently added is saved.
                val sortBinding = getRadioGroupBinding(lazy { SortDialogBinding.inflate(layoutInflater) })
                enableRadioButtons(sortBinding)
                showSortDialog(sortBinding, AlertDialog.Builder(requireContext()).setView(sortBinding.root).show())
            }

            searchBtn.setSafeOnClickListener{
                // Search mode, the reverse of showTitleBar.
                etSearch.visibility = View.VISIBLE
                ivCross.visibility = View.VISIBLE
                searchBtn.visibility = View.GONE
                sortBtn.visibility = View.GONE
                titleText.visibility = View.GONE
                etSearch.requestFocus()
            }

            etSearch.removeTextChangedListener(searchWatcher)
            etSearch.addTextChangedListener(searchWatcher)

            ivCross.setSafeOnClickListener{
                showTitleBar()
            }
        }

        // LiveData hands a new observer its last value, so a non-null event still held when the
        // view is rebuilt navigates again, which the destination check limits to the picker.
        viewModel.navigationEvent.observe(viewLifecycleOwner) { if (it != null) navigateToAudioToVideo() }

    }


    /**
     * The pending debounce. For example, typing "ca" and then "cat" 100 ms later cancels the first
     * job, so only "cat" reaches searchQuery.
     */
    private var searchJob: Job? = null

    /** The search text reaches the pages 300 ms after the typing stops (debounced). */
    fun searchImages(query: String) {
        view ?: return // the debounce ended after a pick left the picker: no search
        searchJob?.cancel()
        // The job runs in the view's lifecycle scope, so it is dropped if the view is destroyed
        // before 300 ms pass.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            viewModel.searchQuery.value = query
        }
    }

    /**
     * The sort dialog: title or recently added, ascending or descending (only under title), as
     * loadPreferences read them. Confirm saves them in BraveVelPrefs and hands them to the pages;
     * cancel keeps the old ones.
     */
    fun showSortDialog(sortBinding: SortDialogBinding, dialog: AlertDialog) = with(sortBinding) {
        // Snapshot for cancel; the title/recent strings need none because only confirm changes
        // them.
        val oldAscSort = ascSort
        val oldDescSort = descSort
        val oldAscending = ascending
        // Title unlocks the direction buttons and recently added locks them; searchVisible holds
        // the choice until confirm.
        fun pick(title: Boolean) {
            searchVisible = title
            titleRadio.isChecked = title
            recentlyAddedRadio.isChecked = !title
            if (title) enableRadioButtons(sortBinding) else disableRadioButtons(sortBinding)
        }
        // Under recently added this does nothing. Otherwise, with ascending saved, tapping
        // descending sets ascSort "unchecked", descSort "checked" and, through enableRadioButtons,
        // ascending false.
        fun direction(asc: Boolean) {
            if (!searchVisible) return
            ascSort = if (asc) "checked" else "unchecked"
            descSort = if (asc) "unchecked" else "checked"
            enableRadioButtons(sortBinding)
        }
        // The dialog opens on the saved kind.
        pick(titleRadioButton == "checked")
        viewTitle.setOnClickListener { pick(true) }
        titleRadio.setOnClickListener { pick(true) }
        viewRecentlyAdded.setOnClickListener { pick(false) }
        recentlyAddedRadio.setOnClickListener { pick(false) }
        ascendingSortBtn.setOnClickListener { direction(true) }
        descendingSortBtn.setOnClickListener { direction(false) }
        // searchVisible is not restored here, but pick sets it again the next time the dialog
        // opens.
        tvCancelRD.setOnClickListener {
            ascSort = oldAscSort
            descSort = oldDescSort
            ascending = oldAscending
            dialog.dismiss()
        }
        tvConfirmRD.setOnClickListener {
            // All four strings are saved with an asynchronous apply.
            titleRadioButton = if (searchVisible) "checked" else "unchecked"
            recentRadioButton = if (searchVisible) "unchecked" else "checked"
            activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                ?.putString("titleRadioButton", titleRadioButton)?.putString("recentRadioButton", recentRadioButton)
                ?.putString("ascSort", ascSort)?.putString("descSort", descSort)?.apply()
            viewModel.sortByTitle.value = searchVisible
            // sortType is sent only under title, so recently added leaves the previous direction
            // in the view model.
            if (searchVisible) viewModel.sortType.value = ascending
            dialog.dismiss()
        }
    }
}
