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
        // A passing object must be an ObserverWrapper, or this cast throws. id takes no part in
        // equality.
        return function == (other as ObserverWrapper).function
    }

    /**
     * Uses the same key as equals, so equal wrappers hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
