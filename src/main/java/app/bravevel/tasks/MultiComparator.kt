/*
 * Orders values in one of three ways, chosen by the type code passed to the constructor.
 */
package app.bravevel.tasks

import android.os.Message

/**
 * Type 0 expects LanguagesModel, type 1 Message and any other type String; an argument of the
 * wrong class throws ClassCastException.
 */
class MultiComparator(private val type: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        when (type) {
            0 -> return compareValues(
                (a as LanguagesModel).name,
                (b as LanguagesModel).name
            )
            // Messages sort by their scheduled when time, earliest first.
            1 -> return compareValues(
                (a as Message).`when`,
                (b as Message).`when`
            )
            else -> {
                val first = a as String
                val second = b as String
                val min = Math.min(first.length, second.length)
                // Characters before index 4 are not compared
                var index = 4
                // Strings of length 4 or less skip this loop and are compared by length alone.
                while (index < min) {
                    val c1 = first[index]
                    val c2 = second[index]
                    if (c1 != c2) {
                        // For example, abcdX against abcdY first differ at index 4, so the result
                        // is -1.
                        return if (c1.compareTo(c2) >= 0) 1 else -1
                    }
                    index++
                }

                val thisSize = first.length
                val otherSize = second.length
                return when {
                    thisSize == otherSize -> 0
                    thisSize < otherSize -> -1
                    else -> 1
                }
            }
        }
    }
}
