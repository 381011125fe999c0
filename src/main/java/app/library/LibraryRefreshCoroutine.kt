/*
 * Reloads both media lists: audios through viewModel1 and videos through viewModel2.
 */
package app.library

import com.example.audioeditor.ui.fragments.library.LibraryFragment

fun libraryRefresh(fragment: LibraryFragment) {
    fragment.viewModel1.loadAudios()
    fragment.viewModel2.refreshVideos()
}
