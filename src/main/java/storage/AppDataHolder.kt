package storage

import android.content.Context
import android.content.ContextWrapper

/** A context wrapper that the app reads its app_data preferences through. */
class AppDataHolder(val context: Context) : ContextWrapper(context)
