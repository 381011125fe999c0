package promo

import android.content.Context

/** Keeps the promotion settings in the app_data preferences. */
class PromoListener(val context: Context) : ParseListener {
    override fun onParsed(values: Map<String, String>) {
        val editor = context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
        values.forEach { (key, value) -> editor.putString(key, value) }
        editor.apply()
    }
}
