package app.start

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The host's part for media files: under Robolectric a MediaPlayer or MediaMetadataRetriever
 * knows nothing of a file, so these tell them each real file's duration, read from the file itself
 * (Debian's ffprobe). AppStart.launch() installs the players' part; the retriever's part is the
 * shadow below, named in robolectric.properties.
 */
object MediaFiles {
    fun install() {
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            ShadowMediaPlayer.MediaInfo(durationMs(source)?.toInt() ?: 0, 0)
        }
    }

    /** The file a data source names: a path, a file: uri, or a media store uri with its DATA. */
    fun fileOf(source: DataSource): File? {
        val text = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as? String
            ?: return null
        if (text.startsWith("/")) return File(text)
        val uri = Uri.parse(text)
        if (uri.scheme == "file") return uri.path?.let(::File)
        if (uri.scheme == "content") {
            return runCatching {
                RuntimeEnvironment.getApplication().contentResolver
                    .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                    ?.use { c -> if (c.moveToFirst()) c.getString(0)?.let(::File) else null }
            }.getOrNull()
        }
        return null
    }

    fun durationMs(source: DataSource): Long? = fileOf(source)?.takeIf { it.isFile }?.let(::durationMs)

    /** The duration ffprobe reads from the file, in milliseconds; null when it can't read it. */
    fun durationMs(file: File): Long? = runCatching { (probe(file, "duration")!!.toDouble() * 1000).toLong() }.getOrNull()

    /** The file's overall bitrate in bits per second, as ffprobe reads it. */
    fun bitrate(file: File): Long? = probe(file, "bit_rate")?.toLongOrNull()

    /** The kinds of the file's streams ("audio", "video"), as ffprobe reads them. */
    fun streamTypes(file: File): List<String> = runCatching {
        val process = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file.path)
            .redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor(30, TimeUnit.SECONDS)
        out.lines().map { it.trim() }.filter { it.isNotEmpty() }
    }.getOrDefault(emptyList())

    private fun probe(file: File, entry: String): String? = runCatching {
        val process = ProcessBuilder(
            "ffprobe", "-v", "error", "-show_entries", "format=$entry", "-of", "csv=p=0", file.path
        ).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText().trim()
        process.waitFor(30, TimeUnit.SECONDS)
        out.lines().first()
    }.getOrNull()
}

/** A metadata retriever that reads a real file's duration, bitrate and audio/video tracks from the file. */
@Implements(MediaMetadataRetriever::class)
class ShadowFileMetadataRetriever : ShadowMediaMetadataRetriever() {
    override fun setDataSource(dataSource: DataSource) {
        MediaFiles.durationMs(dataSource)?.let {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, it.toString())
        }
        MediaFiles.fileOf(dataSource)?.takeIf { it.isFile }?.let(MediaFiles::bitrate)?.let {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_BITRATE, it.toString())
        }
        MediaFiles.fileOf(dataSource)?.takeIf { it.isFile }?.let(MediaFiles::streamTypes)?.let { types ->
            if ("audio" in types) addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
            if ("video" in types) addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        }
        super.setDataSource(dataSource)
    }
}

/** A media player that keeps its playback parameters (the speed a preview plays at). */
@Implements(android.media.MediaPlayer::class)
class ShadowSpeedMediaPlayer : ShadowMediaPlayer() {
    private var params = android.media.PlaybackParams().setSpeed(1f)

    @org.robolectric.annotation.Implementation
    protected fun getPlaybackParams(): android.media.PlaybackParams = params

    @org.robolectric.annotation.Implementation
    protected fun setPlaybackParams(params: android.media.PlaybackParams) {
        this.params = params
    }
}
