package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.navigation.NavOptions
import java.io.File

// The AudioUtils helpers that callers import one by one, as calls or as extensions.

val navOptions: NavOptions get() = AudioUtils.navOptions

fun logDebug(message: Any?) = AudioUtils.logDebug(message)

@JvmName("logDebugOf")
fun Any?.logDebug() = AudioUtils.logDebug(this)

fun showToast(context: Context?, message: String?) = AudioUtils.showToast(context, message)

@JvmName("showToastIn")
fun Context.showToast(message: String?) = AudioUtils.showToast(this, message)

fun hideView(view: View?) = AudioUtils.hideView(view)

@JvmName("hideThis")
fun View.hideView() = AudioUtils.hideView(this)

fun showView(view: View?) = AudioUtils.showView(view)

@JvmName("showThis")
fun View.showView() = AudioUtils.showView(this)

fun setSafeOnClickListener(view: View?, action: () -> Any?) = AudioUtils.setSafeOnClickListener(view, action)

@JvmName("setSafeOnClickListenerOn")
fun View.setSafeOnClickListener(action: () -> Any?) = AudioUtils.setSafeOnClickListener(this, action)

fun dismissDialog(dialog: Dialog?, view: View?) = AudioUtils.dismissDialog(dialog, view)

@JvmName("dismissThis")
fun Dialog?.dismissDialog(view: View?) = AudioUtils.dismissDialog(this, view)

fun hideKeyboard(activity: Activity?, view: View?) = AudioUtils.hideKeyboard(activity, view)

@JvmName("hideKeyboardIn")
fun Activity.hideKeyboard(view: View?) = AudioUtils.hideKeyboard(this, view)

fun formatDuration(millis: Int): String = AudioUtils.formatDuration(millis)

fun getFileMetadata(file: File): String = AudioUtils.getFileMetadata(file)

fun createOutputFile(context: Context, extension: String?, name: String?, replace: Boolean = false): File =
    AudioUtils.createOutputFile(context, extension, name, replace)

@JvmName("createOutputFileIn")
fun Context.createOutputFile(extension: String?, name: String?, replace: Boolean = false): File =
    AudioUtils.createOutputFile(this, extension, name, replace)

fun refreshMediaStore(context: Context) = AudioUtils.refreshMediaStore(context)

fun currentTimestamp(): String = AudioUtils.currentTimestamp()
