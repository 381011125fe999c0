package app.insertaudio

import androidx.recyclerview.widget.RecyclerView
import app.velvara.binding.AudioTileBinding

/** One row of insert audio's tile list. */
class AudioTileViewHolder(val binding: AudioTileBinding) : RecyclerView.ViewHolder(binding.root)
