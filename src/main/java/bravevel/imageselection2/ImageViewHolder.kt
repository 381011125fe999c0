/*
 * Holds the title and cover views of one grid item, looked up once when the holder is built, and
 * keeps a reference to its ImageAdapter.
 */
package bravevel.imageselection2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.app.resort.audio.cutter.music.editor.R

class ImageViewHolder(private val adapter: ImageAdapter, view: View) :
    RecyclerView.ViewHolder(view) {
    companion object {


        private const val TYPE_TITLE = 0


    }

    /**
     * The item layout must contain both ids; otherwise construction fails with a null error.
     */
    val titleView: TextView = itemView.findViewById<TextView>(R.id.textViewTitle)
    val coverView: ImageView = itemView.findViewById<ImageView>(R.id.imageViewCover)

}
