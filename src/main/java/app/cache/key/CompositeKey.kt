/*
 * Wraps a value list with a char marker, a ratio and two strings, but hashes only marker, label
 * and tag, using a multiplier of 31. combineHash produces the same hash from those three parts
 * without building a key.
 */
package app.cache.key

class CompositeKey(
    values: ArrayList<*>,
    val marker: Char,
    val ratio: Double, // Not part of hashCode
    val tag: String,
    val label: String
) {
    val values: List<*> = values

    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + marker.code
        result = result * 31 + label.hashCode()
        result = result * 31 + tag.hashCode()
        return result
    }

    companion object {
        // Same combination as hashCode: marker, then label, then tag
        @JvmStatic
        fun combineHash(marker: Char, label: String, tag: String): Int {
            var result = 0
            result = result * 31 + marker.code
            result = result * 31 + label.hashCode()
            result = result * 31 + tag.hashCode()
            return result
        }
    }
}
