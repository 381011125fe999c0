package ads

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import androidx.fragment.app.Fragment
import com.app.resort.audio.cutter.music.editor.R
import utils.AudioUtils
import java.io.File
import java.util.Collections
import java.util.Locale

/**
 * The app's small helpers and the savers the saved screen calls: they move a tool's output into
 * the app's public folder, where the library (paths holding BraveVel) and the recorder's list
 * (paths holding AudioRecorder) find it.
 */
object AppUtils {
    /**
     * Int.hashCode() is the value itself, and overflow wraps. Example: x1 = 3, x2 = 4, multiplier = 31
     * gives (3 + 4) * 31 = 217.
     */
    fun hashCombine(x1: Int, x2: Int, multiplier: Int): Int = (x1.hashCode() + x2) * multiplier

    /**
     * Returns the whole builder, not just the hex part. Example: "0x" plus 255 gives "0xff".
     */
    fun appendHexString(value: Int, builder: StringBuilder): String {
        builder.append(Integer.toHexString(value))
        return builder.toString()
    }

    fun joinWithChar(first: String, separator: Char, second: String): String = first + separator + second

    /**
     * Example: "id" and 7 give "id7".
     */
    fun concatInt(text: String, value: Int): String = StringBuilder(text).append(value).toString()

    fun concat(first: String, second: String): String = first + second

    /**
     * Returns the full contents after both appends.
     */
    fun StringBuilder.StrAppend(str: String, char: Char): String {
        append(str)
        append(char)
        return toString()
    }

    fun builderOf(text: String): StringBuilder = StringBuilder().append(text)

    fun builderOfBoth(first: String, second: String): StringBuilder =
        StringBuilder().append(first).append(second)

    /**
     * The result holds only initial.
     */
    fun checkedBuilder(value: String, valueName: String, initial: String): StringBuilder =
        StringBuilder(initial)

    /**
     * Copies before wrapping, so later changes to map are not seen through the result.
     */
    fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> = Collections.unmodifiableMap(HashMap(map))

    /**
     * start and end must lie within the builder's length, or setSpan throws.
     */
    fun setStyleSpan(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
        builder.setSpan(StyleSpan(style), start, end, flags)
    }

    fun showStringToast(fragment: Fragment, resId: Int, valueName: String, context: Context) {
        val string: String = fragment.getString(resId)
        AudioUtils.showToast(context, string)
    }

    fun logWarningValue(message: String, value: Int, tag: String) {
        Log.w(tag, StringBuilder(message).append(value).toString())
    }

    fun appendAndLog(builder: StringBuilder, text: String, tag: String) {
        builder.append(text)
        Log.d(tag, builder.toString())
    }

    fun logDebugValue(message: String, value: Int, tag: String) {
        Log.d(tag, StringBuilder(message).append(value).toString())
    }

    /** Folder name of the app's saved audio and video; the library lists paths holding it. */
    const val APP_FOLDER = "BraveVel"

    /** Folder name of saved recordings; the recorder's list queries paths holding it. */
    const val RECORDINGS_FOLDER = "AudioRecorder"

    /** Music/BraveVel for audio, Movies/BraveVel for video (mp4), in the shared storage. */
    @JvmStatic
    fun savedFolder(extension: String): File {
        val type = if (extension.lowercase(Locale.US) == "mp4") Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_MUSIC
        return File(File(Environment.getExternalStorageDirectory(), type), APP_FOLDER)
    }

    /** Music/AudioRecorder in the shared storage. */
    @JvmStatic
    fun recordingsFolder(): File =
        File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC), RECORDINGS_FOLDER)

    /** Saves a tool's output as name.extension in the app's public folder; the saved file or null. */
    @JvmStatic
    fun saveAudioFile(context: Context, path: String, name: String, extension: String): File? =
        moveInto(context, savedFolder(extension), path, name, extension)

    /** Saves a recording as name.extension in the recordings folder; the saved file or null. */
    @JvmStatic
    fun saveRecordingFile(context: Context, path: String, name: String, extension: String): File? =
        moveInto(context, recordingsFolder(), path, name, extension)

    /**
     * Moves the file into the folder under the given name (a number is added when the name is
     * taken by another file) and lets the media store know it.
     */
    private fun moveInto(context: Context, folder: File, path: String, name: String, extension: String): File? {
        val source = File(path)
        if (!source.exists()) return null
        folder.mkdirs()
        val base = AudioUtils.normalizeFileName(name).ifEmpty { source.nameWithoutExtension }
        var target = File(folder, joinWithChar(base, '.', extension))
        var n = 1
        while (target.exists() && target.absolutePath != source.absolutePath) {
            target = File(folder, joinWithChar(base + "_" + n++, '.', extension))
        }
        if (target.absolutePath != source.absolutePath) {
            val moved = source.renameTo(target) || runCatching {
                source.copyTo(target)
                source.delete()
            }.isSuccess
            if (!moved) return null
        }
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(target.path), null, null)
        return target
    }

    /** Tells the user the file was saved. */
    @JvmStatic
    fun notifyFileSaved(context: Context) {
        AudioUtils.showToast(context, context.getString(R.string.file_saved))
    }

    /**
     * Whether there are other apps to promote: the promotion settings (kept in app_data by
     * promo.PromoListener) name them under "more_apps".
     */
    @JvmStatic
    fun checkMoreAppsAvailable(context: Context, callback: (Boolean) -> Unit) {
        val apps = context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("more_apps", null)
        callback(!apps.isNullOrBlank())
    }
}
