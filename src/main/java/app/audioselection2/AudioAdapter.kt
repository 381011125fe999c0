/*
 * Shows audio tracks in a RecyclerView list, each row with a title, a metadata line, a cover and,
 * in some modes, a selection radio button. Rows are bound from filteredList. AudioFilter can
 * narrow that list through getFilter. A row tap goes through ItemActionClickListener back to
 * onItemClick. onItemClick toggles the radio against the activity's selectedAudioList, which
 * allows at most three picks, and then passes the tapped model to selectionListener.
 */
package app.audioselection2

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.audio.adapters.AudioFilter
import app.audio.adapters.ItemActionClickListener
import android.widget.Toast
import com.google.android.material.radiobutton.MaterialRadioButton
import utils.AudioUtils
import app.model.AudioModel
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import app.velvara.binding.ItemAudioSelectionBinding

class AudioAdapter(
    val audioList: MutableList<AudioModel>,
    val activity: MainActivity?,
    val mode: Int,
) : RecyclerView.Adapter<AudioViewHolder>(), Filterable {

    /**
     * Starts as the same list object as audioList, not a copy, so the two stay one list until
     * something assigns a new list here.
     */
    var filteredList: MutableList<AudioModel> = audioList
    /**
     * Gets the tapped AudioModel after every row click, whatever happened to the radio; when it is
     * null, clicks only toggle radios.
     */
    var selectionListener: ((Any?) -> Any?)? = null

    /**
     * Builds a new AudioFilter on every call, handing it this adapter.
     */
    override fun getFilter(): Filter = AudioFilter(this, 1)

    override fun getItemCount() = filteredList.size

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        val currentItem = filteredList[position]
        holder.binding.apply {
            title.text = currentItem.title
            artist.text = currentItem.metadata
            Glide.with(holder.itemView).load(currentItem.coverImage)
                .placeholder(R.drawable.default_audio_cover).into(cover)

            // Modes in which the selection radio button is shown
            if (holder.adapter.mode == 1 || holder.adapter.mode == 5 || holder.adapter.mode == 55 || holder.adapter.mode == 111) {
                // Recycled holders keep their last radio state, so it is cleared here and then
                // checked again only if the item is in the selection.
                radio.visibility = View.VISIBLE
                radio.isChecked = false
                if (activity?.selectedAudioList?.value != null) {
                    Log.d(
                        "AUDIO EDITOR TAG",
                        "bind: " + "${activity?.selectedAudioList?.value?.size!!} "
                    )
                    if (activity?.selectedAudioList?.value?.size!! > 0) {
                        // Matches by equals(), so the radio is checked when any selected entry
                        // equals this item.
                        for (i in 0..<activity?.selectedAudioList?.value?.size!!) {
                            if (activity?.selectedAudioList?.value!![i] == currentItem) {
                                radio.isChecked = true
                            }
                        }
                    }
                } else {
                    Log.d("Vlm", "No audios selected up till now")
                }
            }
            // Every row gets a listener carrying its own binding and model, whatever the mode, so
            // taps reach onItemClick even when the radio is hidden.
            root.setOnClickListener(
                ItemActionClickListener(
                    1,
                    this,
                    holder.adapter,
                    currentItem
                )
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder =
        AudioViewHolder(
            this, ItemAudioSelectionBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent
            )
        )

    /**
     * A row's tap (ItemActionClickListener's audio-selection branch): the radio toggles only
     * while it is visible, at most three picks; the selection callback runs either way.
     */
    fun onItemClick(v: View, itemBinding: ItemAudioSelectionBinding, audioModel: AudioModel) {
        if (itemBinding.radio.visibility == View.VISIBLE) {
            if (activity != null) {
                // Ensure no more than 3 selections
                val selected = activity.selectedAudioList?.value as List<*>?
                if ((selected ?: ArrayList<Any>()).size < 3) {
                    val radioButton = itemBinding.radio
                    radioButton.isChecked = !radioButton.isChecked
                } else {
                    // If closing a selection, allow it:
                    if (itemBinding.radio.isChecked) {
                        itemBinding.radio.isChecked = false
                    } else {
                        AudioUtils.showToast(v.context, "Maximum 3 Audios allowed.")
                    }
                }
            }
        }
        selectionListener?.invoke(audioModel)
    }
}
