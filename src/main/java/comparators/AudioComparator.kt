package comparators

import app.model.AudioModel

/**
 * Orders a folder's audios: kind 15 by title A to Z, 16 by title Z to A, 17 by the file's last
 * change, oldest first (the fallback when the dates cannot be read).
 */
class AudioComparator(val kind: Int) : Comparator<AudioModel> {
    override fun compare(a: AudioModel, b: AudioModel): Int = when (kind) {
        15 -> a.title.compareTo(b.title, ignoreCase = true)
        16 -> b.title.compareTo(a.title, ignoreCase = true)
        else -> (a.lastModified?.toLongOrNull() ?: 0L).compareTo(b.lastModified?.toLongOrNull() ?: 0L)
    }
}
