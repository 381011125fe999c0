/*
 * Holds one language entry: its display name, its code and an optional icon.
 */
package app.bravevel.tasks

import android.graphics.drawable.Drawable

data class LanguagesModel(val name: String, val code: String, val drawable: Drawable?)
