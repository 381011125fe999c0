/*
 * Shows the videos of one folder, passed in the "folderData" argument, in a three-column grid, and
 * opens a tapped video on the next screen when its file exists and is under 100 MB. onCreateView
 * copies the folder's videos into videoList and fills the grid unsorted; onViewCreated wires the
 * click, quit, sort and search controls. The sort dialog reads its last choice from the
 * BraveVelPrefs preferences into the selection fields. Its confirm comes back through
 * setProcessing, which rebuilds the grid from isSortByTitle and isAscending. Search rebuilds the
 * grid from videoList filtered by title, and back or quit pops this screen.
 */
package com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection

import adapters.VideoAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import app.video.model2.VideoFolderModel
import app.video.model2.VideoModel
import repository.AppRepository
import app.velvara.binding.FolderVideosSelectionBinding
import app.velvara.binding.SortDialogBinding
import app.audioselection.SearchDebounceWatcher
import androidx.appcompat.app.AlertDialog
import app.folders.sort.SortPreferencesSaver
import app.folders.sort.SortToggleAction
import app.folders.sort.initObservers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.audioselection.styleTwoViews
import bravevel.imageselection2.ImageSelectionViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import utils.AudioUtils

class FolderVideosSelectionFragment : Fragment() {
    /** The sort dialog's direction flags; closing the dialog sets both (FragmentDismissListener). */
    var isAscSelected = true
    var isDescSelected = true

    /**
     * Replaced rather than updated on every sort and search, so each rebuild must set its own
     * click listener.
     */
    var adapter: VideoAdapter? = null

    private var searchWatcher: SearchDebounceWatcher? = null

    val binding by lazy {
        FolderVideosSelectionBinding.inflate(layoutInflater)
    }

    var mainActivity: MainActivity? = null

    /**
     * Set only when folderData is present; sorting and searching read it, so both need that
     * argument.
     */
    private lateinit var videoList: ArrayList<VideoModel>
    private var folderName: String = "Folder"

    /**
     * Read by setupRecycler when sorting. When true, videos are sorted by title in the direction
     * isAscending gives; when false, newest first whatever the direction.
     */
    var isSortByTitle: Boolean = true
    var isAscending: Boolean = true

    /**
     * These hold "checked" or "unchecked" as read from the preferences in showSortDialog; the two
     * sort-state fields below decide isAscending in setButtonsEnabled and setButtonsDisabled.
     */
    var titleSelection: String? = null
    var recentSelection: String? = null

    var ascSortState: String? = null
    var descSortState: String? = null

    private val spanCount: Int = 3

    /**
     * Used for sorting by recently added, where direction has no effect: both direction buttons
     * stop taking clicks and the checked one gets the disabled background. ascSortState wins when
     * both are "checked"; if neither is, isAscending and the styling are left as they were.
     */
    fun setButtonsDisabled(sortDialogBinding: SortDialogBinding) {

        sortDialogBinding.ascendingSortBtn.apply {
            this.isClickable = false
            this.isFocusable = false
        }

        sortDialogBinding.descendingSortBtn.apply {
            this.isClickable = false
            this.isFocusable = false
        }
        if (ascSortState == "checked") {
            isAscending = true
            context?.apply {
                styleTwoViews(
                    sortDialogBinding.ascendingSortBtn,
                    R.drawable.button_bg_disabled,
                    this,
                    R.color.white,
                    sortDialogBinding.descendingSortBtn,
                    R.color.transparent
                )
                sortDialogBinding.descendingSortBtn.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.textColorDarkGrey
                    )
                )
            }
        } else if (descSortState == "checked") {
            isAscending = false
            context?.apply {
                styleTwoViews(
                    sortDialogBinding.descendingSortBtn,
                    R.drawable.button_bg_disabled,
                    this,
                    R.color.white,
                    sortDialogBinding.ascendingSortBtn,
                    R.color.transparent
                )
                sortDialogBinding.ascendingSortBtn.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.textColorDarkGrey
                    )
                )
            }
        }
    }

    /**
     * Picks the button the same way as setButtonsDisabled, but the buttons take clicks again and
     * the checked one gets the normal background, for sorting by title.
     */
    fun setButtonsEnabled(sortDialogBinding: SortDialogBinding) {
        sortDialogBinding.ascendingSortBtn.apply {
            this.isClickable = true
            this.isFocusable = true
        }

        sortDialogBinding.descendingSortBtn.apply {
            this.isClickable = true
            this.isFocusable = true
        }

        if (ascSortState == "checked") {
            isAscending = true
            context?.apply {
                styleTwoViews(
                    sortDialogBinding.ascendingSortBtn,
                    R.drawable.button_bg,
                    this,
                    R.color.white,
                    sortDialogBinding.descendingSortBtn,
                    R.color.transparent
                )
                sortDialogBinding.descendingSortBtn.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.textColorDarkGrey
                    )
                )
            }
        } else if (descSortState == "checked") {
            isAscending = false
            context?.apply {
                styleTwoViews(
                    sortDialogBinding.descendingSortBtn,
                    R.drawable.button_bg,
                    this,
                    R.color.white,
                    sortDialogBinding.ascendingSortBtn,
                    R.color.transparent
                )
                sortDialogBinding.ascendingSortBtn.setTextColor(ContextCompat.getColor(this, R.color.textColorDarkGrey))
            }
        }
    }


    /**
     * With forSort false the grid shows videoList in folder order, and the click listener is left
     * to onViewCreated. With true, the order comes from isSortByTitle and isAscending.
     */
    private fun setupRecycler(forSort: Boolean) {

        if (forSort) {
            val sortedList = if (isSortByTitle) {
                if (isAscending) {
                    videoList.sortedBy { it.title }
                } else {
                    videoList.sortedByDescending { it.title }.toList()
                }
            } else {
                //sort by date
                val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                val list = try {
                    // sortedByDescending puts videos with a null date last. If converting any date
                    // throws, the whole list falls back to ascending title order.
                    videoList.sortedByDescending { it.lastModified?.toLong() }
                } catch (e: Exception) {
                    val fallbackList = videoList.sortedBy { it.title }
                    Log.e("AUDIO EDITOR TAG", "setupRecycler: exception $e")
                    fallbackList
                }
                list.toList()
            }

            binding.recyclerView.layoutManager =
                GridLayoutManager(requireContext(), spanCount)

            // This adapter gets its click listener here because a sort rebuild happens after
            // onViewCreated has already run.
            adapter = VideoAdapter(
                sortedList.toMutableList(),
                3
            )

            binding.recyclerView.adapter = adapter
            adapter?.setOnItemClickListener { video, _ -> navigateToPelroLin(video) }
        } else {
            binding.recyclerView.layoutManager =
                GridLayoutManager(requireContext(), spanCount)

            adapter = VideoAdapter(
                videoList.toMutableList(),
                3
            )

            binding.recyclerView.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainActivity = activity as MainActivity?

        val repository2 = AppRepository(requireContext())
        ImageSelectionViewModel(repository2, 1)


        val folderData: VideoFolderModel? = arguments?.getParcelable("folderData")

        var selectedFeature: Int = DEFAULT_VALUE

        // getInt returns 0 for a missing key, so this check fails only when there are no arguments
        // at all.
        if (arguments?.getInt("selected_feature") != null) {
            selectedFeature = arguments?.getInt("selected_feature")!!
        }

        if (folderData != null) {
            folderName = folderData.name
            activity?.runOnUiThread {
                binding.tvTitle.text = folderName
            }
            // A copy into a new list, so the fragment keeps its own list apart from the folder
            // object's.
            videoList = ArrayList(folderData.data)

            for (index in 0 until videoList.size) {
                print("${index + 1}:\t")
                println(videoList[index])
            }

            // Runs before onViewCreated, which then attaches the click listener to this adapter.
            setupRecycler(false)
        }

        // Back leaves the folder as the quit button does. The callback is tied to
        // viewLifecycleOwner, so it is removed with the view.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                resetAndNavigateHome()
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AudioUtils.setSafeOnClickListener(binding.quitBtn) {
            resetAndNavigateHome()
        }

        // The adapter exists here only if folderData was present; otherwise this call does
        // nothing.
        adapter?.setOnItemClickListener { video, _ ->
            navigateToPelroLin(video)
        }

        AudioUtils.setSafeOnClickListener(binding.sortBtn) {
            showSortDialog()
        }

        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        )

        AudioUtils.setSafeOnClickListener(binding.searchBtn) {
            binding.apply {
                etSearch.isVisible = true
                ivCross.isVisible = true
                tvTitle.isVisible = false
                searchBtn.isVisible = false
                etSearch.requestFocus()
            }
        }

        // The binding outlives a destroyed view, so when the view is created again the old watcher
        // is removed first; without this, each text change would run the search once per attached
        // watcher.
        searchWatcher?.let { binding.etSearch.removeTextChangedListener(it) }
        searchWatcher = SearchDebounceWatcher(this)
        binding.etSearch.addTextChangedListener(
            searchWatcher,
        )

        AudioUtils.setSafeOnClickListener(binding.ivCross) {
            binding.apply {
                ivCross.isVisible = false
                etSearch.isVisible = false
                searchBtn.isVisible = true
                // Clearing the text fires the watcher with an empty query, which brings back the
                // whole folder.
                etSearch.text = null
                tvTitle.isVisible = true
            }
        }
    }

    /**
     * Pops only while this screen is the current destination, so a repeated tap after leaving
     * cannot pop another screen; any navigation exception is ignored.
     */
    private fun resetAndNavigateHome() {
        try {
            val navController = findNavController()

            val currentDestination = navController.currentDestination
            if (currentDestination?.id == R.id.folderVideosSelectionFragment) {
                navController.popBackStack()
            }
        } catch (e: Exception) {
        }
    }

    private fun navigateToPelroLin(video: VideoModel) {
        val fileToConvert = File(video.data)

        if (fileToConvert.exists()) {
            val size = fileToConvert.length()
            // The limit is 100 × 1024 × 1024 = 104,857,600 bytes, and the check is strict, so a
            // file of exactly that size is refused.
            if (size < (100 * 1024 * 1024)) {
                try {
                    // If navigation throws, the exception is swallowed and the user stays on this
                    // screen without a message.
                    findNavController().navigate(
                        R.id.action_folderVideosSelectionFragment_to_pelroLinFragment,
                        bundleOf(
                            "video_obj" to video,
                        ),
                        AudioUtils.navOptions
                    )
                } catch (e: Exception) {

                }
            } else {
                context?.let {
                    AudioUtils.showToast(
                        it,
                        "Maximum file size allowed is 100MB."
                    )
                }
            }
        } else {
            context?.let { AudioUtils.showToast(it, "File not found!") }
        }
    }

    /**
     * The sort dialog: title or recently added, ascending or descending (SortToggleAction); its
     * choice is saved in BraveVelPrefs and the list is shown again in that order
     * (SortPreferencesSaver).
     */
    private fun showSortDialog() {
        // The dialog view is inflated on first access, which is the builder call below; the same
        // lazy is passed to the actions so they work on this dialog's views.
        val sortBinding = lazy { SortDialogBinding.inflate(layoutInflater) }
        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle).setView(sortBinding.value.root).create()
        // Mode 0 is private mode. Until a choice has been saved, the defaults are title and
        // ascending checked.
        val prefs = requireActivity().getSharedPreferences("BraveVelPrefs", 0)
        titleSelection = prefs.getString("titleRadioButton", null) ?: "checked"
        recentSelection = prefs.getString("recentRadioButton", null) ?: "unchecked"
        ascSortState = prefs.getString("ascSort", null) ?: "checked"
        descSortState = prefs.getString("descSort", null) ?: "unchecked"
        isSortByTitle = titleSelection == "checked"
        sortBinding.value.titleRadio.isChecked = isSortByTitle
        sortBinding.value.recentlyAddedRadio.isChecked = !isSortByTitle
        // Recently added ignores direction, so in that mode the direction buttons are shown
        // disabled.
        if (isSortByTitle) setButtonsEnabled(sortBinding.value) else setButtonsDisabled(sortBinding.value)
        sortBinding.value.ascendingSortBtn.setOnClickListener { SortToggleAction(this, sortBinding, 0)() }
        sortBinding.value.descendingSortBtn.setOnClickListener { SortToggleAction(this, sortBinding, 1)() }
        sortBinding.value.viewTitle.setOnClickListener { SortToggleAction(this, sortBinding, 2)() }
        sortBinding.value.viewRecentlyAdded.setOnClickListener { SortToggleAction(this, sortBinding, 3)() }
        sortBinding.value.tvCancelRD.setOnClickListener { SortPreferencesSaver(this, dialog, sortBinding, 0)() }
        sortBinding.value.tvConfirmRD.setOnClickListener { SortPreferencesSaver(this, dialog, sortBinding, 1)() }
        dialog.show()
    }

    /** The sort dialog's confirm: the folder's videos are shown again in the chosen order. */
    fun setProcessing(sorted: Boolean) = setupRecycler(sorted)

    /** The debounced search: this folder's videos whose title holds [query] (all when empty). */
    fun searchVideos(query: String) {
        // A case-insensitive substring match, so "Trip" matches "my trip.mp4". Results keep the
        // folder's order, not the last sort. The new adapter needs its click listener set again.
        adapter = VideoAdapter(videoList.filter { it.title.contains(query, ignoreCase = true) }.toMutableList(), spanCount)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { video, _ -> navigateToPelroLin(video) }
        // After the list is set, the placeholder or the grid shows (InitObserversCoroutine).
        lifecycleScope.launch { initObservers(this@FolderVideosSelectionFragment) }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
