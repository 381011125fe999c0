/*
 * Shows the audio folders for the same picker as AllAudiosSelectionFragment and keeps the same
 * three-item selection rule. Unlike that page, all loading starts in onCreateView. There it reads
 * mainActivity and selectionMode, builds the e_2 view model, starts SearchQueryCollector through
 * loadFolders(""), registers the FolderObserver instances and launches ViewModelCollector on the
 * view lifecycle. setupFolderList turns a FilesResult into the loader state and a sorted folder
 * list. setupAdapter places that list in a new AudioFolderAdapter whose onFolderClick is a
 * FolderSelectionHandler.
 */
package com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection

import android.os.Bundle
import app.audio.result.FilesResult
import app.audio.result.FilesStatus
import app.audio.result.FilesSuccess
import app.model.AudioFolder
import comparators.SortComparator
import sorting.DateComparator
import java.text.SimpleDateFormat
import java.util.Locale
import android.support.v4.media.e_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.folder.AudioFolderAdapter
import app.audio.folder.AudioListAdapter
import audiofolders.FolderObserver
import app.audio.folder.FolderSelectionHandler
import app.audio.folder.SearchQueryCollector
import app.audio.folder.ViewModelCollector
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import app.velvara.binding.AudioSelectionViewBinding
import app.velvara.binding.SavingDialogBinding
import holder.StateHolder
import kotlinx.coroutines.launch
import app.model.AudioModel
import repository.AppRepository
import app.audio.state.AudioListState
import viewmodel.AudioListState2
import utils.AudioUtils

class AudioFoldersSelectionFragment : Fragment(){

    private var adapter: AudioListAdapter? = null
    /**
     * Built in onCreateView from an AppRepository and 3, and only when a context is attached. d()
     * is called on it right after and again on every refresh.
     */
    lateinit var viewModel: e_2


    // *** Composition (Delegation) ***
    var folderAdapter: AudioFolderAdapter? = null
    /**
     * Inflated once per fragment instance by the lazy delegate, so a recreated view reuses it.
     */
    val binding: AudioSelectionViewBinding by lazy { AudioSelectionViewBinding.inflate(layoutInflater) }
    val viewModelLazy: AudioListState2 by activityViewModels()
    private var folderList: List<Any> = emptyList()
    var selectionMode: Int = 0
    private var selectedList = emptyList<Any>()
    private var filteredList = emptyList<Any>()
    /**
     * Only its root reaches AudioUtils.dismissDialog, always with a null dialog, since this page
     * keeps no dialog reference.
     */
    val dialogBindingLazy: SavingDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }
    /**
     * The same StateHolder instance AllAudiosSelectionFragment uses; whichever page initialises
     * first creates it.
     */
    private val sharedState = StateHolder.instance ?: AudioListState().also { StateHolder.instance = it }
    /**
     * Passed to the parent's selectAllAudios when the page becomes visible; setupFolderList
     * updates isInitialLoad, not this field.
     */
    var initialVisibility = true
    /**
     * Set to true while loading, but only when the page is visible, and to false once a non-empty
     * folder list arrives.
     */
    var isInitialLoad = true
    var mainActivity: MainActivity? = null

    /**
     * Same rule as the all-audios page: an audio already present is removed, and a new one is
     * added only while fewer than three are selected. The list goes back to
     * selectedAudioList.value, and codes 1, 5, 55 and 111 then call the parent's
     * updateSelectionUi(false). With duplicates, the last match is the one removed.
     */
    fun toggleAudio(audio: AudioModel) {
        val audios = mainActivity?.selectedAudioList?.value ?: mutableListOf()
        Log.d("Vlm", "List of Audios before\t$audios")
        Log.d("Vlm", "List size before\t${audios.size}")

        // Find the position of the audio in the list
        var position = -1
        for (i in audios.indices) {
            Log.d("Vlm", "Loop called")
            if (audios[i] == audio) {
                position = i
            }
        }

        if (position == -1) {
            // At most 3 audios can be selected
            if (audios.size < 3) {
                Log.d("Vlm", "Audio Added")
                audios.add(audio)
            } else {
                Log.d("Vlm", "Max Audios Selected\t${audios.size}")
            }
        } else {
            audios.removeAt(position)
        }

        mainActivity?.selectedAudioList?.value = audios
        Log.d("Vlm", "This is updated list\t${mainActivity?.selectedAudioList?.value}")
        Log.d("Vlm", "Total audios selected\t${audios.size}")

        if (selectionMode == 1 || selectionMode == 5 || selectionMode == 55 || selectionMode == 111) {
            (parentFragment as AudioSelectionFragment).updateSelectionUi(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Everything is wired here rather than in onViewCreated, so mainActivity and selectionMode
        // are read first, because setupAdapter passes both to AudioFolderAdapter.
        mainActivity = activity as MainActivity?
        viewModelLazy.selectionState.value = null
        context?.let {
            viewModel = e_2(AppRepository(it), 3)
        }
        selectionMode = (this.parentFragment as AudioSelectionFragment).selectedFeature
            ?: run {
                Log.d("Vlm", "Issueeeeeeeeeeeeeeeeeeeeeeeeeee")
                selectionMode
            }

        loadFolders("")
        setupViewModel()
        viewModel.d()
        // A refresh repeats the load, observers and d() with the same empty query, and clears the
        // spinner at once, before any result arrives.
        binding.pullToRefresh.setOnRefreshListener {
                loadFolders("")
                setupViewModel()
                viewModel.d()
            binding.pullToRefresh.isRefreshing = false
        }

        // Collected in the view lifecycle's scope, so it stops when the view is destroyed, while
        // the loadFolders collector lives until the fragment is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            ViewModelCollector(this@AudioFoldersSelectionFragment).collect()
        }
        return binding.root
    }

    /**
     * Clears this view lifecycle's observers before adding FolderObserver kinds 0, 1 and 2, so a
     * refresh does not stack duplicates.
     */
    private fun setupViewModel() {
        viewModelLazy.listState.removeObservers(viewLifecycleOwner)
        viewModelLazy.statusState.removeObservers(viewLifecycleOwner)
        viewModelLazy.selectionState.removeObservers(viewLifecycleOwner)
        viewModelLazy.listState.observe(viewLifecycleOwner, FolderObserver(this, 0))
        viewModelLazy.statusState.observe(viewLifecycleOwner, FolderObserver(this, 1))
        viewModelLazy.selectionState.observe(viewLifecycleOwner, FolderObserver(this, 2))
    }

    /**
     * Each call launches a new SearchQueryCollector with the query in the fragment's
     * lifecycleScope.
     */
    fun loadFolders(query: String?) {
        lifecycleScope.launch {
            SearchQueryCollector(this@AudioFoldersSelectionFragment, query).collect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelLazy.selectionState.value = null
        AudioUtils.dismissDialog(null, dialogBindingLazy.root)
        sharedState.isActive = false
    }

    /**
     * Also hides the placeholders; otherwise it does the same clean-up as onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        AudioUtils.dismissDialog(null, dialogBindingLazy.root)
        sharedState.isActive = false
        viewModelLazy.selectionState.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // selectionMode was already set in onCreateView, so the parent's selection UI opens with
        // true for code 55 and with null for codes 1, 5 and 111.
        if (selectionMode == 1 || selectionMode == 5 || selectionMode == 55 || selectionMode == 111){
            if (selectionMode == 55){
                (this.parentFragment as AudioSelectionFragment).updateSelectionUi(true)
            }else{
                (this.parentFragment as AudioSelectionFragment).updateSelectionUi(null)
            }
        }
        binding.recyclerview.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (this.parentFragment as AudioSelectionFragment).selectAllAudios(initialVisibility)
        }
    }


    /**
     * The folders page's state (SelectionCollector's kind 2): the loader while loading, then the
     * folders sorted by [sortType] (null, "asc", "desc" or "recent").
     */
    fun setupFolderList(value: FilesResult, sortType: String?) {
        val filesResult = value
        when (filesResult) {
            FilesStatus.IDLE -> {}
            FilesStatus.LOADING -> {
                // When the page is not visible, the loader and the parent update are skipped and
                // isInitialLoad keeps its value.
                if (isVisible) {
                    binding.loader.visibility = View.VISIBLE
                    (parentFragment as AudioSelectionFragment).selectAllAudios(true)
                    isInitialLoad = true
                }
            }

            is FilesSuccess -> {
                // Success hides the loader whether or not folders came back; an empty folder list
                // leaves the list and placeholders untouched here.
                AudioUtils.dismissDialog(null, dialogBindingLazy.root)
                binding.loader.visibility = View.GONE
                val success = filesResult as FilesSuccess
                if (success.audioFilesAndFolders.folderList.isNotEmpty()) {
                    (parentFragment as AudioSelectionFragment).selectAllAudios(false)
                    isInitialLoad = false
                    binding.imagePlaceholder.visibility = View.GONE
                    binding.textPlaceholder.visibility = View.GONE
                                                val folders = success.audioFilesAndFolders
                    // The page loads with "" (onCreateView, refresh): unsorted, as null.
                    if (sortType.isNullOrEmpty()) {
                        Log.d("AUDIO EDITOR TAG", "setupFolderList: null")
                        setupAdapter(
                            folders.folderList
                        )
                    } else if (sortType == "asc") {
                        Log.d("AUDIO EDITOR TAG", "setupAudioList: asc")
                        setupAdapter(
                            folders.folderList.sortedWith(SortComparator(12))
                        )
                    } else if (sortType == "desc") {
                        // Sorted with SortComparator(13) and then reversed, so the end of that
                        // order comes first; asc uses comparator 12 with no reversal.
                        val sortedList = SortComparator(13)
                        Log.d("AUDIO EDITOR TAG", "setupAudioList: desc")
                        setupAdapter(
                            folders.folderList.sortedWith(sortedList).reversed()
                        )
                    } else if (sortType == "recent") {
                        Log.d("AUDIO EDITOR TAG", "setupAudioList: recent")
                        // The twelve-hour, locale-dependent formatter goes to DateComparator with
                        // kind 1. If sorting throws, SortComparator(14) orders the list instead,
                        // and either result is reversed.
                        val dateFormat = SimpleDateFormat(
                            "dd/MM/yyyy hh:mm:ss a",
                            Locale.getDefault()
                        )
                        val sortedFolders = try {
                            (filesResult as FilesSuccess).audioFilesAndFolders.folderList
                                .sortedWith(DateComparator(dateFormat, 1))
                        } catch (e: Exception) {
                            val fallback = folders.folderList.sortedWith(SortComparator(14))
                            Log.e("AUDIO EDITOR TAG", "setupFolderList: exception ", e)
                            fallback
                        }
                        setupAdapter(
                            sortedFolders.reversed()
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /** No folder matched: the placeholder shows instead of the list. */
    fun showEmptyFolders() {
        binding.recyclerview.visibility = View.GONE
        binding.imagePlaceholder.visibility = View.VISIBLE
        binding.textPlaceholder.visibility = View.VISIBLE
    }

    /** Folders matched: the list shows instead of the placeholder. */
    fun showFolderList() {
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        binding.recyclerview.visibility = View.VISIBLE
    }

    /** After a refused pick the list takes taps again. */
    fun enableClicks() {
        binding.recyclerview.isEnabled = true
    }

    /**
     * Callers must pass AudioFolder elements, because the cast below is unchecked and another
     * element type fails only when the adapter reads it. Each call creates a new
     * AudioFolderAdapter with an empty second list and shows the list in place of the
     * placeholders.
     */
    fun setupAdapter(data: List<Any>) {

        // Set up the RecyclerView for displaying audio folders
        context?.also {
            binding.recyclerview.layoutManager = LinearLayoutManager(it)
        }

        // Create and set the adapter for the RecyclerView
        @Suppress("UNCHECKED_CAST")
        folderAdapter = AudioFolderAdapter(data as List<AudioFolder>, emptyList(), mainActivity, selectionMode)
        binding.recyclerview.adapter = folderAdapter
        showFolderList()
        // Attached after the adapter is installed; the !! holds because folderAdapter was assigned
        // two lines above.
        folderAdapter!!.onFolderClick = FolderSelectionHandler(this, 3)
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }
}
