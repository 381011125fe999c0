package app.navigation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper(val id: Int, val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Compared by the wrapped function, as Kotlin's own SAM observers are, so an observer of
        // another kind on the same LiveData compares unequal. id takes no part in equality.
        return function == other.functionDelegate
    }

    /**
     * Uses the same key as equals, so equal wrappers hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
