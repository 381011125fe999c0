/*
 * Spaces ruler items 2dp on each side and adds half the list's width before the first item and
 * after the last. This lets both end items scroll to the horizontal middle.
 */
package app.ruler

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RulerSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Uses the system display metrics, so at density 3, 2dp becomes 6px.
        val spacingInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2.00f,
            Resources.getSystem().displayMetrics
        ).toInt()

        // Position 0 is tested first, so a single-item list gets only the left half-width padding.
        // A NO_POSITION view falls into the else branch.
        when (parent.getChildAdapterPosition(view)) {
            0 -> {
                outRect.left = spacingInPx + (parent.width / 2)
                outRect.right = spacingInPx
            }

            state.itemCount - 1 -> {
                outRect.left = spacingInPx
                outRect.right = spacingInPx + (parent.width / 2)
            }

            else -> {
                outRect.left = spacingInPx
                outRect.right = spacingInPx
            }
        }

    }
}
