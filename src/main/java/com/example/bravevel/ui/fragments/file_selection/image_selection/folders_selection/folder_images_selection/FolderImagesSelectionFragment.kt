/*
 * Shows the images of one folder, passed as the "folderData" argument, in a three-column grid.
 * Tapping an image opens the audio-to-video screen, and back or the quit button pops this screen.
 * onCreateView copies the folder's images into imageList and builds the first, unsorted grid
 * through refreshGrid. Later calls rebuild the adapter in the order set by sortByName and
 * ascending, public state that the sort dialog's actions receive along with this fragment. Search
 * text goes through a SearchDebounceWatcher and searchImages, which filters the current adapter.
 */
package com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection

import bravevel.imageselection2.ImageAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.v
import app.audioselection.SearchDebounceWatcher
import app.audioselection.styleTwoViews
import app.velvara.binding.FragmentFolderImagesSelectionBinding
import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import java.io.File
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.folderimages.actions.initObservers
import app.folderimages.actions.SortRadioClickAction
import app.folderimages.actions.SortSaveAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import app.media.model.ImageFolderModel
import app.media.model.ImageModel
import repository.AppRepository
import utils.AudioUtils
import bravevel.imageselection2.ImageSelectionViewModel

class FolderImagesSelectionFragment : Fragment() {
    /** The sort dialog's direction flags; closing the dialog sets both (FragmentDismissListener). */
    var isAscSelected = true
    var isDescSelected = true
    /**
     * Kept so the previous watcher can be removed before a new one is added in onViewCreated.
     */
    private var searchWatcher: SearchDebounceWatcher? = null
    val binding by lazy { FragmentFolderImagesSelectionBinding.inflate(layoutInflater) }
    var adapter: ImageAdapter? = null
    var mainActivity: MainActivity? = null

    /**
     * Set only when the folder argument is present; refreshGrid reads it, so refreshGrid must not
     * run before that.
     */
    private lateinit var imageList: ArrayList<ImageModel>
    private var folderName = "Folder"
    /**
     * Together with ascending, this picks the order refreshGrid applies; showSortDialog sets it
     * from the saved title option.
     */
    var sortByName = true
    var ascending = true
    private val spanCount = 3
    /**
     * These hold saved "checked" or "unchecked" strings: dateState the "titleRadioButton" value,
     * nameState the "recentRadioButton" value, and the next two the direction values.
     */
    var dateState: String? = null
    var nameState: String? = null
    var ascendingState: String? = null
    var descendingState: String? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mainActivity = activity as MainActivity?
        val repo = AppRepository(requireContext())
        ImageSelectionViewModel(repo, 0)
        val folder = arguments?.getParcelable<ImageFolderModel>("folderData")
        // The selected feature is read but not used here
        if (arguments?.getInt("selected_feature") != null) {
            arguments?.getInt("selected_feature")!!
        }

        folder?.let {
            folderName = it.name
            activity?.runOnUiThread {
                binding.tvFolderName.text = folderName
            }
            // Copied into a new list so the fragment works on its own list rather than on the
            // folder's data.
            imageList = ArrayList<ImageModel>(it.data)
            for (i in 0 until imageList.size) {
                print("${i + 1}:\t")
                println(imageList[i])
            }
            refreshGrid(false) // initial load, unsorted
        }

        // Registered with the view's lifecycle owner, so the callback goes away with the view, and
        // a back press pops only while this screen is current.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBackIfCurrent(this@FolderImagesSelectionFragment)
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backCallback
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.quitBtn.apply {
            AudioUtils.setSafeOnClickListener(this) {
                navigateBackIfCurrent(this@FolderImagesSelectionFragment)
            }
        }
        // Null-safe because the adapter exists only when a folder argument was supplied.
        adapter?.setOnItemClickListener { image ->
            navigateToAudioToVideo(this, image as ImageModel)
        }

        binding.recyclerView.addOnScrollListener(v(this, 6))

        binding.sortBtn.apply {
            AudioUtils.setSafeOnClickListener(this) {
                showSortDialog()
            }
        }


        binding.searchBtn.apply {
            AudioUtils.setSafeOnClickListener(this) {
                binding.eTsearch.visibility = View.VISIBLE
                binding.ivCross.visibility = View.VISIBLE
                binding.tvFolderName.visibility = View.GONE
                binding.eTsearch.requestFocus()
            }
        }

        // The lazy binding outlives the view, so without this removal a recreated view would stack
        // a second watcher on the same field.
        searchWatcher?.let { binding.eTsearch.removeTextChangedListener(it) }
        searchWatcher = SearchDebounceWatcher(this).also { binding.eTsearch.addTextChangedListener(it) }

        binding.ivCross.apply {
            AudioUtils.setSafeOnClickListener(this) {
                // Only clears the text; the search field and the cross stay visible.
                binding.eTsearch.text?.clear()
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Checks first that the file exists, then that it is smaller than 100 * 1024 * 1024 =
         * 104,857,600 bytes, so a 150 MB file gets the size toast. It navigates with the image
         * under "image_obj" only while this screen is current, which stops a repeated tap from
         * navigating twice, and it swallows navigation exceptions.
         */
        fun navigateToAudioToVideo(fragment: FolderImagesSelectionFragment, image: ImageModel) {
            val file = File(image.data)
            if (file.exists()) {
                if (file.length() < (100 * 1024 * 1024)) {
                    try {
                        val navController = fragment.findNavController()
                        val currentDestinationId = navController.currentDestination?.id

                        // Navigate only if current destination is FolderImagesSelectionFragment
                        if (currentDestinationId != R.id.folderImagesSelectionFragment) return

                        val args = bundleOf("image_obj" to image)

                        navController.navigate(
                            R.id.audioToVideo,
                            args, null
                        )
                    } catch (e: Exception) {
                    }
                } else fragment.context?.let { AudioUtils.showToast(it, "Maximum file size allowed is 200MB.") }
            } else fragment.context?.let { AudioUtils.showToast(it, "File not found!") }
        }


        /**
         * Pops only while this screen is current, so a late back or quit tap after leaving does
         * nothing; a missing NavController is swallowed.
         */
        fun navigateBackIfCurrent(fragment: FolderImagesSelectionFragment) {
            try {
                val navController = fragment.findNavController()
                val currentDestinationId = navController.currentDestination?.id

                // Navigate back only if current destination is FolderImagesSelectionFragment
                if (currentDestinationId == R.id.folderImagesSelectionFragment) {
                    navController.popBackStack()
                }
            } catch (e: Exception) {
                // Handle case where NavController is not available
            }
        }
    }

    /**
     * Used when sorting by recently added: both direction buttons stop taking taps, and the
     * checked one gets the disabled background. It also sets ascending from the saved state, and
     * when neither state is "checked" it leaves ascending and the styling unchanged.
     */
    fun updateButtonsDisabled(sortDialogBinding: SortDialogBinding) {
        val ascendingButton = sortDialogBinding.ascendingSortBtn
        ascendingButton.isClickable = false
        ascendingButton.isFocusable = false
        val descendingButton = sortDialogBinding.descendingSortBtn
        descendingButton.isClickable = false
        descendingButton.isFocusable = false
        if (ascendingState == "checked") {
            ascending = true
            val ctx = context
            if (ctx != null) {
                styleTwoViews(ascendingButton, R.drawable.button_bg_disabled, ctx, R.color.white, descendingButton, R.color.transparent)
                descendingButton.setTextColor(ContextCompat.getColor(ctx, R.color.textColorDarkGrey))
            }
        } else if (descendingState == "checked") {
            ascending = false
            val ctx = context
            if (ctx != null) {
                styleTwoViews(descendingButton, R.drawable.button_bg_disabled, ctx, R.color.white, ascendingButton, R.color.transparent)
                ascendingButton.setTextColor(ContextCompat.getColor(ctx, R.color.textColorDarkGrey))
            }
        }
    }

    /**
     * Mirrors updateButtonsDisabled but makes both buttons tappable and uses the normal
     * background; showSortDialog calls it under title sort.
     */
    fun updateButtonsEnabled(sortDialogBinding: SortDialogBinding) {
        val ascendingButton = sortDialogBinding.ascendingSortBtn
        ascendingButton.isClickable = true
        ascendingButton.isFocusable = true
        val descendingButton = sortDialogBinding.descendingSortBtn
        descendingButton.isClickable = true
        descendingButton.isFocusable = true
        if (ascendingState == "checked") {
            ascending = true
            val ctx = context
            if (ctx != null) {
                styleTwoViews(ascendingButton, R.drawable.button_bg, ctx, R.color.white, descendingButton, R.color.transparent)
                descendingButton.setTextColor(ContextCompat.getColor(ctx, R.color.textColorDarkGrey))
            }
        } else if (descendingState == "checked") {
            ascending = false
            val ctx = context
            if (ctx != null) {
                styleTwoViews(descendingButton, R.drawable.button_bg, ctx, R.color.white, ascendingButton, R.color.transparent)
                ascendingButton.setTextColor(ContextCompat.getColor(ctx, R.color.textColorDarkGrey))
            }
        }
    }

    /**
     * With applySort false, the grid shows imageList in its stored order. With true, titles "b",
     * "a", "c" become a, b, c when ascending and c, b, a otherwise. Date sort ignores ascending
     * and puts the latest parsed lastModified first. Each call replaces the layout manager and
     * adapter and attaches the click listener to the new adapter.
     */
    fun refreshGrid(applySort: Boolean) {
        val span = spanCount
        if (applySort) {
            val list: List<ImageModel> =
                when {
                    sortByName && ascending -> imageList.sortedWith(compareBy<ImageModel> { it.title })
                    sortByName && !ascending -> imageList.sortedWith(compareBy<ImageModel> { it.title }).reversed()
                    else -> {
                        // Define the correct date format
                        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                        val sorted = try {
                            imageList.sortedWith(compareBy<ImageModel> { sdf.parse(it.lastModified) })
                        } catch (e: Exception) {
                            val fallback = imageList.sortedWith(compareBy<ImageModel> { it.lastModified })
                            Log.d("AUDIO EDITOR TAG", "setupRecycler: $e")
                            fallback
                        }
                        sorted.reversed()
                    }
                }
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), span)
            adapter = ImageAdapter(list, 1)
            binding.recyclerView.adapter = adapter
        } else {
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), span)
            adapter = ImageAdapter(imageList, 1)
            binding.recyclerView.adapter = adapter
        }
        adapter?.setOnItemClickListener { image -> navigateToAudioToVideo(this, image as ImageModel) }
    }

    /**
     * Holds the pending debounced search so that a newer query can cancel it.
     */
    private var searchJob: Job? = null

    /** Filters the folder's images 300 ms after the typing stops (debounced), then shows the list or nothing. */
    fun searchImages(query: String) {
        // Cancelling the previous job means only the last query within 300 ms runs: typing "a"
        // then "ab" quickly cancels the "a" job, and "ab" is filtered 300 ms after its keystroke.
        // The job also ends with the view's lifecycle.
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            adapter?.filter?.filter(query)
            initObservers(this@FolderImagesSelectionFragment)
        }
    }

    /**
     * The sort dialog: title or recently added, ascending or descending (only under title), read
     * from BraveVelPrefs as the picker saves them; its taps go to SortRadioClickAction, cancel and
     * confirm (sort the grid again and save) to SortSaveAction.
     */
    private fun showSortDialog() {
        // When nothing is saved, the defaults give title sort and ascending; sortByName is true
        // only when the title value is "checked".
        val prefs = requireActivity().getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        dateState = prefs.getString("titleRadioButton", "checked")
        nameState = prefs.getString("recentRadioButton", "unchecked")
        ascendingState = prefs.getString("ascSort", "checked")
        descendingState = prefs.getString("descSort", "unchecked")
        sortByName = dateState == "checked"
        // One lazy holder is created and passed to every action, so all handlers act on the same
        // inflated dialog layout.
        val sortBinding = lazy { SortDialogBinding.inflate(layoutInflater) }
        val dialog = AlertDialog.Builder(requireContext()).setView(sortBinding.value.getRoot()).show()
        sortBinding.value.titleRadio.isChecked = sortByName
        sortBinding.value.recentlyAddedRadio.isChecked = !sortByName
        // The direction buttons are tappable only under title sort.
        if (sortByName) updateButtonsEnabled(sortBinding.value) else updateButtonsDisabled(sortBinding.value)
        // Codes 0 and 1 go with the ascending and descending buttons, 2 and 3 with the title and
        // recently added options; an option's row and its radio button share a code, so a tap on
        // either acts the same.
        sortBinding.value.ascendingSortBtn.setOnClickListener { SortRadioClickAction(this, sortBinding, 0)() }
        sortBinding.value.descendingSortBtn.setOnClickListener { SortRadioClickAction(this, sortBinding, 1)() }
        sortBinding.value.viewTitle.setOnClickListener { SortRadioClickAction(this, sortBinding, 2)() }
        sortBinding.value.titleRadio.setOnClickListener { SortRadioClickAction(this, sortBinding, 2)() }
        sortBinding.value.viewRecentlyAdded.setOnClickListener { SortRadioClickAction(this, sortBinding, 3)() }
        sortBinding.value.recentlyAddedRadio.setOnClickListener { SortRadioClickAction(this, sortBinding, 3)() }
        // Cancel passes 0 and confirm passes 1, and both also receive the open dialog.
        sortBinding.value.tvCancelRD.setOnClickListener { SortSaveAction(this, dialog, sortBinding, 0)() }
        sortBinding.value.tvConfirmRD.setOnClickListener { SortSaveAction(this, dialog, sortBinding, 1)() }
    }

}
