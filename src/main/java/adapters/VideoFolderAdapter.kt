/*
 * Lists folders in the same item_video_selection rows as VideoAdapter, reusing its Holder, and
 * reports a tapped folder to the listener set through setOnItemClickListener.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.video.model2.VideoFolderModel
import com.app.resort.audio.cutter.music.editor.R

/** The video picker's folders: one row per folder with its name and video count; a tap reports the folder. */
class VideoFolderAdapter(val items: List<VideoFolderModel>, private val kind: Int) : RecyclerView.Adapter<VideoAdapter.Holder>() {
    private var onItemClick: ((VideoFolderModel) -> Unit)? = null

    fun setOnItemClickListener(listener: (VideoFolderModel) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_selection, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VideoAdapter.Holder, position: Int) {
        val folder = items[position]
        holder.title.text = folder.name
        // The count is the size of the folder's data list; for example, three entries show "3
        // videos".
        holder.details.text = "${folder.data.size} videos"
        // No position is passed here: the folder bound to this row is captured by the click
        // lambda.
        holder.itemView.setOnClickListener { onItemClick?.invoke(folder) }
    }
}
