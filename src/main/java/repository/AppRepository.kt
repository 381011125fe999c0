package repository

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.model.AudioFileInfo
import utils.AudioUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads the app's media from the media store. */
class AppRepository(val context: Context) {

    /** The audio files the app saved (their path holds BraveVel), newest first. */
    fun getAudioFiles(): ArrayList<AudioFileInfo> = queryAudio("%BraveVel%")

    /** The recordings (their path holds AudioRecorder, where the saved screen moves them), newest first. */
    fun getRecordings(): ArrayList<AudioFileInfo> = queryAudio("%AudioRecorder%")

    /** The video files the app saved (their path holds BraveVel), newest first. */
    fun getVideos(): ArrayList<AudioFileInfo> = queryAudio("%BraveVel%", MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

    private fun queryAudio(pathPattern: String, collection: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI): ArrayList<AudioFileInfo> {
        val list = ArrayList<AudioFileInfo>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED
        )
        context.contentResolver.query(
            collection, projection, "_data LIKE ?",
            arrayOf(pathPattern), MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
        )?.use {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
            while (it.moveToNext()) {
                val path = it.getString(1) ?: continue
                val file = File(path)
                val extension = file.extension
                val size = "${AudioUtils.formatSizeMb(it.getLong(3))}MB"
                val duration = AudioUtils.formatDuration(it.getInt(2))
                list.add(
                    AudioFileInfo(
                        it.getLong(0), file.nameWithoutExtension, Uri.parse(path),
                        "$duration  |  $size  |  $extension", path, extension, size,
                        dateFormat.format(Date(it.getLong(4) * 1000))
                    )
                )
            }
        }
        return list
    }
}
