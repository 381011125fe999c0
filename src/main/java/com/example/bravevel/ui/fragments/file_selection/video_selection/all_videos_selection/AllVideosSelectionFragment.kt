/*
 * Shows the videos as a three-column grid on the picker's first tab. It must sit inside a
 * VideoSelectionFragment, because it casts parentFragment to that type for refreshes and search
 * resets. On view creation it clears the shared selection, starts a search with no query, and
 * registers observers on the activity-scoped MediaViewModel. List updates come back through
 * AllVideoListLiveDataObserver into showVideos. A tapped video is written into
 * sharedViewModel.liveData for the parent's observer to handle.
 */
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

import repository.AppRepository

import app.velvara.binding.AudioSelectionViewBinding
import app.velvara.binding.SavingDialogBinding

import kotlinx.coroutines.launch

import androidx.appcompat.app.AlertDialog

import bravevel.imageselection2.ImageSelectionViewModel

import viewmodel.MediaViewModel

class AllVideosSelectionFragment() : Fragment() {

    /**
     * Lazy, so repeated onCreateView calls on this instance reuse one view tree.
     */
    val binding by lazy { AudioSelectionViewBinding.inflate(layoutInflater) }
    val emptyStateBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }
    val sharedViewModel: MediaViewModel by activityViewModels()
    lateinit var viewModel: ImageSelectionViewModel
    var mainActivity: MainActivity?=null
    var sortMenu: AlertDialog?=null
    var adapter: VideoAdapter?=null
    lateinit var recyclerView: RecyclerView
    /**
     * Follows ascSelectedState and is passed to the parent's refresh when the page becomes
     * visible.
     */
    var sortAscending = true // Default sorting order

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clearing the selection here means the observer registered below starts from null rather
        // than an earlier pick.
        sharedViewModel.liveData.value = null
        binding.loader.apply {
            visibility=View.GONE
        }
        binding.textPlaceholder.apply {
            visibility=View.GONE
        }
        mainActivity=activity as MainActivity?

        // Check that the parent passed a selected feature
        if ((this.parentFragment as VideoSelectionFragment).selectedFeature!=null)
            (this.parentFragment as VideoSelectionFragment).selectedFeature!!.toInt()
        else
            Log.d("Vlm", "Issueeeeeeeeeeeeeeeeeeeeeeeeeeee")

        /* Initialize ViewModel */
        val localVideoFileDataSource=AppRepository(requireContext())
        // Built directly rather than through a ViewModel provider, so a fresh instance is made on
        // every onCreateView and is not retained across recreation.
        viewModel=ImageSelectionViewModel(localVideoFileDataSource, 1)

        // Initialize RecyclerView
        recyclerView=binding.recyclerview
        // The first search runs before the list observers are attached.
        searchVideos(null)
        sharedViewModel.videoList.observe(viewLifecycleOwner, AllVideoListLiveDataObserver(this, 0))
            sharedViewModel.searchVideoList.observe(viewLifecycleOwner, AllVideoListLiveDataObserver(this, 1))

        sharedViewModel.liveData.observe(viewLifecycleOwner, AllVideoListLiveDataObserver(this, 2))
        // The picker's sort dialog (VideoSelectionLambda): the list again in its order.
        sharedViewModel.ascSelectedState.observe(viewLifecycleOwner) { sortAscending = it != false; searchVideos(null) }
        // Any change to the pending-selection state re-runs the search with no query, and the new
        // value itself is ignored.
        sharedViewModel.pendingSelectionState.observe(viewLifecycleOwner) { searchVideos(null) }
        viewModel.loadVideos()
        return binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel.liveData.value = null
    }
    override fun onResume() {
        super.onResume()
        sharedViewModel.liveData.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pullToRefresh.apply {
            // A pull always asks the parent to reload with sortAscending false.
            setOnRefreshListener{
                (this@AllVideosSelectionFragment.parentFragment as VideoSelectionFragment).refreshVideos(false)
            }
        }
        binding.recyclerview.apply {
            addOnScrollListener(object :RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A scroll range larger than the visible extent means the list is taller than
                    // the view. Refresh is then allowed only at the top, since a negative
                    // direction asks about scrolling up. Short lists always allow it.
                    val isContentScrollable = recyclerView.computeVerticalScrollRange() >
                            recyclerView.computeVerticalScrollExtent()
                    if (isContentScrollable) {
                        binding.pullToRefresh.apply {
                            isEnabled=!recyclerView.canScrollVertically(-3)
                        }
                    } else {
                        binding.pullToRefresh.apply {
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

        binding.loader.visibility=View.GONE
        binding.textPlaceholder.visibility=View.GONE
        adapter=VideoAdapter(videoFilesState, 3)

        recyclerView.setAdapter(adapter)
        // A tap publishes the video to the shared LiveData and collapses the parent's search bar.
        adapter!!.setOnItemClickListener { video,position ->
            sharedViewModel.liveData.value = video
            (this.parentFragment as VideoSelectionFragment).resetSearchView()
        }


    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The activity check skips calls made before attachment, and the refresh uses the order
        // last taken from ascSelectedState.
        if (isVisibleToUser && activity!=null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (this.parentFragment as VideoSelectionFragment).refreshVideos(sortAscending)
        }
    }
    /**
     * lifecycleScope cancels the search when this fragment is destroyed.
     */
    fun searchVideos(query: String?) {
        // Search for videos based on the query
        lifecycleScope.launch(block = SearchVideosTask(this, query, null))
    }

}
