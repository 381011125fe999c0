/*
 * Holds a list row's title and cover views, found by id once when the holder is built so later
 * binding need not look them up again.
 */
package app.videoselection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.folder.AudioListAdapter
import com.app.resort.audio.cutter.music.editor.R

class VideoViewHolder(private val adapter: AudioListAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.textViewTitle)
    val coverView: ImageView = itemView.findViewById(R.id.imageViewCover)

    companion object {
        val VIEW_TYPE: Int = 0
    }
}
