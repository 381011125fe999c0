/*
 * Runs the video picker screen: a tab layout over a ViewPager with an "All Videos" page and a
 * "Folders" page, and a title bar that swaps between the title, a search field and a sort button.
 * Sort and title choices are read from the "BraveVelPrefs" shared preferences into string fields
 * holding "checked" or "unchecked", and the sort-button helpers turn those strings into the
 * isAscSelected flag. Child pages call back into this fragment through parentFragment, using
 * refreshVideos and resetSearchView, while the activity-scoped MediaViewModel carries the chosen
 * video and the video lists between them. loadPreferences must run before either sort-button
 * helper, because both read ascSortState and descSortState.
 */
package com.example.bravevel.ui.fragments.file_selection.video_selection

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.q0_2
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.VideoFoldersSelectionFragment

import app.velvara.binding.FragmentVideoSelectionBinding
import app.velvara.binding.SortDialogBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import listeners.ButtonStyleHelper
import listeners.VideoSearchTextWatcher
import listeners.VideoUriLiveDataObserver
import listeners.VideoViewPagerOnPageChangeCallback

import pager.ViewPagerAdapter
import app.ui.selection.VideoSelectionLambda

import tasks.RefreshVideosTask

import utils.dpToPx
import utils.hideKeyboard
import utils.setSafeOnClickListener
import viewmodel.MediaViewModel

class VideoSelectionFragment : Fragment() {
    var isDescSelected = true


    /**
     * Lazy, so every onCreateView call on the same fragment instance returns the same inflated
     * view tree.
     */
    val binding by lazy { FragmentVideoSelectionBinding.inflate(layoutInflater) }
    val viewModel: MediaViewModel by activityViewModels()
    /**
     * Starts at DEFAULT_VALUE (0) and is replaced in onCreateView whenever the fragment has
     * arguments.
     */
    var selectedFeature: Int? = DEFAULT_VALUE



    var mainActivity: MainActivity?=null
    /**
     * These four hold "checked" or "unchecked" once loadPreferences has run, and are null before
     * that.
     */
    var titleSelection: String?=null
    var recentSelection: String?=null
    var ascSortState: String?=null
    var descSortState: String?=null

    var isPendingSelection = true
    var isAscSelected = true

    /**
     * Kept so that onViewCreated can detach the previous instance before it attaches a new one.
     */
    private var tabSelectedListener: VideoViewPagerOnPageChangeCallback? = null
    private var searchTextWatcher: VideoSearchTextWatcher? = null

    // Function to reset the search view
    fun resetSearchView() {
        binding.apply {
            editTextSearch.visibility=View.GONE
            ivCross.visibility=View.GONE
            searchBtn.visibility=View.VISIBLE
            sortBtn.visibility=View.VISIBLE
            titleTextView.visibility=View.VISIBLE
            editTextSearch.clearFocus()
            // Clearing the text happens while VideoSearchTextWatcher is still attached, so the
            // watcher is told about the emptied field.
            editTextSearch.setText("")
        }
        val activity = activity
        // The keyboard is hidden only when the host is a MainActivity.
        if (activity is MainActivity) {
            hideKeyboard(activity, null)
        }
    }

    // Function to set buttons to disabled state
    fun setButtonsDisabled(binding: SortDialogBinding) {
        binding.ascendingSortBtn.isClickable = false
        binding.ascendingSortBtn.isFocusable = false
        binding.descendingSortBtn.isClickable = false
        binding.descendingSortBtn.isFocusable = false
        val context = context
        // If both states are "checked", the ascending branch wins. If neither is, nothing is
        // styled and isAscSelected keeps its old value. With no context the flag is still set, but
        // the styling is skipped.
        if (ascSortState == "checked"){
            isAscSelected = true
            if (context != null) {
                ButtonStyleHelper.styleSortButtons(binding.ascendingSortBtn, R.drawable.button_bg_disabled, context, R.color.white,binding.descendingSortBtn,
                    R.color.transparent)
                binding.descendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkGrey))
            }
        }else if (descSortState == "checked"){
            isAscSelected = false
            if (context != null) {
                ButtonStyleHelper.styleSortButtons(binding.descendingSortBtn, R.drawable.button_bg_disabled, context,R.color.white,binding.ascendingSortBtn,
                    R.color.transparent)
                binding.ascendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkGrey))
            }
        }
    }

    // Function to set buttons to enabled state
    fun setButtonsEnabled(binding: SortDialogBinding) {
        // Mirrors setButtonsDisabled but restores clickability and uses button_bg instead of
        // button_bg_disabled.
        binding.ascendingSortBtn.isClickable = true
        binding.ascendingSortBtn.isFocusable = true
        binding.descendingSortBtn.isClickable = true
        binding.descendingSortBtn.isFocusable = true
        val context = context
        if (ascSortState == "checked"){
            isAscSelected = true
            if (context != null) {
                ButtonStyleHelper.styleSortButtons(binding.ascendingSortBtn, R.drawable.button_bg, context, R.color.white,binding.descendingSortBtn,
                    R.color.transparent)
                binding.descendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkGrey))
            }
        }else if (descSortState == "checked"){
            isAscSelected = false
            if (context != null) {
                ButtonStyleHelper.styleSortButtons(binding.descendingSortBtn, R.drawable.button_bg, context,R.color.white,binding.ascendingSortBtn,
                    R.color.transparent)
                binding.ascendingSortBtn.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkGrey))
            }
        }
    }

    // Function to load SharedPreferences values
    fun loadPreferences() {
        // Mode 0 is MODE_PRIVATE. With no activity, all four reads yield null, and the defaults
        // below apply.
        val sharedPreferences = activity?.getSharedPreferences("BraveVelPrefs", 0)
        titleSelection = sharedPreferences?.getString("titleRadioButton", null)
        recentSelection = activity?.getSharedPreferences("BraveVelPrefs", 0)
            ?.getString("recentRadioButton", null)
        ascSortState = activity?.getSharedPreferences("BraveVelPrefs", 0)
            ?.getString("ascSort", null)
        descSortState = activity?.getSharedPreferences("BraveVelPrefs", 0)
            ?.getString("descSort", null)
        Log.d("TAG", "onCreateView: $titleSelection")
        Log.d("TAG", "onCreateView: $recentSelection")
        Log.d("TAG", "onCreateView: $ascSortState")
        Log.d("TAG", "onCreateView: $descSortState")

        // A first launch with nothing saved ends as title "checked", recent "unchecked", asc
        // "checked" and desc "unchecked", which means title order, ascending.
        if (titleSelection==null){
            titleSelection = "checked"
        }
        if (recentSelection==null){
            recentSelection = "unchecked"
        }
        if (ascSortState==null){
            ascSortState = "checked"
        }
        if (descSortState==null){
            descSortState = "unchecked"
        }
    }

    // Reloads the videos on the main thread
    fun refreshVideos(sortAscending: Boolean) {
        // A new scope on the main dispatcher is created for each call and is not cancelled with
        // this fragment. RefreshVideosTask is the coroutine body and receives the requested order
        // and this fragment.
        CoroutineScope(Dispatchers.Main).launch(block = RefreshVideosTask(sortAscending, this, null))
    }

    // Companion object holding the default value and the navigation reset
    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Clears the shared selected video, empties the activity's selected audio list when that
         * list exists, then pops back to home.
         */
        fun resetAndNavigateHome(fragment: VideoSelectionFragment) {
            fragment.viewModel.liveData.value = null
            val mainActivity = fragment.mainActivity
            if (mainActivity?.selectedAudioList != null) {
                mainActivity?.remoteConfigFirst = null
                mainActivity?.selectedAudioList?.value = ArrayList()
            }
            // findNavController throws when the fragment is not hosted by a NavHost, and that
            // exception is swallowed here.
            try{
                val navController = fragment.findNavController()
                // The pop happens only while this screen is the current destination, so a second
                // tap after leaving does nothing. Passing false keeps homeFragment itself on the
                // stack.
                if (navController.currentDestination?.id == R.id.videoSelectionFragment) {
                    navController.popBackStack(R.id.homeFragment, false)
                }
            }catch (e: Exception){
                // Ignored
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast yields null only when there is no activity. A host of any other type throws
        // ClassCastException.
        mainActivity=activity as MainActivity?
        loadPreferences()
        // getInt returns 0 for a missing key, never null, so this branch runs whenever arguments
        // exist. With no "selected_feature" key, selectedFeature becomes 0.
        if (arguments?.getInt("selected_feature") != null) {
                Log.i("getting_values_from", "value: " + arguments?.getInt("selected_feature"))

                selectedFeature = arguments?.getInt("selected_feature")

            }

        // Back press handler
        val backPressHandler=q0_2(6,this)
        // Tied to viewLifecycleOwner, so the callback is removed when this fragment's view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,backPressHandler)
        return binding.root
    }
    override fun onResume() {
        super.onResume()
        // Each return to this screen starts with an empty search field.
        binding.editTextSearch.setText("")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.logScreenView("video_selection_fragment")

        // Adapter to hold FragmentsList
        val adapter=ViewPagerAdapter(childFragmentManager,3)

        // Pages are added in this order, so tab 0 is All Videos and tab 1 is Folders.
        adapter.addFragment(AllVideosSelectionFragment(),"All Videos")
        adapter.addFragment(VideoFoldersSelectionFragment(),"Folders")


        val tabLayout=binding.tabLayout

        // Setup ViewPager with Adapter
        binding.viewPager.apply {
            // With saving disabled, the ViewPager does not restore its own saved state when the
            // view is recreated.
            isSaveEnabled=false
            this.adapter=adapter
        }
        tabLayout.setupWithViewPager(binding.viewPager)

        (tabLayout.getChildAt(0) as ViewGroup).apply {
            // The first child of a TabLayout is the strip holding the tab views. Each tab gets an
            // 8dp end margin, a 2dp start margin and 15dp/8dp horizontal/vertical padding.
            for (i in 0 until childCount){
        // Getting the tab view
        val tab:View=getChildAt(i)
        val layoutParams=tab.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd=dpToPx(8)
        layoutParams.marginStart=dpToPx(2)
        tab.setPadding(dpToPx(15),dpToPx(8),dpToPx(15),dpToPx(8))
        tab.layoutParams=layoutParams
        }}
        // Re-lays out the tabs so the changed layout params take effect.
        tabLayout.requestLayout()
        setSafeOnClickListener(binding.quitBtn){
            resetAndNavigateHome(this)
        }
        setSafeOnClickListener(binding.sortBtn){
            // The sort dialog; its choice is saved in BraveVelPrefs and the pages list again in it.
            VideoSelectionLambda(this, 2)()
        }
        // Removing the old listener first means that recreating the view does not stack duplicate
        // tab listeners.
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        val tabListener = VideoViewPagerOnPageChangeCallback(this, 2)
        tabSelectedListener = tabListener
        tabLayout.addOnTabSelectedListener(tabListener)
        setSafeOnClickListener(binding.searchBtn){
            binding.apply {
                editTextSearch.visibility=View.VISIBLE
                ivCross.visibility=View.VISIBLE
                searchBtn.visibility=View.GONE
                sortBtn.visibility=View.GONE
                titleTextView.visibility=View.GONE
            }
        }
        // The previous watcher is removed for the same reason, so one text change never reaches
        // two watchers.
        searchTextWatcher?.let { binding.editTextSearch.removeTextChangedListener(it) }
        val textWatcher = VideoSearchTextWatcher(this)
        searchTextWatcher = textWatcher
        binding.editTextSearch.addTextChangedListener(textWatcher)
        setSafeOnClickListener(binding.ivCross){
            resetSearchView()
        }

        // Bound to the view lifecycle, so no updates are delivered once the view is destroyed.
        viewModel.selectedVideoUri.observe(viewLifecycleOwner, VideoUriLiveDataObserver(2, this))
    }
}
