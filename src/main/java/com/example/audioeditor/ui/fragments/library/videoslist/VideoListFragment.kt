/*
 * Lists the device's videos in a RecyclerView inside a LibraryFragment page. Videos are reloaded
 * when the view is created, on pull-to-refresh, after each permission answer, and when the
 * activity-scoped SharedLibraryViewModel sends a refresh request; that view model also sends
 * search and sort requests. Lists reach the adapter through updateVideoList and submitList.
 * Deletes and renames are two-step: the request sets up pendingDeletion or pendingRename, while
 * executeDelete and executeRename wait, checking every 200 ms, until that flag is non-null, then
 * act and clear it.
 */
package com.example.audioeditor.ui.fragments.library.videoslist

import app.audio.folder.AudioListAdapter
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import factory.ViewModelFactory
import app.videolist.ViewBindingInflater
import app.videolist.RenameDialogClickListener
import app.videolist.VideoListCallback
import app.videolist.VideoOptionsClickListener
import app.videolist.loadVideos
import app.velvara.binding.VideoListBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.navigation.fragment.findNavController
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import utils.AudioUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.AudioFileInfo
import repository.AppRepository
import state.AudioListState
import state.SharedLibraryViewModel
import app.videolist.VideoListViewModel

class VideoListFragment : Fragment() {

    /**
     * Null means no delete answer yet; true or false is the outcome that executeDelete acts on,
     * removing the row only on true.
     */
    var pendingDeletion: Boolean? = null
    /**
     * Null means no rename answer yet; executeRename goes ahead on any non-null value, true or
     * false alike.
     */
    var pendingRename: Boolean? = null
    var mainActivity: MainActivity? = null
    private val handler = Handler(Looper.getMainLooper())
    lateinit var viewModel: VideoListViewModel
    lateinit var adapter: AudioListAdapter
    lateinit var appRepo: AppRepository
    /**
     * Last scroll direction: false after scrolling down (dy > 0), true otherwise; sent to the
     * parent when this page becomes visible again.
     */
    var userVisible: Boolean = true
    var observeJob: kotlinx.coroutines.Job? = null


    /**
     * Initialization
     */
    val toolbarBinding by lazy { ListBinding.inflate(layoutInflater) }
    val playerBinding by lazy { PanelBinding.inflate(layoutInflater) }
    val binding by lazy { ViewBindingInflater(this, 0)() as VideoListBinding }
    val emptyStateBinding by lazy { PlayerBinding.inflate(layoutInflater) }
    val sliderBinding by lazy { RenameDialogBinding.inflate(layoutInflater) }
    /**
     * One AudioListState is shared by every fragment that reads instance; the delete and rename
     * paths set its changed flag.
     */
    val sessionState: AudioListState = run {
        if (AudioListState.instance == null) {
            AudioListState.instance = AudioListState()
        }
        AudioListState.instance!!
    }
    val sharedViewModel: SharedLibraryViewModel by activityViewModels()

    /**
     * API 33 (TIRAMISU) and up uses the separate media read permissions; older versions use the
     * storage read and write pair.
     */
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
        )
    } else {
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    val itemList = ArrayList<Any>()
    /**
     * The list now shown; it is replaced by updates and sorts, and executeDelete submits it again
     * after removing a row.
     */
    var videoList = ArrayList<Any>()


    /**
     * Both the adapter's full list and its filtered list are set to the given list, and every row
     * is redrawn.
     */
    fun submitList(videoList: ArrayList<Any>) {
        adapter.items = videoList
        adapter.filteredItems=videoList
        adapter.notifyDataSetChanged()
        // A search typed before the list came keeps applying.
        sharedViewModel.searchQuery?.let { adapter.filter.filter(it) }
    }

    /** The sorted list from the view model: shown, and the empty state follows it. */
    fun updateVideoList(list: List<AudioFileInfo>) {
        // The view model's list is copied into a new ArrayList, so a later sort builds a new list
        // instead of reordering the caller's list.
        videoList = ArrayList<Any>(list)
        submitList(videoList)
        // The empty-state image and text are shown together only when the list has no items; the
        // text copies the image's visibility so they stay in step.
        binding.ivNoVideo.visibility = if (videoList.isEmpty()) View.VISIBLE else View.GONE
        binding.tvNoVideo.visibility = binding.ivNoVideo.visibility
        (parentFragment as? LibraryFragment)?.updateEmptyVisibility(videoList.isEmpty())
    }

    /**
     * Android 11 and up asks the system to delete the video (deleteLauncher answers into
     * pendingDeletion); older versions delete it here.
     */
    fun deleteVideo(file: File, item: AudioFileInfo) {
        // API 30 is Android 11. The content URI is built from item.id in the external video
        // collection, and the early return keeps the file on disk while the system asks the user;
        // if building or launching the request throws, the code falls through to a direct delete.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                val uri = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id)
                val request = android.provider.MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(uri))
                deleteLauncher.launch(androidx.activity.result.IntentSenderRequest.Builder(request.intentSender).build())
                return
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        }
        // The result of the direct delete is stored so that a waiting executeDelete can go on; the
        // scan then tells the media store about the change.
        pendingDeletion = file.delete()
        context?.let { AudioUtils.scanFile(it, file) }
    }

    fun setupUi() {
        // Runs from onViewCreated, because the observers below are tied to viewLifecycleOwner and
        // the bindings must already exist.
        context?.let { AudioUtils.refreshMediaStore(it) }

        context?.let {
            binding.rvMyVideo.layoutManager = LinearLayoutManager(it)
        }


        // The adapter starts empty; items arrive only through submitList.
        adapter = AudioListAdapter(arrayListOf(), this)
        adapter.mode = app.audio.folder.ListOwner(2, this)
        binding.rvMyVideo.adapter = adapter
        // Only a true value triggers a reload; the null written on stop and on view destruction is
        // ignored.
        sharedViewModel.refreshRequested.observe(viewLifecycleOwner) {
            if(it==true) {
                viewLifecycleOwner.lifecycleScope.launch { loadVideos() }
            }

        }
        sharedViewModel.searchRequested.observe(viewLifecycleOwner) {
            if(it==true) {
                adapter.filter.filter(sharedViewModel.searchQuery)
            }

        }

        sharedViewModel.sortRequested.observe(viewLifecycleOwner) {
            if(it==true) {
                // Sorts by lowercased name, so case is ignored: "beta", "Alpha", "alpha2" becomes
                // "Alpha", "alpha2", "beta". Every item is cast to AudioFileInfo, and sortedBy is
                // stable, so equal names keep their order.
                val sortedAudioFiles: ArrayList<Any> = ArrayList(videoList.sortedBy { (it as AudioFileInfo).name.lowercase() })
                videoList = sortedAudioFiles
                submitList(sortedAudioFiles)

            }

        }


    }

    /**
     * Each branch, including the else for a denied or partial answer, launches loadVideos, so the
     * list is reloaded whatever the user chose.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        when {
            permissions[Manifest.permission.READ_EXTERNAL_STORAGE] == true &&
                    permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true && Build.VERSION.SDK_INT < 33 -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    loadVideos()
                }
            }

            permissions[Manifest.permission.READ_MEDIA_AUDIO] == true &&
                    permissions[Manifest.permission.READ_MEDIA_IMAGES] == true &&
                    permissions[Manifest.permission.READ_MEDIA_VIDEO] == true && Build.VERSION.SDK_INT >= 33 -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    loadVideos()
                }
            }

            else -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    loadVideos()
                }
            }
        }
    }
    /**
     * Reloads after any answer; the granted map is not read.
     */
    val secondaryPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            loadVideos()
        }
    }
    var dialog: AlertDialog? = null

    // The answers to the system's delete and write (rename) requests of Android 11 and up.
    val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), VideoListCallback(this, 0))
    val renameLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), VideoListCallback(this, 1))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The view model is scoped to this fragment and built through the factory with the
        // repository.
        context?.apply { appRepo = AppRepository(this) }
        viewModel = ViewModelProvider(
            this@VideoListFragment, ViewModelFactory(appRepo)
        )[VideoListViewModel::class.java]

        // LiveData hands its current value to a new observer, so clearing the sort request here
        // keeps an earlier true from sorting again when setupUi attaches.
        sharedViewModel.sortRequested.value = null

        mainActivity = (activity as MainActivity?)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing all three requests keeps stale true values from being replayed to the next
        // view's observers.
        sharedViewModel.sortRequested.value = null

        sharedViewModel.searchRequested.value = null
        sharedViewModel.refreshRequested.value = null

    }

    override fun onStop() {
        super.onStop()

        // A stopped observer gets the latest value on restart; nulls here keep already-handled
        // requests from running again.
        sharedViewModel.sortRequested.value = null

        sharedViewModel.searchRequested.value = null
        sharedViewModel.refreshRequested.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
        // First load for the new view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            loadVideos()
        }

        binding.pullToRefresh.setOnRefreshListener {
            viewLifecycleOwner.lifecycleScope.launch { loadVideos() }
            // The spinner is hidden at once, not when loading ends, because launch returns without
            // waiting.
            binding.pullToRefresh.isRefreshing = false
        }
        binding.rvMyVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, dy = 12 (moving down) gives false and dy = -5 gives true; the
                // parent is told on every scroll event.
                userVisible = dy <= 0
                (parentFragment as? LibraryFragment)?.updateVisibility(userVisible)
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // When this page becomes visible, the parent gets the last scroll state; the activity
        // check skips this before the fragment is attached.
        if (isVisibleToUser) {
            if (activity != null) {
                try {
                    (parentFragment as? LibraryFragment)?.updateVisibility(userVisible)
                } catch (ex: Exception) {
                    AudioUtils.logDebug(ex)
                }

            }
        }
    }

    companion object {


        const val DEFAULT_INDEX: Int = 0

        /**
         * Declared as an extension on VideoListFragment so it runs with the fragment as receiver.
         * While pendingRename is null, it suspends for 200 ms and calls itself again, with no
         * limit on retries.
         */
        suspend fun VideoListFragment.executeRename(
            oldFile: File, newFile: File, audioFileInfo: AudioFileInfo, index: Int,
        ) {
            Log.d("hello", "executeRunnable: $pendingRename")

            if (pendingRename != null) {
                if (oldFile.exists()) {
                    Log.d("hello", "renameFile: Attempting to rename file...")
                    // renameTo returns false instead of throwing, which leads to the failure
                    // toast.
                    val isRenamed = oldFile.renameTo(newFile)
                    if (isRenamed) {
                        Log.d("hello", "renameFile: Rename operation succeeded")
                        // Points at the old path, which holds no file after the move; it is
                        // scanned along with the new path.
                        val renamedFile = File(oldFile.path)

                        // The same time is written to both paths and into date; "hh:mm:ss a" gives
                        // 12-hour time, so 17:05:09 becomes 05:05:09 PM.
                        val timeMillis = System.currentTimeMillis()
                        newFile.setLastModified(timeMillis)
                        oldFile.setLastModified(timeMillis)
                        audioFileInfo.date = SimpleDateFormat(
                            "dd/MM/yyyy hh:mm:ss a", Locale.getDefault()
                        ).format(Date(timeMillis))
                        // The item now points at the new file through a file URI, its path and its
                        // name without extension.
                        audioFileInfo.uri = android.net.Uri.fromFile(newFile)
                        audioFileInfo.path = newFile.path
                        audioFileInfo.name = newFile.nameWithoutExtension
                        Log.d("AUDIO EDITOR TAG", "executeRunnable: abcccccc uri afterrrrr")


                        context?.let { AudioUtils.scanFile(it, renamedFile) }
                        context?.let { AudioUtils.scanFile(it, newFile) }
                        context?.let {
                            AudioUtils.showToast(it, getString(R.string.renaming_successful))
                        }
                        // The row at index is replaced in place, then the whole list is redrawn.
                        this@executeRename.adapter.updateItem(index, audioFileInfo)

                        this@executeRename.adapter.notifyDataSetChanged()


                        // Cleared so that the next rename waits for its own answer.
                        pendingRename = null

                        context?.apply { AudioUtils.scanFile(this, renamedFile) }
                        context?.apply { AudioUtils.refreshMediaStore(this) }
                        // After the reload, listChanged and sessionState.changed tell the shared
                        // state that the list changed.
                        this@executeRename.loadVideos()
                        this@executeRename.sharedViewModel.listChanged.value = true

                        this@executeRename.sessionState.changed = true
                    } else {
                        Log.d("hello", "renameFile: Rename operation failed")
                        context?.let {
                            AudioUtils.showToast(it, getString(R.string.renaming_failed))
                        }
                    }
                } else {
                    Log.d("hello", "renameFile: Original file does not exist")
                    context?.let {
                        AudioUtils.showToast(it, getString(R.string.original_file_does_not_exist))
                    }
                }
            } else {
                // If pendingRename is null, we check again after a short delay
                delay(200)
                executeRename(oldFile, newFile, audioFileInfo, index)
            }
        }

        /**
         * Waits the same way as executeRename: while pendingDeletion is null, it retries every 200
         * ms. The row is removed only when the answer is true, and the flag is cleared on both
         * outcomes.
         */
        suspend fun VideoListFragment.executeDelete(
             index: Int,
        ){
            Log.d("hello", "executeRunnable: $pendingDeletion")

            if (pendingDeletion != null) {

                context?.apply { AudioUtils.refreshMediaStore(this) }
                if (pendingDeletion == true) {
                // The row is removed from the adapter, then videoList is submitted again, which
                // also reapplies any search query.
                this@executeDelete.adapter.removeItemAt(index)

                this@executeDelete.submitList(this@executeDelete.videoList)
                val listViewModel = this@executeDelete.viewModel
                val list = this@executeDelete.videoList
                // The refresh runs in the view model's scope, so leaving the view does not cancel
                // it.
                listViewModel.viewModelScope.launch {
                    listViewModel.refreshVideos()
                }


                this@executeDelete.sharedViewModel.listChanged.value = true
                this@executeDelete.sessionState.changed = true
                }
                // Reset for both true and false, so the next delete waits for its own answer.
                this@executeDelete.pendingDeletion = null
            }else{

            // If pendingDeletion is null, we check again after a short delay
            delay(200)
                          executeDelete(index)

            }
        }
    }
}
