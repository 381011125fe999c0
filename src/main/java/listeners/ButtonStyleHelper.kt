package listeners

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Styles the sort dialog's order buttons: the chosen one gets its background and text colour. */
object ButtonStyleHelper {
    @JvmStatic
    fun styleSortButtons(selected: TextView, background: Int, context: Context, textColor: Int, other: TextView, otherBackground: Int) {
        selected.setBackgroundResource(background)
        selected.setTextColor(ContextCompat.getColor(context, textColor))
        other.setBackgroundColor(ContextCompat.getColor(context, otherBackground))
    }
}
