/*
 * Shows the device's audio files in a list, lets the user delete or rename them, and keeps the
 * list in step with MediaStore. onCreateView gets an activity-scoped AudioListViewModel.
 * onViewCreated attaches the adapter and observers, loads the audios and starts a background
 * refresh job, and onDestroyView cancels that job. deleteFile asks the system to delete on Android
 * 11 and up, with the answer arriving in deleteLauncher; otherwise it deletes the file itself and
 * rescans it. renameFile waits until pendingRename is set, renames the file, rescans both paths,
 * reloads the list and raises the shared refreshState flag.
 */
package com.example.audioeditor.ui.fragments.library.audioslist

import app.audio.folder.AudioListAdapter
import android.Manifest
import android.content.ContentUris
import android.provider.MediaStore
import android.view.ViewGroup.LayoutParams
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.audiolist.AudioListBindingFactory
import app.audiolist.AudioListObserver
import app.audiolist.AudioListViewModel
import app.audiolist.FileOperationCallback
import app.audiolist.ItemActionClickListener
import app.audiolist.ItemMenuClickListener
import app.audiolist.RenameDialogAction
import app.audiolist.observeViewModel
import app.audiolist.renameAudioFile
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import factory.ViewModelFactory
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioListFragment : Fragment() {

    var binding: AlertDialog? = null
    lateinit var viewModel: AudioListViewModel
    lateinit var adapter: AudioListAdapter
    lateinit var appRepo: AppRepository
    /**
     * Holds the result of the last direct File.delete in deleteFile; it stays null until a delete
     * has run.
     */
    var permissionGranted: Boolean? = null
    /**
     * renameFile waits while this is null and sets it back to null after a successful rename, so
     * each rename needs it set again first.
     */
    var pendingRename: Boolean? = null
    var mainActivity: MainActivity? = null
    /**
     * The single background refresh job. startCollectingFlow replaces it, and onDestroyView
     * cancels it because it runs outside any lifecycle scope.
     */
    var renameJob: Job? = null

    // Lazy-loaded view bindings
    val rootBinding by lazy {
        // Each binding is inflated on first access and kept for the fragment's whole life, so a
        // recreated view returns this same root from onCreateView.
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
    /**
     * Any Runnable posted to this handler runs on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    // The activity's list (MainActivity makes it through ViewModelFactory), shared with the library.
    val audioViewModel: AudioListViewModel get() = viewModel
    var audioList: ArrayList<Any> = ArrayList()

    /**
     * Starts true and is passed to LibraryFragment.getLoadState each time this page becomes
     * visible.
     */
    var shouldRefresh = true

    // Shared across all instances; created on first use
    val refreshState = AudioListState.instance ?: AudioListState().also {
        AudioListState.instance = it
    }

    /**
     * Registration happens in a property initializer, so it runs while the fragment is
     * constructed. Whatever the user grants or denies, the answer restarts the background refresh.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        startCollectingFlow()
    }

    // The answers to the system's write (rename) and delete requests of Android 11 and up.
    val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), FileOperationCallback(this, 0))

    val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), FileOperationCallback(this, 1))

    // Observers
    fun observeLiveData() {
        // Only observe if the fragment's view is available
        if (view != null) {
            // The list, sorted by the chosen key, each time the list or the key changes.
            viewLifecycleOwner.lifecycleScope.launch { observeViewModel(this@AudioListFragment) }
            // The library's search text filters this list (and shows the empty state on no match).
            (parentFragment as? LibraryFragment)?.searchViewModel?.searchQuery?.observe(viewLifecycleOwner, AudioListObserver(this, 1))
        }
    }

    // Initialization
    fun setupViewsAndData() {

        Log.d("hello", "setViewsAndData:gaehsdgwragszf ")
        context?.let { AudioUtils.refreshMediaStore(it) }

        try {
            context?.let { rootBinding.rvMyAudio.layoutManager = LinearLayoutManager(it) }
            // The adapter starts with an empty list and is attached before the observers and the
            // first load are set up.
            adapter = AudioListAdapter(ArrayList(), this)
            adapter.mode = app.audio.folder.ListOwner(1, this)
            rootBinding.rvMyAudio.adapter = adapter

            observeLiveData()
            loadAudios() // Load audios after setting up observers
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    fun loadAudios() {
        // This runs in the fragment's lifecycleScope, not the view's, so a load keeps running
        // after the view is destroyed and ends only when the fragment itself is destroyed.
        lifecycleScope.launch {
            viewModel.loadAudios()
        }
    }

    /**
     * Android 11 and up asks the system to delete the file (deleteLauncher answers into
     * permissionGranted); older versions delete it here.
     */
    fun deleteFile(file: File) {
        // Matches by exact path against the AudioFileInfo entries of audioList; entries of any
        // other type are skipped.
        val item = audioList.filterIsInstance<AudioFileInfo>().firstOrNull { it.path == file.path }
        // API 30 is Android 11. For example, on API 29, or on API 30 with no matching entry, the
        // code falls through to File.delete.
        if (Build.VERSION.SDK_INT >= 30 && item != null) {
            try {
                // MediaStore's delete request needs a content URI, which is built here from the
                // entry's MediaStore id.
                val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.id)
                val request = MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(uri))
                deleteLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
                // Returning here keeps the file from also being deleted directly; the outcome
                // arrives later through deleteLauncher.
                return
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        }
        permissionGranted = file.delete()
        // The rescan lets MediaStore catch up with the deleted file.
        context?.let { AudioUtils.scanFile(it, file) }
    }

    fun startCollectingFlow() {
        // Cancelling first means a call from onViewCreated and one from the permission result do
        // not leave two refresh jobs running through this property.
        renameJob?.cancel()
        // A bare IO scope is not lifecycle-aware, which is why onDestroyView cancels renameJob.
        renameJob = CoroutineScope(Dispatchers.IO).launch {
            app.audiolist.refreshListCoroutine(this@AudioListFragment)
        }
    }

    /** A reload starts (refreshListCoroutine): the loader shows until the list is back. */
    fun MainThread() {
        rootBinding.loader.visibility = View.VISIBLE
    }

    // Fragment lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // appRepo is set only when a context exists. Without one, the factory line throws on
            // the uninitialized property and the catch logs it.
            context?.let { appRepo = AppRepository(it) }

            // The ViewModel is scoped to the activity, so other fragments of that activity share
            // the same instance and it survives recreation of this fragment.
            viewModel = ViewModelProvider(requireActivity(),
                ViewModelFactory(appRepo)
            )[AudioListViewModel::class.java]
            Log.d("hello", "onCreateView: 123456")
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }

        // Stays null when the fragment is not attached.
        mainActivity = activity as MainActivity?
        return rootBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs first, so the adapter exists before the background refresh starts.
        setupViewsAndData()
        startCollectingFlow()

        // Pull-to-refresh uses the same callback type, with the same 0 argument, as
        // fileChooserLauncher.
        rootBinding.pullToRefresh.setOnRefreshListener(FileOperationCallback(this, 0))

    }

    override fun onDestroyView() {
        renameJob?.cancel()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This is the older pager visibility call; the activity check skips calls made before the
        // fragment is attached.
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

        /**
         * adapterPosition must be the row that shows audioFileInfo, because that row is redrawn
         * from viewModel.getAudioItem at the same position.
         */
        suspend fun renameFile(
            it: AudioListFragment,
            originalFile: File,
            newFile: File,
            audioFileInfo: AudioFileInfo,
            adapterPosition: Int
        ) {
            try {
                Log.d("hello", "executeRunnable: ${it.pendingRename}")
                if (it.pendingRename == null) {
                    // Retries after a short delay until a rename is pending
                    delay(200)
                    renameFile(it, originalFile, newFile, audioFileInfo, adapterPosition)
                    return
                }
                if (originalFile.exists()) {
                    Log.d("hello", "renameFile: Attempting to rename file...")
                    // renameTo returns false instead of throwing when it fails, which leads to the
                    // failure toast.
                    val renamed = originalFile.renameTo(newFile)

                    if (renamed) {
                        Log.d("hello", "renameFile: Rename operation succeeded")

                        // This is built from originalFile's path, so the scans below that use it target
                        // the original path, not the renamed file.
                        val oldFile = File(originalFile.path)
                        // One timestamp serves both the file times and the displayed date, so the
                        // two agree.
                        val currentTime = System.currentTimeMillis()
                        newFile.setLastModified(currentTime)
                        originalFile.setLastModified(currentTime)

                        // The entry is updated in place, so the row shows the new name, path, size
                        // and time before the reload. The date uses a 12-hour clock with an AM/PM
                        // marker in the device locale, and nameWithoutExtension turns song.mp3
                        // into song.
                        audioFileInfo.apply {
                            date = SimpleDateFormat(
                                "dd/MM/yyyy hh:mm:ss a",
                                Locale.getDefault()
                            ).format(
                                Date(currentTime)
                            )
                            size =
                                AudioUtils.formatFileSize(newFile.length())
                            path = newFile.path
                            name = newFile.nameWithoutExtension
                        }

                        // Scanning both paths lets MediaStore drop the old entry and index the new
                        // one.
                        it.context?.let { AudioUtils.scanFile(it, oldFile) }
                        it.context?.let { context -> AudioUtils.scanFile(context, newFile) }
                        it.context?.let { context ->
                            AudioUtils.showToast(
                                context,
                                it.getString(R.string.renaming_successful)
                            )
                        }

                        it.adapter.updateItem(adapterPosition, it.viewModel.getAudioItem(adapterPosition))
                        it.pendingRename = null

                        it.context?.let { AudioUtils.scanFile(it, oldFile) }
                        it.context?.let { AudioUtils.refreshMediaStore(it) }

                        // The full reload follows the in-place update, so the list comes to match
                        // the rescanned MediaStore.
                        it.loadAudios()

                        // The flag tells the other list that the library contents changed.
                        it.refreshState.needsRefresh = true
                    } else {
                        // On failure pendingRename is left set, so the next call does not wait.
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
                // An exception anywhere in the rename is only logged, and no toast is shown for
                // it.
                AudioUtils.logDebug(e)
            }
        }
    }
}
