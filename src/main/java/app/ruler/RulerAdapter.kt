/*
 * Supplies static ruler markers for a RecyclerView: one marker per step from startValue to
 * endValue inclusive, plus an overflow marker at each end. Whole-unit markers use the extra-large
 * layout and the rest use the large one. Nothing is bound per position.
 */
package app.ruler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.resort.audio.cutter.music.editor.R
import kotlin.math.abs

/**
 * stepsPerUnit must be nonzero, because getItemViewType divides and takes remainders by it.
 */
class RulerAdapter(
    val stepsPerUnit: Int,
    val startValue: Float,
    val endValue: Float,
) :
    RecyclerView.Adapter<RulerViewHolder>() {

    /**
     * Example: start 0, end 10 and 10 steps per unit give 100 + 1 + 2 = 103 items. The Float total
     * is truncated, so 2.5 units at 3 steps give 7.5 + 3 = 10.5, i.e. 10 items.
     */
    override fun getItemCount() = (abs(endValue.minus(startValue)) * stepsPerUnit + 1 + 2).toInt()

    override fun getItemViewType(position: Int): Int {
        // First and last items are overflow markers; every stepsPerUnit-th marker is extra large
        val type = when {
            // With 10 steps per unit, positions 0 and the last are type 3, and positions 1, 11, 21
            // and so on are type 2. In between, types 0 and 1 alternate, and the pattern swaps
            // between even and odd unit blocks. Types 0 and 1 inflate the same layout.
            position == 0 || position == itemCount - 1 -> 3
            (position - 1) % stepsPerUnit == 0 -> 2
            (position - 1) / stepsPerUnit % 2 == 0 -> if ((position - 1) % 2 == 0) 1 else 0
            else -> if ((position - 1) % 2 == 0) 0 else 1
        }

        return type
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RulerViewHolder {
        val layoutId =
            when (viewType) {
                0, 1 -> R.layout.ruler_marker_large
                2 -> R.layout.ruler_marker_extralarge
                else -> R.layout.ruler_marker_overflow
            }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return RulerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RulerViewHolder, position: Int) {

    }
}
