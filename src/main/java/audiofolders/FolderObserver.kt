package audiofolders

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.audio.folder.initObservers
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment
import kotlinx.coroutines.launch

/**
 * The folders page's observers of the picker's shared states, as AudioObserver is for the
 * all-audios page: kind 0 the sort kind (true title, else recent), 1 the direction, 2 the search.
 */
class FolderObserver(private val fragment: AudioFoldersSelectionFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> if (value as Boolean? != true) fragment.loadFolders("recent")
            1 -> fragment.loadFolders(if (value as Boolean? == true) "asc" else "desc")
            else -> {
                val query = value as String? ?: return
                fragment.folderAdapter?.filter?.filter(query)
                fragment.lifecycleScope.launch { initObservers(fragment) }
            }
        }
    }
}
