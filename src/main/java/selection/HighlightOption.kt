package selection

import android.content.Context
import android.widget.TextView
import app.audioselection.styleTwoViews

/** Marks this sort option as chosen (its background and text colour) and clears the other's background. */
fun TextView.highlightOption(background: Int, context: Context, textColor: Int, other: TextView, otherBackground: Int) =
    styleTwoViews(this, background, context, textColor, other, otherBackground)
