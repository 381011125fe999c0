/*
 * Looks up the name, metadata, remove button and drag handle views of one audio tile row once per
 * holder. Binding then only has to set their content.
 */
package app.audio.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R

class AudioTileHolder(view: View) : RecyclerView.ViewHolder(view) {
    val filename : TextView = itemView.findViewById(R.id.tvFilename)
    val removeButton : ImageView = itemView.findViewById(R.id.btnRemove)
    val dragHandle : ImageView = itemView.findViewById(R.id.dragHandle)

    init {
        itemView.findViewById<ImageView>(R.id.dragHandle)
    }

    val metadata : TextView = itemView.findViewById(R.id.tvMetadata)
}
