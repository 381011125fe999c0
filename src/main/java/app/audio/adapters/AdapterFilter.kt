/*
 * Filters AudioFolderAdapter's folders and audios together on the Filter's worker thread, then
 * hands the matches to the adapter's displayedItems and redraws.
 */
package app.audio.adapters

import android.annotation.SuppressLint
import android.widget.Filter
import app.audio.folder.AudioFolderAdapter
import app.model.AudioFolder
import app.model.AudioModel

/** The folder lists' search filter, chosen by kind: 3 matches [AudioFolderAdapter]'s folders by name and audios by title. */
class AdapterFilter(private val adapter: AudioFolderAdapter, private val kind: Int) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val query = constraint?.toString()?.trim().orEmpty()
        // Folders come first, then audios, and a filtered result keeps that order.
        val all = adapter.folderList + adapter.audioList
        // A blank or whitespace-only query keeps every item; matching ignores case, so "rock"
        // finds a folder named "Rock Songs".
        val list = if (query.isEmpty()) all else all.filter {
            (it is AudioFolder && it.name.contains(query, true)) || (it is AudioModel && it.title.contains(query, true))
        }
        return FilterResults().apply { values = list; count = list.size }
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Without a result list, it falls back to the full folders-then-audios list.
        adapter.displayedItems = (results?.values as? List<android.os.Parcelable>) ?: (adapter.folderList + adapter.audioList)
        adapter.notifyDataSetChanged()
    }
}
