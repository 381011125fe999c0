/*
 * Lists the device's image folders and opens the image grid of the folder the user taps.
 * loadFolders collects viewModel.filesFlow() and writes the files and folder list into the
 * activity-scoped sharedViewModel. The observers in onCreateView copy those values into fields and
 * rebuild the adapter. A tap is not handled directly: the adapter sets selectedFolder, that
 * value's observer calls openFolder, and openFolder clears it and navigates.
 */
package com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection

import bravevel.imageselection2.ImageAdapter
import android.os.Bundle
import android.support.v4.media.e_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.v
import app.audio.state.AudioListState
import viewmodel.AudioListState2
import app.velvara.binding.FragmentImageFoldersSelectionBinding
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import holder.StateHolder
import imagefolders.ImagesLoadedEvent
import kotlinx.coroutines.launch
import app.media.model.ImageFolderModel
import app.media.model.ImageModel
import repository.AppRepository
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R

class ImageFoldersSelectionFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    var mainActivity: MainActivity? = null

    /**
     * Copied from the parent's selectedFeature in onCreateView, and stays 0 when that is null;
     * openFolder passes it on as "selected_feature".
     */
    private var selectedIndex = 0
    /**
     * Never changed in this class, so handleVisibility always receives true.
     */
    private var visibleFlag = true
    private var selectedItems = emptyList<ImageModel>()
    private var folders = emptyList<ImageFolderModel>()
    private var images = emptyList<ImageModel>()
    private lateinit var adapter2: ImageAdapter
    private lateinit var viewModel: e_2
    var imageLoader: Any? = null
    private var scrollListener: v? = null


    /* ------------------------------------------------------------
       ViewBinding & ViewModel
       ------------------------------------------------------------ */
    private val binding by lazy { FragmentImageFoldersSelectionBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity, so its values outlive this fragment; that is why selectedFolder is
     * cleared at several points.
     */
    private val sharedViewModel: AudioListState2 by activityViewModels()

    /* ------------------------------------------------------------
       UI helpers
       ------------------------------------------------------------ */
    // Shared across instances; created on first use
    private val sharedState: AudioListState = run {
        if (StateHolder.instance == null) {
            StateHolder.instance = AudioListState()
        }
        StateHolder.instance!!
    }

    /**
     * Runs on every folders emission, so each update replaces the layout manager and adapter; the
     * click listener only publishes the tapped item, leaving navigation to the selectedFolder
     * observer.
     */
    private fun setupAdapter(images: List<*>) {

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter2 = ImageAdapter(images, 2)
        binding.recyclerView.adapter = adapter2

        adapter2.setOnItemClickListener { sharedViewModel.selectedFolder.value = it }
    }



    /**
     * A null forcePath keeps every folder, while a name such as "Camera" keeps only folders with
     * exactly that name; other event types are skipped, and collection stops when the view is
     * destroyed.
     */
    private fun loadFolders(forcePath: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filesFlow().collect { state ->
                if (state !is ImagesLoadedEvent) return@collect
                val loaded = state.imageFilesAndFolders
                sharedViewModel.images.value = loaded.files
                sharedViewModel.folders.value = loaded.folderList.filter { forcePath == null || it.name == forcePath }
            }
        }
    }



    /* ------------------------------------------------------------
       Lifecycle
       ------------------------------------------------------------ */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cleared before the observer below is attached, because LiveData replays its last value
        // on observe and a folder left from an earlier visit would reopen at once.
        sharedViewModel.selectedFolder.value = null
        // Must be assigned before loadFolders, whose coroutine calls viewModel.filesFlow().
        viewModel = e_2(AppRepository(requireContext()), 4)
        // Get the parent fragment (ImageSelectionFragment)
        if ((parentFragment as ImageSelectionFragment).selectedFeature != null) {
            selectedIndex = (parentFragment as ImageSelectionFragment).selectedFeature!!
        }
        else {
            Log.d("Vlm","Issueeeeeeeeeeeeeeeeeeeeeeeeeee")
        }
        loadFolders(null)

        // filterIsInstance drops any element that is not an ImageFolderModel before the adapter is
        // rebuilt.
        sharedViewModel.folders.observe(viewLifecycleOwner) {
            folders = it.filterIsInstance<ImageFolderModel>()
            setupAdapter(folders)
        }
        sharedViewModel.images.observe(viewLifecycleOwner) {
            images = it.filterIsInstance<ImageModel>()
        }
        sharedViewModel.selectedFolder.observe(viewLifecycleOwner) {
            (it as? ImageFolderModel)?.let { folder -> openFolder(folder) }
        }


        viewModel.d()
        lifecycleScope.launch {

        }


        mainActivity = activity as MainActivity?



        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel.selectedFolder.value = null
        sharedState.isActive = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy binding lives as long as the fragment, not the view, so the listener is removed
        // here; otherwise a recreated view would get a second one in onViewCreated.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        sharedState.isActive = false
        sharedViewModel.selectedFolder.value = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollListener = v(this, 5).also { binding.recyclerView.addOnScrollListener(it) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null)
        {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (parentFragment as ImageSelectionFragment).handleVisibility(visibleFlag)

        }
    }



    /** A tapped folder opens its images (folderData), only from the image picker. */
    private fun openFolder(folder: ImageFolderModel) {
        // Cleared first so a replayed value cannot reopen the folder when this screen returns; the
        // destination check stops a second tap from navigating again, and navigation exceptions
        // are swallowed.
        sharedViewModel.selectedFolder.value = null
        try {
            val navController = findNavController()
            if (navController.currentDestination?.id == R.id.imageSelectionFragment) {
                navController.navigate(
                    R.id.folderImagesSelectionFragment,
                    bundleOf("folderData" to folder, "selected_feature" to selectedIndex)
                )
            }
        } catch (e: Exception) {
            // navigation failures are ignored
        }
    }
}
