/*
 * Keeps one store per string key, in insertion order. Clearing the model clears each store and
 * then empties the map.
 */
package app.navigation.internal

import androidx.fragment.app.f1_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.h1_2
import app.navigation.internal.r0_2

/**
 * Holds one [h1_2] store per key; clearing this model clears every store and the map.
 */
class NavStoreViewModel : b1_2(), r0_2 {
    /**
     * Keys keep insertion order, so `toString` and `d()` visit stores in the order they were
     * added.
     */
    @JvmField
    val viewModelStores: LinkedHashMap<String, h1_2> =
        LinkedHashMap<String, h1_2>()

    /**
     * Every store is cleared before the map is emptied, so no store is dropped while still holding
     * values.
     */
    public override fun d() {
        for ((_, store) in viewModelStores) {
            store.a()
        }
        viewModelStores.clear()
    }

    override fun toString(): String =
        with(StringBuilder()) {
            append("NavControllerViewModel{")
            // The identity hash tells instances apart. Names print comma-separated, for example
            // `(a, b)`, or `()` when empty.
            append(Integer.toHexString(System.identityHashCode(this@NavStoreViewModel)))
            append("} ViewModelStores (")
            val names = viewModelStores.keys
            val it = names.iterator()
            while (it.hasNext()) {
                append(it.next())
                if (it.hasNext()) append(", ")
            }
            append(')')
            this
        }.toString()

    companion object {
        @JvmField
        val factory: f1_2 = f1_2(2)
    }
}
