/*
 * Binds each entry of items to an item_video_selection row showing its title and metadata; the
 * listener given to setOnItemClickListener receives the tapped video with its position.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.model2.VideoModel
import com.app.resort.audio.cutter.music.editor.R

/** The all-videos grid: one cell per video with its title and details; a tap reports the video. */
class VideoAdapter(val items: MutableList<Any>, private val spanCount: Int) : RecyclerView.Adapter<VideoAdapter.Holder>() {
    /**
     * Null until setOnItemClickListener runs, so taps before then do nothing.
     */
    private var onItemClick: ((VideoModel, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.videoTitle)
        val details: TextView = view.findViewById(R.id.videoDetails)
    }

    fun setOnItemClickListener(listener: (VideoModel, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_selection, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every entry must be a VideoModel, since the cast throws on anything else.
        val video = items[position] as VideoModel
        holder.title.text = video.title
        holder.details.text = video.metadata
        // The position is read when the tap happens, not at bind time, so it follows later moves;
        // RecyclerView gives -1 once the row is gone.
        holder.itemView.setOnClickListener { onItemClick?.invoke(video, holder.bindingAdapterPosition) }
    }
}
