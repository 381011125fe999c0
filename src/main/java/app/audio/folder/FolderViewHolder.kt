/*
 * Holds the title, cover and metadata views of a folder row built from item_audio, plus the
 * adapter that owns it. TYPE_FOLDER is the view type the adapter returns for AudioFolder items.
 */
package app.audio.folder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R

class FolderViewHolder(
    val adapter: AudioFolderAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * Must differ from the adapter's TYPE_AUDIO, which is 1.
         */
        const val TYPE_FOLDER = 0
    }
    val titleView: TextView = view.findViewById(
        R.id.textViewTitle
    )

    init {
        // Looked up but not kept
        view.findViewById<TextView>(R.id.textViewMetaData)
    }

    val coverView: ImageView = view.findViewById(R.id.imageViewCover)

    val metaView: TextView = view.findViewById(
        R.id.textViewMetaData
    )

}
