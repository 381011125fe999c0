package app.feature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.audio.adapters.ItemActionClickListener
import com.app.resort.audio.cutter.music.editor.R

class FeatureHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.ivFeature)
    val title: TextView = view.findViewById(R.id.tvFeature)
}

/**
 * The interest tiles. A tap toggles a tile, with at most 3 picked at once, and reports the picked
 * list to [onSelectionChanged].
 */
class FeatureAdapter(
    private val items: List<FeatureItem>,
    val onSelectionChanged: (List<FeatureItem>) -> Unit
) : RecyclerView.Adapter<FeatureHolder>() {

    val selectedFeatures = MutableLiveData<MutableList<FeatureItem>>(mutableListOf())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feature, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FeatureHolder, position: Int) {
        val feature = items[position]
        holder.icon.setImageResource(feature.icon)
        holder.title.text = feature.title
        holder.itemView.isSelected = selectedFeatures.value!!.contains(feature)
        // Adds the feature while fewer than 3 are picked, else removes it, and redraws its tile.
        holder.itemView.setOnClickListener(ItemActionClickListener(5, this, feature, holder))
    }
}
