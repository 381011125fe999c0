/*
 * Shows the audios of one folder, passed as the "folderData" argument, as a list the user can
 * search, sort and pick from. A tap goes from the adapter's selectionListener through openAudio
 * into handleAudioClick. That method checks that the file exists, its size and its duration. Then,
 * by the "selected_feature" argument, it either toggles the audio in MainActivity's shared
 * selectedAudioList or pops the picker screens and opens a tool with the audio. The size of that
 * shared list drives the header: the folder title or "N Selected", and a next button once two or
 * more audios are picked. Sort choices are kept in this fragment's own flags and take effect when
 * setupRecycler builds a new adapter.
 */
package com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.v
import app.audioselection2.AudioAdapter
import sorting.DateComparator
import app.audioselection.SearchDebounceWatcher
import app.audioselection.styleTwoViews
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import comparators.AudioComparator
import app.velvara.binding.FolderAudiosSelectionBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.SortDialogBinding
import androidx.appcompat.app.AlertDialog
import bravevel.imageselection2.ImageSelectionViewModel
import app.model.AudioFolder
import app.model.AudioModel
import repository.AppRepository
import utils.navOptions
import utils.hideKeyboard
import utils.dismissDialog
import utils.setSafeOnClickListener
import utils.showToast
import viewmodel.AudioListState2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads "folderData" and "selected_feature" from its arguments. It keeps multi-audio picks in
 * MainActivity.selectedAudioList rather than in its own fields, so a selection made earlier shows
 * here through updateSelectionCount.
 */
class FolderAudiosSelectionFragment : Fragment() {
    /** The sort dialog's direction flags; closing the dialog sets both (FragmentDismissListener). */
    var isAscSelected = true
    var isDescSelected = true

    /**
     * Built lazily from layoutInflater the first time onCreateView touches it, then kept for the
     * fragment's life. Every recreation of the view returns the same root and the same widgets.
     */
    private val binding by lazy { FolderAudiosSelectionBinding.inflate(layoutInflater) }
    /**
     * A copy of the folder's audios, made in onCreateView only when folderData is present. It is
     * lateinit, so reading it before that copy throws. Sorting in setupRecycler(true) produces new
     * lists and leaves this one in its first order.
     */
    private lateinit var audioList: ArrayList<AudioModel>
    /**
     * Shown as the page title whenever nothing is selected. onCreateView replaces it with the
     * folder's name.
     */
    private var folderTitle = "Folder"
    /**
     * Kept so onViewCreated can remove the previous watcher before adding a new one. Because
     * binding outlives each view, etSearch would otherwise gather one watcher per view creation.
     */
    private var searchWatcher: SearchDebounceWatcher? = null
    private var mainActivity: MainActivity? = null
    /**
     * Replaced on every setupRecycler call. It stays null when no folderData arrived, and then the
     * selection listener assignment and filterBySearch do nothing.
     */
    private var adapter: AudioAdapter? = null
    /**
     * True selects the AudioComparator branch of setupRecycler, false the DateComparator branch.
     * Only setSortingResults writes it, on confirm.
     */
    private var sortByRecentlyAdded = true
    /**
     * Written by enableSortButtons and disableSortButtons as soon as the dialog opens or a
     * direction is tapped, not on confirm. Only the AudioComparator branch of setupRecycler reads
     * it.
     */
    private var ascendingOrder = true
    /**
     * The "selected_feature" argument, or 0 when there are no arguments. It picks the branch in
     * handleAudioClick and the next button's target.
     */
    private var feature = 0
    /**
     * Scoped to the activity, so returnToAudioSelection's write is seen by any other fragment
     * using the same activityViewModels instance.
     */
    private val viewModel: AudioListState2 by activityViewModels()
    /**
     * Remembered so setUserVisibleHint can apply the same header state again later.
     */
    private var headerButtonsHidden = true

    /**
     * The sort dialog's state, held as the strings "checked" or "unchecked". showSortDialog seeds
     * it from the boolean flags each time it opens, and the dialog's clicks change it. On confirm
     * only recentlyAddedState is turned back into a flag. The direction states reach
     * ascendingOrder through the enable/disable methods.
     */
    private var recentlyAddedState: String? = null
    private var titleState: String? = null
    private var ascendingState: String? = null
    private var descendingState: String? = null

    /**
     * The progress dialog from handleAudioClick. Each showProgressDialog replaces it, and the
     * delayed dismiss lambdas read this field when they run, so they close whichever dialog is
     * current at that moment.
     */
    private var dialog: AlertDialog? = null
    /**
     * One saving layout, reused as the view of every progress dialog.
     */
    private val savingBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // A nullable cast: mainActivity is null only when the fragment is detached. A host of any
        // other Activity type throws ClassCastException here.
        mainActivity = activity as MainActivity?
        context?.let { ImageSelectionViewModel(AppRepository(it), 2) }
        // get selected folderData from arguments
        val folderData = arguments?.getParcelable<AudioFolder>("folderData")
        // Without arguments, feature stays 0, which matches no branch in handleAudioClick. A tap
        // then only passes the file checks and dismisses the progress dialog.
        arguments?.let {
            feature = it.getInt("selected_feature")
        }

        // handle case when folderData is not null
        if (folderData != null) {
            // The header state is applied to the views and also stored in headerButtonsHidden, so
            // setUserVisibleHint can apply it again.
            setHeaderButtonsHidden(false)
            headerButtonsHidden = false
            folderTitle = folderData.name
            // runOnUiThread runs the block at once when called on the main thread, as onCreateView
            // is, so the title is set before the view is returned.
            activity?.runOnUiThread { binding.pageTitleText.text = folderTitle }

            // A new ArrayList, so the adapter built next works on a list separate from the
            // parceled folder's.
            audioList = ArrayList(folderData.audios)
            // Prints each audio to standard output as "n:\taudio", numbered from 1.
            updateLog()
            // The first adapter must exist before onViewCreated runs, because that is where its
            // selectionListener gets attached.
            setupRecycler(false)

        } else {
            // With no folder the sort and search buttons are hidden, no adapter is made and the
            // list stays empty.
            setHeaderButtonsHidden(true)
            headerButtonsHidden = true
        }
        // Registered with viewLifecycleOwner, so it is removed when this view is destroyed. A
        // recreated view adds a fresh callback instead of stacking them.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnToAudioSelection()
            }
        }

        // Add the callback to the onBackPressedDispatcher
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the listeners are set, so a selection already held in MainActivity shows in
        // the title and buttons as soon as the view appears.
        updateSelectionCount()
        // back button click listener
        binding.quitBtn.setSafeOnClickListener { returnToAudioSelection() }

        // attach selection listener to the adapter
        adapter?.selectionListener = { count ->
            // DispatchCallback's kind 9 (that hub names screens of other issues): the tapped audio
            // goes through openAudio's checks and routes.
            mainActivity?.logAnalyticsEvent("one_file_clicked")
            openAudio(this, count as AudioModel)
            updateSelectionCount()
        }

        // next button click listener
        binding.nextBtn.setSafeOnClickListener {
            // updateSelectionCount shows this button only when more than one audio is selected. The
            // selection goes on as the picker's own next sends it: merge for 5, mix otherwise.
            try {
                // findNavController throws when the fragment has no NavHost. The catch below
                // swallows that, and the tap then does nothing.
                val navController = findNavController()
                // Navigating only while this screen is current stops a second fast tap, or a tap
                // after leaving, from running the pop and navigate twice.
                if (navController.currentDestination?.id == R.id.folderAudiosSelectionFragment) {
                    // The inclusive pop removes everything up to and including
                    // audioSelectionFragment, so going back from the next tool skips the picker
                    // screens.
                    navController.popBackStack(R.id.audioSelectionFragment, true)
                    if (feature == 5) navController.navigate(R.id.mergeAudiosFragment, bundleOf("FIRST" to true))
                    else navController.navigate(R.id.mixAudioFragment)
                }
            } catch (ignored: Exception) {
            }
        }

        // sort button click listener
        binding.sortBtn.setSafeOnClickListener { showSortDialog() }

        // search button click listener
        binding.searchBtn.setSafeOnClickListener {
            // Enters search mode: the header controls give way to the input and its clear cross.
            // clearSearch reverses each of these five visibility changes.
            binding.searchBtn.visibility = View.GONE
            binding.sortBtn.visibility = View.GONE
            binding.pageTitleText.visibility = View.GONE
            binding.etSearch.visibility = View.VISIBLE
            binding.ivCross.visibility = View.VISIBLE
            binding.etSearch.requestFocus()
        }

        // add scroll listener for scrolling for setting ui
        binding.recyclerview.addOnScrollListener(v(this, 3))

        // add text change listener on search input
        searchWatcher?.let { binding.etSearch.removeTextChangedListener(it) }
        // A new watcher for each view creation; the old one was removed just above.
        searchWatcher = SearchDebounceWatcher(this).also { binding.etSearch.addTextChangedListener(it) }
        binding.ivCross.setSafeOnClickListener(this::clearSearch)
    }


    /** The debounced search's step (FolderAudiosSearchUpdater): filters this folder's list by the trimmed text. */
    fun filterBySearch() = adapter?.filter?.filter(binding.etSearch.text.toString().trim())

    /**
     * Leaves search mode and empties etSearch. It always makes sortBtn and searchBtn visible, so
     * toggleAudioSelection calls updateSelectionCount afterwards to hide them again when two or
     * more audios are selected.
     */
    fun clearSearch(){
        binding.etSearch.visibility = View.GONE
        binding.ivCross.visibility = View.GONE
        binding.searchBtn.visibility = View.VISIBLE
        binding.sortBtn.visibility = View.VISIBLE
        binding.pageTitleText.visibility = View.VISIBLE
        binding.etSearch.clearFocus()
        binding.etSearch.setText("")
        val activity = activity
        // The keyboard is hidden only when the host is a MainActivity.
        if (activity is MainActivity) hideKeyboard(activity, null)
    }

    /**
     * Reads the size of MainActivity's selectedAudioList. A size of 0 shows the folder title. A
     * size of 1 shows "1 Selected" with sort and search visible. Two or more show "N Selected"
     * with next visible and sort and search gone. A null list or activity shows the folder title
     * and leaves the buttons as they are.
     */
    fun updateSelectionCount(){
            val count = mainActivity?.selectedAudioList?.value?.size
            if (count != null) {
                if (count > 0) binding.pageTitleText.text = "$count Selected"
                else binding.pageTitleText.text = folderTitle

                if (count > 1) {
                    binding.sortBtn.visibility = View.GONE
                    binding.searchBtn.visibility = View.GONE
                    binding.nextBtn.visibility = View.VISIBLE
                } else {
                    binding.sortBtn.visibility = View.VISIBLE
                    binding.searchBtn.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE, so the header keeps the button's space and does
                    // not shift when the button appears.
                    binding.nextBtn.visibility = View.INVISIBLE
                }
            } else {
                binding.pageTitleText.text = folderTitle
            }
    }


    /**
     * Shared by the quit button and the system back callback, so both leave the screen the same
     * way.
     */
    private fun returnToAudioSelection() {
        try {
            val navController = findNavController()
            if (navController.currentDestination?.id ==
                R.id.folderAudiosSelectionFragment
            ) {
                // Written into the activity-scoped view model before popping, so the screen
                // returned to finds it already set.
                viewModel.state = 1
                navController.popBackStack()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun updateLog() {
        for (i in audioList.indices) println("${i + 1}:\t${audioList[i]}")
    }

    /**
     * With false, the adapter shows audioList in its current order. With true, it shows a sorted
     * copy chosen by sortByRecentlyAdded and ascendingOrder.
     */
    fun setupRecycler(isSortByClicked: Boolean) {
        if (isSortByClicked) {
            // With sortByRecentlyAdded, the direction picks AudioComparator(15) or
            // AudioComparator(16). Otherwise the date comparator runs, and ascendingOrder plays no
            // part.
            val newList: List<AudioModel> = if (sortByRecentlyAdded) {
                if (ascendingOrder) audioList.sortedWith(AudioComparator(15))
                else audioList.sortedWith(AudioComparator(16)).toList()
            } else {
                // A pattern with a 12-hour clock and an AM/PM marker, built with the default
                // locale. The marker text the comparator parses is therefore read in that locale.
                val customDateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                // If the comparator throws during the sort, for example on a value the format
                // cannot parse, the whole list is sorted again with AudioComparator(17) and the
                // message is logged.
                try {
                    audioList.sortedWith(DateComparator(customDateFormat, 2))
                } catch (e: Exception) {
                    val fallbackList = audioList.sortedWith(AudioComparator(17))
                    Log.d(
                        "AUDIO EDITOR TAG",
                        "setupRecycler: exception " + e.message
                    )
                    fallbackList
                }.toList()

            }
            context?.let {
                binding.recyclerview.layoutManager = LinearLayoutManager(it)
            }
            // The new adapter takes over the old adapter's selectionListener. onViewCreated set
            // that listener only on the first adapter, so without this hand-over taps after a sort
            // would not reach openAudio.
            adapter = AudioAdapter(newList.toMutableList(), mainActivity, feature).also { it.selectionListener = adapter?.selectionListener }
            binding.recyclerview.adapter = adapter

        } else {
            context?.let {
                binding.recyclerview.layoutManager = LinearLayoutManager(it)
            }
            // The adapter receives audioList itself, not a copy.
            adapter = AudioAdapter(audioList, mainActivity, feature)
            binding.recyclerview.adapter = adapter
        }
    }
    /**
     * Sort dialog related work
     */
    private fun showSortDialog() {
        // A new binding each time the dialog opens, so listeners and styles from an earlier dialog
        // do not carry over.
        val sortBinding by lazy { SortDialogBinding.inflate(layoutInflater) }
        // Null when the fragment is detached. Nothing is then shown, yet the listeners below are
        // still set on the unshown binding.
        val sortDialog = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle).setView(sortBinding.root).create()
        }
        sortDialog?.show()

        // The dialog state is seeded from the flags each time, so radio taps left unconfirmed last
        // time are forgotten, except a direction already written to ascendingOrder.
        if (sortByRecentlyAdded) {
            recentlyAddedState = "checked"
            titleState = "unchecked"
        } else {
            recentlyAddedState = "unchecked"
            titleState = "checked"
        }
        if (ascendingOrder) {
            ascendingState = "checked"
            descendingState = "unchecked"
        } else {
            ascendingState = "unchecked"
            descendingState = "checked"
        }
        // order buttons only apply to the recently added sorting
        if (sortByRecentlyAdded) enableSortButtons(sortBinding) else disableSortButtons(sortBinding)

        // A field choice changes only the string states and the direction buttons' styling.
        // sortByRecentlyAdded waits for tvConfirmRD.
        sortBinding.recentlyAddedRadio.setOnClickListener {
            recentlyAddedState = "checked"
            titleState = "unchecked"
            enableSortButtons(sortBinding)
        }
        sortBinding.titleRadio.setOnClickListener {
            recentlyAddedState = "unchecked"
            titleState = "checked"
            disableSortButtons(sortBinding)
        }
        // A direction tap reaches enableSortButtons, which writes ascendingOrder at once. The new
        // direction stays even if the dialog is closed without confirming.
        sortBinding.ascendingSortBtn.setOnClickListener {
            ascendingState = "checked"
            descendingState = "unchecked"
            enableSortButtons(sortBinding)
        }
        sortBinding.descendingSortBtn.setOnClickListener {
            ascendingState = "unchecked"
            descendingState = "checked"
            enableSortButtons(sortBinding)
        }
        // Confirm is the only path that rebuilds the list; other ways of closing the dialog leave
        // the adapter as it is.
        sortBinding.tvConfirmRD.setOnClickListener { setSortingResults(sortDialog) }
    }

    private fun setSortingResults(sortDialog: AlertDialog?) {
        // Only the field choice is copied from the dialog state here, because the direction is
        // already in ascendingOrder. The list is rebuilt before the dialog is cancelled.
        sortByRecentlyAdded = recentlyAddedState == "checked"
        setupRecycler(true)
        sortDialog?.cancel()
    }

    /**
     * Makes both direction buttons clickable and focusable. It passes the checked button to
     * styleTwoViews with button_bg and white, the other with transparent, and gives the other
     * button dark grey text. It also sets ascendingOrder from the states. If neither state is
     * "checked", nothing is restyled or written.
     */
    fun enableSortButtons(sortBinding: SortDialogBinding) {
        sortBinding.ascendingSortBtn.isClickable = true
        sortBinding.ascendingSortBtn.isFocusable = true
        sortBinding.descendingSortBtn.isClickable = true
        sortBinding.descendingSortBtn.isFocusable = true

        if (ascendingState == "checked") {
            ascendingOrder = true
            context?.let {
                styleTwoViews(sortBinding.ascendingSortBtn, R.drawable.button_bg, it, R.color.white,
                    sortBinding.descendingSortBtn, R.color.transparent)
                sortBinding
                        .descendingSortBtn
                        .setTextColor(
                            ContextCompat.getColor(it, R.color.textColorDarkGrey)
                        )
            }
        } else if (descendingState == "checked") {
            ascendingOrder = false
            context?.let {
                styleTwoViews(sortBinding.descendingSortBtn, R.drawable.button_bg, it, R.color.white,
                    sortBinding.ascendingSortBtn, R.color.transparent)
                sortBinding.ascendingSortBtn
                        .setTextColor(
                            ContextCompat.getColor(it, R.color.textColorDarkGrey)
                        )
            }
        }
    }

    /**
     * The same as enableSortButtons, but both buttons are made unclickable and the checked one
     * gets button_bg_disabled. ascendingOrder is still written from the states, so the title
     * choice keeps the last direction.
     */
    fun disableSortButtons(sortBinding: SortDialogBinding) {
        sortBinding.ascendingSortBtn.isClickable = false
        sortBinding.ascendingSortBtn.isFocusable = false
        sortBinding.descendingSortBtn.isClickable = false
        sortBinding.descendingSortBtn.isFocusable = false

        if (ascendingState == "checked") {
            ascendingOrder = true
            context?.let {
                styleTwoViews(sortBinding.ascendingSortBtn, R.drawable.button_bg_disabled, it, R.color.white,
                    sortBinding.descendingSortBtn, R.color.transparent)
                sortBinding.descendingSortBtn
                        .setTextColor(
                            ContextCompat.getColor(it, R.color.textColorDarkGrey)
                        )
            }
        } else if (descendingState == "checked") {
            ascendingOrder = false
            context?.let {
                styleTwoViews(sortBinding.descendingSortBtn, R.drawable.button_bg_disabled, it, R.color.white,
                    sortBinding.ascendingSortBtn, R.color.transparent)
                sortBinding.ascendingSortBtn
                        .setTextColor(
                            ContextCompat.getColor(it, R.color.textColorDarkGrey)
                        )
            }
        }
    }



    /**
     * The checks run in this order: the file exists, it is smaller than 104857600 bytes (100 ×
     * 1024 × 1024, the 100MB limit), and its duration is above 10. Each failure shows its toast
     * and dismisses the progress dialog after one second. A file that passes all three reaches the
     * feature branch.
     */
    private fun handleAudioClick(audio: AudioModel) {
        showProgressDialog()
        // The saving layout's text and progress bar are hidden, so while the checks run the dialog
        // shows only the rest of its layout.
        savingBinding.savingText.visibility = View.GONE
        savingBinding.progressBar.visibility = View.GONE
        val file=File(audio.data)
        if (file.exists()) {
            // 100 MB
            if (file.length() < 104857600L) {
                // Duration is in the unit case 9 compares with 3600000, which its comment calls
                // milliseconds. A duration of 10 or less gets "Audio Duration too small."
                if (audio.duration > 10) {
                    // Scheduled once before the branch, so it runs for every feature below,
                    // including one that matches no branch.
                    Handler().postDelayed({ dialog?.dismiss() }, 1000L)
                    // feature ids come from the "selected_feature" argument
                    when (feature) {
                        // The multi-pick features stay on this screen and toggle the audio in the
                        // shared selection, which also refreshes the header.
                        1, 5, 111 -> toggleAudioSelection(
                            audio
                        )

                        2 -> {
                            // Besides passing the audio under "audio_path", feature 2 stores it as
                            // MainActivity.selectedAudio.
                            mainActivity?.selectedAudio = audio
                            try {
                                val navController = findNavController()
                                if (navController.currentDestination?.id ==
                                    R.id.folderAudiosSelectionFragment
                                ) {
                                    // The same pattern appears in each tool branch. Only while
                                    // this screen is current, it pops inclusively to
                                    // audioSelectionFragment and then opens the tool with the
                                    // audio under "audio_path". A navigation exception is
                                    // swallowed, which leaves the user here.
                                    navController.popBackStack(R.id.audioSelectionFragment, true)
                                    navController.navigate(
                                        R.id.trimAudioFragment,
                                        bundleOf("audio_path" to audio)
                                    )
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        3 -> {
                            try {
                                val navController = findNavController()
                                if (navController.currentDestination?.id ==
                                    R.id.folderAudiosSelectionFragment
                                ) {
                                    navController.popBackStack(R.id.audioSelectionFragment, true)
                                    navController.navigate(
                                        R.id.insertAudioFragment,
                                        bundleOf("audio_path" to audio)
                                    )
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        33 -> {
                            // Feature 33 adds the audio to the shared list, or to a new list when
                            // none exists, with no check for duplicates or for the three-audio
                            // cap.
                            var selectedAudios = mainActivity?.selectedAudioList?.value as MutableList<AudioModel>?
                            if (selectedAudios == null) {
                                selectedAudios = ArrayList()
                            }
                            selectedAudios.add(audio)
                            mainActivity?.selectedAudioList?.value = selectedAudios
                            println("This is updated list\t" + mainActivity?.selectedAudioList?.value)
                            try {
                                val navController = findNavController()
                                if (navController.currentDestination?.id ==
                                    R.id.folderAudiosSelectionFragment
                                ) {
                                    navController.popBackStack(R.id.audioSelectionFragment, true)
                                    // No bundle is passed, so the audio reaches
                                    // insertAudioFragment only through selectedAudioList.
                                    navController.navigate(R.id.insertAudioFragment)
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        4 -> {
                            try {
                                val navController = findNavController()
                                if (navController.currentDestination?.id ==
                                    R.id.folderAudiosSelectionFragment
                                ) {
                                    navController.popBackStack(R.id.audioSelectionFragment, true)
                                    navController.navigate(
                                        R.id.quabeZaFragment,
                                        bundleOf("audio_path" to audio)
                                    )
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        16 -> {
                            // A 26214400-byte limit (25 × 1024 × 1024) on top of the 100MB check.
                            // For example, a 30MB file passes the first check but gets the 25MB
                            // toast here.
                            if (file.length() < 26214400L) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id == R.id.folderAudiosSelectionFragment) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.alveLioFragment,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 25MB")
                                }
                            }
                        }

                        17 -> {
                            // The same 25MB limit as feature 16, here for the speed screen.
                            if (file.length() < 26214400L) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id == R.id.folderAudiosSelectionFragment) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.audioSpeedFragment,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 25MB")
                                }
                            }
                        }

                        19 -> {
                            // The same 25MB limit, here for the reverse screen.
                            if (file.length() < 26214400L) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id ==
                                        R.id.folderAudiosSelectionFragment
                                    ) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.reverseAudio,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 25MB")
                                }
                            }
                        }

                        // A tighter limit: 20971520 bytes is 20 × 1024 × 1024. A 22MB file is
                        // refused here, though features 15, 16, 17, 19, 21 and 22 would accept it.
                        20 -> {
                            // 20 MB
                            if (file.length()
                                < 20971520L
                            ) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id ==
                                        R.id.folderAudiosSelectionFragment
                                    ) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.CydaVan,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 20MB")
                                }
                            }
                        }

                        // The 25MB limit again, for the jalleRia destination.
                        21 -> {
                            // 25 MB
                            if (file.length() <
                                26214400L
                            ) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id ==
                                        R.id.folderAudiosSelectionFragment
                                    ) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.jalleRia,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 25MB")
                                }
                            }
                        }

                        // The 25MB limit again, for pelvaTroFragment.
                        22 -> {
                            if (file.length()
                                < 26214400L
                            ) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id ==
                                        R.id.folderAudiosSelectionFragment
                                    ) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.pelvaTroFragment,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 25MB")
                                }
                            }
                        }

                        // The 25MB limit again, for the equalizer.
                        15 -> {
                            if (file.length()
                                < 26214400L
                            ) {
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id ==
                                        R.id.folderAudiosSelectionFragment
                                    ) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.equalizerFragment,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                context?.let { it ->
                                    showToast(it, "File should less than 25MB")
                                }
                            }
                        }

                        11 -> {
                            // Also stores the audio as MainActivity.selectedAudio before
                            // navigating.
                            mainActivity?.selectedAudio = audio
                            try {
                                val navController = findNavController()
                                if (navController.currentDestination?.id ==
                                    R.id.folderAudiosSelectionFragment
                                ) {
                                    navController.popBackStack(R.id.audioSelectionFragment, true)
                                    navController
                                        .navigate(
                                            R.id.velvaRaFragment,
                                            bundleOf("audio_path" to audio),
                                            navOptions
                                        )
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        7 -> {
                            // Also stores the audio as MainActivity.selectedAudio before opening
                            // the format screen.
                            mainActivity?.selectedAudio = audio
                            try {
                                val navController = findNavController()
                                if (navController.currentDestination?.id ==
                                    R.id.folderAudiosSelectionFragment
                                ) {
                                    navController.popBackStack(R.id.audioSelectionFragment, true)
                                    navController.navigate(
                                        R.id.convertFormat,
                                        bundleOf("audio_path" to audio),
                                        navOptions
                                    )
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        // An extra length cap: 3600000 ms is 60 × 60 × 1000. Because the test is
                        // <=, exactly one hour still passes.
                        9 -> {
                            // one hour in milliseconds
                            if (audio.duration <= 3600000) {
                                mainActivity?.selectedAudio = audio
                                try {
                                    val navController = findNavController()
                                    if (navController.currentDestination?.id ==
                                        R.id.folderAudiosSelectionFragment
                                    ) {
                                        navController.popBackStack(R.id.audioSelectionFragment, true)
                                        navController.navigate(
                                            R.id.audioToVideo,
                                            bundleOf("audio_path" to audio)
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            } else {
                                // A second dismiss, on top of the one already scheduled before the
                                // branch; dismissing twice leaves the same result.
                                Handler(Looper.getMainLooper()).postDelayed(
                                    { dialog?.dismiss() }, 1000L
                                )
                                context?.let { it ->
                                    showToast(it, "Duration must be less than 1 hour.")
                                }
                            }
                        }
                    }
                } else {
                    // Duration failure: the dialog closes after one second and the toast tells the
                    // user why.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { dialog?.dismiss() }, 1000L
                    )
                    context?.let {
                        showToast(it, "Audio Duration too small.")
                    }
                }
            } else {
                // Files of 100MB or more stop here, before the feature matters.
                Handler(Looper.getMainLooper()).postDelayed(
                    { dialog?.dismiss() }, 1000L
                )
                context?.let {
                    showToast(it, "Maximum file size allowed is 100MB.")
                }
            }
        } else {
            // A missing file stops here; its size and duration are never read.
            Handler(Looper.getMainLooper()).postDelayed(
                { dialog?.dismiss() }, 1000L
            )
            context?.let {
                showToast(it, "File not found!")
            }
        }

    }

    /**
     * Touches only sortBtn and searchBtn; nextBtn and the title are left to updateSelectionCount.
     */
    fun setHeaderButtonsHidden(hidden: Boolean) {
        if (hidden) {
            binding.sortBtn.visibility = View.GONE
            binding.searchBtn.visibility = View.GONE
        } else {
            binding.sortBtn.visibility = View.VISIBLE
            binding.searchBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Looks the audio up with equals; if it appears twice, the last match wins. An absent audio is
     * added when fewer than 3 are selected, and otherwise nothing changes. A present audio is
     * removed. For example, with [a, b, c] a tap on d leaves three, while a tap on b leaves [a,
     * c].
     */
    fun toggleAudioSelection(audio: AudioModel) {
        var audioList: MutableList<AudioModel> = mainActivity
            ?.selectedAudioList?.value ?: ArrayList()

        Log.d("Vlm","List of Audios before\t$audioList")
        Log.d("Vlm","List size before\t" + audioList.size)
        var index = -1
        for (i in 0 until audioList.size) {
            Log.d("Vlm","Loop called")
            if (audioList[i] == audio) {
                index = i
            }
        }

        // Search is cleared on both the add path and the full path, but not on removal.
        if (index == -1) {
            if (audioList.size < 3) {
                clearSearch()
                Log.d("Vlm","Audio Added")
                audioList.add(audio)
            } else {
                clearSearch()
                Log.d("Vlm","Max Audios Selected\t" + audioList.size)

            }
        } else {
            audioList.removeAt(index)
        }
        // Assigned back on every path, even when nothing changed. A list read from MainActivity
        // has already been changed in place before this assignment.
        mainActivity?.selectedAudioList?.value = audioList
        Log.d(
            "Vlm","This is updated list\t" + mainActivity?.selectedAudioList?.value
        )
        Log.d("Vlm","Total audios selected\t" + audioList.size)
        // Must come after clearSearch, which shows the sort and search buttons that this call
        // hides again once two or more audios are selected.
        updateSelectionCount()
    }

    /**
     * Always the same savingBinding.root. dismissDialog on the old dialog runs before a new dialog
     * is built around that view. With no context, dialog becomes null and nothing is shown.
     */
    fun showProgressDialog() {
        dialog.dismissDialog(savingBinding.root)
        dialog = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle).setView(savingBinding.root).create()
        }
        dialog?.show()
    }

    /**
     * Acts only when the fragment becomes visible with an attached activity, and then applies the
     * header state stored in onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            setHeaderButtonsHidden(headerButtonsHidden)
        }
    }

    /**
     * openAudio is the static entry point that reaches the private handleAudioClick, so code
     * holding this fragment can start the checks and routing.
     */
    companion object {
        /** One picked audio (DispatchCallback kind 9): the checks, then its tool or the selection. */
        @JvmStatic
        fun openAudio(fragment: FolderAudiosSelectionFragment, audio: AudioModel) = fragment.handleAudioClick(audio)
    }
}
