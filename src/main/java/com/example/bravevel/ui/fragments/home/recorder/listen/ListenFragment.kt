/*
 * Lists the saved recordings and handles each item's options sheet for delete, rename and opening
 * the editor. onViewCreated calls setupRecyclerView, which builds a fresh adapter and runs
 * ListenFragmentInitializer on the IO dispatcher, while collectRecordings pushes each list that
 * RecordingsViewModel publishes into the adapter. The options sheet only records its answer in
 * pendingDelete or pendingRename. When the sheet is dismissed, the companion functions check those
 * fields every 200 ms and act once one is set, then clear it. After a delete or a successful
 * rename, the list is rebuilt and AudioListState2.listChanged is set to true. setupNativeAd
 * chooses between the parent's banner and its child-visibility switch, based on network state,
 * item count and premium flags.
 */
package com.example.bravevel.ui.fragments.home.recorder.listen

import ads.InterstitialAdManager
import app.audio.folder.AudioListAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import app.audio.recorder.FragmentViewModelSource
import app.audio.recorder.ListenDelayedAction
import app.audio.recorder.ListenFragmentInitializer
import app.audio.recorder.ListenViewUpdater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import app.velvara.binding.FragmentBinding
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.AudioFileInfo
import storage.AppDataHolder
import app.audio.recorder.AppViewModelFactory
import app.audio.recorder.RecordingsViewModel
import repository.AppRepository
import viewmodel.AudioListState2
import utils.AudioUtils
class ListenFragment : Fragment() {

    /**
     * Inflated once, on first access, and then kept for the life of this fragment object;
     * onCreateView returns its root.
     */
    val binding: FragmentBinding by lazy { FragmentBinding.inflate(layoutInflater) }

    /**
     * Assigned in onCreateView only when a context is present, and passed to AppViewModelFactory
     * to build viewModel.
     */
    lateinit var appRepo: AppRepository

    /**
     * Scoped to this fragment through ViewModelProvider(this, ...); it supplies the recordings
     * flow and getRecording, which the rename path uses to refresh one row.
     */
    lateinit var viewModel: RecordingsViewModel

    /**
     * Replaced with a new instance on every setupRecyclerView call; setUserVisibleHint checks
     * isInitialized because the visibility hint can arrive before the view exists.
     */
    lateinit var adapter: AudioListAdapter

    var actionLauncher: AlertDialog? = null

    /**
     * Null means the options sheet has not answered yet; deleteRecording keeps waiting while it is
     * null and resets it to null once it acts.
     */
    var pendingDelete: Boolean? = null
    /**
     * Set to true by the sheet's rename option; cleared when the rename is handled or when the
     * entered name is blank.
     */
    var pendingRename: Boolean? = null

    var mainActivity: MainActivity? = null

    /**
     * Created lazily, taking its store and factory from FragmentViewModelSource and its creation
     * extras from the host activity; its listChanged flag is raised after each delete or rename.
     */
    val recordViewModel: AudioListState2 by createViewModelLazy(AudioListState2::class, { FragmentViewModelSource(1, this)() as ViewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { FragmentViewModelSource(0, this)() as ViewModelProvider.Factory })

    /**
     * Null if no context is attached on first access; setupNativeAd treats a null holder as a
     * reason to show no banner.
     */
    private val appDataHolder by lazy {
        context?.let { AppDataHolder(it) }
    }

    /**
     * Evaluated once when the fragment object is constructed; it appears only in debug log lines.
     */
    val recorderParent: MainRecorderFragment? = parentFragment as? MainRecorderFragment

    /**
     * Registered as a field initialiser because registerForActivityResult must run before the
     * fragment is created; its result callback does nothing.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }

    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }

    /**
     * onDone runs only from the ad manager's callback, so with no activity attached, or if an
     * exception is thrown, it is never called and any navigation waiting on it does not happen.
     */
    fun showInterstitial(onDone: () -> Unit) {
        try {
            activity?.let {
                InterstitialAdManager.showInterstitial(it, false, c_2.G) { onDone() }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Called from onViewCreated and again after each delete or rename; every call starts a new
     * adapter with an empty list and a new initializer run.
     */
    fun setupRecyclerView() {
        context?.let { AudioUtils.refreshMediaStore(it) }

        context?.let {
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
        }

        adapter = AudioListAdapter(ArrayList(), object : AudioListAdapter.onOpt {
            override fun btnClick(pos: Int, btn: String) {
                // Only the "more" button label is handled; clicks with any other label do nothing.
                if (btn == "more") {
                    // audio is read at click time, and pos is kept for use after the sheet is
                    // dismissed.
                    val audio = adapter.getList()[pos]

                    val dialog = AudioUtils.showBottomSheet(
                        audio,
                        requireContext(),
                        viewLifecycleOwner,
                        false
                    )
                    // The sheet tells which option was taken: a delete (done, or not) or a rename.
                    dialog.onDelete = { pendingDelete = it }
                    dialog.onRename = { pendingRename = true }
                    // Edit opens the editor on this recording (AUDIO_ITEM, AUDIO_POSITION).
                    dialog.onEdit = {
                        if (File(audio.path).exists()) {
                            // The editor opens only if the file still exists on disk, and only
                            // after the interstitial's callback fires.
                            showInterstitial {
                                try {
                                    // navigate throws if the action cannot be reached from the
                                    // current destination; the catch swallows that, so the tap
                                    // simply does nothing.
                                    androidx.navigation.fragment.NavHostFragment.findNavController(this@ListenFragment).navigate(
                                        R.id.action_mainRecorderFragment_to_editAudioFragment,
                                        Bundle().apply { putInt("AUDIO_POSITION", pos); putParcelable("AUDIO_ITEM", audio) },
                                        AudioUtils.navOptions
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                    // Dismissal is the point where the sheet's answer is read; this runs on Main
                    // in the fragment's lifecycleScope, not the view's.
                    dialog.setOnDismissListener {
                        lifecycleScope.launch(Dispatchers.Main) {

                            if (pendingDelete == true) {
                                // The interstitial is shown without waiting for it, and the delete
                                // action starts immediately afterwards.
                                showInterstitial { }
                                ListenDelayedAction(this@ListenFragment, pos)()
                            }
                            if (pendingRename == true) {
                                // A blank or whitespace-only entry becomes null and is rejected
                                // below.
                                val name =
                                    dialog.binding.etName.text.toString().takeIf { it.isNotBlank() }

                                if (name == null) {
                                    context?.let {
                                        AudioUtils.showToast(
                                            it,
                                            getString(R.string.oops_please_enter_a_name_1)
                                        )
                                    }
                                    // Clearing the flag stops a later dismissal from retrying this
                                    // rejected rename.
                                    pendingRename = null
                                    return@launch
                                }

                                val originalFile = File(audio.path)
                                // The old extension is kept and the folder stays the same. For
                                // example, renaming "rec_1.m4a" to "Talk" gives "Talk.m4a", and
                                // typing "Talk.mp3" gives "Talk.mp3.m4a".
                                val newFile = File(
                                    originalFile.parent,
                                    "$name.${originalFile.extension}"
                                )

                                // pendingRename is already true at this point, so renameRecording
                                // acts on its first check without polling.
                                renameRecording(this@ListenFragment, originalFile, newFile, audio, pos)
                            }
                        }
                    }
                }
            }
        })
        binding.recyclerView.adapter = adapter
        adapter.mode = app.audio.folder.ListOwner(0, this)

        // The job runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            ListenFragmentInitializer(this@ListenFragment).initialize()
        }

    }

    /** Covers the list while the recordings load. */
    fun prepareInBackground() {
        binding.progressBarHolder.visibility = View.VISIBLE
    }

    /** Shows the recordings as the view model publishes them, with the empty state when there are none. */
    suspend fun collectRecordings() {
        viewModel.recordings.collect {
            adapter.setData(it)
            ListenViewUpdater(this).update()
        }
    }

    /** Deletes the recording at position once the options sheet's answer is in. */
    suspend fun deleteRecording(position: Int) = deleteRecording(this, position)

    /**
     * For example, online with 5 items, no premium state and premium_user false in the preferences
     * calls showBanner. Online with 2 items, or offline, only calls setChildVisibility(true), and
     * only if this fragment's view is visible.
     */
    fun setupNativeAd() {
        AudioUtils.logDebug("testing tag adapter count = ${adapter.itemCount}")
        // The current item count is stored in MainActivity.adLoadCount before any branch is taken.
        MainActivity.adLoadCount = adapter.itemCount
        val online = context?.let { InterstitialAdManager.isOnline(it) } ?: false
        if (online) {
            AudioUtils.logDebug("testing tag show child")
            if (adapter.itemCount >= 3) {
                AudioUtils.logDebug("testing tag shownative ${recorderParent == null}")
                // Both checks must report non-premium; a null premiumStatus value fails the ==
                // false test, so no banner is shown.
                if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {

                    // Premium flag stored in the app preferences; no holder means no banner
                    val survivalData = appDataHolder?.let {
                        it.context.getSharedPreferences("app_data", 0)
                            .getBoolean("premium_user", false)
                    }
                    if (survivalData == false) {
                        (parentFragment as MainRecorderFragment).showBanner()
                    }
                }
            } else {
                AudioUtils.logDebug("testing tag hideNative ${recorderParent == null} ${this.parentFragmentManager.fragments}")
                if (view?.visibility == View.VISIBLE) {
                    (parentFragment as MainRecorderFragment).setChildVisibility(true)
                }
                AudioUtils.logDebug("testing tag fragsss ${activity?.supportFragmentManager?.findFragmentById(R.id.mainRecorderFragment)}")
            }
        } else {
            if (view?.visibility == View.VISIBLE) {
                (parentFragment as MainRecorderFragment).setChildVisibility(true)
            }
        }
    }


    /**
     * The coroutine starts on IO but switches straight to Main, so setupNativeAd always runs on
     * the main thread, and only once an adapter exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The Fragment is visible to the user
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    if (this@ListenFragment::adapter.isInitialized) {
                        setupNativeAd()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // If there is no context, appRepo stays unset and reading it on the next line throws
        // UninitializedPropertyAccessException.
        context?.let { appRepo = AppRepository(it) }
        // Initialize the ViewModel using the factory
        viewModel = ViewModelProvider(this, AppViewModelFactory(appRepo)).get(
            RecordingsViewModel::class.java
        )

        AudioUtils.logDebug("My ParentFrag ${this.parentFragment == null}")
        AudioUtils.logDebug("My ChilFrag ${this.childFragmentManager.fragments}}")
        // The nullable cast gives null when no activity is attached, but it throws
        // ClassCastException if the host is some other activity type.
        mainActivity = activity as MainActivity?
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        // The media store is refreshed on every resume, so files changed while the app was away
        // can appear.
        context?.let { AudioUtils.refreshMediaStore(it) }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The analytics event is logged each time the view is created, not once per fragment.
        mainActivity?.logAnalyticsEvent("listen_to_recorded_audio")
        setupRecyclerView()

    }


    companion object {

        const val INITIAL_STATE = 0

        // Waits in 200 ms steps until the delete result has arrived
        suspend fun deleteRecording(listenFragment: ListenFragment, pos: Int) {
            Log.d("hello", "executeRunnable: ${listenFragment.pendingDelete}")
            // Any non-null answer ends the wait. The item is removed, the ad layout is recomputed,
            // the list is rebuilt and the shared state is told the list changed.
            if (listenFragment.pendingDelete != null) {
                listenFragment.context?.let { AudioUtils.refreshMediaStore(it) }
                listenFragment.adapter.removeItem(pos)
                listenFragment.setupNativeAd()
                listenFragment.setupRecyclerView()
                listenFragment.recordViewModel.listChanged.value = true
                listenFragment.pendingDelete = null
            } else {
                delay(200)
                // Each retry is a new suspend call that runs until an answer arrives or the
                // coroutine is cancelled. If the answer lands at 500 ms, the checks at 0, 200 and
                // 400 ms fail and the check at 600 ms acts.
                deleteRecording(listenFragment, pos)
            }
        }

        // Waits in 200 ms steps until the rename result has arrived
        suspend fun renameRecording(
            listenFragment: ListenFragment,
            originalFile: File,
            newFile: File,
            audio: AudioFileInfo,
            pos: Int
        ) {
            Log.d("hello", "executeRunnable: ${listenFragment.pendingRename}")
            if (listenFragment.pendingRename != null) {
                // The flag is cleared before any file work, so a second dismissal cannot run the
                // same rename twice.
                listenFragment.pendingRename = null
                if (originalFile.exists()) {
                    Log.d("hello", "renameFile: Attempting to rename file...")
                    // renameTo reports failure by returning false, not by throwing. A name already
                    // taken by another file counts as a failure.
                    if ((newFile == originalFile || !newFile.exists()) && originalFile.renameTo(newFile)) {
                        // java.io.File is immutable, so originalFile and mm still hold the old
                        // path after renameTo.
                        val mm = originalFile.path
                        val new = File(mm)
                        Log.d("hello", "renameFile: Rename operation succeeded")
                        val now = System.currentTimeMillis()

                        newFile.setLastModified(now)
                        originalFile.setLastModified(now)
                        // Stored on a 12-hour clock with an AM/PM marker, in the device's default
                        // locale.
                        audio.date = SimpleDateFormat(
                            "dd/MM/yyyy hh:mm:ss a", Locale.getDefault()
                        ).format(Date(now))
                        audio.name = AudioUtils.getFileName(newFile)
                        audio.path = newFile.path
                        listenFragment.context?.let { AudioUtils.scanFile(it, new) }
                        listenFragment.context?.let { AudioUtils.scanFile(it, newFile) }
                        listenFragment.context?.let {
                            AudioUtils.showToast(
                                it,
                                listenFragment.getString(R.string.renaming_successful)
                            )
                        }
                        // The row is refreshed from viewModel.getRecording(pos), not from the
                        // edited audio object.
                        listenFragment.adapter.updateItem(pos, listenFragment.viewModel.getRecording(pos))
                        // The flag is cleared whatever the outcome of the rename.
                        listenFragment.pendingRename = null
                        listenFragment.context?.let { AudioUtils.scanFile(it, new) }
                        listenFragment.context?.let { AudioUtils.refreshMediaStore(it) }
                        listenFragment.setupRecyclerView()
                        listenFragment.recordViewModel.listChanged.value = true
                    } else {
                        Log.d("hello", "renameFile: Rename operation failed")
                        listenFragment.context?.let {
                            AudioUtils.showToast(
                                it,
                                listenFragment.getString(R.string.renaming_failed)
                            )
                        }
                    }
                } else {
                    Log.d("hello", "renameFile: Original file does not exist")
                    listenFragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            listenFragment.getString(R.string.original_file_does_not_exist)
                        )
                    }
                }
            } else {
                // This waits in the same 200 ms steps as deleteRecording and keeps the same
                // arguments until the rename answer arrives.
                delay(200)
                renameRecording(listenFragment, originalFile, newFile, audio, pos)
            }
        }

    }
}
