/*
 * Diffs lists of AudioModel for ListAdapter: two entries count as the same row when their id
 * values are equal, and as unchanged only when the whole models are equal, so a row whose fields
 * changed is rebound in place rather than removed and reinserted.
 */
package app.insertaudio

import androidx.recyclerview.widget.DiffUtil
import app.model.AudioModel

class AudioDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<AudioModel>() {
    private fun handleClick(oldItem: AudioModel, newItem: AudioModel) : Boolean  {
        return when (kind) {
            0 -> (oldItem == newItem)
            else -> (oldItem == newItem)
        }
    }
    private fun handleClick2(oldItem: AudioModel, newItem: AudioModel) : Boolean  {
        val left = oldItem.id
        val right = newItem.id
        return when (kind) {
            0 -> ((left == right))
            else -> ((left == right))
        }
    }
    /**
     * Same item needs only matching audioId, while same contents needs full equality.
     */
    override fun areItemsTheSame(oldItem: AudioModel, newItem: AudioModel): Boolean  = handleClick2(oldItem, newItem)
    override fun areContentsTheSame(oldItem: AudioModel, newItem: AudioModel): Boolean  = handleClick(oldItem, newItem)
}
