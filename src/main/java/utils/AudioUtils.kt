package utils

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.NavOptions
import app.velvara.binding.SavingDialogBinding
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import listeners.ExecutionCallback
import listeners.ProcessingListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** The helpers every screen shares: logging, view visibility, durations, sizes and files. */
object AudioUtils {
    private const val TAG = "AUDIO EDITOR TAG"

    /** Slide-free navigation that pops nothing. */
    @JvmField
    val navOptions: NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()

    @JvmStatic
    fun logDebug(message: Any?) {
        if (message is Throwable) Log.e(TAG, message.toString(), message) else Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun logDebug(context: Context, message: String) {
        Log.d(TAG, "${context.packageName}: $message")
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context == null || message == null) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** The duration of the audio file in milliseconds, or 0 when it can't be read. */
    @JvmStatic
    fun getAudioDuration(path: String?): Long {
        if (path == null) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    @JvmStatic
    fun getAlbumArt(context: Context, albumId: Long): Uri =
        ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String = formatDuration(millis.toInt())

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
    fun getFileSize(path: String?): Long = if (path == null) 0L else File(path).length()

    @JvmStatic
    fun formatSizeMb(bytes: Long): String = String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0))

    @JvmStatic
    fun formatSizeKb(bytes: Long): String = String.format(Locale.US, "%.2f", bytes / 1024.0)

    /** A size with its unit: "1.25 MB" from one MB on, else "512.00 KB". */
    @JvmStatic
    fun formatFileSize(bytes: Long): String =
        if (bytes >= 1024 * 1024) formatSizeMb(bytes) + " MB" else formatSizeKb(bytes) + " KB"

    @JvmStatic
    fun formatFileSize(file: File): String = formatFileSize(file.length())

    // --- clicks, keyboard, dialogs ---

    /** Clicks closer together than this are dropped, so one tap never runs an action twice. */
    const val SAFE_CLICK_INTERVAL_MS = 600L

    @JvmStatic
    fun setSafeOnClickListener(view: View?, action: () -> Any?) {
        var lastClick = -SAFE_CLICK_INTERVAL_MS
        view?.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
                lastClick = now
                action()
            }
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?, view: View?) {
        activity ?: return
        val target = view ?: activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(activity: Activity?, editText: EditText?) {
        if (activity == null || editText == null) return
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Shows the dialog whose content view is the given layout. */
    @JvmStatic
    fun showDialog(dialog: Dialog?, view: View?) {
        try {
            if (dialog != null && !dialog.isShowing) {
                if (view != null && view.parent == null) dialog.setContentView(view)
                dialog.show()
            }
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    /**
     * Dismisses the dialog and takes its layout out of the dialog's window, so the same layout can
     * be the view of the next dialog.
     */
    @JvmStatic
    fun dismissDialog(dialog: Dialog?, view: View?) {
        try {
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        } catch (e: Exception) {
            logDebug(e)
        }
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** The progress and text of the shared saving dialog: the text shown, the bar back at 0. */
    @JvmStatic
    fun setSavingText(binding: SavingDialogBinding?, message: String?) {
        binding ?: return
        binding.savingText.text = message
        binding.progressBar.progress = 0
    }

    @JvmStatic
    fun setButtonStyle(view: TextView?, backgroundRes: Int, context: Context, textColorRes: Int) {
        view ?: return
        view.setBackgroundResource(backgroundRes)
        view.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    @JvmStatic
    fun restoreInput(input: TextView?, value: Any?) {
        input?.text = value?.toString() ?: ""
    }

    // --- numbers and times ---

    /** Rounded to one decimal, as the value pickers show it. */
    @JvmStatic
    fun roundValue(value: Float): Float = (value * 10f).roundToInt() / 10f

    /** Playback position in milliseconds. */
    @JvmStatic
    fun progressOf(player: MediaPlayer): Int = player.currentPosition

    /** Playback position as a percentage of the duration (0..100). */
    @JvmStatic
    fun currentProgress(player: MediaPlayer): Float {
        val duration = player.duration
        return if (duration <= 0) 0f else player.currentPosition * 100f / duration
    }

    /** A timestamp for new file names, e.g. 20240131_142501. */
    @JvmStatic
    fun currentTimestamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

    @JvmStatic
    fun getMaxStreamVolume(context: Context): Int =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    @JvmStatic
    fun getMinStreamVolume(context: Context): Int =
        if (Build.VERSION.SDK_INT >= 28)
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMinVolume(AudioManager.STREAM_MUSIC)
        else 0

    // --- names ---

    /**
     * The name check of the rename and save dialogs: "Enter valid name" for a blank name or one
     * with characters a file name can't hold, "File exists" when folder (the output folder unless
     * a rename names the file's own) already holds name.extension, else "File doesnot exist".
     */
    @JvmStatic
    fun validateFileName(name: String?, extension: String?, folder: File? = outputDirectory()): String {
        val trimmed = name?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed.startsWith(".") || trimmed.any { it in INVALID_NAME_CHARS }) {
            return "Enter valid name"
        }
        val ext = extension?.trim()?.removePrefix(".")?.lowercase(Locale.US).orEmpty()
        val fileName = if (ext.isEmpty()) trimmed else "$trimmed.$ext"
        return if (File(folder, fileName).exists()) "File exists" else "File doesnot exist"
    }

    private const val INVALID_NAME_CHARS = "\\/:*?\"<>|\n\r\t"

    /** The typed name made into a file name: trimmed, characters a file name can't hold as "_". */
    @JvmStatic
    fun normalizeFileName(name: String?): String =
        name?.trim().orEmpty().map { if (it in INVALID_NAME_CHARS) '_' else it }.joinToString("")

    /** The name without its last extension. */
    @JvmStatic
    fun stripExtension(name: String?): String = name.orEmpty().substringBeforeLast(".")

    // --- files ---

    /** Where saved results go: the public Music folder's AudioEditor folder. */
    @JvmStatic
    fun outputDirectory(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "AudioEditor")

    @JvmStatic
    fun storageRootPath(): String = Environment.getExternalStorageDirectory().path

    /**
     * The file a result is written to: name.extension in the output folder. Without a name it is
     * audio_editor_ and a timestamp. A name already taken gets a number, unless replace is set
     * (ffmpeg then overwrites it with -y).
     */
    @JvmStatic
    @JvmOverloads
    fun createOutputFile(context: Context, extension: String?, name: String?, replace: Boolean = false): File {
        val dir = outputDirectory()
        dir.mkdirs()
        val ext = extension?.trim()?.removePrefix(".")?.lowercase(Locale.US).takeUnless { it.isNullOrEmpty() } ?: "mp3"
        val base = normalizeFileName(name).ifEmpty { "audio_editor_" + currentTimestamp() }
        var file = File(dir, "$base.$ext")
        var n = 1
        while (file.exists() && !replace) file = File(dir, "${base}_${n++}.$ext")
        return file
    }

    /** A file named name.mp3 in the given folder. */
    @JvmStatic
    fun createTempFile(context: Context, directory: String, name: String): File {
        val dir = File(directory)
        dir.mkdirs()
        return File(dir, "$name.mp3")
    }

    @JvmStatic
    fun fileFromPath(path: String): File = File(path)

    @JvmStatic
    fun toUri(path: String): Uri = Uri.fromFile(File(path))

    @JvmStatic
    fun toUri(file: File): Uri = Uri.fromFile(file)

    /** The name a list shows for the file: its name without the extension. */
    @JvmStatic
    fun getFileName(file: File): String = file.nameWithoutExtension

    /** The name a list shows for a folder: the last part of its path. */
    @JvmStatic
    fun folderName(path: String): String = File(path).name

    @JvmStatic
    fun deleteFile(file: File?): Boolean = file?.delete() ?: false

    /** Moves the file into the output folder as newName, keeping its extension; null if it fails. */
    @JvmStatic
    fun moveToPublicDirectory(context: Context, sourcePath: String?, newName: String?): File? {
        sourcePath ?: return null
        val source = File(sourcePath)
        return moveToPublicDirectory(context, sourcePath, newName, source.extension)
    }

    @JvmStatic
    fun moveToPublicDirectory(context: Context, sourcePath: String?, newName: String?, extension: String?): File? {
        sourcePath ?: return null
        val source = File(sourcePath)
        if (!source.exists()) return null
        val dir = outputDirectory()
        dir.mkdirs()
        val target = File(dir, normalizeFileName(newName) + "." + (extension ?: source.extension))
        if (target.exists()) return null
        val moved = source.renameTo(target) || runCatching {
            source.copyTo(target)
            source.delete()
        }.isSuccess
        if (!moved) return null
        scanFile(context, target)
        return target
    }

    /** A path ffmpeg can read for the uri: the file itself, the media store's DATA, or a copy in the cache. */
    @JvmStatic
    fun getRealPathFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val path = c.getString(0)
                    if (path != null && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            logDebug(e)
        }
        return try {
            val name = uri.lastPathSegment?.substringAfterLast('/')?.let(::normalizeFileName) ?: currentTimestamp()
            val copy = File(File(context.cacheDir, "imported").apply { mkdirs() }, name)
            context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
                ?: return null
            copy.path
        } catch (e: Exception) {
            logDebug(e)
            null
        }
    }

    /** What the saved screen shows of a result: format, size and duration. */
    @JvmStatic
    fun getFileMetadata(file: File): String {
        val ext = file.extension.uppercase(Locale.US)
        return ext + "  |  " + formatFileSize(file.length()) + "  |  " + formatDuration(getAudioDuration(file.path))
    }

    @JvmStatic
    fun getFileMetadata(path: String): String = getFileMetadata(File(path))

    /** A tool's file is saved: its screen ([self]) gives way to the saved screen, so Back from there goes home. */
    @JvmStatic
    fun openSavedScreen(fragment: androidx.fragment.app.Fragment, self: Int, file: File?) =
        replaceScreen(fragment, self, com.app.resort.audio.cutter.music.editor.R.id.savedScreenFragment, android.os.Bundle().apply {
            putString("AUDIO_FILEPATH", file?.path)
            putString("METADATA", file?.let { getFileMetadata(it) })
        })

    /** Opens [destination] in place of the screen [self] while it is current. */
    @JvmStatic
    fun replaceScreen(fragment: androidx.fragment.app.Fragment, self: Int, destination: Int, args: android.os.Bundle) {
        try {
            val navController = androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
            if (navController.currentDestination?.id == self) {
                navController.popBackStack(self, true)
                navController.navigate(destination, args, navOptions)
            }
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    @JvmStatic
    fun formatInfo(info: String): String = info

    /** Bits per sample of a PCM file (WAV), else 16. */
    @JvmStatic
    fun getBitDepth(path: String?): Int {
        if (path == null) return 16
        return try {
            java.io.RandomAccessFile(path, "r").use { f ->
                val header = ByteArray(36)
                if (f.read(header) == 36 && String(header, 0, 4) == "RIFF" && String(header, 8, 4) == "WAVE") {
                    (header[34].toInt() and 0xff) or ((header[35].toInt() and 0xff) shl 8)
                } else 16
            }
        } catch (e: Exception) {
            16
        }
    }

    @JvmStatic
    fun getBitDepthLabel(bitDepth: Int): String = "$bitDepth bit"

    /** The bitrate chosen in the settings ("128kbs" there) as ffmpeg takes it ("128k"). */
    @JvmStatic
    fun getSelectedBitrate(context: Context): String {
        val value = context.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE).getString("bitrateValue", null)
        return value?.lowercase(Locale.US)?.removeSuffix("kbs")?.removeSuffix("k")?.trim()
            ?.takeIf { it.isNotEmpty() }?.plus("k") ?: "128k"
    }

    // --- media store and sharing ---

    /** Lets the media store know the file (new, renamed or deleted). */
    @JvmStatic
    fun scanFile(context: Context, file: File?) {
        file ?: return
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.path), null, null)
    }

    /** Rescans the output folder, so the library lists what was saved, renamed or deleted. */
    @JvmStatic
    fun refreshMediaStore(context: Context) {
        val files = outputDirectory().listFiles()?.map { it.path }?.toTypedArray() ?: return
        if (files.isNotEmpty()) MediaScannerConnection.scanFile(context.applicationContext, files, null, null)
    }

    /** Asks the user to let the app change a media store file it didn't create (Android 11 on). */
    @JvmStatic
    fun requestFileAccess(
        context: Context,
        activity: Activity?,
        file: File?,
        launcher: ActivityResultLauncher<IntentSenderRequest>?,
        mediaType: String,
        uri: Uri,
    ) {
        if (Build.VERSION.SDK_INT < 30 || launcher == null) return
        try {
            val pending = MediaStore.createWriteRequest(context.contentResolver, listOf(uri))
            launcher.launch(IntentSenderRequest.Builder(pending.intentSender).build())
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    private fun shareUri(context: Context, path: String): Uri {
        val file = File(path)
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } catch (e: Exception) {
            Uri.fromFile(file)
        }
    }

    /** Shares one audio file, or two when secondPath is given; title names the chooser. */
    @JvmStatic
    fun shareAudioFile(activity: Activity?, path: String?, title: String?, secondPath: String?) {
        if (activity == null || path == null) return
        val intent = if (secondPath == null) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shareUri(activity, path))
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(
                Intent.EXTRA_STREAM, arrayListOf(shareUri(activity, path), shareUri(activity, secondPath))
            )
        }
        intent.type = "audio/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(Intent.createChooser(intent, title ?: File(path).name))
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    /** Shares a text, to the given app when packageName is set. */
    @JvmStatic
    fun shareText(activity: Activity?, text: String?, packageName: String?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        if (packageName != null) intent.setPackage(packageName)
        try {
            activity.startActivity(if (packageName != null) intent else Intent.createChooser(intent, null))
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    // --- FFmpeg ---

    /** True while a run started here has not yet reported. */
    @JvmField
    @Volatile
    var isProcessing: Boolean = false

    /** Marks the current run's result as handled. */
    @JvmStatic
    fun finishProcessing() {
        isProcessing = false
    }

    /** Runs ffmpeg with the arguments; the listener hears on the main thread how it ended. */
    @JvmStatic
    fun runFfmpegCommand(command: Array<out String?>, listener: ProcessingListener?) {
        executeCommandWithCallback(command, object : ExecutionCallback {
            override fun onSuccess() {
                listener?.onSuccess()
            }

            override fun onFailure(output: String, message: String) {
                listener?.onFailure(message)
            }
        })
    }

    /** Runs ffmpeg with the arguments; the callback runs on the main thread with the output. */
    @JvmStatic
    fun executeCommandWithCallback(command: Array<out String?>, callback: ExecutionCallback?) {
        isProcessing = true
        logDebug("ffmpeg " + command.joinToString(" "))
        FFmpeg.executeAsync(command) { _, returnCode ->
            isProcessing = false
            val output = Config.getLastCommandOutput() ?: ""
            when (returnCode) {
                Config.RETURN_CODE_SUCCESS -> callback?.onSuccess()
                Config.RETURN_CODE_CANCEL -> callback?.onFailure(output, "Cancelled")
                else -> callback?.onFailure(output, "Failed with return code $returnCode")
            }
        }
    }

    /** Runs ffmpeg with the arguments and then onSuccess, on the main thread, if it succeeded. */
    @JvmStatic
    fun executeCommandWithCallback(command: Array<out String?>, onSuccess: () -> Unit) {
        executeCommandWithCallback(command, object : ExecutionCallback {
            override fun onSuccess() = onSuccess()

            override fun onFailure(output: String, message: String) {
                logDebug("ffmpeg failed: $message\n$output")
            }
        })
    }
    /** Styles a selectable text: its background drawable and its text colour. */
    @JvmStatic
    fun setBackgroundAndTextColor(view: android.widget.TextView, drawable: Int, context: Context, color: Int) {
        view.background = androidx.core.content.ContextCompat.getDrawable(context, drawable)
        view.setTextColor(androidx.core.content.ContextCompat.getColor(context, color))
    }

    /** A recording's options sheet (rename, delete), shown at once. */
    @JvmStatic
    fun showBottomSheet(
        audio: app.model.AudioFileInfo, context: Context, owner: androidx.lifecycle.LifecycleOwner, isVideo: Boolean
    ): app.audio.recorder.RecordingOptionsSheet =
        app.audio.recorder.RecordingOptionsSheet(context, audio).also { it.show() }
    /** Tells that the typed name is taken (the rename dialogs' "File exists" answer). */
    @JvmStatic
    fun notifyFileExists(fragment: androidx.fragment.app.Fragment) {
        showToast(fragment.context, fragment.context?.getString(com.app.resort.audio.cutter.music.editor.R.string.file_with_this_name_already_exists))
    }
}
