/*
 * Narrows AudioAdapter's audioList to the titles that contain the query, then hands the result to
 * filteredList and redraws.
 */
package app.audio.adapters

import android.annotation.SuppressLint
import android.widget.Filter
import app.audioselection2.AudioAdapter
import app.model.AudioModel

/** The picker lists' search filter, chosen by kind: 1 matches [AudioAdapter]'s audios by title. */
class AudioFilter(private val adapter: AudioAdapter, private val kind: Int) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val query = constraint?.toString()?.trim().orEmpty()
        // A blank query keeps every audio; otherwise matching ignores case and the matches go into
        // a new mutable list.
        val list = if (query.isEmpty()) adapter.audioList
        else adapter.audioList.filter { it.title.contains(query, ignoreCase = true) }.toMutableList()
        return FilterResults().apply { values = list; count = list.size }
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // If the results hold no mutable list, every audio is shown again.
        adapter.filteredList = (results?.values as? MutableList<AudioModel>) ?: adapter.audioList
        adapter.notifyDataSetChanged()
    }
}
