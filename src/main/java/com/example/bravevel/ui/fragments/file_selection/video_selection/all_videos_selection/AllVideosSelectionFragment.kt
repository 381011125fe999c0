package com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection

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

import adapters.VideoAdapter

import callbacks.AllVideoListLiveDataObserver
import callbacks.SearchVideosTask

import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment

import data.LocalVideoFileDataSource

import databinding.AllAudiosSelectionEmptyBinding
import databinding.AllAudiosSelectionFragmentBinding

import kotlinx.coroutines.launch

import popup.SortPopup

import videos.VideoListViewModel

import viewmodel.MediaViewModel

/**
 * Must be hosted as a child of VideoSelectionFragment. Every parentFragment cast below throws
 * otherwise.
 */
class AllVideosSelectionFragment() : Fragment() {

    val binding by lazy { AllAudiosSelectionFragmentBinding.inflate(layoutInflater) }
    val emptyStateBinding by lazy { AllAudiosSelectionEmptyBinding.inflate(layoutInflater) }
    val sharedViewModel: MediaViewModel by activityViewModels()
    lateinit var viewModel: VideoListViewModel
    var mainActivity: MainActivity?=null
    var sortMenu: SortPopup?=null
    var adapter: VideoAdapter?=null
    lateinit var recyclerView: RecyclerView
    var sortAscending = true // Default sorting order

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cleared before the observer at 335 is added, so its first value is null rather than an
        // earlier pick. Also cleared on resume and destroy.
        sharedViewModel.liveData.f(null)
        binding.progressBar.apply {
            visibility=View.GONE
        }
        binding.noAudioFileTv.apply {
            visibility=View.GONE
        }
        mainActivity=activity as MainActivity?

        // Check that the parent passed a selected feature
        if ((this.parentFragment as VideoSelectionFragment).selectedFeature!=null)
            (this.parentFragment as VideoSelectionFragment).selectedFeature!!.toInt()
        else
            Log.d("Vlm", "Issueeeeeeeeeeeeeeeeeeeeeeeeeeee")

        /* Initialize ViewModel */
        val localVideoFileDataSource=LocalVideoFileDataSource(requireContext())
        // Built directly rather than through a provider, so each onCreateView gets a fresh
        // instance.
        viewModel=VideoListViewModel(localVideoFileDataSource, 1)

        // Initialize RecyclerView
        recyclerView=binding.recyclerview
        // A null query runs the search task with no filter before the observers are registered.
        searchVideos(null)
        sharedViewModel.videoList.observe(viewLifecycleOwner, AllVideoListLiveDataObserver(this, 0))
            sharedViewModel.searchVideoList.observe(viewLifecycleOwner, AllVideoListLiveDataObserver(this, 1))

        sharedViewModel.liveData.observe(viewLifecycleOwner, AllVideoListLiveDataObserver(this, 2))
        viewModel.loadVideos()
        return binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel.liveData.f(null)
    }
    override fun onResume() {
        super.onResume()
        sharedViewModel.liveData.f(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.apply {
            setOnRefreshListener{
                (this@AllVideosSelectionFragment.parentFragment as VideoSelectionFragment).refreshVideos(false)
            }
        }
        binding.recyclerview.apply {
            addOnScrollListener(object :RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // When all items fit on screen, pull-to-refresh stays enabled. Otherwise it is
                    // enabled only at the top. Any negative direction checks upward scrolling.
                    val isContentScrollable = recyclerView.computeVerticalScrollRange() >
                            recyclerView.computeVerticalScrollExtent()
                    if (isContentScrollable) {
                        binding.swipeRefreshLayout.apply {
                            isEnabled=!recyclerView.canScrollVertically(-3)
                        }
                    } else {
                        binding.swipeRefreshLayout.apply {
                            isEnabled=true
                        }
                    }
                }
            })
        }
    }

    fun showVideos(videoFilesState:MutableList<Any> ) {
        // Show videos in the RecyclerView
        recyclerView.setLayoutManager(GridLayoutManager(requireContext(), 3))

        binding.progressBar.visibility=View.GONE
        binding.noAudioFileTv.visibility=View.GONE
        adapter=VideoAdapter(videoFilesState, 3)

        recyclerView.setAdapter(adapter)
        // Publishes the picked video to the shared model, then makes the parent leave search mode.
        adapter!!.setOnItemClickListener { video,position ->
            sharedViewModel.liveData.f(video)
            (this.parentFragment as VideoSelectionFragment).resetSearchView()
        }


    }
    /**
     * The activity check skips hints delivered before attach. The refresh uses this fragment's
     * sortAscending, while swipe-refresh always passes false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity!=null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (this.parentFragment as VideoSelectionFragment).refreshVideos(sortAscending)
        }
    }
    /**
     * lifecycleScope follows the fragment, not its view, so the search outlives a destroyed view
     * until onDestroy.
     */
    fun searchVideos(query: String?) {
        // Search for videos based on the query
        lifecycleScope.launch(block = SearchVideosTask(this, query, null))
    }

}
