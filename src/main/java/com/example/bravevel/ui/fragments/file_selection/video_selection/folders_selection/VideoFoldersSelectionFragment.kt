/*
 * Lists the device's video folders inside a parent VideoSelectionFragment and opens a folder's
 * video list when a folder is tapped. onCreateView builds the view model, starts its load and
 * collects its state flow. Each success stores the folder list in folders and rebuilds the adapter
 * through loadFolders. Sort changes from the activity-scoped MediaViewModel go through sortFolders
 * and a FolderSelectionCollector, which hands a state back to setupFolderList; that method
 * reorders folders before the same rebuild. The parent must be a VideoSelectionFragment, since
 * onCreateView and setUserVisibleHint cast parentFragment to it.
 */
package com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection

import adapters.VideoFolderAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import app.video.model2.VideoFilesAndFolders
import app.video.model2.VideoFolderModel
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import holder.StateHolder as AudioListStateHolder
import repository.AppRepository
import app.velvara.binding.AudioSelectionViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import promo.ParseListener
import app.audio.state.AudioListState
import viewmodel.AudioListState2
import state.VideoListError
import state.VideoListLoading
import state.Success as VideoListSuccess
import utils.AudioUtils
import viewmodel.VideoFoldersSelectionViewModel
import viewmodel.MediaViewModel
import state.VideoListState
import video.folders.FolderSelectionCollector
import kotlinx.coroutines.Job

class VideoFoldersSelectionFragment : Fragment() {


    private var parseListener: ParseListener? = null

    private val sharedViewModel: AudioListState2 by activityViewModels()
    /**
     * The lazy lives on the fragment, not on the view, so the same inflated view is returned if
     * onCreateView runs again for this instance.
     */
    private val binding by lazy { AudioSelectionViewBinding.inflate(layoutInflater) }

    /**
     * Stays 0 (DEFAULT_VALUE) when the parent has no feature; it is passed on to the folder screen
     * with each tap.
     */
    private var selectedFeature: Int = DEFAULT_VALUE
    /**
     * The latest folder list, either in the order setupFolderList last applied or as the success
     * state delivered it; loadFolders reads it.
     */
    private var folders: List<VideoFolderModel> = emptyList()

    private var sortedFolders: List<VideoFolderModel> = emptyList()
    private var filteredFolders: List<VideoFolderModel> = emptyList()

    // Shared state instance, created on first use
    private val audioListState: AudioListState = run {
        if (AudioListStateHolder.instance == null) {
            AudioListStateHolder.instance = AudioListState()
        }
        AudioListStateHolder.instance!!
    }

    var adapter: VideoFolderAdapter? = null
    private var refreshOnVisible: Boolean = true

    private var mainActivity: MainActivity? = null

    lateinit var viewModel: VideoFoldersSelectionViewModel

    /**
     * Each call makes a new layout manager and adapter and attaches a fresh click listener, so the
     * previous adapter and its listener are dropped.
     */
    private fun setupAdapter(list: List<VideoFolderModel>) {
        binding.recyclerview.layoutManager =
            LinearLayoutManager(requireContext())

        adapter = VideoFolderAdapter(
            list,
            4
        )

        binding.recyclerview.adapter = adapter

        // The tapped folder and the feature go into the bundle under "folderData" and
        // "selected_feature", the keys FolderVideosSelectionFragment reads.
        adapter!!.setOnItemClickListener { folder ->
            val bundle = bundleOf(
                "folderData" to folder,
                "selected_feature" to selectedFeature
            )

            findNavController().navigate(
                R.id.action_videoFragment_to_folderVideosSelectionFragment,
                bundle
            )
        }
    }

    /**
     * With a name, only the folder of that name is shown, or an empty list if none matches
     * (listOfNotNull). Without a name, folders with no videos are left out: folders A (3 videos)
     * and B (0 videos) give a one-row list with A.
     */
    private fun loadFolders(folderToOpen: String?) {
        lifecycleScope.launch {

            sortedFolders = folders

            if (folderToOpen != null) {
                val currentFolder =
                    folders.find { it.name == folderToOpen }

                setupAdapter(listOfNotNull(currentFolder))
            } else {
                filteredFolders = folders.filter { it.data.isNotEmpty() }
                setupAdapter(filteredFolders)
            }
        }
    }

    /**
     * When the page becomes visible while attached, the parent is asked to refresh;
     * refreshOnVisible is never set to false in this class, so true is always passed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            val temp = parentFragment as VideoSelectionFragment
            temp.refreshVideos(refreshOnVisible)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Cleared before the observers below are added, so a folder name left from an earlier
        // visit is not picked up.
        sharedViewModel.folderToOpen.postValue(null)

        // The list binding's placeholders stay hidden while folders are listed.
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        val repository2 = AppRepository(requireContext())
        viewModel = VideoFoldersSelectionViewModel(repository2)
        val temp = parentFragment as VideoSelectionFragment
        if (temp.selectedFeature != null) {
            val temp2 = parentFragment as VideoSelectionFragment
            selectedFeature = temp2.selectedFeature!!
        } else {
            Log.d("Vlm", "Issueeeeeeeeeeeeeeeeeeeeeeeeeee")
        }

        // This first call runs with the still-empty folders, so the list starts blank until the
        // success state arrives.
        loadFolders(null)

        sharedViewModel.selectedImages.observe(viewLifecycleOwner) { _ ->

        }

        sharedViewModel.deletionState.observe(viewLifecycleOwner) { _ ->

        }

        sharedViewModel.folderToOpen.observe(viewLifecycleOwner) { _ ->

        }

        // Loading is set first, so the collector below starts from Loading unless the cached
        // branch replaces it with success.
        // Loads once (VideoListLoader); later calls publish what was loaded.
        viewModel.loadVideos()
        // The picker's sort dialog (VideoSelectionLambda): the folders are listed again in its order.
        val pickerModel: MediaViewModel by activityViewModels()
        // Both flags feed one sort choice, so a change to either recomputes it; LiveData also
        // delivers a value that is already set when observing starts, which sorts once at the
        // start.
        pickerModel.pendingSelectionState.observe(viewLifecycleOwner) { sortFolders(pickerModel) }
        pickerModel.ascSelectedState.observe(viewLifecycleOwner) { sortFolders(pickerModel) }

        // The collector runs in the view's lifecycleScope, so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.videoListState.collect { uiState ->
                when (uiState) {
                    is VideoListLoading -> {
                        System.out.println("VideoListLoading")
                    }

                    is VideoListSuccess -> {
                        System.out.println("================================================")
                        System.out.println(viewModel.videoList)
                        System.out.println(viewModel.folderList)
                        System.out.println(viewModel.videoFilesAndFolders?.folderList)

                        // The list from the state replaces any sorted order; the next sort change
                        // reorders it again.
                        folders = uiState.videoFilesAndFolders.folderList
                        loadFolders(null)

                    }

                    is VideoListError -> {
                        System.out.println("VideoListError")
                        Toast.makeText(
                            requireContext(),
                            "Error: ${uiState.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {}
                }
            }
        }

        (activity as? MainActivity)?.let {
            AudioUtils.hideKeyboard(it, null)
        }

        mainActivity = activity as MainActivity?
        return binding.root
    }

    /**
     * Both teardown paths reset the same two values, so whichever one runs, the shared flag and
     * the pending folder name are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel.folderToOpen.postValue(null)
        audioListState.isCreatingNewFolder = false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        audioListState.isCreatingNewFolder = false
        sharedViewModel.folderToOpen.postValue(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerview.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            }

        )
    }

    private var sortJob: Job? = null

    /**
     * A false pending state means "recent"; otherwise a false asc state means "desc", else "asc".
     * For example, pending true and asc false give "desc", and a null pending value is not false,
     * so it falls through. Cancelling sortJob first keeps only the newest collector alive, so an
     * older sort cannot overwrite a newer one.
     */
    private fun sortFolders(model: MediaViewModel) {
        val sortType = if (model.pendingSelectionState.value == false) "recent" else if (model.ascSelectedState.value == false) "desc" else "asc"
        sortJob?.cancel()
        sortJob = lifecycleScope.launch { FolderSelectionCollector(this@VideoFoldersSelectionFragment, sortType).collectFolder() }
    }

    /**
     * SelectionCollector's kind 6, for this page: once loaded, the folders in [sortType]'s order
     * ("asc" or "desc" by name, "recent" newest first).
     */
    fun setupFolderList(value: VideoListState, sortType: String?) {
        if (value !is VideoListSuccess) return
        val list = value.videoFilesAndFolders.folderList
        // Names are compared in lower case, and "desc" is the ascending list reversed: B, a, C
        // gives a, B, C for "asc" and C, B, a for "desc". A null or unknown sortType keeps the
        // state's order.
        folders = when (sortType) {
            "asc" -> list.sortedBy { it.name.lowercase() }
            "desc" -> list.sortedBy { it.name.lowercase() }.reversed()
            "recent" -> list.sortedByDescending { it.lastModified }
            else -> list
        }
        // loadFolders then drops the empty folders and keeps the rest in the sorted order.
        loadFolders(null)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
