/*
 * Shows a list of AudioModel rows for the audio picker and turns a tapped row into either a change
 * to the activity's selectedAudioList or a jump to an editing screen chosen by selectionMode.
 * onViewCreated reads mainActivity and selectionMode, binds recyclerView, starts
 * CollectViewModelState through loadAudios, registers the AudioObserver instances and asks
 * ImageSelectionViewModel for the list. setupAudioList turns an AudioListStatus into the loading
 * dialog and a sorted list, which showAudioFiles places in a new AudioAdapter. openAudio checks
 * the file before routing it. The fragment must sit inside AudioSelectionFragment, because several
 * methods cast parentFragment to that type.
 */
package com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection

import android.os.Bundle
import app.audio.model.AudioListStatus
import app.audio.model.AudioListSuccess
import app.audio.model.NoAudiosFound
import comparators.SortComparator
import sorting.DateComparator
import java.text.SimpleDateFormat
import java.util.Locale
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.audioselection2.ShowViewsRunnable
import java.io.File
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

    /**
     * Built in onViewCreated from an AppRepository and 2, and only when a context is attached;
     * getAudioList is called on it right after, so it has to be assigned by then.
     */
    lateinit var viewModel : ImageSelectionViewModel

    // *** Composition (Delegation) ***
    lateinit var recyclerView: RecyclerView
    /**
     * Scoped to the activity through activityViewModels, so this page and
     * AudioFoldersSelectionFragment share the same listState, statusState and selectionState.
     */
    val viewModelLazy: AudioListState2 by activityViewModels()
    /**
     * The lazy delegate creates the binding once per fragment instance, so every onCreateView call
     * returns the same root view.
     */
    val binding: AudioSelectionViewBinding by lazy { BindingFactory(0, this)() as AudioSelectionViewBinding }
    /**
     * A single view that every dialog built by showDialog uses, which is why the old dialog is
     * handed to AudioUtils.dismissDialog before a new one takes the same root.
     */
    val dialogBinding: SavingDialogBinding by lazy { BindingFactory(1, this)() as SavingDialogBinding }
    /**
     * The first fragment to reach this line stores a new AudioListState in StateHolder.instance,
     * and later ones reuse it. AudioFoldersSelectionFragment does the same, so both pages share
     * one object, and each sets isActive to false when it is torn down.
     */
    private val sharedState: AudioListState = StateHolder.instance ?: AudioListState().also {
        StateHolder.instance = it
    }
    /**
     * Passed to the parent's selectAllAudios when the page becomes visible. setupAudioList sets it
     * to true while loading or when the result is empty, and to false once rows are shown.
     */
    var initialVisibility = true
    var mainActivity: MainActivity? = null
    /**
     * Feature code read from the parent in onViewCreated, and 0 until then. Codes 1, 5, 55 and 111
     * edit a shared list through toggleAudio. The other codes send openAudio to a single screen.
     */
    var selectionMode = 0
    /**
     * Replaced by a new adapter on every showAudioFiles call.
     */
    var adapter: AudioAdapter? = null
    /**
     * The dialog last created by showDialog, or null if no context was attached at that moment.
     */
    var dialog: AlertDialog? = null

    // *** Methods ***
    fun toggleAudio(requireActivity: AudioModel) {
        // Removes the tapped audio if it is already in the list and adds it otherwise, keeping at
        // most three entries, then assigns the list back to selectedAudioList.value. When the
        // activity already holds a list, that same list object is changed in place. For codes 1,
        // 5, 55 and 111 the parent's updateSelectionUi(false) runs afterwards. Example: with [A,
        // B, C], tapping D leaves [A, B, C], and tapping B gives [A, C].
        var audios = mainActivity?.selectedAudioList?.value ?: mutableListOf()
        Log.d("Vlm","List of Audios before\t$audios")
        Log.d("Vlm","List size before\t${audios.size}")

        // Check if the audio is already in the list
        val index = audios.let { audioList ->
            var index = -1
            // The loop does not stop at the first match, so if the list holds duplicates, the last
            // matching index is the one removed. Matching uses AudioModel's equals.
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
                // Only a fourth audio is refused; removing one first frees a slot.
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


    /**
     * Gives the RecyclerView a vertical LinearLayoutManager. Without a context, the layout manager
     * is left as it was.
     */
    private fun setupRecyclerView() {
        // Set the layout manager for the RecyclerView
        context?.let { LinearLayoutManager(it) }?.also { recyclerView.layoutManager = it }
    }

    /**
     * Removes this view lifecycle's observers from the three states before adding one
     * AudioObserver each (kinds 0, 1 and 2). This way the repeat call on pull to refresh does not
     * stack extra observers. The observers stop with the view lifecycle.
     */
    private fun setupViewModel() {
        // Observe the live data
        viewModelLazy.listState.removeObservers(viewLifecycleOwner)
        viewModelLazy.statusState.removeObservers(viewLifecycleOwner)
        viewModelLazy.selectionState.removeObservers(viewLifecycleOwner)
        viewModelLazy.listState.observe(viewLifecycleOwner, AudioObserver(0, this))
        viewModelLazy.statusState.observe(viewLifecycleOwner, AudioObserver(1, this))
        viewModelLazy.selectionState.observe(viewLifecycleOwner, AudioObserver(2, this))
    }

    /**
     * Swaps the placeholders for the list and installs a new AudioAdapter over a mutable copy of
     * the rows, together with mainActivity and selectionMode, so both must be set before this
     * runs. An empty list still shows the RecyclerView, just with no rows. recyclerView is
     * lateinit and is bound in onViewCreated.
     */
    fun showAudioFiles(audioFilesState: List<AudioModel>) {
        // Update the RecyclerView adapter with the list of audio files
        setupRecyclerView()
        viewModelLazy
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        binding.recyclerview.visibility = View.VISIBLE

        adapter = AudioAdapter(audioFilesState.toMutableList(), mainActivity, selectionMode)
        recyclerView.adapter = adapter
        // Launching on the main dispatcher posts SetFilterListener to run after the current
        // main-thread work, so it runs once the new adapter is already in place.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Main) {
                SetFilterListener(this@AllAudiosSelectionFragment)()
            }
        }
    }


    /**
     * Each call replaces the previous dialog. The old one goes to AudioUtils.dismissDialog
     * together with the shared dialogBinding.root, and a new one is built over that same view.
     * Callers change the progress bar and text on dialogBinding after this returns.
     */
    fun showDialog() {
        AudioUtils.dismissDialog(dialog, dialogBinding.root)
        // Null when no context is attached, which leaves this.dialog null and shows nothing.
        val alertDialogBuilder = context?.let { ctx ->
            AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(dialogBinding.root)
        }
        val dialog = alertDialogBuilder?.create()
        this.dialog = dialog
        dialog?.show()
    }


    /**
     * Starts CollectViewModelState with the given query in the fragment's lifecycleScope, so it is
     * cancelled when the fragment is destroyed. Each call launches a new coroutine.
     */
    fun loadAudios(query: String?) {
        lifecycleScope.launch {
            CollectViewModelState(this@AllAudiosSelectionFragment, query)()
        }

    }
    /**
     * Returns the lazily created root; all view setup happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Repeats the onDestroyView clean-up when the fragment itself goes away, leaving the shared
     * AudioListState with isActive set to false.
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

    /**
     * Order matters here. mainActivity and selectionMode are read before anything loads, because
     * showAudioFiles, toggleAudio and openAudio use them. recyclerView is bound before loading
     * starts, because showAudioFiles writes to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelLazy.selectionState.value = null
        viewModelLazy.javaClass
        binding.imagePlaceholder.visibility = View.GONE
        binding.textPlaceholder.visibility = View.GONE
        // Null only when no activity is attached; an activity of any other type makes the cast
        // throw.
        this.mainActivity = (activity as MainActivity?)
        // When the parent's selectedFeature is null, the current value is kept, which is 0 on
        // first creation.
        this.selectionMode = (this.parentFragment as AudioSelectionFragment).selectedFeature ?: run {
            Log.d("Vlm","Issueeeeeeeeeeeeeeeeeeeeeeeeeee")
            selectionMode
        }

        // A context is needed here, since getAudioList below reads this lateinit field.
        context?.let {
            viewModel = ImageSelectionViewModel(AppRepository(it),2)
        }
        recyclerView = binding.recyclerview


        loadAudios(null)
        setupViewModel()
        viewModel.getAudioList()


        // Codes 1, 5 and 111 open the parent's selection UI with null and code 55 with true;
        // toggleAudio later passes false.
        if (selectionMode == 1 || selectionMode == 5 || selectionMode == 55 || selectionMode == 111){
            if (selectionMode == 55){
                (this.parentFragment as AudioSelectionFragment).updateSelectionUi(true)
            }else{
                (this.parentFragment as AudioSelectionFragment).updateSelectionUi(null)
            }
        }

        // A refresh hides the placeholders and repeats loadAudios and setupViewModel on the main
        // thread.
        binding.pullToRefresh.setOnRefreshListener {
            CoroutineScope(Dispatchers.IO).launch{ // Main + IO was IO alone (the right dispatcher replaces the left)
                withContext(Dispatchers.Main) {
                    binding.imagePlaceholder.visibility = View.GONE
                    binding.textPlaceholder.visibility = View.GONE
                    loadAudios(null)
                    setupViewModel()

                }
            }
            // Cleared straight away while the reload is only scheduled, so the spinner does not
            // wait for the new list.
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
        // Runs only when the page becomes visible and an activity is attached; the parent receives
        // initialVisibility, which is true until a load has shown rows.
        if (isVisibleToUser && activity != null) {
            Log.d("AUDIO EDITOR TAG", "setUserVisibleHint: if 123456")
            (this.parentFragment as AudioSelectionFragment).selectAllAudios(initialVisibility)
        }
    }


    /**
     * The all-audios list's state (SelectionCollector's kind 1): the progress dialog while
     * loading, then the list sorted by [sortType] (null, "asc", "desc" or "recent").
     */
    fun setupAudioList(value: AudioListStatus, sortType: String?) {
        val state = value
        // LOADING opens the dialog with the loading text. Success fills the dialog to 100 and
        // dismisses it before the rows are shown. NoAudiosFound only dismisses it. IDLE and any
        // other status change nothing.
        when (state) {
            is NoAudiosFound -> {
                AudioUtils.dismissDialog(this.dialog, this.dialogBinding.root)
                Log.d("Vlm", "No files Found")
            }

            AudioListStatus.IDLE -> {}
            AudioListStatus.LOADING -> {
                // showDialog runs first so that dialogBinding belongs to a freshly shown dialog
                // before its text is set; the parent's selectAllAudios(true) and initialVisibility
                // = true match the empty case.
                this.showDialog()
                val savingBinding = this.dialogBinding
                AudioUtils.setSavingText(savingBinding, getString(R.string.loading))

                (this.parentFragment as AudioSelectionFragment).selectAllAudios(true)
                this.initialVisibility = true
            }

            is AudioListSuccess -> {
                // Finishes the processing step before the dialog reports 100 and closes.
                AudioUtils.finishProcessing()
                
                this.dialogBinding.progressBar.setProgress(100)
                this.dialogBinding.savingText.text = getString(R.string.done_100)
                AudioUtils.dismissDialog(this.dialog, this.dialogBinding.root)
                val result = state as AudioListSuccess
                // An empty result still replaces the adapter with no rows and shows the
                // RecyclerView, with the text placeholder over it and initialVisibility back to
                // true.
                if (result.audioList.isEmpty()) {
                    this.clearAudioList()
                    (this.parentFragment as AudioSelectionFragment).selectAllAudios(true)
                    this.initialVisibility = true
                    this.binding.imagePlaceholder.visibility = View.GONE
                    this.binding.recyclerview.visibility = View.VISIBLE
                    this.binding.textPlaceholder.visibility = View.VISIBLE
                } else {
                    // Set visible here, then hidden again by showAudioFiles in each of the four
                    // sort branches. With any other sortType it stays visible and the adapter is
                    // not replaced.
                    this.binding.imagePlaceholder.visibility = View.VISIBLE
                    (this.parentFragment as AudioSelectionFragment).selectAllAudios(false)
                    this.initialVisibility = false
                    
                    val audios = result.audioList
                    if (sortType == null) {
                        this.showAudioFiles(audios)
                    } else if (sortType == "asc") {
                        Log.d("AUDIO EDITOR TAG", "setupAudioList: asc")
                        this.showAudioFiles(
                            audios.sortedWith(SortComparator(8))
                        )
                    } else if (sortType == "desc") {
                        // desc sorts with SortComparator(9) and then reverses, so the end of that
                        // comparator's order comes first. asc uses a different comparator, 8, with
                        // no reversal.
                        val baseList = SortComparator(9)
                        Log.d("AUDIO EDITOR TAG", "setupAudioList: desc")
                        this.showAudioFiles(
                            audios.sortedWith(baseList).reversed()
                        )
                    } else if (sortType == "recent") {
                        Log.d("AUDIO EDITOR TAG", "setupAudioList: recent")
                        // The pattern uses a twelve-hour clock with an AM/PM marker, whose text
                        // follows the device locale; this formatter goes to DateComparator with
                        // kind 0.
                        val formatter = SimpleDateFormat(
                            "dd/MM/yyyy hh:mm:ss a",
                            Locale.getDefault()
                        )
                        // If sorting with DateComparator throws, the list falls back to
                        // SortComparator(10). Either result is reversed before it is shown.
                        val sortedAudios = try {
                            (state as AudioListSuccess).audioList.sortedWith(DateComparator(formatter, 0))
                        } catch (e: Exception) {
                            val fallback = audios.sortedWith(SortComparator(10))
                            Log.e("AUDIO EDITOR TAG", "setupAudioList: exception ", e)
                            fallback
                        }
                        this.showAudioFiles(sortedAudios.reversed())
                    }
                }
            }

            else -> {}
        }
    }

    /** An empty result: the list shows no rows. */
    fun clearAudioList() {
        showAudioFiles(emptyList())
    }

    /**
     * A picked audio (DispatchCallback's kind 8): the checks in order (file exists, under 100 MB,
     * duration), then the route by the picker's feature code.
     */
    fun openAudio(audioModel: AudioModel) {
        // Read from the model once. The checks below compare it with 10 and, for code 9, with
        // 3600000, which the toast calls one hour (60 × 60 × 1000).
        var durationMs = audioModel.duration
        val selectionFrag8 = this
        selectionFrag8.mainActivity?.logAnalyticsEvent("one_file_clicked")
        // The dialog opens with its progress bar and text hidden. Each path then posts a
        // ShowViewsRunnable one second later. Kinds 4, 3 and 2 mark the early refusals, kind 0 is
        // posted before routing, code 9's hour check adds kind 1 after it, and kind 5 follows an
        // exception.
        selectionFrag8.showDialog()
        selectionFrag8.dialogBinding.progressBar.visibility = View.GONE
        selectionFrag8.dialogBinding.savingText.visibility = View.GONE

        try {
            val selectedFile8 = File(audioModel.data)
            Log.d("dddddddddddddddddddddddddddddddddddddd", "setUpRecycler: $durationMs ")
            if (!selectedFile8.exists()) {
                val handlerNotFound8 = Handler()
                handlerNotFound8.postDelayed(
                    ShowViewsRunnable(4, selectionFrag8),
                    1000L
                )
                val fileNotFoundCtx = selectionFrag8.context
                fileNotFoundCtx?.let {
                    AudioUtils.showToast(it, "File not found!")
                }
                return
            }
            // 100 × 1024 × 1024 = 104,857,600 bytes; a file of exactly that size is already
            // refused.
            if (selectedFile8.length() >= 100 * 1024 * 1024) {
                val handlerTooBig = Handler(Looper.getMainLooper())

                handlerTooBig.postDelayed(
                    ShowViewsRunnable(3, selectionFrag8),
                    1000L
                )
                val tooBigCtx = selectionFrag8.context
                tooBigCtx?.let {
                    AudioUtils.showToast(it, "Maximum file size allowed is 100MB.")
                }
                return
            }
            Log.d("AUDIO EDITOR TAG", "setUpRecycler: $durationMs")
            // A duration of 10 or less is refused and 11 passes.
            if (durationMs <= 10) {
                val handlerTooSmall = Handler(Looper.getMainLooper())

                handlerTooSmall.postDelayed(
                    ShowViewsRunnable(2, selectionFrag8),
                    1000L
                )
                val tooSmallCtx = selectionFrag8.context
                tooSmallCtx?.let {
                    AudioUtils.showToast(it, "Audio Duration too small.")
                }
                return
            }
            // Posted before the mode switch, so it runs even when a code below refuses the file or
            // matches no branch.
            val handlerSuccess = Handler(Looper.getMainLooper())

            handlerSuccess.postDelayed(
                ShowViewsRunnable(0, selectionFrag8),
                1000L
            )
            val mode = selectionFrag8.selectionMode
            // The selection mode decides which screen receives the chosen audio.
            when (mode) {
                // Multi-pick codes only update the shared list through toggleAudio; there is no
                // navigation.
                1, 5, 55, 111 -> selectionFrag8.toggleAudio(audioModel)
                // Each single-pick route navigates only while the current destination is still
                // audioSelectionFragment, so a second tap after leaving does nothing. It pops that
                // screen inclusively first, so going back skips the picker, and it passes the
                // model under "audio_path". Codes 2, 7, 9 and 11 also store the model in
                // mainActivity.selectedAudio, and a navigation exception is swallowed.
                2 -> {
                    selectionFrag8.mainActivity?.selectedAudio = audioModel
                    try {
                        val navController8 = selectionFrag8.findNavController()
                        if (navController8.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController8.popBackStack(R.id.audioSelectionFragment, true)
                            navController8.navigate(R.id.trimAudioFragment, bundleOf("audio_path" to audioModel), null)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                // Same as code 2, except that selectedAudio is not set; the model travels only in
                // the bundle.
                3 -> {
                    try {
                        val navController3 = selectionFrag8.findNavController()
                        if (navController3.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController3.popBackStack(R.id.audioSelectionFragment, true)
                            navController3.navigate(R.id.insertAudioFragment, bundleOf("audio_path" to audioModel), null)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                4 -> {
                    try {
                        val navController4 = selectionFrag8.findNavController()
                        if (navController4.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController4.popBackStack(R.id.audioSelectionFragment, true)
                            navController4.navigate(R.id.quabeZaFragment, bundleOf("audio_path" to audioModel), null)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                // Codes 7, 11, 1111 and 15 to 22 pass AudioUtils.navOptions, while codes 2, 3, 4
                // and 9 pass none.
                7 -> {
                    selectionFrag8.mainActivity?.selectedAudio = audioModel
                    try {
                        val navController7 = selectionFrag8.findNavController()
                        if (navController7.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController7.popBackStack(R.id.audioSelectionFragment, true)
                            navController7.navigate(R.id.convertFormat, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                9 -> {
                    // Anything over 3,600,000 is refused, while exactly 3,600,000 passes.
                    if (durationMs > 3600000) {
                        val handlerTooLong = Handler(Looper.getMainLooper())
                        handlerTooLong.postDelayed(
                            ShowViewsRunnable(1, selectionFrag8),
                            1000L
                        )
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "Duration must be less than 1 hour.")
                        }
                        return
                    }
                    // The activity is read again before both fields are written, so selectedAudio
                    // and remoteConfigFirst hold the same model.
                    selectionFrag8.mainActivity = selectionFrag8.activity as MainActivity?
                    selectionFrag8.mainActivity?.selectedAudio = audioModel
                    // As the folders page does: the image picker hands back to audioToVideo, which reads it here.
                    selectionFrag8.mainActivity?.remoteConfigFirst = audioModel
                    try {
                        val navController9 = selectionFrag8.findNavController()
                        if (navController9.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController9.popBackStack(R.id.audioSelectionFragment, true)
                            navController9.navigate(R.id.audioToVideo, bundleOf("audio_path" to audioModel), null)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                11 -> {
                    selectionFrag8.mainActivity?.selectedAudio = audioModel
                    try {
                        val navController11 = selectionFrag8.findNavController()
                        if (navController11.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController11.popBackStack(R.id.audioSelectionFragment, true)
                            navController11.navigate(R.id.velvaRaFragment, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                33 -> {
                    // Appends without toggleAudio's duplicate check or three-item limit, and
                    // creates a list when the activity has none. It then navigates by action with
                    // an empty Bundle. setPopUpTo with inclusive true removes the picker, as
                    // popBackStack does in the other routes.
                    var updatedList = selectionFrag8.mainActivity?.selectedAudioList?.value
                    if (updatedList == null) {
                        updatedList = ArrayList()
                    }
                    updatedList.add(audioModel)
                    selectionFrag8.mainActivity?.selectedAudioList?.value = updatedList
                    println("This is updated list\t" + selectionFrag8.mainActivity?.selectedAudioList?.value)
                    val insertNavOptions = NavOptions.Builder()
                        .setPopUpTo(R.id.audioSelectionFragment, true)
                        .build()
                    val args33 = Bundle()
                    try {
                        val navController33 = selectionFrag8.findNavController()
                        if (navController33.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController33.navigate(R.id.action_audioSelectionFragment_to_insertAudioFragment, args33, insertNavOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                1111 -> {
                    try {
                        val navControllerMix = selectionFrag8.findNavController()
                        if (navControllerMix.currentDestination?.id == R.id.audioSelectionFragment) {
                            navControllerMix.popBackStack(R.id.audioSelectionFragment, true)
                            navControllerMix.navigate(R.id.mixAudioFragment, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                15 -> {
                    // Codes 15, 16, 17, 19, 21 and 22 stop at 25 × 1024 × 1024 = 26,214,400 bytes
                    // on top of the 100 MB check. A refusal here only shows a toast, since kind 0
                    // is already posted.
                    if (selectedFile8.length() >= 25 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 25MB")
                        }
                        return
                    }
                    AudioUtils.logDebug("testing tag audio editor equalizer")
                    try {
                        val navController15 = selectionFrag8.findNavController()
                        if (navController15.currentDestination?.id == R.id.audioSelectionFragment) {
                            AudioUtils.logDebug("testing tag audio editor equalize0000000000r")
                            navController15.popBackStack(R.id.audioSelectionFragment, true)
                            navController15.navigate(R.id.equalizerFragment, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                16 -> {
                    if (selectedFile8.length() >= 25 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 25MB")
                        }
                        return
                    }
                    try {
                        val navController16 = selectionFrag8.findNavController()
                        if (navController16.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController16.popBackStack(R.id.audioSelectionFragment, true)
                            navController16.navigate(R.id.alveLioFragment, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                17 -> {
                    if (selectedFile8.length() >= 25 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 25MB")
                        }
                        return
                    }
                    try {
                        val navController17 = selectionFrag8.findNavController()
                        if (navController17.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController17.popBackStack(R.id.audioSelectionFragment, true)
                            navController17.navigate(R.id.audioSpeedFragment, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                19 -> {
                    if (selectedFile8.length() >= 25 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 25MB")
                        }
                        return
                    }
                    try {
                        val navController19 = selectionFrag8.findNavController()
                        if (navController19.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController19.popBackStack(R.id.audioSelectionFragment, true)
                            navController19.navigate(R.id.reverseAudio, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                20 -> {
                    // 20 × 1024 × 1024 = 20,971,520 bytes, lower than the limit for the
                    // neighbouring codes.
                    if (selectedFile8.length() >= 20 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 20MB")
                        }
                        return
                    }
                    try {
                        val navController20 = selectionFrag8.findNavController()
                        if (navController20.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController20.popBackStack(R.id.audioSelectionFragment, true)
                            navController20.navigate(R.id.CydaVan, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                21 -> {
                    if (selectedFile8.length() >= 25 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 25MB")
                        }
                        return
                    }
                    try {
                        val navController21 = selectionFrag8.findNavController()
                        if (navController21.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController21.popBackStack(R.id.audioSelectionFragment, true)
                            navController21.navigate(R.id.jalleRia, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                22 -> {
                    if (selectedFile8.length() >= 25 * 1024 * 1024) {
                        selectionFrag8.context?.let {
                            AudioUtils.showToast(it, "File should less than 25MB")
                        }
                        return
                    }
                    try {
                        val navController22 = selectionFrag8.findNavController()
                        if (navController22.currentDestination?.id == R.id.audioSelectionFragment) {
                            navController22.popBackStack(R.id.audioSelectionFragment, true)
                            navController22.navigate(R.id.pelvaTroFragment, bundleOf("audio_path" to audioModel), AudioUtils.navOptions)
                        }
                    } catch (e: Exception) {
                        // navigation failures are ignored
                    }
                }
                else -> return
            }
        } catch (e: Exception) {
            // Reached only by exceptions that no route's own try swallowed, for example one thrown
            // inside toggleAudio.
            Handler().postDelayed(ShowViewsRunnable(5, selectionFrag8), 1000L)
            Log.e("AUDIO EDITOR TAG", "setUpRecycler: Exception: ", e)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }

}
