package app.host

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import org.robolectric.Shadows.shadowOf
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import app.start.MediaFiles
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The host's part that a phone gives and Robolectric lacks: a media store over the real files of
 * external storage, with each file's real duration (MediaFiles).
 */
object HostMedia {
    /**
     * Extensions are compared after lowercasing, so "MP3" counts as audio.
     */
    private val audio = setOf("mp3", "wav", "m4a", "aac", "flac", "ogg", "amr", "3gp", "opus")
    private val video = setOf("mp4", "mkv", "webm", "avi", "mov")
    private val image = setOf("jpg", "jpeg", "png", "webp", "bmp")
    /**
     * Maps an absolute path to its id. The first file seen gets 1, the next 2, and asking again
     * for the same path returns its existing id.
     */
    private val ids = LinkedHashMap<String, Long>()

    /**
     * External storage: this test's own folder. A thread that an earlier test left running (a list
     * still loading) can ask for the folder after Robolectric's reset and so fix it in that
     * test's folder, with that test's files; it is set back here.
     */
    val root: File get() {
        // createIfNotExists returns a Path, which is compared with the current storage directory's
        // Path.
        val own = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache")
        // Resets the storage directory only when it points somewhere else, such as an earlier
        // test's folder.
        if (Environment.getExternalStorageDirectory().toPath() != own) ShadowEnvironment.setExternalStorageDirectory(own)
        return own.toFile()
    }

    /** The system's last write or delete request (Android 11 on): its kind and files. */
    private var request: Pair<String, List<Uri>>? = null

    /**
     * The user answers the system's last write or delete request that the activity launched: an
     * approved delete removes the files, as the system does; the app gets RESULT_OK (or CANCELED).
     */
    fun answerRequest(activity: ComponentActivity, approve: Boolean = true) {
        // Fails unless the activity actually launched an intent sender.
        val launched = shadowOf(activity).lastIntentSenderRequest ?: error("no request was launched")
        val (method, uris) = request ?: error("no request was made")
        // Cleared, so answering twice needs a new request in between.
        request = null
        // Only an approved delete touches files, by turning each uri's id back into a path. A
        // write request changes no files here.
        if (approve && method == "create_delete_request") {
            uris.forEach { uri -> ids.entries.firstOrNull { it.value == ContentUris.parseId(uri) }?.key?.let { File(it).delete() } }
        }
        // Sends the result to whoever registered the launched request code, with no data intent.
        activity.activityResultRegistry.dispatchResult(
            launched.requestCode, if (approve) Activity.RESULT_OK else Activity.RESULT_CANCELED, null
        )
        // Runs the app's result callback before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun install() {
        ids.clear()
        // Read for its side effect of pinning external storage to this test's folder.
        root
        Robolectric.setupContentProvider(Provider::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Returns 0 when MediaFiles cannot give a duration.
     */
    fun durationOf(path: String): Int = MediaFiles.durationMs(File(path))?.toInt() ?: 0

    private fun idOf(file: File) = ids.getOrPut(file.absolutePath) { ids.size + 1L }

    private fun kindOf(uri: Uri) = uri.pathSegments.getOrNull(1) ?: "file"

    private fun matches(kind: String, file: File) = when (kind) {
        "audio" -> file.extension.lowercase() in audio
        "video" -> file.extension.lowercase() in video
        "images" -> file.extension.lowercase() in image
        else -> true
    }

    class Provider : ContentProvider() {
        override fun onCreate() = true

        override fun query(
            uri: Uri, projection: Array<out String>?, selection: String?,
            selectionArgs: Array<out String>?, sortOrder: String?
        ): Cursor {
            // A trailing number selects one row: .../audio/media/3 returns only the row with id 3.
            val kind = kindOf(uri)
            val single = uri.lastPathSegment?.toLongOrNull()
            // Walks every file under root in top-down order. Rows, and so ids, are built for each
            // file of the right kind before the id and selection filters apply.
            val rows = root.walkTopDown().filter { it.isFile && matches(kind, it) }
                .map { row(it) }
                .filter { single == null || it["_id"] == single }
                .filter { select(it, selection, selectionArgs) }
                .toMutableList()
            // Sorts only on the first word of the order. "date_added DESC" sorts by date_added
            // ascending and then reverses the result. Missing or null values sort first in
            // ascending order.
            sortOrder?.let { order ->
                val column = order.substringBefore(' ')
                rows.sortBy { (it[column] as? Comparable<Any>) }
                if (order.endsWith("DESC", true)) rows.reverse()
            }
            // Without a projection, the columns are those of the first row, or just _id when no
            // files match.
            val columns = projection?.map { it }?.toTypedArray() ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf("_id")
            val cursor = MatrixCursor(columns)
            // Columns the row does not have come back as null.
            rows.forEach { row -> cursor.addRow(columns.map { row[it] }) }
            return cursor
        }

        private fun row(file: File): Map<String, Any?> {
            val path = file.absolutePath
            val id = idOf(file)
            // Only audio and video files are probed for a duration; others report 0.
            val duration = if (file.extension.lowercase() in audio || file.extension.lowercase() in video) durationOf(path) else 0
            return mapOf(
                "_id" to id, "_data" to path, "title" to file.nameWithoutExtension,
                "_display_name" to file.name, "duration" to duration, "_size" to file.length(),
                "date_modified" to file.lastModified() / 1000, "date_added" to file.lastModified() / 1000,
                "album_id" to 0L, "artist" to "<unknown>", "album" to file.parentFile?.name,
                "is_music" to if (file.extension.lowercase() in audio) 1 else 0,
                "mime_type" to "audio/" + file.extension.lowercase(),
                "bucket_display_name" to file.parentFile?.name, "bucket_id" to (file.parent?.hashCode() ?: 0),
                "relative_path" to file.parentFile?.relativeTo(root)?.path + "/"
            )
        }

        /** The selections the app makes: none, `col LIKE ?`, `col = ?` and `col != 0`. */
        private fun select(row: Map<String, Any?>, selection: String?, args: Array<out String>?): Boolean {
            // No selection keeps every row.
            if (selection.isNullOrBlank()) return true
            // "title LIKE ?" splits into title, LIKE and ?. The first word names the column.
            val parts = selection.trim().split(Regex("\\s+"))
            // Values are compared as strings, and a missing column reads as empty.
            val value = row[parts[0]]?.toString() ?: ""
            // LIKE turns each % into .* and matches the rest literally, so "%talk%" keeps any
            // value containing talk. "=" compares with the first argument. "!=" compares with the
            // literal third word, so "is_music != 0" keeps values other than "0". Any other form
            // keeps the row.
            return when (parts.getOrNull(1)?.uppercase()) {
                "LIKE" -> Regex(Regex.escape(args!![0]).replace("%", "\\E.*\\Q")).matches(value)
                "=" -> value == args!![0]
                "!=" -> value != parts[2]
                else -> true
            }
        }

        /**
         * Creates an empty file under relative_path (Music by default) with the given display name
         * ("media" by default), and returns the uri with its new id.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val folder = File(root, values?.getAsString("relative_path") ?: Environment.DIRECTORY_MUSIC)
            folder.mkdirs()
            val file = File(folder, values?.getAsString("_display_name") ?: "media")
            file.createNewFile()
            return ContentUris.withAppendedId(uri, idOf(file))
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // first throws when the id is unknown to the provider.
            val path = ids.entries.first { it.value == ContentUris.parseId(uri) }.key
            return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
            val id = uri.lastPathSegment?.toLongOrNull()
            // Uses the uri's id when it is known; otherwise the first selection argument is taken
            // as a path.
            val path = ids.entries.firstOrNull { it.value == id }?.key ?: selectionArgs?.firstOrNull()
            return if (path != null && File(path).delete()) 1 else 0
        }

        /**
         * Renames the file within its folder and moves the id to the new path, so the same uri
         * keeps reaching the file. Returns 0 for an unknown id, a missing name or a failed rename.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
            val path = ids.entries.firstOrNull { it.value == uri.lastPathSegment?.toLongOrNull() }?.key ?: return 0
            val name = values?.getAsString("_display_name") ?: return 0
            val target = File(File(path).parentFile, name)
            if (!File(path).renameTo(target)) return 0
            ids.remove(path)
            ids[target.absolutePath] = ContentUris.parseId(uri)
            return 1
        }

        override fun getType(uri: Uri): String? = null

        /** MediaStore.createWriteRequest and createDeleteRequest: a confirmation for the user. */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            // Every other provider call returns null.
            if (method != "create_write_request" && method != "create_delete_request") return null
            @Suppress("DEPRECATION")
            val clip = extras?.getParcelable<ClipData>("clip_data")
            // Records the request's kind and uris for answerRequest; if there is no clip, the
            // request has no uris.
            request = method to (0 until (clip?.itemCount ?: 0)).map { clip!!.getItemAt(it).uri }
            val intent = Intent("android.provider.action.MEDIA_REQUEST").setPackage(context!!.packageName)
            val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            // The PendingIntent is returned under "result", the key that createWriteRequest and
            // createDeleteRequest read.
            return Bundle().apply { putParcelable("result", pending) }
        }
    }
}
