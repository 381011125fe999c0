/*
 * Shows one row per audio in the mix, with its title and volume in percent, and keeps a list of
 * volumes matched to the rows by index. A click on a row's volume, replace or remove control
 * records that row on the fragment, then runs a MixAudioActions kind. A new volume comes back
 * through updateVolume, which stores it and has the fragment mix again.
 */
package com.example.audioeditor.ui.fragments.home.mix_audio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.list.MixAudioActions
import app.model.AudioModel
import com.app.resort.audio.cutter.music.editor.R

/** The mix screen's rows: each audio with its volume; a row opens its volume, replace or remove. */
class MixAudioAdapter(
    private val fragment: MixAudioFragment,
    items: List<AudioModel>
) : RecyclerView.Adapter<MixAudioAdapter.Holder>() {

    // A copy: the fragment removes from its own list before it calls updateItems.
    private var items: List<AudioModel> = items.toList()

    /**
     * Volumes by row index. This list may be shorter than items, and volumeAt gives DEFAULT_VALUE
     * for any missing entry.
     */
    private val volumes = ArrayList<Int>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvMusicTitle)
        val volume: TextView = view.findViewById(R.id.tvVolume)
        val replace: TextView = view.findViewById(R.id.tvReplace)
        val remove: TextView = view.findViewById(R.id.tvRemove)
    }

    fun volumeAt(index: Int): Int = volumes.getOrNull(index) ?: MixAudioFragment.DEFAULT_VALUE

    fun updateItems(list: List<AudioModel>) {
        if (list.size < items.size) {
            // The removed row is the first one whose object differs by reference or lies past the
            // new end. One is always found, because the last old index is past the new end.
            // Example: items A,B,C, list A,C and volumes 50,80,30; index 1 differs, which leaves
            // 50,30.
            val removed = items.indices.first { it >= list.size || items[it] !== list[it] }
            if (removed < volumes.size) volumes.removeAt(removed)
        }
        items = list.toList()
        // Also drops volumes past the new end when more than one row went or the removed row had
        // no entry.
        while (volumes.size > list.size) volumes.removeAt(volumes.size - 1)
    }

    /** Sets the audio's volume in percent and mixes again. */
    fun updateVolume(progress: Float, index: Int) {
        // Pads with defaults up to index: an empty list and index 2 give 100,100,100 before the
        // set.
        while (volumes.size <= index) volumes.add(MixAudioFragment.DEFAULT_VALUE)
        // Stored before mixAudios runs, since it reads volumes through volumeAt; 72.9 becomes 72.
        volumes[index] = progress.toInt()
        notifyItemChanged(index)
        MixAudioFragment.mixAudios(fragment)
        MixAudioFragment.showSavingDialog(fragment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.mix_audio_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.volume.text = "${volumeAt(position)}%"
        // Remove shows only with three rows, so a remove never leaves fewer than two, the count
        // below which mixAudios does nothing.
        holder.remove.visibility = if (items.size == 3) View.VISIBLE else View.GONE
        holder.volume.setOnClickListener {
            // bindingAdapterPosition is read at click time, so a row shifted by a removal still
            // reports its current index.
            fragment.selectRow(holder.bindingAdapterPosition)
            fragment.volumeBinding.seekBar.value = volumeAt(holder.bindingAdapterPosition).toFloat()
            fragment.volumeBinding.tvProgress.text = "${volumeAt(holder.bindingAdapterPosition)}"
            MixAudioActions(fragment, 7).invoke()
        }
        holder.replace.setOnClickListener {
            fragment.selectRow(holder.bindingAdapterPosition)
            MixAudioActions(fragment, 6).invoke()
        }
        holder.remove.setOnClickListener {
            fragment.pendingCount = holder.bindingAdapterPosition
            MixAudioActions(fragment, 8).invoke()
        }
    }
}
