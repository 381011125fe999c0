package com.example.audioeditor.ui.fragments.library.audioslist

import app.audio.folder.AudioListAdapter
import app.audio.recorder.WaveformSeekListener
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audiolist.AudioListViewModel
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.MainActivity
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import app.audio.recorder.AppViewModelFactory
import core.sharedRefreshState
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.RootBinding
import utils.AudioUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.AudioFileInfo
import repository.AppRepository
import state.AudioListState
import state.SharedAudioViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioListFragment : Fragment() {

    var binding: h.j_2? = null
    lateinit var viewModel: AudioListViewModel
    lateinit var adapter: AudioListAdapter
    lateinit var appRepo: AppRepository
    var permissionGranted: Boolean? = null
    var pendingRename: Boolean? = null
    var mainActivity: MainActivity? = null
    var renameJob: Job? = null

    // Lazy-loaded view bindings
    val rootBinding by lazy {
        RootBinding.inflate(layoutInflater)
    }

    val panelBinding by lazy {
        PanelBinding.inflate(layoutInflater)
    }

    val playerBinding by lazy {
        PlayerBinding.inflate(layoutInflater)
    }

    val listBinding by lazy {
        ListBinding.inflate(layoutInflater)
    }

    val dialogBinding by lazy {
        RenameDialogBinding.inflate(layoutInflater)
    }

    // Permission handling
    val requiredPermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        )
    } else {
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    val selectedItems = ArrayList<Any>()
    val mainHandler = Handler(Looper.getMainLooper())
    val audioViewModel: SharedAudioViewModel by activityViewModels<SharedAudioViewModel>()
    var audioList: ArrayList<Any> = ArrayList()

    var shouldRefresh = true

    // Shared across all instances; created on first use
    val refreshState = sharedRefreshState ?: AudioListState().also {
        sharedRefreshState = it
    }

    /**
     * registerForActivityResult must be called before the fragment is created. A property
     * initializer meets that.
     */
    val permissionLauncher = registerForActivityResult(f.e_2()) {
        startCollectingFlow()
    }

    val fileChooserLauncher = registerForActivityResult(f.e_2()) {
        loadAudios()
    }

    // Observers
    fun observeLiveData() {
        // Only observe if the fragment's view is available
        if (view != null) {
            // Observe audio list updates
            audioViewModel.audioFiles.observe(viewLifecycleOwner, Observer { audios ->
                if (audios != null) {
                    try {
                        // The copy keeps the adapter's list separate from the list the LiveData
                        // emitted.
                        audioList = ArrayList<Any>(audios)
                        adapter.updateData(audioList)
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }
                }
            })

            // Observe dialog state
            audioViewModel.dialogState.observe(viewLifecycleOwner, Observer { state ->
                if (state != null) {
                    // A non-null state hides the dialog, and null shows it.
                    dialogBinding.root.visibility = View.GONE
                } else {
                    dialogBinding.root.visibility = View.VISIBLE
                }
            })
            audioViewModel.listState.observe(viewLifecycleOwner, Observer { state ->
                if (state != null) {
                    loadAudios()
                }
            })
        }
    }

    // Initialization
    fun setupViewsAndData() {

        Log.d("hello", "setViewsAndData:gaehsdgwragszf ")
        context?.let { AudioUtils.refreshMediaStore(it) }

        try {
            context?.let { rootBinding.recyclerView.layoutManager = LinearLayoutManager(it) }
            adapter = AudioListAdapter(ArrayList(), object : WaveformSeekListener {

                override fun onSeek(position: Float) {

                }

                override fun onSeekUpdate(
                    view: SeekBar,
                    position: Float,
                    fromUser: Boolean,
                    adapterPosition: Int
                ) {
                    // This runs on Main because it touches views and reads adapter state.
                    lifecycleScope.launch(Dispatchers.Main) {
                        val itemCount = adapter.itemCount
                        // This range check also covers an empty list. For example, with 3 items,
                        // positions -1 and 3 fall outside and reset the seek bar to 0.
                        if (itemCount == 0 || adapterPosition !in 0..<itemCount) {
                            view.isEnabled = false
                            view.setProgress(0, true)
                            playerBinding.timeTvCd.text =
                                AudioUtils.formatDuration(0)
                            mainActivity?.let { activity ->
                                if (activity.isPlaying) {
                                    // Posting defers the pause to the seek bar's next message. An
                                    // IllegalStateException from playPause is logged, so the seek
                                    // callback does not fail.
                                    view.post {
                                        try {
                                            activity.playPause()
                                            playerBinding.playPauseCd.setImageResource(R.drawable.play_ic)
                                        } catch (e: IllegalStateException) {
                                            Log.e("hello", "WaveformSeekListener: playPause failed", e)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
            rootBinding.recyclerView.adapter = adapter

            CoroutineScope(Dispatchers.IO).launch {
            }

            observeLiveData()
            loadAudios() // Load audios after setting up observers
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    fun loadAudios() {
        lifecycleScope.launch {
        }
    }

    fun startCollectingFlow() {
        // Cancelling first keeps only one collector running. This is reached both from
        // onViewCreated and from the permission result.
        renameJob?.cancel()
        renameJob = CoroutineScope(Dispatchers.IO).launch {
        }
    }

    // Fragment lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            context?.let { appRepo = AppRepository(it) }

            viewModel = ViewModelProvider(this,
                AppViewModelFactory(appRepo, 1)
            )[AudioListViewModel::class.java]

            // LiveData replays its last value to a new observer. Clearing it here keeps the
            // listState observer from reloading on a stale value when the view is recreated.
            audioViewModel.listState.value = null
            Log.d("hello", "onCreateView: 123456")
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }

        // This is null when the fragment has no host activity.
        mainActivity = activity as MainActivity?
        return rootBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startCollectingFlow()

        rootBinding.swipeRefresh.setOnRefreshListener {
            AudioUtils.refreshMediaStore(requireContext())

            // The indicator is cleared right after the media store refresh is requested, not when
            // it finishes.
            rootBinding.swipeRefresh.isRefreshing = false // Reset SwipeRefreshLayout

        }

        rootBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

        })

    }

    override fun onDestroyView() {
        // These LiveData belong to the activity-scoped view model and outlive this view. Nulling
        // them keeps their old values from being replayed to the next view.
        audioViewModel.apply {
            listState.value = null
            dialogState.value = null
            audioFiles.value = null
        }

        // renameJob runs in its own CoroutineScope, not the lifecycle scope, so it has to be
        // cancelled by hand.
        renameJob?.cancel()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The activity check skips calls that arrive while the fragment is detached.
        if (isVisibleToUser && activity != null) {
            try {
                Log.d("hello", "setUserVisibleHint: if 123456")
                (parentFragment as? LibraryFragment)?.getLoadState(shouldRefresh)
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }

        }
    }

    companion object {
        const val requestCodeStart = 0

        suspend fun renameFile(
            it: AudioListFragment,
            originalFile: File,
            newFile: File,
            audioFileInfo: AudioFileInfo,
            adapterPosition: Int
        ) {
            try {
                Log.d("hello", "executeRunnable: ${it.pendingRename}")
                // pendingRename works as a gate: any non-null value, true or false, lets the
                // rename proceed. While it is null this polls every 200 ms with no upper bound,
                // and stops only once it is set or the coroutine is cancelled during delay.
                if (it.pendingRename == null) {
                    // Retries after a short delay until a rename is pending
                    delay(200)
                    renameFile(it, originalFile, newFile, audioFileInfo, adapterPosition)
                    return
                }
                if (originalFile.exists()) {
                    Log.d("hello", "renameFile: Attempting to rename file...")
                    // renameTo reports failure by returning false rather than throwing, and that
                    // case shows the failure toast.
                    val renamed = originalFile.renameTo(newFile)

                    if (renamed) {
                        Log.d("hello", "renameFile: Rename operation succeeded")

                        // This is built from newFile's path, so the scans below that use it target
                        // the renamed file, not originalFile.
                        val oldFile = File(newFile.path)
                        val currentTime = System.currentTimeMillis()
                        newFile.setLastModified(currentTime)
                        originalFile.setLastModified(currentTime)

                        audioFileInfo.apply {
                            // The timestamp uses a 12-hour clock with an AM/PM marker, formatted
                            // in the device's default locale.
                            dateModified = SimpleDateFormat(
                                "dd/MM/yyyy hh:mm:ss a",
                                Locale.getDefault()
                            ).format(
                                Date(currentTime)
                            )
                            size =
                                AudioUtils.formatFileSize(newFile)
                            path = newFile.path
                        }

                        it.context?.let { AudioUtils.scanFile(it, oldFile) }
                        it.context?.let { context -> AudioUtils.scanFile(context, newFile) }
                        it.context?.let { context ->
                            AudioUtils.showToast(
                                context,
                                it.getString(R.string.renaming_successful)
                            )
                        }

                        it.adapter.updateItem(adapterPosition, it.viewModel.getAudioItem(adapterPosition))
                        // Clearing the gate means a later renameFile call will wait again until a
                        // new rename is marked pending.
                        it.pendingRename = null

                        it.context?.let { AudioUtils.scanFile(it, oldFile) }
                        it.context?.let { AudioUtils.refreshMediaStore(it) }

                        it.setupViewsAndData()

                        // Both flags tell other observers that the library contents changed.
                        it.audioViewModel.libraryChanged.value = true
                        it.refreshState.needsRefresh = true
                    } else {
                        Log.d("hello", "renameFile: Rename operation failed")
                        it.context?.let { context ->
                            AudioUtils.showToast(
                                context,
                                it.getString(R.string.renaming_failed)
                            )
                        }
                    }
                } else {
                    Log.d("hello", "renameFile: Original file does not exist")
                    it.context?.let { context ->
                        AudioUtils.showToast(
                            context,
                            it.getString(R.string.original_file_does_not_exist)
                        )
                    }
                }
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        }
    }
}
