/*
 * Holds the title, subtitle, avatar, menu button and separator views of one library row, looked up
 * once per holder. The AUDIO_ADAPTER branch of ItemActionClickListener casts its holder argument
 * to this type.
 */
package app.audio.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R

class LibraryItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title : TextView = itemView.findViewById(R.id.tvTitle_libItem)
    val menuButton : ImageView = itemView.findViewById(R.id.ibMenu_libItem)
    val subtitle : TextView = itemView.findViewById(R.id.tvMetaData_libItem)
    val avatar : ImageView = itemView.findViewById(R.id.ivAvatar_libItem)
    val separator : View = itemView.findViewById(R.id.view)
}
