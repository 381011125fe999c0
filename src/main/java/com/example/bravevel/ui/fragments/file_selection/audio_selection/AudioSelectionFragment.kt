/*
 * Runs the audio picker screen: a two-page pager (all audios, folders), a search field, styling
 * for the sort dialog's buttons, and a next button whose label and visibility follow how many
 * audios MainActivity holds as selected. onCreateView loads the saved sort choices, reads the
 * selected_feature argument and registers a back callback. onViewCreated then builds the pager,
 * restores the last tab from the shared view model, observes its selection state and wires every
 * button. Both view models are activity-scoped, so their state is shared with other screens.
 * finishSelection leaves the screen, and the feature code decides where it goes.
 */
package com.example.bravevel.ui.fragments.file_selection.audio_selection

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.q0_2
import androidx.navigation.fragment.findNavController
import pager.ViewPagerAdapter
import app.velvara.binding.FragmentAudioSelectionBinding
import app.velvara.binding.SortDialogBinding
import app.audioselection.AudioSelectionLambda
import androidx.appcompat.app.AlertDialog
import app.audioselection.SearchDebounceWatcher
import audioselection.SelectionObserver
import app.audioselection.TaggedValue
import app.audioselection.styleTwoViews
import app.merge.MergeViewModel
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment
import androidx.core.content.ContextCompat
import viewmodel.AudioListState2
import utils.AudioUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audioselection.AudioSelectionActivityBinder

class AudioSelectionFragment : Fragment() {
    /** The sort dialog's direction flags; closing the dialog sets both (FragmentDismissListener). */
    var isAscSelected = true
    var isDescSelected = true

    companion object {
        /**
         * JvmStatic also exposes finishSelection as a static method on the class itself, so Java
         * callers can use it without the Companion.
         */
        @JvmStatic
        fun finishSelection(fragment: AudioSelectionFragment) {
            // The view model is activity-scoped, so without this reset the selected item would
            // stay set for the next screen that reads it.
            fragment.selectionViewModel.selectedItem.value = null
            AudioUtils.logDebug("testing tag selected feature = ${fragment.selectedFeature}")
            // These features go back to the screen that opened the selection; all others return home
            when (fragment.selectedFeature) {
                // For these feature codes the selected list is kept, isSelectionDone is set on the
                // shared MergeViewModel, and only this screen is popped.
                33, 55, 111, 1111 -> {
                    fragment.mainActivity?.isBackHandled = true
                    fragment.audioViewModel.isSelectionDone = true
                    try {
                        // findNavController throws when the fragment has no NavController, and the
                        // empty catch turns that into a no-op.
                        val navController = fragment.findNavController()
                        val currentFragment = navController.currentDestination?.id
                        // Popping only while this fragment is the current destination stops a
                        // second call from popping the screen beneath it.
                        if (currentFragment == R.id.audioSelectionFragment) {
                            navController.popBackStack()
                        }
                    } catch (e: Exception) {
                    }
                }

                else -> {
                    val mainActivity = fragment.mainActivity
                    // Only when the list LiveData exists are both the single selection and the
                    // list cleared, so no audio selected here reaches home.
                    if (mainActivity?.selectedAudioList != null) {
                        mainActivity.selectedAudio = null
                        mainActivity.selectedAudioList?.value = mutableListOf()
                    }
                    try {
                        val navController = fragment.findNavController()
                        val currentFragment = navController.currentDestination?.id
                        if (currentFragment == R.id.audioSelectionFragment) {
                            // With inclusive set to false, every screen above homeFragment is
                            // popped and home stays on top.
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Set in onCreateView by a cast; it is null when there is no activity.
     */
    var mainActivity: MainActivity? = null
    /**
     * These four hold "checked" or "unchecked" strings; loadPreferences fills them and supplies
     * defaults for missing keys.
     */
    var titleRadioButton: String? = null
    var recentRadioButton: String? = null
    var ascSort: String? = null
    var descSort: String? = null
    /**
     * Inflated on first access and kept for the fragment's whole life, so onCreateView returns the
     * same root each time the view is recreated.
     */
    val binding: FragmentAudioSelectionBinding by lazy { FragmentAudioSelectionBinding.inflate(layoutInflater) }
    /**
     * Bundle.getInt gives 0 for a missing "selected_feature" key, and 0 falls into
     * finishSelection's else branch.
     */
    var selectedFeature: Int? = 0
    var isInitialLoad = true
    /**
     * Kept in step with the sort strings by the two button-styling methods and by
     * resetAccordingToPref.
     */
    var isAsc = true
    /**
     * Kept so onViewCreated can remove the previous listener first; because the binding outlives
     * the view, re-adding alone would stack duplicate listeners.
     */
    private var tabSelectedListener: TaggedValue? = null
    private var searchWatcher: SearchDebounceWatcher? = null
    val selectionViewModel: AudioListState2 by activityViewModels()
    val audioViewModel: MergeViewModel by activityViewModels()

    fun resetSearchUi() {
        binding.etSearch.visibility = View.GONE
        binding.ivCross.visibility = View.GONE
        binding.searchBtn.visibility = View.VISIBLE
        binding.sortBtn.visibility = View.VISIBLE
        binding.pageTitleText.visibility = View.VISIBLE
        binding.etSearch.clearFocus()
        binding.etSearch.setText("")
        val currentActivity = activity
        if (currentActivity is MainActivity) {
            AudioUtils.hideKeyboard(currentActivity, binding.etSearch)
        }
    }

    /**
     * Both sort buttons stop taking clicks, and the checked direction gets the disabled
     * background. Example: ascSort "checked" gives isAsc true, ascending on button_bg_disabled
     * with white, descending transparent with dark grey text.
     */
    fun disableSortButtons(sortBinding: SortDialogBinding) {
        val ascendingButton = sortBinding.ascendingSortBtn
        ascendingButton.isClickable = false
        ascendingButton.isFocusable = false
        val descendingButton = sortBinding.descendingSortBtn
        descendingButton.isClickable = false
        descendingButton.isFocusable = false

        // Ascending is tested first, so it wins if both strings are "checked". If neither is,
        // isAsc and the styling stay unchanged.
        if (ascSort == "checked") {
            isAsc = true
            context?.let {
                styleTwoViews(
                    ascendingButton,
                    R.drawable.button_bg_disabled,
                    it,
                    R.color.white,
                    descendingButton,
                    R.color.transparent
                )
                descendingButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.textColorDarkGrey
                    )
                )
            }
        } else if (descSort == "checked") {
            isAsc = false
            context?.let {
                styleTwoViews(
                    descendingButton,
                    R.drawable.button_bg_disabled,
                    it,
                    R.color.white,
                    ascendingButton,
                    R.color.transparent
                )
                ascendingButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.textColorDarkGrey
                    )
                )
            }
        }
    }

    /**
     * This mirrors disableSortButtons, except that the buttons become clickable and the checked
     * one gets the normal button_bg background.
     */
    fun enableSortButtons(sortBinding: SortDialogBinding) {
        val ascendingButton = sortBinding.ascendingSortBtn
        ascendingButton.isClickable = true
        ascendingButton.isFocusable = true
        val descendingButton = sortBinding.descendingSortBtn
        descendingButton.isClickable = true
        descendingButton.isFocusable = true

        if (ascSort == "checked") {
            isAsc = true
            context?.let {
                styleTwoViews(
                    ascendingButton,
                    R.drawable.button_bg,
                    it,
                    R.color.white,
                    descendingButton,
                    R.color.transparent
                )
                descendingButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.textColorDarkGrey
                    )
                )
            }
        } else if (descSort == "checked") {
            isAsc = false
            context?.let {
                styleTwoViews(
                    descendingButton,
                    R.drawable.button_bg,
                    it,
                    R.color.white,
                    ascendingButton,
                    R.color.transparent
                )
                ascendingButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.textColorDarkGrey
                    )
                )
            }
        }
    }

    /**
     * Each key is read separately from "BraveVelPrefs". A key that is absent, or an activity that
     * is gone, leaves null, and the defaults below then apply.
     */
    fun loadPreferences() {
        titleRadioButton =
            activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                ?.getString("titleRadioButton", null)
        recentRadioButton =
            activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                ?.getString("recentRadioButton", null)
        ascSort = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("ascSort", null)
        descSort = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("descSort", null)
        Log.d("TAG", "onCreateView: $titleRadioButton")
        Log.d("TAG", "onCreateView: $recentRadioButton")
        Log.d("TAG", "onCreateView: $ascSort")
        Log.d("TAG", "onCreateView: $descSort")
        // Defaults: sort by title, ascending
        if (titleRadioButton == null) titleRadioButton = "checked"
        if (recentRadioButton == null) recentRadioButton = "unchecked"
        if (ascSort == null) ascSort = "checked"
        if (descSort == null) descSort = "unchecked"
    }

    fun selectionViewModel(): AudioListState2 = selectionViewModel

    /** The sort dialog closed: choices not confirmed fall back to the saved ones. */
    fun resetAccordingToPref(dialog: AlertDialog?, sortHolder: Lazy<SortDialogBinding>) {
        // Reloading overwrites any unconfirmed in-memory choice with the saved strings. Example:
        // saved ascSort "unchecked" gives isAsc false.
        loadPreferences()
        isAsc = ascSort == "checked"
    }

    /** The search was cleared: the keyboard goes away. */
    fun onSearchCleared() {
        AudioSelectionActivityBinder(this, null).invokeSuspend(Unit)
    }

    fun selectAllAudios(disableNextButton: Boolean) {
        // This scope is not tied to the fragment's lifecycle, so isAdded is checked when the
        // coroutine runs, and the update is skipped if the fragment is detached by then.
        CoroutineScope(Dispatchers.Main).launch {
            if (isAdded) updateSelectionUi(disableNextButton)
        }
    }

    /**
     * Title and next button follow the list size. Example: 3 gives "3" plus the selected string
     * and shows next; 1 shows the count but hides next; 0 restores the default title; a missing
     * list changes only the title. A null disableNextButton counts as false.
     */
    fun updateSelectionUi(disableNextButton: Boolean?) {
        val selectedAudiosCount: Int? =
            mainActivity?.selectedAudioList?.value?.size
        Log.d("AUDIO EDITOR TAG", "updateUI: $disableNextButton")
        if (selectedAudiosCount != null) {
            if (selectedAudiosCount > 0) {
                binding.pageTitleText.text = "$selectedAudiosCount ${getString(R.string.selected)}"
            } else {
                binding.pageTitleText.text = getString(R.string.select_audio_title_txt)
            }
            if (selectedAudiosCount > 1) {
                // resetSearchUi also closes any open search, so a change in selection always
                // returns the header to its title-and-buttons state.
                resetSearchUi()
                binding.sortBtn.visibility = View.VISIBLE
                binding.searchBtn.visibility = View.VISIBLE
                binding.nextBtn.visibility = View.VISIBLE
                if (disableNextButton == true) {
                    binding.nextBtn.setBackgroundResource(R.drawable.button_bg_disabled)
                    binding.nextBtn.isClickable = false
                    binding.nextBtn.isFocusable = false
                } else {
                    binding.nextBtn.setBackgroundResource(R.drawable.button_bg)
                    binding.nextBtn.isClickable = true
                    binding.nextBtn.isFocusable = true
                }
            } else {
                resetSearchUi()
                binding.sortBtn.visibility = View.VISIBLE
                binding.searchBtn.visibility = View.VISIBLE
                binding.nextBtn.visibility = View.GONE
                if (disableNextButton == true) {
                    binding.nextBtn.setBackgroundResource(R.drawable.button_bg_disabled)
                    binding.nextBtn.isClickable = false
                    binding.nextBtn.isFocusable = false
                } else {
                    binding.nextBtn.setBackgroundResource(R.drawable.button_bg)
                    binding.nextBtn.isClickable = true
                    binding.nextBtn.isFocusable = true
                }
            }
        } else {
            binding.pageTitleText.text = getString(R.string.select_audio_title_txt)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainActivity = activity as MainActivity?
        loadPreferences()
        arguments?.let {
            Log.i("getting_values_from", "value: ${it.getInt("selected_feature")}")
            selectedFeature = it.getInt("selected_feature")
        }

        val callback = q0_2(2, this)
        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed, so a
        // recreated view does not keep an old one.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when the fragment itself is destroyed, not when just its view is.
        selectionViewModel.isActive = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("audio_selection_fragment")

        // The child fragment manager makes the two pages children of this fragment. Page 0 is all
        // audios and page 1 is folders.
        val adapter = ViewPagerAdapter(childFragmentManager, 1)
        adapter.addFragment(AllAudiosSelectionFragment(), getString(R.string.all_audios))
        adapter.addFragment(AudioFoldersSelectionFragment(), getString(R.string.folders))

        // With saving disabled the pager keeps no position of its own, so the starting page comes
        // only from currentTab.
        binding.viewPager.setSaveEnabled(false)
        binding.viewPager.adapter = adapter
        // The stored tab is applied once and then reset to 0, so the next creation opens on all
        // audios unless currentTab is set again. Setting currentItem before setupWithViewPager
        // lets the tabs select the matching tab.
        binding.viewPager.currentItem = selectionViewModel.currentTab
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        selectionViewModel.currentTab = 0

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed.
        selectionViewModel.selectionState.observe(viewLifecycleOwner, SelectionObserver(0, this))

        loadPreferences()

        // Space out the tabs of the tab strip
        val tabLayout = binding.tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until tabLayout.childCount) {
            val tabView = tabLayout.getChildAt(i)
            val params = tabView.layoutParams as LinearLayout.LayoutParams
            params.marginEnd = AudioUtils.dpToPx(8)
            params.marginStart = AudioUtils.dpToPx(2)
            tabView.setPadding(
                AudioUtils.dpToPx(15),
                AudioUtils.dpToPx(8),
                AudioUtils.dpToPx(15),
                AudioUtils.dpToPx(8)
            )
            tabView.layoutParams = params
        }
        // Requests a new layout pass so the edited margins and padding take effect.
        binding.tabLayout.requestLayout()
        val quitBtn: ImageView = binding.quitBtn
        AudioUtils.setSafeOnClickListener(quitBtn, AudioSelectionLambda(this, 1))
        // The old listener is removed before the new one is added, so after any number of view
        // recreations exactly one stays attached.
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener = TaggedValue(this, 0).also { binding.tabLayout.addOnTabSelectedListener(it) }

        val searchBtn: ImageView = binding.searchBtn
        AudioUtils.setSafeOnClickListener(searchBtn, AudioSelectionLambda(this, 2))

        searchWatcher?.let { binding.etSearch.removeTextChangedListener(it) }
        // The same remove-then-add step keeps one text watcher on the search field across view
        // recreations.
        searchWatcher = SearchDebounceWatcher(this).also { binding.etSearch.addTextChangedListener(it) }

        val ivCross: ImageView = binding.ivCross
        AudioUtils.setSafeOnClickListener(ivCross, AudioSelectionLambda(this, 3))
        val nextBtn: TextView = binding.nextBtn
        AudioUtils.setSafeOnClickListener(nextBtn, AudioSelectionLambda(this, 4))
        val sortBtn: ImageView = binding.sortBtn
        AudioUtils.setSafeOnClickListener(sortBtn, AudioSelectionLambda(this, 5))
    }
}
