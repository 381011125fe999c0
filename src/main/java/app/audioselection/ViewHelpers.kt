/*
 * Small helpers for views and strings, each standing alone with no shared state. The string
 * builders concatenate their arguments in parameter order with no separators. The two name lookups
 * turn small integer codes into fixed labels.
 */
package app.audioselection

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import android.util.Log

/**
 * Only context and startNumber are used, and the two strings are ignored. The !! throws
 * NullPointerException when the resource lookup returns null.
 */
fun loadDrawable(qualityImage: String, featureImage: String, context: Context, startNumber: Int): Drawable =
    ContextCompat.getDrawable(context, startNumber)!!

/**
 * Sets the colour first, then reads the Lazy, which creates its value on first access, and returns
 * that value.
 */
fun applyTextColor(context: Context, startNumber: Int, tabContainer: TextView, tabsCount: Lazy<*>): Any? {
    tabContainer.setTextColor(ContextCompat.getColor(context, startNumber))
    return tabsCount.value
}

/**
 * For example, ("Page ", 3, " of ", 1, "") gives "Page 3 of 1", with the numbers placed exactly
 * where the parameters put them.
 */
fun concatMixed(prefix1: String, total: Int, middle: String, current: Int, suffix: String): String = "$prefix1$total$middle$current$suffix"

fun concatLong(prefix2: String, sizeRemaining: Long, suffix: String): String = "$prefix2$sizeRemaining$suffix"

fun concatThree(prefix3: String, unit: String, separator: String): String = "$prefix3$unit$separator"

fun concatFour(prefix4: String, size: String, prefix5: String, estimatedSize: String, suffix1: String): String = "$prefix4$size$prefix5$estimatedSize$suffix1"

/**
 * This writes into the caller's builder, so text already in sb stays in front, and the returned
 * string includes it.
 */
fun appendIntAndString(sb: StringBuilder, extra: Int, outputFileName: String): String {
    sb.append(extra)
    sb.append(outputFileName)
    return sb.toString()
}

/**
 * Produces the same text as concatMixed but returns the builder, so callers can keep appending.
 */
fun buildMixed(prefix1: String, total: Int, middle: String, current: Int, suffix: String): StringBuilder {
    val sb = StringBuilder()
    sb.append(prefix1)
    sb.append(total)
    sb.append(middle)
    sb.append(current)
    sb.append(suffix)
    return sb
}

fun buildLong(prefix2: String, sizeRemaining: Long, suffix: String): StringBuilder {
    val sb2 = StringBuilder()
    sb2.append(prefix2)
    sb2.append(sizeRemaining)
    sb2.append(suffix)
    return sb2
}

/**
 * format is unused. requireActivity throws IllegalStateException when the fragment is not attached
 * to an activity.
 */
fun getViewModelCreationExtras(prefix6: Fragment, format: String): CreationExtras = prefix6.requireActivity().defaultViewModelCreationExtras

/**
 * Returns normally only for null; any non-null view throws ClassCastException.
 */
fun rejectNonNullView(binding: View?) {
    if (binding != null) {
        throw ClassCastException()
    }
}

fun styleTwoViews(
    container: TextView,
    levelsInTitleVisibility: Int,
    context: Context,
    startNumber: Int,
    container1: TextView,
    enabled: Int
) {
    // Only the first view gets the text colour, while both views get a background resource.
    container.setBackgroundResource(levelsInTitleVisibility)

    container.setTextColor(ContextCompat.getColor(context, startNumber))

    container1.setBackgroundResource(enabled)
}

fun reportMessage(prefix: String, total: Int, outputFileName: String) {
    // outputFileName is used as the log tag, and the message is prefix followed by total.
    Log.d(outputFileName, "$prefix$total")
}

/**
 * Appends four values to the caller's builder and returns nothing, so the result is read from sb
 * afterward.
 */
fun appendAll(sb: StringBuilder, extra: Int, outputFileName: String, suffix: Int, inputPath: String) {
    sb.append(extra)
    sb.append(outputFileName)
    sb.append(suffix)
    sb.append(inputPath)
}

/**
 * Codes 1 to 4 map to names. Any other code, 0 included, returns the four-character string "null"
 * rather than a null reference.
 */
fun statusName(tabsLeft: Int): String = when (tabsLeft) {
    1 -> "IDLE"
    2 -> "QUEUING"
    3 -> "QUEUED"
    4 -> "RUNNING"
    else -> "null"
}

/**
 * Codes 1 to 10 map to token names, and any other code returns the string "null".
 */
fun jsonTokenName(tabsLeft: Int): String = when (tabsLeft) {
    1 -> "BEGIN_ARRAY"
    2 -> "END_ARRAY"
    3 -> "BEGIN_OBJECT"
    4 -> "END_OBJECT"
    5 -> "NAME"
    6 -> "STRING"
    7 -> "NUMBER"
    8 -> "BOOLEAN"
    9 -> "NULL"
    10 -> "END_DOCUMENT"
    else -> "null"
}

// The sort dialog's text colour.
fun TextView.applyTextColor(context: Context, colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))
