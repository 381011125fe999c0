/*
 * Shows a list of audio files as tiles in a RecyclerView, diffing updates through
 * AudioDiffCallback. onCreateViewHolder inflates the tile layout and binds its five child views by
 * hand, throwing as soon as one is missing; onBindViewHolder then fills in the name and metadata
 * text and tints the first three rows each with its own colour.
 */
package app.insertaudio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.velvara.binding.AudioTileBinding
import app.model.AudioModel
import com.app.resort.audio.cutter.music.editor.R

class AudioTileAdapter : ListAdapter<AudioModel, AudioTileViewHolder>(AudioDiffCallback(0)) {
    private fun handleClick(viewHolder: AudioTileViewHolder, position: Int) {
        // getItem reads from the list last handed to submitList.
        getItem(position)?.let { data ->
            viewHolder.apply {
                with(binding) {
                    tvFilename.text = (data.display_name)
                    // A TextView only runs a marquee scroll while it is selected, so this lets
                    // long file names scroll if the layout uses marquee ellipsizing.
                    tvFilename.isSelected = true
                    tvMetadata.text = (data.metadata)
                    // Colours follow the holder's adapter position: rows 0, 1 and 2 get maroon,
                    // yellow and purple. Later rows set nothing here, so a recycled view keeps the
                    // images and text colour it had before.
                    when (viewHolder.getAdapterPosition()) {
                        0 -> {
                            dragHandle.setImageResource(R.drawable.drag_handle_maroon)
                            btnRemove.setImageResource(R.drawable.dont_disturb_maroon)
                            tvFilename.setTextColor(ContextCompat.getColor(root.context, R.color.maroon))
                        }
                        1 -> {
                            dragHandle.setImageResource(R.drawable.drag_handle_yellow)
                            btnRemove.setImageResource(R.drawable.dont_disturb_yellow)
                            tvFilename.setTextColor(ContextCompat.getColor(root.context, R.color.yellow))
                        }
                        2 -> {
                            dragHandle.setImageResource(R.drawable.drag_handle_purple)
                            btnRemove.setImageResource(R.drawable.dont_disturb_purple)
                            tvFilename.setTextColor(ContextCompat.getColor(root.context, R.color.purple))
                        }
                    }
                }
            }
        }
    }
    private fun handleClick2(parent: ViewGroup): AudioTileViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.audio_tile, parent, false)
        // Id of the first child view that could not be found
        var missingId = R.id.albumImage
        val albumImage = ViewBindings.findChildViewById<ImageView>(view, R.id.albumImage)
        if (albumImage != null) {
            // missingId moves forward before each lookup, so on failure it holds the ID of the
            // first view not found. For example, if dragHandle is absent, the exception message
            // names dragHandle.
            missingId = R.id.btnRemove
            val btnRemove = ViewBindings.findChildViewById<ImageView>(view, R.id.btnRemove)
            if (btnRemove != null) {
                missingId = R.id.dragHandle
                val dragHandle = ViewBindings.findChildViewById<ImageView>(view, R.id.dragHandle)
                if (dragHandle != null) {
                    missingId = R.id.tvFilename
                    val tvFilename = ViewBindings.findChildViewById<TextView>(view, R.id.tvFilename)
                    if (tvFilename != null) {
                        missingId = R.id.tvMetadata
                        val tvMetadata = ViewBindings.findChildViewById<TextView>(view, R.id.tvMetadata)
                        if (tvMetadata != null) {
                            // The tile's root view is cast to ConstraintLayout, so the layout's
                            // root must be one.
                            val tileBinding = AudioTileBinding(view as ConstraintLayout, albumImage, btnRemove, dragHandle, tvFilename, tvMetadata)
                            return AudioTileViewHolder(tileBinding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun onBindViewHolder(holder: AudioTileViewHolder, position: Int) = handleClick(holder, position)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : AudioTileViewHolder = handleClick2(parent)
}
