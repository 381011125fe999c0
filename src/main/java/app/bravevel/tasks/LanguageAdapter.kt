package app.bravevel.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R

/**
 * The language list: flag and name per row; a tap marks the row as the pick and reports it.
 * [selected] is the picked language, or null while the current one (the header) stays picked.
 */
class LanguageAdapter(
    private val items: List<LanguagesModel>,
    private val onPick: (LanguagesModel) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    var selectedPosition = RecyclerView.NO_POSITION
        private set

    val selected: LanguagesModel?
        get() = items.getOrNull(selectedPosition)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.ivFlag)
        val name: TextView = view.findViewById(R.id.tvLanguage)
        val check: ImageView = view.findViewById(R.id.selectedImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.flag.setImageDrawable(item.drawable)
        holder.name.text = item.name
        holder.check.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            select(holder.bindingAdapterPosition)
            selected?.let(onPick)
        }
    }

    /** Marks the row at [position]; NO_POSITION clears the pick. */
    fun select(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position)
    }
}
