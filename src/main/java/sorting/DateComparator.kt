package sorting

import app.model.AudioFolder
import app.model.AudioModel
import java.text.SimpleDateFormat

/**
 * Orders by date, oldest first: kinds 0 and 2 compare audios by their lastModified text read with
 * [format] (a text the format cannot read throws, and the caller falls back to another order);
 * kind 1 compares folders by their lastModified time.
 */
class DateComparator(val format: SimpleDateFormat, val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        1 -> (a as AudioFolder).lastModified.compareTo((b as AudioFolder).lastModified)
        else -> format.parse((a as AudioModel).lastModified!!)!!.compareTo(format.parse((b as AudioModel).lastModified!!))
    }
}
