package utils

import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.navigation.NavOptions
import java.io.File
import java.util.Locale

/** The helpers every screen shares: logging, view visibility, durations, sizes and files. */
object AudioUtils {
    private const val TAG = "AUDIO EDITOR TAG"

    /** Slide-free navigation that pops nothing. */
    @JvmField
    val navOptions: NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()

    @JvmStatic
    fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logDebug(context: Context, message: String) {
        Log.d(TAG, "${context.packageName}: $message")
    }

    @JvmStatic
    fun showMessage(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }

    /** The duration of the audio file in milliseconds, or null when it can't be read. */
    @JvmStatic
    fun getAudioDuration(path: String): Long? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    @JvmStatic
    fun getAlbumArt(context: Context, albumId: Long): Uri =
        ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    @JvmStatic
    fun formatDuration(millis: Int): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun getFileSize(path: String): Long = File(path).length()

    @JvmStatic
    fun formatSizeMb(bytes: Long): String = String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0))

    @JvmStatic
    fun formatSizeKb(bytes: Long): String = String.format(Locale.US, "%.2f", bytes / 1024.0)

    // --- i5 ---
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Runs [action] on a click, ignoring clicks that come within a second of the last one. */
    @JvmStatic
    fun setOnSafeClickListener(view: View, action: () -> Unit) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = android.os.SystemClock.elapsedRealtime()
            if (now - lastClick >= 1000) {
                lastClick = now
                action()
            }
        }
    }
    // --- i5 ---
}
