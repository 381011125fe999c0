package storage

import android.content.Context
import android.content.ContextWrapper

/** A context wrapper that the app reads its app_data preferences through. */
class AppDataHolder(val context: Context) : ContextWrapper(context) {
    init {
        instance = this
    }

    companion object {
        /** The holder made last, for screens that have no context of their own at hand. */
        @JvmStatic
        var instance: AppDataHolder? = null
            private set
    }
}
