package app.audioselection2

import androidx.recyclerview.widget.RecyclerView
import app.velvara.binding.ItemAudioSelectionBinding

/** A row of [AudioAdapter]; it keeps the adapter, whose mode the bind reads. */
class AudioViewHolder(val adapter: AudioAdapter, val binding: ItemAudioSelectionBinding) :
    RecyclerView.ViewHolder(binding.root)
