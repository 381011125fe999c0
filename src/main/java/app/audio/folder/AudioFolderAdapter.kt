/*
 * Shows folders and audio files in one RecyclerView list, folders first, with the view type chosen
 * by item class. Folder rows get the folder name, a trimmed path of its first audio and a fixed
 * cover. Audio rows get the title, metadata and a cover loaded by Glide. In modes 1, 5 and 55 they
 * also get a radio that mirrors the activity's selectedAudioList. Taps reach the onFolderClick and
 * onAudioClick callbacks through ItemClickListener, and rows also get ClickDispatcher and
 * ItemActionClickListener; filtering is handed to AdapterFilter.
 */
package app.audio.folder

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.adapters.AdapterFilter
import app.audio.adapters.ItemActionClickListener
import app.ads.ClickDispatcher
import app.velvara.binding.ItemAudioSelectionBinding
import utils.AudioUtils
import app.model.AudioFolder
import app.model.AudioModel
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import com.google.android.material.radiobutton.MaterialRadioButton
import app.audio.folder.FolderViewHolder.Companion.TYPE_FOLDER

class AudioFolderAdapter(
    val folderList: List<AudioFolder>,
    val audioList: List<AudioModel>,
    val activity: MainActivity?,
    val mode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    val TYPE_AUDIO = 1
    /**
     * Positions 0 until folderList.size are folders and the rest are audios; item count, view type
     * and binding all read this list, so replacing it changes what every row shows.
     */
    var displayedItems = folderList + audioList

    override fun getItemCount() = displayedItems.size

    override fun getItemViewType(position: Int): Int {
        val item = displayedItems[position]

        return when (item) {
            is AudioFolder -> TYPE_FOLDER
            else -> TYPE_AUDIO
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Inflated for every view type but used only by folder rows; audio rows inflate their own
        // binding below.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_audio,
                parent,
                false
            )

        // Only view types 0 (folder) and 1 (audio) are accepted; any other value throws.
        return when (viewType) {

            TYPE_FOLDER -> {
                Log.d("AUDIO EDITOR TAG", "onCreateViewHolder: TYPE_FOLDER")
                FolderViewHolder(this, view)
            }

            TYPE_AUDIO -> {
                Log.d("AUDIO EDITOR TAG", "onCreateViewHolder: TYPE_AUDIO")
                val binding = ItemAudioSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )

                AudioViewHolder(this, binding)
            }

            else -> throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {

            is FolderViewHolder -> {

                // A position whose item is not a folder leaves the reused row as it was.
                val folder = displayedItems[position] as? AudioFolder
                    ?: return

                holder.itemView.setOnClickListener(ItemClickListener(0, this, folder))

                holder.titleView.text = folder.name

                // Needs at least one audio in the folder; groups built by AudioLoader and
                // FolderGrouper always have one.
                var path = folder.audios[0].data.trim()

                // Drops everything up to and including the first slash, so /storage/Music/a.mp3
                // becomes storage/Music/a.mp3.
                val lastSlashIndex = path.indexOf('/')
                if (lastSlashIndex != -1) {
                    path = path.substring(lastSlashIndex + 1)
                }
                holder.metaView.text = path.trim()

                holder.coverView.setImageResource(R.drawable.default_folder_cover)

                holder.itemView.setOnClickListener(ClickDispatcher(3, holder.adapter, folder))
            }

            is AudioViewHolder -> {

                val audio = displayedItems[position] as? AudioModel
                    ?: return

                holder.itemView.setOnClickListener(ItemClickListener(1, this, audio))

                val b = holder.binding

               (b.title as TextView).text =
                    audio.title

                (b.artist as TextView).text =
                    audio.metadata

                Glide.with(holder.itemView)
                    .load(audio.coverImage)
                    .placeholder(
                        R.drawable.default_audio_cover
                    )
                    .into(b.cover as ImageView)

                val adapter = holder.adapter
                // In other modes the radio's visibility is left as the layout sets it.
                if (adapter.mode == 1 || adapter.mode == 5 || adapter.mode == 55){
                    b.radio.visibility= View.VISIBLE
                    // Reset first because holders are reused; otherwise a row could keep the check
                    // of an audio it showed earlier.
                    b.radio.isChecked = false
                    val list = adapter.activity?.selectedAudioList?.value

                    if (list != null) {
                        Log.d("AUDIO EDITOR TAG", "bind: ${list.size} ")
                        val listSize = list.size
                        if (listSize > 0) {
                            for (i in 0 until listSize) {
                                // Matched by equals, so any selected entry equal to this audio
                                // checks the radio; with two selected and the second matching, the
                                // row ends checked.
                                if (list[i] == audio) {
                                    b.radio.isChecked = true
                                }
                            }
                        }
                    } else {
                        Log.d("Vlm", "No audios selected up till now")
                    }
                }
                b.root.setOnClickListener(
                    ItemActionClickListener(
                        2,
                        b,
                        adapter,
                        audio
                    )
                )
            }
        }
    }
    /**
     * Set by the owner; while null, taps routed through ItemClickListener do nothing.
     */
    var onFolderClick: ((Any) -> Unit)? = null
    var onAudioClick: ((Any) -> Unit)? = null

    override fun getFilter(): Filter {
        return AdapterFilter(this, 3)
    }

    /**
     * An audio row's tap (ItemActionClickListener's folder-adapter branch): the radio toggles
     * only while visible, at most three picks; onAudioClick runs either way.
     */
    fun onItemClick(itemBinding: ItemAudioSelectionBinding, audioModel: AudioModel) {
        if (itemBinding.radio.visibility == View.VISIBLE) {
            // Without an activity no toggle happens; a null selected list counts as none.
            if (activity != null) {
                // Ensure no more than 3 selections
                val selected = activity.selectedAudioList?.value as List<*>?
                if ((selected ?: ArrayList<Any>()).size < 3) {
                    // With 0 to 2 selected, the tap flips the radio; with 3 or more, only a
                    // checked radio can be cleared. Only the radio changes here, not
                    // selectedAudioList.
                    itemBinding.radio.isChecked = !itemBinding.radio.isChecked
                } else if (itemBinding.radio.isChecked) {
                    // If closing a selection, allow it....
                    itemBinding.radio.isChecked = false
                }
            }
        }
        onAudioClick?.invoke(audioModel)
    }
}
