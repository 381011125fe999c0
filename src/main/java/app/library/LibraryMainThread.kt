package app.library

import com.example.audioeditor.ui.fragments.library.LibraryFragment

/** Loads the lists on the main thread (after libraryDelayedLoad's wait). */
fun loadLibraryOnMain(fragment: LibraryFragment) {
    libraryRefresh(fragment)
}

/** Shows every item again once the search field was cleared. */
fun clearSearchOnMain(fragment: LibraryFragment) {
    fragment.searchViewModel.searchQuery.value = ""
}
