package app.ruler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One tick of the ruler; the tick's look comes from its layout alone. */
class RulerViewHolder(view: View) : RecyclerView.ViewHolder(view)
