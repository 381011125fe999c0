package settings

import android.content.Context

/** The app's stored settings, kept in the app_data preferences. */
class AppSettings {
    fun prefs(context: Context) = context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
}
