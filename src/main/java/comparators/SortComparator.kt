package comparators

import app.model.AudioFolder
import app.model.AudioModel

/**
 * The pickers' list orders: kinds 8 and 9 compare audios by title (9 is then reversed for Z to A),
 * 10 by the file's last change (the fallback when dates cannot be read); kinds 12 and 13 compare
 * folders by name, 14 by their last change.
 */
class SortComparator(val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        8, 9 -> (a as AudioModel).title.compareTo((b as AudioModel).title, ignoreCase = true)
        10 -> (a as AudioModel).file.lastModified().compareTo((b as AudioModel).file.lastModified())
        12, 13 -> (a as AudioFolder).name.compareTo((b as AudioFolder).name, ignoreCase = true)
        else -> (a as AudioFolder).lastModified.compareTo((b as AudioFolder).lastModified)
    }
}
