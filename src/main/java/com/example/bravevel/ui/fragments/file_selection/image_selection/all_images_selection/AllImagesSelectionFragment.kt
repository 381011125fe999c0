package com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection

import app.audio.folder.AudioListAdapter
import allimages.AllImagesViewModel
import bravevel.imageselection2.ImagesObserver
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
import binding.MainBinding
import app.velvara.binding.SavingDialogBinding
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import dialog.LoadingDialog
import kotlinx.coroutines.launch
import bravevel.imageselection2.ViewBindingProvider
import models.AudioItem
import repository.ImageRepository
import bravevel.imageselection2.ImageSelectionViewModel

class AllImagesSelectionFragment : Fragment() {

    private var mainActivity: MainActivity? = null

    var loadingDialog: LoadingDialog? = null


    var isUserVisible = true





    lateinit var viewModel: AllImagesViewModel

    val mainBinding: MainBinding by lazy { MainBinding.inflate(layoutInflater) }

    val emptyBinding: SavingDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }

    val sharedViewModel: ImageSelectionViewModel by activityViewModels()

    private lateinit var recyclerView: RecyclerView
    private var imageAdapter: AudioListAdapter? = null


    fun showImages(imageFilesState: List<AudioItem>) {
        // Every emission replaces the 3-column layout manager and the adapter, so the grid is
        // rebuilt from scratch.
        recyclerView.let { rv ->

            rv.layoutManager = GridLayoutManager(requireContext(), 3)
            mainBinding.loadingLayout.visibility = View.GONE
            mainBinding.emptyLayout.visibility = View.GONE

            imageAdapter = AudioListAdapter(imageFilesState, 1)

            recyclerView.adapter = imageAdapter

            imageAdapter!!.setOnItemClickListener(ViewBindingProvider(this@AllImagesSelectionFragment, 10))

        }
    }


    fun loadImages(query: String?) {

        // Each call starts another collector on the fragment's lifecycleScope. Earlier collections
        // are not cancelled here.
        lifecycleScope.launch {
            viewModel.getImages(query).collect { showImages(it) }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The shared selection is also cleared on resume and destroy, so observers see null
        // whenever this tab comes back.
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

        // Built directly rather than through a provider, so a new instance is made on every
        // onCreateView.
        viewModel = AllImagesViewModel(ImageRepository(requireContext()), 0)


        recyclerView = mainBinding.recyclerview
        loadImages(null)


        sharedViewModel.searchQuery.observe(
            viewLifecycleOwner, ImagesObserver(this@AllImagesSelectionFragment, 0)
        )
        sharedViewModel.sortType.observe(
            viewLifecycleOwner, ImagesObserver(this@AllImagesSelectionFragment, 1)
        )
        sharedViewModel.selectedImage.observe(
            viewLifecycleOwner, ImagesObserver(this@AllImagesSelectionFragment, 2)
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
        // Only when visible and attached. This sets the parent's sort button from isUserVisible.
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
                // The spinner is hidden right after the fetch call, not when loading completes.
                swipeRefresh.isRefreshing = false

            }

        }

        with(mainBinding.recyclerview) {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Pull-to-refresh only works when the list is at the top, so it does not fight
                    // upward scrolling.
                    mainBinding.swipeRefresh.isEnabled = !recyclerView.canScrollVertically(-1)
                }
            })
        }
    }

}
