/*
 * Binds a list of AudioLabel entries into RecyclerView rows inflated from the audio_tile layout,
 * one row per entry. onCreateViewHolder inflates a row and wraps it in an AudioTileHolder.
 * onBindViewHolder then fills that holder's views with the entry's name and metadata, and tints
 * the first three rows by their position.
 */
package app.audio.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.AudioLabel
import com.app.resort.audio.cutter.music.editor.R

/**
 * The list is only read here: getItemCount and onBindViewHolder both index it, so valid positions
 * run from 0 to size minus one.
 */
class AudioTileAdapter(private val mList : List<AudioLabel>) : RecyclerView.Adapter<AudioTileHolder>() {


    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Fills the holder for one position. For position 1, the handle and remove icons take their
     * yellow drawables and the name takes the yellow color. Positions from 3 up match no branch of
     * the when, so they keep whatever icons and text color the holder already shows.
     */
    override fun onBindViewHolder(holder: AudioTileHolder, position: Int) {
        val item = mList[position]

        val filename = item.name
        val metadata = item.metadata
        holder.filename.text = filename
        // A selected TextView is what lets marquee ellipsizing scroll a long name, if the layout
        // uses it.
        holder.filename.isSelected = true
        holder.metadata.text = metadata

        holder.dragHandle.visibility = View.VISIBLE

        // Each of the first three tiles gets its own color
        when(position) {
            0 -> {
                holder.dragHandle.setImageResource(R.drawable.drag_handle_maroon)
                holder.removeButton.setImageResource(R.drawable.dont_disturb_maroon)
                holder.filename.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.maroon
                    )
                )

            }
            1 -> {
                holder.dragHandle.setImageResource(R.drawable.drag_handle_yellow)
                holder.removeButton.setImageResource(R.drawable.dont_disturb_yellow)
                holder.filename.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.yellow
                    )
                )
            }
            2 -> {
                holder.dragHandle.setImageResource(R.drawable.drag_handle_purple)
                holder.removeButton.setImageResource(R.drawable.dont_disturb_purple)
                holder.filename.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.purple
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioTileHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so the layout's own layout parameters are applied.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.audio_tile, parent, false)

        return AudioTileHolder(view)
    }
}
