package com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audioselection2.AudioAdapter
import app.audioselection2.AudioObserver
import app.audioselection2.BindingFactory
import app.audioselection2.CollectViewModelState
import app.audioselection2.SetFilterListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import app.velvara.binding.AudioSelectionViewBinding
import app.velvara.binding.SavingDialogBinding
import androidx.appcompat.app.AlertDialog
import holder.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.AudioModel
import repository.AppRepository
import app.audio.state.AudioListState
import viewmodel.AudioListState2
import utils.AudioUtils
import bravevel.imageselection2.ImageSelectionViewModel

class AllAudiosSelectionFragment : Fragment() {

    lateinit var viewModel : ImageSelectionViewModel

    // *** Composition (Delegation) ***
    lateinit var recyclerView: RecyclerView
    val viewModelLazy: AudioListState2 by activityViewModels()
    /**
     * lazy keeps one binding for the fragment's whole lifetime, so onCreateView returns the same
     * root each time the view is recreated.
     */
    val binding: AudioSelectionViewBinding by lazy { BindingFactory(0, this)() as AudioSelectionViewBinding }
    val dialogBinding: SavingDialogBinding by lazy { BindingFactory(1, this)() as SavingDialogBinding }
    /**
     * The first fragment to run stores its AudioListState in StateHolder, so later fragments share
     * that same instance.
     */
    private val sharedState: AudioListState = StateHolder.instance ?: AudioListState().also {
        StateHolder.instance = it
    }
    var initialVisibility = true
    var mainActivity: MainActivity? = null
    var selectionMode = 0
    var adapter: AudioAdapter? = null
    var dialog: AlertDialog? = null

    // *** Methods ***
    fun toggleAudio(requireActivity: AudioModel) {
        // The activity's list is changed in place and then set back on the LiveData so observers
        // are notified. With no list yet, the selection starts from an empty list.
        var audios = mainActivity?.selectedAudioList?.value ?: mutableListOf()
        Log.d("Vlm","List of Audios before\t$audios")
        Log.d("Vlm","List size before\t${audios.size}")

        // Check if the audio is already in the list
        val index = audios.let { audioList ->
            var index = -1
            // Matching uses AudioModel equality, and the last matching position wins if the list
            // holds duplicates.
            for (i in 0 until audioList.size) {
                Log.d("Vlm","Loop called")
                if (audioList[i] == requireActivity) {
                    index = i
                }
            }
            index
        }

        // If the audio is already in the list, remove it
        if (index != -1) {
            index?.let {
                audios.removeAt(it)
            }
        } else {
            // Check if the list already contains 3 audios
            if (audios.size < 3) {
                // If not, add the new audio to the list
                Log.d("Vlm","Audio Added")
                audios.add(requireActivity)
            } else {
                // If yes, leave the list unchanged
                Log.d("Vlm","Max Audios Selected\t${audios.size}")

            }
        }

        // Update the live data with the updated list
        mainActivity?.selectedAudioList?.value = audios
        Log.d("Vlm","This is updated list\t${mainActivity?.selectedAudioList?.value}")
        Log.d("Vlm","Total audios selected\t${audios.size}")

        // Update the UI to reflect the changes in the list
        if (selectionMode == 1 || selectionMode == 5 || selectionMode == 55 || selectionMode ==111){
            (parentFragment as AudioSelectionFragment).updateSelectionUi(false)
        }

    }


    private fun setupRecyclerView() {
        // Set the layout manager for the RecyclerView
        context?.let { LinearLayoutManager(it) }?.also { recyclerView.layoutManager = it }
    }

    private fun setupViewModel() {
        // Observe the live data
        viewModelLazy.listState.observe(viewLifecycleOwner, AudioObserver(0, this))
        viewModelLazy.statusState.observe(viewLifecycleOwner, AudioObserver(1, this))
        viewModelLazy.selectionState.observe(viewLifecycleOwner, AudioObserver(2, this))
    }

    fun showAudioFiles(audioFilesState: List<AudioModel>) {
        // Update the RecyclerView adapter with the list of audio files
        setupRecyclerView()
        viewModelLazy
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        binding.recyclerview.visibility = View.VISIBLE

        // A new adapter is built from the given list on every call.
        adapter = AudioAdapter(audioFilesState.toMutableList(), mainActivity, selectionMode)
        recyclerView.adapter = adapter
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Main) {
                SetFilterListener(this@AllAudiosSelectionFragment)()
            }
        }
    }


    fun showDialog() {
        // The previous dialog is dismissed first because the same dialog binding root becomes the
        // view of each new dialog.
        AudioUtils.dismissDialog(dialog, dialogBinding.root)
        val alertDialogBuilder = context?.let { ctx ->
            AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(dialogBinding.root)
        }
        // Without a context no dialog is built, and the stored dialog becomes null.
        val dialog = alertDialogBuilder?.create()
        this.dialog = dialog
        dialog?.show()
    }


    fun loadAudios(query: String?) {
        lifecycleScope.launch {
            CollectViewModelState(this@AllAudiosSelectionFragment, query)()
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Both teardown paths clear the selection and mark the shared state inactive, so whichever
     * runs leaves no stale state.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelLazy.selectionState.value = null
        AudioUtils.dismissDialog(dialog, dialogBinding.root)
        sharedState.isActive = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AudioUtils.dismissDialog(dialog, dialogBinding.root)
        sharedState.isActive = false
        viewModelLazy.selectionState.value = null
        viewModelLazy.javaClass
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData replays its last value to new observers, so the stale selection is cleared
        // before setupViewModel attaches them below.
        viewModelLazy.selectionState.value = null
        viewModelLazy.javaClass
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        this.mainActivity = (activity as MainActivity?)
        // Without a feature from the parent, the previous selectionMode is kept, which is 0 on
        // first creation.
        this.selectionMode = (this.parentFragment as AudioSelectionFragment).selectedFeature ?: run {
            Log.d("Vlm","Issueeeeeeeeeeeeeeeeeeeeeeeeeee")
            selectionMode
        }

        context?.let {
            // getAudioList below relies on this assignment.
            viewModel = ImageSelectionViewModel(AppRepository(it),2)
        }
        recyclerView = binding.recyclerview


        loadAudios(null)
        setupViewModel()
        viewModel.getAudioList()


        // Mode 55 passes true, and the other listed modes pass null.
        if (selectionMode == 1 || selectionMode == 5 || selectionMode == 55 || selectionMode == 111){
            if (selectionMode == 55){
                (this.parentFragment as AudioSelectionFragment).updateSelectionUi(true)
            }else{
                (this.parentFragment as AudioSelectionFragment).updateSelectionUi(null)
            }
        }

        binding.pullToRefresh.setOnRefreshListener {
            (CoroutineScope(Dispatchers.Main + Dispatchers.IO)).launch{
                withContext(Dispatchers.Main) {
                    binding.imagePlaceholder.visibility = View.GONE
                    binding.textPlaceholder.visibility = View.GONE
                    loadAudios(null)
                    setupViewModel()

                }
            }
            // This runs before the launched block, so the refresh indicator is hidden straight
            // away.
            binding.pullToRefresh.isRefreshing = false
        }

        binding.recyclerview.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The activity check keeps this from reaching the parent before the fragment is attached.
        if (isVisibleToUser && activity != null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (this.parentFragment as AudioSelectionFragment).selectAllAudios(initialVisibility)
        }
    }


    companion object {
        const val DEFAULT_INDEX = 0

    }

}
