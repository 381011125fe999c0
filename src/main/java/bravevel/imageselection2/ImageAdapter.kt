package bravevel.imageselection2

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ads.ClickDispatcher
import app.media.model.ImageFolderModel
import app.media.model.ImageModel
import com.app.resort.audio.cutter.music.editor.R

/**
 * The image picker's lists: kind 1 the grid of images (ImageModel), kind 2 the folders
 * (ImageFolderModel, shown by name with their first image). items is what is shown; the filter
 * keeps the titles or names that contain the text, an empty text shows all again. A tap reports the item.
 */
class ImageAdapter(list: List<*>, val kind: Int) : RecyclerView.Adapter<ImageViewHolder>(), Filterable {
    private val all: List<Any?> = ArrayList(list)
    var items: List<Any?> = all
    /** A folder's tap (ClickDispatcher 5) and an image's (ClickDispatcher 6). */
    var onFolderClick: ((Any) -> Unit)? = null
    var onImageClick: ((Any) -> Unit)? = null

    fun setOnItemClickListener(listener: (Any) -> Unit) {
        onFolderClick = listener
        onImageClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImageViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_image_selection, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = items[position]
        val image = if (item is ImageFolderModel) item.data.firstOrNull() else item as ImageModel
        holder.titleView.text = if (item is ImageFolderModel) "${item.name} (${item.data.size})" else image?.title
        holder.coverView.setImageBitmap(image?.let { BitmapFactory.decodeFile(it.data, BitmapFactory.Options().apply { inSampleSize = 4 }) })
        if (item != null) holder.itemView.setOnClickListener(ClickDispatcher(if (item is ImageFolderModel) 5 else 6, this, item))
    }

    private fun nameOf(item: Any?) = if (item is ImageFolderModel) item.name else (item as? ImageModel)?.title

    override fun getFilter() = object : Filter() {
        override fun performFiltering(text: CharSequence?) = FilterResults().apply {
            values = if (text.isNullOrBlank()) all else all.filter { nameOf(it)?.contains(text, true) == true }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(text: CharSequence?, results: FilterResults?) {
            items = results?.values as? List<Any?> ?: all
            notifyDataSetChanged()
        }
    }
}
