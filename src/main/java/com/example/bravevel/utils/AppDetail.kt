/*
 * Holds one app's display name, icon, package name and class name.
 */
package com.example.bravevel.utils

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

@Keep
data class AppDetail(
    val appName: String,
    val appIcon: Drawable,
    val packageName: String,
    val className: String
)
