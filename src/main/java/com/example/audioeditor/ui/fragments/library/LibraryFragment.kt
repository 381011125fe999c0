package com.example.audioeditor.ui.fragments.library

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.activityViewModels
import app.audiolist.AudioListViewModel
import app.videolist.VideoListViewModel
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import state.SharedLibraryViewModel
import app.library.LibraryClickAction
import app.library.LibraryPermissionHandler
import app.library.libraryDelayedLoad
import app.velvara.binding.BottomSheetBinding
import app.velvara.binding.SortDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.velvara.binding.TabbedPagerBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.example.bravevel.MainActivity
import com.permissionx.guolindev.PermissionX
import factory.ViewModelFactory
import kotlinx.coroutines.launch
import repository.AppRepository
import utils.AudioUtils

/**
 * The library tab: the app's saved audios (AudioListFragment) in a pager under a top bar with
 * search and sort.
 */
class LibraryFragment : Fragment() {

    val binding: TabbedPagerBinding by lazy { LibraryClickAction(this, 0).invoke() as TabbedPagerBinding }
    var mainActivity: MainActivity? = null
    lateinit var viewModel1: AudioListViewModel
    val viewModel2: VideoListViewModel get() = videoListFragment.viewModel
    val sharedViewModel: SharedLibraryViewModel by activityViewModels()

    /** The search text the lists filter by. */
    class SearchState {
        val searchQuery = MutableLiveData("")
    }
    val searchViewModel = SearchState()

    // The sort dialog's choices, kept as "checked"/"unchecked" like their preference values.
    var titleRadioButton: String? = null
    var recentRadioButton: String? = null
    var ascSort: String? = null
    var descSort: String? = null
    var isTitleSort = true
    var isAscending = true
    var ascendingState = false
    var descendingState = false
    var listIsEmpty = false
    var storageCheckbox: String? = null

    val audioListFragment = AudioListFragment()
    val videoListFragment = VideoListFragment()
    var videoListEmpty = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        viewModel1 = ViewModelProvider(requireActivity(), ViewModelFactory(AppRepository(requireContext())))[AudioListViewModel::class.java]
        val tabs = listOf<Fragment>(audioListFragment, videoListFragment)
        val titles = listOf(getString(R.string.audios), getString(R.string.videos))
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = tabs[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AudioUtils.setSafeOnClickListener(binding.includedBar.h, LibraryClickAction(this, 2))
        AudioUtils.setSafeOnClickListener(binding.includedBar.e, LibraryClickAction(this, 3))
        AudioUtils.setSafeOnClickListener(binding.includedBar.i, LibraryClickAction(this, 4))
        binding.includedBar.c.doAfterTextChanged { searchViewModel.searchQuery.value = it?.toString()?.trim().orEmpty() }
        searchViewModel.searchQuery.observe(viewLifecycleOwner) { query ->
            // The audio list filters through its own observer of searchQuery.
            sharedViewModel.searchQuery = query
            sharedViewModel.searchRequested.value = true
        }
        requestPermissions()
    }

    private val mediaPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
    } else {
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Loads the lists when the media permissions are granted. Otherwise the storage sheet explains
     * them first, unless its "don't ask again" box was ticked (BraveVelPrefs storageCheckbox).
     */
    fun requestPermissions() {
        if (mediaPermissions.all { PermissionX.isGranted(requireContext(), it) }) {
            lifecycleScope.launch { libraryDelayedLoad(this@LibraryFragment) }
            return
        }
        storageCheckbox = activity?.getSharedPreferences("BraveVelPrefs", 0)?.getString("storageCheckbox", "unchecked")
        if (storageCheckbox == "checked") applyStorageChoice(null) else showStorageSheet()
    }

    /** The storage sheet: its Allow button keeps the box's state and asks for the permissions. */
    fun showStorageSheet() {
        val sheet = BottomSheetDialog(requireContext())
        val sheetBinding = lazy { LibraryClickAction(this, 6).invoke() as BottomSheetBinding }
        sheetBinding.value.tvSheetTitle.setText(R.string.storage_permission)
        sheetBinding.value.tvSheetText.setText(R.string.storage_permission_text)
        sheetBinding.value.checkBox.isChecked = storageCheckbox == "checked"
        sheetBinding.value.btnAllow.setOnClickListener {
            sheet.dismiss()
            storageCheckbox = if (sheetBinding.value.checkBox.isChecked) "checked" else "unchecked"
            activity?.getSharedPreferences("BraveVelPrefs", 0)?.edit()?.putString("storageCheckbox", storageCheckbox)?.apply()
            applyStorageChoice(sheet)
        }
        sheet.setContentView(sheetBinding.value.root)
        sheet.show()
    }

    /** Asks for the media permissions; the lists load whatever the answer. */
    fun applyStorageChoice(sheet: BottomSheetDialog?) {
        sheet?.dismiss()
        val permissions = mediaPermissions
        val handler = LibraryPermissionHandler(this)
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason(handler)
            .onForwardToSettings(handler)
            .request { _, _, _ -> lifecycleScope.launch { libraryDelayedLoad(this@LibraryFragment) } }
    }

    /** A tab that has become visible asks for a reload when its list may be stale. */
    fun getLoadState(shouldRefresh: Boolean) {
        if (shouldRefresh && ::viewModel1.isInitialized) viewModel1.loadAudios()
    }

    fun setListEmpty(empty: Boolean) {
        listIsEmpty = empty
    }

    fun updateEmptyVisibility(empty: Boolean) {
        videoListEmpty = empty
    }

    /** The video list scrolled (down hides, up shows); the bar stays as it is. */
    fun updateVisibility(visible: Boolean) {
    }

    /** Back from search: the title and buttons return, the field and keyboard go. */
    fun closeSearch() {
        AudioUtils.hideKeyboard(activity, binding.includedBar.c)
        binding.includedBar.c.visibility = View.GONE
        binding.includedBar.e.visibility = View.GONE
        binding.includedBar.g.visibility = View.VISIBLE
        binding.includedBar.h.visibility = View.VISIBLE
        binding.includedBar.i.visibility = View.VISIBLE
    }

    /** Title sort: the direction buttons apply. */
    fun onTitleSortSelected(dialogBinding: SortDialogBinding) {
        dialogBinding.ascendingSortBtn.alpha = 1f
        dialogBinding.descendingSortBtn.alpha = 1f
    }

    /** Newest first: the direction buttons don't apply. */
    fun onRecentSortSelected(dialogBinding: SortDialogBinding) {
        dialogBinding.ascendingSortBtn.alpha = 0.4f
        dialogBinding.descendingSortBtn.alpha = 0.4f
    }

    /** Sorts the lists by the chosen key: "asc"/"desc" by title, "recent" by date. */
    fun applySort() {
        sharedViewModel.sortRequested.value = titleRadioButton == "checked"
        viewModel1.searchQuery.value = when {
            titleRadioButton == "checked" && descSort == "checked" -> "desc"
            titleRadioButton == "checked" -> "asc"
            else -> "recent"
        }
    }

    companion object {
        const val NO_SELECTION = -1
    }
}
