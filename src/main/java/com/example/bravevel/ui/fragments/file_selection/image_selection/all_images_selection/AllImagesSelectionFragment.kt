/*
 * Shows every image in a three-column grid as the picker's first tab and opens a picked image in
 * audioToVideo. A local bravevel.imageselection2.ImageSelectionViewModel is asked to fetchImages,
 * and each list it emits is turned by showImages into a new ImageAdapter. searchQuery, sortType
 * and sortByTitle from the activity-shared view model are observed through ImagesObserver
 * instances. The shared selectedImage is cleared when the page is built, resumed or destroyed. The
 * parent must be ImageSelectionFragment, because its fields and handleVisibility are used.
 */
package com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection

import bravevel.imageselection2.ImageAdapter
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import utils.AudioUtils
import java.io.File
import bravevel.imageselection2.ImagesObserver
import bravevel.imageselection2.ViewBindingProvider
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.velvara.binding.MainBinding
import app.velvara.binding.SavingDialogBinding
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import android.app.Dialog
import kotlinx.coroutines.launch
import app.media.model.ImageModel
import repository.AppRepository
import bravevel.imageselection2.ImageSelectionViewModel

class AllImagesSelectionFragment : Fragment() {

    private var mainActivity: MainActivity? = null

    var loadingDialog: Dialog? = null


    /**
     * Passed to the parent's handleVisibility; it is never changed in this file, so the sort
     * button is shown whenever this tab becomes visible.
     */
    var isUserVisible = true





    /**
     * A plain instance created in onCreateView without a provider, so a new one comes with each
     * view.
     */
    lateinit var viewModel: ImageSelectionViewModel

    val mainBinding: MainBinding by lazy { ViewBindingProvider(this, 0)() as MainBinding }

    val emptyBinding: SavingDialogBinding by lazy { ViewBindingProvider(this, 1)() as SavingDialogBinding }

    /**
     * The same activity-scoped instance as ImageSelectionFragment.viewModel.
     */
    val sharedViewModel: viewmodel.ImageSelectionViewModel by activityViewModels()

    private lateinit var recyclerView: RecyclerView
    var imageAdapter: ImageAdapter? = null


    /**
     * Each emitted list gets a new layout manager and adapter rather than an update, and the
     * loading and empty layouts are hidden even when the list is empty.
     */
    fun showImages(imageFilesState: List<ImageModel>) {
        recyclerView.let { rv ->

            rv.layoutManager = GridLayoutManager(requireContext(), 3)
            mainBinding.loadingLayout.visibility = View.GONE
            mainBinding.emptyLayout.visibility = View.GONE

            imageAdapter = ImageAdapter(imageFilesState, 1)

            recyclerView.adapter = imageAdapter

            imageAdapter!!.setOnItemClickListener { openImage(it as ImageModel) }

        }
    }


    fun loadImages(query: String?) {

        // Each call adds a collector in the fragment's scope, not the view's, so it runs until the
        // fragment is destroyed.
        lifecycleScope.launch {
            viewModel.getImages(query).collect { showImages(it) }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Any earlier pick is cleared when the page is built.
        sharedViewModel.selectedImage.value = null
        mainBinding.loadingLayout.visibility = View.GONE
        with(mainBinding) {
            emptyLayout.visibility = View.GONE
        }
        mainActivity = activity as MainActivity?
        if ((parentFragment as ImageSelectionFragment).selectedFeature != null) {
            (parentFragment as ImageSelectionFragment).selectedFeature!!.toInt()
        } else {
            Log.d("Vlm", "Issueeeeeeeeeeeeeeeeeeeeeeeeeee")
        }

        // A new repository and view model per view.
        viewModel = ImageSelectionViewModel(AppRepository(requireContext()), 0)


        recyclerView = mainBinding.recyclerview
        // Collecting starts before fetchImages is called below.
        loadImages(null)


        // The observers are bound to the view lifecycle, and LiveData hands each its current value
        // once the view starts.
        sharedViewModel.searchQuery.observe(
            viewLifecycleOwner, ImagesObserver(this@AllImagesSelectionFragment, 2)
        )
        sharedViewModel.sortType.observe(
            viewLifecycleOwner, ImagesObserver(this@AllImagesSelectionFragment, 1)
        )
        sharedViewModel.sortByTitle.observe(
            viewLifecycleOwner, ImagesObserver(this@AllImagesSelectionFragment, 0)
        )

        viewModel.fetchImages()

        return mainBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel.selectedImage.value = null
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.selectedImage.value = null

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        super.setUserVisibleHint(isVisibleToUser)
        // Only when this tab is reported visible and an activity is attached is the parent's sort
        // button shown.
        if (isVisibleToUser && activity != null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (parentFragment as ImageSelectionFragment).handleVisibility(isUserVisible)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(mainBinding) {
            swipeRefresh.setOnRefreshListener {

                viewModel.fetchImages()
                // The spinner stops at once rather than when the new list arrives.
                swipeRefresh.isRefreshing = false

            }

        }

        with(mainBinding.recyclerview) {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Pull-to-refresh is enabled only while the list cannot scroll further up,
                    // that is, at the top.
                    mainBinding.swipeRefresh.isEnabled = !recyclerView.canScrollVertically(-1)
                }
            })
        }
    }

    /**
     * A picked image (DispatchCallback kind 10's step): it must exist and be under 100 MB, then it
     * goes to audioToVideo under "image_obj", only from the image selection destination.
     */
    fun openImage(imageModel: ImageModel) {
        val selectedImageFile = File(imageModel.data)
        if (!selectedImageFile.exists()) {
            context?.let { AudioUtils.showToast(it, "File not found!") }
            return
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes; a file of that size or larger is refused with a
        // toast.
        if (selectedImageFile.length() >= 100 * 1024 * 1024) {
            context?.let { AudioUtils.showToast(it, "Maximum file size allowed is 200MB.") }
            return
        }
        try {
            val navController = findNavController()
            if (navController.currentDestination?.id == R.id.imageSelectionFragment) {
                // The picker is popped, inclusive, before navigating, so back from audioToVideo
                // skips it.
                navController.popBackStack(R.id.imageSelectionFragment, true)
                navController.navigate(R.id.audioToVideo, bundleOf("image_obj" to imageModel), null)
            }
        } catch (e: Exception) {
            // navigation failures are ignored
        }
    }
}
