package app.audio.folder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.ClickDispatcher
import app.audio.adapters.ItemActionClickListener
import app.audio.adapters.LibraryItemHolder
import app.model.AudioFileInfo
import com.app.resort.audio.cutter.music.editor.R

/**
 * The rows of an audio list (layout library_item): items holds the whole list, filteredItems what
 * the search leaves shown. listener is the owning screen: a library list gets its options on the
 * menu button (ItemActionClickListener 0); the recordings list (onOpt) gets the menu button as
 * btnClick(position, "more"). A row tap opens the item (ClickDispatcher 1, by mode).
 */
@Suppress("UNCHECKED_CAST")
class AudioListAdapter(var items: ArrayList<Any>, val listener: Any?) :
    RecyclerView.Adapter<LibraryItemHolder>(), Filterable {

    interface onOpt {
        fun btnClick(pos: Int, btn: String)
    }

    var filteredItems: ArrayList<Any> = items

    /** The screen that owns the rows (ClickDispatcher 1, ItemActionClickListener 0). */
    var mode: ListOwner? = null

    /** A tile tap's callback (ClickDispatcher 2, 4, 7, 8, 11). */
    var onItemClick: ((Any) -> Unit)? = null

    override fun getItemCount(): Int = filteredItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryItemHolder =
        LibraryItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.library_item, parent, false))

    override fun onBindViewHolder(holder: LibraryItemHolder, position: Int) {
        val item = filteredItems[position] as AudioFileInfo
        holder.title.text = item.name
        holder.subtitle.text = item.info
        holder.itemView.setOnClickListener(ClickDispatcher(1, this, item))
        if (listener is onOpt) {
            holder.menuButton.setOnClickListener { listener.btnClick(holder.bindingAdapterPosition, "more") }
            return
        }
        // The item's options sheet (its index is taken in the whole list, so a filtered row acts on its own file).
        holder.menuButton.setOnClickListener(ItemActionClickListener(0, this, item, holder))
    }

    fun getList(): ArrayList<AudioFileInfo> = items as ArrayList<AudioFileInfo>

    fun setData(data: ArrayList<AudioFileInfo>) = updateData(data as ArrayList<Any>)

    fun removeItem(pos: Int) = removeItemAt(pos)

    /** Replaces the whole list; the search filter starts over. */
    fun updateData(list: ArrayList<Any>) {
        items = list
        filteredItems = list
        notifyDataSetChanged()
    }

    /** Puts item in place of the row at position of the whole list. */
    fun updateItem(position: Int, item: Any) {
        if (position !in items.indices) return
        val old = items[position]
        items[position] = item
        val shown = filteredItems.indexOf(old)
        if (shown >= 0 && filteredItems !== items) filteredItems[shown] = item
        notifyDataSetChanged()
    }

    /** Takes the row at position of the whole list away. */
    fun removeItemAt(position: Int) {
        if (position !in items.indices) return
        val old = items.removeAt(position)
        if (filteredItems !== items) filteredItems.remove(old)
        notifyDataSetChanged()
    }

    /** Keeps the items whose name holds the query, ignoring case; a blank query keeps all. */
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults {
            val text = query?.toString()?.trim().orEmpty()
            val kept = if (text.isEmpty()) items
            else ArrayList(items.filter { (it as? AudioFileInfo)?.name?.contains(text, true) == true })
            return FilterResults().apply { values = kept; count = kept.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            filteredItems = results?.values as? ArrayList<Any> ?: items
            notifyDataSetChanged()
        }
    }
}

/** Which list owns the rows: kind 0 the recordings (ListenFragment), 1 the library's audios (AudioListFragment), any other its videos (VideoListFragment). */
class ListOwner(val kind: Int, val fragment: Fragment)
