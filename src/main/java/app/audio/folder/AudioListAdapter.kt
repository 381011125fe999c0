package app.audio.folder

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.AudioFileInfo
import com.app.resort.audio.cutter.music.editor.R

/**
 * The recordings list: a row per file (name, info, a more button). A tap on a row plays the file, a
 * second tap stops it; the more button goes to the owner as btnClick(position, "more").
 */
class AudioListAdapter(private var list: ArrayList<AudioFileInfo>, private val listener: onOpt) :
    RecyclerView.Adapter<AudioListAdapter.Holder>() {

    interface onOpt {
        fun btnClick(pos: Int, btn: String)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val info: TextView = view.findViewById(R.id.tvInfo)
        val more: View = view.findViewById(R.id.btnMore)
    }

    /** The player of the row being played, with that row's path. */
    var player: MediaPlayer? = null
    var playingPath: String? = null

    fun getList(): ArrayList<AudioFileInfo> = list

    fun setData(data: ArrayList<AudioFileInfo>) {
        list = data
        notifyDataSetChanged()
    }

    fun removeItem(pos: Int) {
        if (pos in list.indices) {
            list.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    fun updateItem(pos: Int, item: AudioFileInfo) {
        if (pos in list.indices) {
            list[pos] = item
            notifyItemChanged(pos)
        }
    }

    fun play(pos: Int) {
        val path = list[pos].path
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_recording, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val audio = list[position]
        holder.name.text = audio.name
        holder.info.text = audio.info
        holder.itemView.setOnClickListener { play(holder.bindingAdapterPosition) }
        holder.more.setOnClickListener { listener.btnClick(holder.bindingAdapterPosition, "more") }
    }

    override fun getItemCount(): Int = list.size
}
