package app.audio.folder

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.audio.adapters.LibraryItemHolder
import app.model.AudioFileInfo
import com.app.resort.audio.cutter.music.editor.R

/**
 * The rows of an audio list (layout library_item): items holds the whole list, filteredItems what
 * the search leaves shown. listener is the owning screen: a library list (ItemListener) opens an
 * item on a row tap and its options on the menu button; the recordings list (onOpt) plays the row
 * on a tap (a second tap stops it) and gets the menu button as btnClick(position, "more").
 */
@Suppress("UNCHECKED_CAST")
class AudioListAdapter(var items: ArrayList<Any>, val listener: Any?) :
    RecyclerView.Adapter<LibraryItemHolder>(), Filterable {

    interface onOpt {
        fun btnClick(pos: Int, btn: String)
    }

    /** What a list screen does with a tapped row. */
    interface ItemListener {
        fun onItemClick(item: AudioFileInfo, index: Int)
        fun onItemMenu(item: AudioFileInfo, index: Int)
    }

    var filteredItems: ArrayList<Any> = items

    override fun getItemCount(): Int = filteredItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryItemHolder =
        LibraryItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.library_item, parent, false))

    override fun onBindViewHolder(holder: LibraryItemHolder, position: Int) {
        val item = filteredItems[position] as AudioFileInfo
        holder.title.text = item.name
        holder.subtitle.text = item.info
        if (listener is onOpt) {
            holder.itemView.setOnClickListener { play(holder.bindingAdapterPosition) }
            holder.menuButton.setOnClickListener { listener.btnClick(holder.bindingAdapterPosition, "more") }
            return
        }
        val itemListener = listener as? ItemListener
        // The index is taken in the whole list, so a filtered row still acts on its own file.
        holder.itemView.setOnClickListener { itemListener?.onItemClick(item, items.indexOf(item)) }
        holder.menuButton.setOnClickListener { itemListener?.onItemMenu(item, items.indexOf(item)) }
    }

    /** The player of the recording being played, with its path. */
    var player: MediaPlayer? = null
    var playingPath: String? = null

    fun getList(): ArrayList<AudioFileInfo> = items as ArrayList<AudioFileInfo>

    fun setData(data: ArrayList<AudioFileInfo>) = updateData(data as ArrayList<Any>)

    fun removeItem(pos: Int) = removeItemAt(pos)

    /** Plays the row's file, or stops it when it is the one playing. */
    fun play(pos: Int) {
        val path = getList()[pos].path
        val wasPlaying = playingPath == path
        player?.release()
        player = null
        playingPath = null
        if (wasPlaying) return
        player = MediaPlayer().apply {
            setDataSource(path)
            setOnCompletionListener { release(); player = null; playingPath = null }
            prepare()
            start()
        }
        playingPath = path
    }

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
