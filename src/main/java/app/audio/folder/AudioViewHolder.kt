package app.audio.folder

import androidx.recyclerview.widget.RecyclerView
import app.velvara.binding.ItemAudioSelectionBinding

/** An audio row of [AudioFolderAdapter]. */
class AudioViewHolder(val adapter: AudioFolderAdapter, val binding: ItemAudioSelectionBinding) :
    RecyclerView.ViewHolder(binding.root)
