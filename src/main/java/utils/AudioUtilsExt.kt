/*
 * Wraps the AudioUtils helpers as top-level functions and extensions. All but the two fileFromPath
 * helpers forward their arguments unchanged to AudioUtils and return its result. Most helpers come
 * in pairs: a plain call and an extension whose receiver becomes the first argument. Such a pair
 * would compile to the same static method on this file's class. Each extension therefore carries
 * its own @JvmName, and Java callers reach it under that name. Keeps no state of its own, and the
 * wrappers need no order of calls.
 */
package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.velvara.binding.SavingDialogBinding
import listeners.ProcessingListener
import androidx.navigation.NavOptions
import java.io.File

// The AudioUtils helpers that callers import one by one, as calls or as extensions.

val navOptions: NavOptions get() = AudioUtils.navOptions

/**
 * message is Any?, so null or any object can be handed on.
 */
fun logDebug(message: Any?) = AudioUtils.logDebug(message)

/**
 * Without this name, both logDebug forms would become a static logDebug(Object) and the file would
 * not compile.
 */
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

/**
 * The action returns Any?, so a lambda ending in any expression fits without an explicit Unit.
 */
fun setSafeOnClickListener(view: View?, action: () -> Any?) = AudioUtils.setSafeOnClickListener(view, action)

@JvmName("setSafeOnClickListenerOn")
fun View.setSafeOnClickListener(action: () -> Any?) = AudioUtils.setSafeOnClickListener(this, action)

fun dismissDialog(dialog: Dialog?, view: View?) = AudioUtils.dismissDialog(dialog, view)

/**
 * The receiver is nullable, so this can be called on a dialog reference that may still be null,
 * without a safe call.
 */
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

fun validateFileName(name: String?, extension: String?): String = AudioUtils.validateFileName(name, extension)

fun normalizeFileName(name: String?): String = AudioUtils.normalizeFileName(name)

@JvmName("getFileMetadataOf")
fun File.getFileMetadata(): String = AudioUtils.getFileMetadata(this)

fun setSavingText(binding: SavingDialogBinding?, message: String?) = AudioUtils.setSavingText(binding, message)

@JvmName("setSavingTextOn")
fun SavingDialogBinding.setSavingText(message: String?) = AudioUtils.setSavingText(this, message)

/**
 * Array<out String?> accepts an Array<String> as well as an array holding nulls.
 */
fun runFfmpegCommand(command: Array<out String?>, listener: ProcessingListener?) = AudioUtils.runFfmpegCommand(command, listener)

fun finishProcessing() = AudioUtils.finishProcessing()

fun roundValue(value: Float): Float = AudioUtils.roundValue(value)

fun getRealPathFromUri(context: Context, uri: Uri?): String? = AudioUtils.getRealPathFromUri(context, uri)

@JvmName("getRealPathFromUriIn")
fun Context.getRealPathFromUri(uri: Uri?): String? = AudioUtils.getRealPathFromUri(this, uri)

fun getFileSize(path: String?): Long = AudioUtils.getFileSize(path)

fun formatSizeMb(bytes: Long): String = AudioUtils.formatSizeMb(bytes)

fun formatSizeKb(bytes: Long): String = AudioUtils.formatSizeKb(bytes)

fun formatFileSize(bytes: Long): String = AudioUtils.formatFileSize(bytes)

fun dpToPx(dp: Int): Int = AudioUtils.dpToPx(dp)

@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = AudioUtils.dpToPx(this)

fun showKeyboard(activity: Activity?, editText: EditText?) = AudioUtils.showKeyboard(activity, editText)

@JvmName("showKeyboardIn")
fun Activity.showKeyboard(editText: EditText?) = AudioUtils.showKeyboard(this, editText)

fun scanFile(context: Context, file: File?) = AudioUtils.scanFile(context, file)

fun requestFileAccess(
    context: Context,
    activity: Activity?,
    file: File?,
    launcher: ActivityResultLauncher<IntentSenderRequest>?,
    mediaType: String,
    uri: Uri,
) = AudioUtils.requestFileAccess(context, activity, file, launcher, mediaType, uri)

fun getSelectedBitrate(context: Context): String = AudioUtils.getSelectedBitrate(context)

/**
 * Builds the File directly, without AudioUtils. File(path) does not check that the path exists.
 */
fun fileFromPath(path: String): File = File(path)

@JvmName("fileFromPathOf")
fun String.fileFromPath(): File = File(this)

/**
 * Only the extension form exists here. Java callers reach it as folderNameOf.
 */
@JvmName("folderNameOf")
fun String.folderName(): String = AudioUtils.folderName(this)
