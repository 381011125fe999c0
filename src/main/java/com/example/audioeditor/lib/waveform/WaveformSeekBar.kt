package com.example.audioeditor.lib.waveform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.waveform.OnSeekListener
import app.waveform.WaveformMode
import com.arthenica.mobileffmpeg.FFmpeg
import utils.AudioUtils
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max

/**
 * A seek bar drawn as the bars of an audio file's waveform: the samples are decoded from the file
 * (through FFmpeg), the part up to the progress is drawn in waveProgressColor, markers are lines
 * with a label at their progress.
 */
class WaveformSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Loudness per slice of the file, 0..32767. */
    var sample: IntArray? = null
        private set

    var maxProgress: Float = 100f
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, maxProgress)
            invalidate()
            listener?.onProgressChanged(this, field, false)
        }

    var waveWidth: Float = dp(3f)
        set(value) { field = value; invalidate() }
    var waveGap: Float = dp(2f)
        set(value) { field = value; invalidate() }
    var waveMinHeight: Float = dp(2f)
        set(value) { field = value; invalidate() }
    var waveCornerRadius: Float = dp(2f)
        set(value) { field = value; invalidate() }
    var waveBackgroundColor: Int = Color.LTGRAY
        set(value) { field = value; invalidate() }
    var waveProgressColor: Int = 0xFF1E6FE8.toInt()
        set(value) { field = value; invalidate() }

    /** Labels by progress value, drawn as lines across the waveform. */
    var marker: Map<Float, String>? = null
        @JvmName("assignMarker")
        set(value) { field = value; invalidate() }
    var markerColor: Int = Color.RED
        set(value) { field = value; invalidate() }
    var markerTextColor: Int = Color.DKGRAY
        set(value) { field = value; invalidate() }

    private var listener: OnSeekListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var loadId = 0

    fun setOnProgressChanged(listener: OnSeekListener?) {
        this.listener = listener
    }

    fun setOnProgressChanged(listener: (progress: Float, fromUser: Boolean) -> Unit) {
        this.listener = OnSeekListener { _, progress, fromUser -> listener(progress, fromUser) }
    }

    fun getOnProgressChanged(): OnSeekListener? = listener

    fun setProgressInPercentage(percent: Float) {
        progress = maxProgress * percent / 100f
    }

    fun setMarker(marker: Map<Float, String>?) {
        this.marker = marker
    }

    fun clearMarkers() {
        marker = null
    }

    fun setSample(samples: IntArray?) {
        sample = samples
        invalidate()
    }

    @JvmOverloads
    fun setSampleFrom(path: String?, mode: WaveformMode = WaveformMode.FROM_PATH) {
        decode(path, null)
    }

    fun setSampleFrom(path: String?, onLoaded: () -> Any?) {
        decode(path, onLoaded)
    }

    fun setSampleFrom(file: File?) {
        decode(file?.path, null)
    }

    @JvmOverloads
    fun setSampleFrom(uri: Uri?, mode: WaveformMode = WaveformMode.FROM_URI) {
        setSampleFrom(uri, null as (() -> Any?)?)
    }

    fun setSampleFrom(uri: Uri?, onLoaded: (() -> Any?)?) {
        if (uri == null) return
        val id = ++loadId
        DECODER.execute {
            val path = AudioUtils.getRealPathFromUri(context, uri)
            MAIN.post { if (id == loadId) decode(path, onLoaded) }
        }
    }

    /** Decodes the file to mono 16-bit PCM with ffmpeg and keeps the loudness of each slice. */
    private fun decode(path: String?, onLoaded: (() -> Any?)?) {
        if (path == null) return
        val id = ++loadId
        val cacheDir = context.cacheDir
        DECODER.execute {
            val samples = readSamples(path, cacheDir)
            MAIN.post {
                if (id != loadId) return@post
                if (samples != null) setSample(samples)
                onLoaded?.invoke()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val usable = (width - paddingLeft - paddingRight).coerceAtLeast(1)
                val fraction = ((event.x - paddingLeft) / usable).coerceIn(0f, 1f)
                val value = fraction * maxProgress
                if (value != progress || event.action == MotionEvent.ACTION_UP) {
                    progressFromUser(value)
                }
                if (event.action == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun progressFromUser(value: Float) {
        val old = listener
        listener = null
        progress = value
        listener = old
        listener?.onProgressChanged(this, progress, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0f || h <= 0f) return
        val bars = max(1, ((w + waveGap) / (waveWidth + waveGap)).toInt())
        val samples = sample
        val peak = samples?.maxOrNull()?.coerceAtLeast(1) ?: 1
        val progressX = left + w * (if (maxProgress > 0f) progress / maxProgress else 0f)
        for (i in 0 until bars) {
            val level = if (samples == null || samples.isEmpty()) 0f else {
                val from = i * samples.size / bars
                val to = max(from + 1, (i + 1) * samples.size / bars)
                var m = 0
                for (j in from until minOf(to, samples.size)) m = max(m, samples[j])
                m.toFloat() / peak
            }
            val barHeight = max(waveMinHeight, h * level)
            val x = left + i * (waveWidth + waveGap)
            rect.set(x, top + (h - barHeight) / 2f, x + waveWidth, top + (h + barHeight) / 2f)
            paint.color = if (x + waveWidth / 2f <= progressX) waveProgressColor else waveBackgroundColor
            canvas.drawRoundRect(rect, waveCornerRadius, waveCornerRadius, paint)
        }
        marker?.forEach { (at, label) ->
            val x = left + w * (if (maxProgress > 0f) at / maxProgress else 0f)
            paint.color = markerColor
            paint.strokeWidth = dp(1.5f)
            canvas.drawLine(x, top, x, top + h, paint)
            paint.color = markerTextColor
            paint.textSize = dp(10f)
            canvas.drawText(label, x + dp(2f), top + paint.textSize, paint)
        }
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    companion object {
        /** How many loudness values a file is reduced to. */
        private const val SLICES = 1000
        private val DECODER = Executors.newSingleThreadExecutor { r -> Thread(r, "waveform").apply { isDaemon = true } }
        private val MAIN = Handler(Looper.getMainLooper())

        /** The loudness of each of SLICES slices of the file, or null when ffmpeg can't read it. */
        @JvmStatic
        fun readSamples(path: String, cacheDir: File): IntArray? {
            val pcm = File.createTempFile("waveform", ".pcm", cacheDir)
            try {
                val rc = FFmpeg.execute(
                    arrayOf("-y", "-i", "\"$path\"", "-vn", "-ac", "1", "-ar", "8000", "-f", "s16le", "-acodec", "pcm_s16le", "\"${pcm.path}\"")
                )
                if (rc != 0 || pcm.length() < 2) return null
                val shorts = ByteBuffer.wrap(pcm.readBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                val count = shorts.remaining()
                val slices = minOf(SLICES, count)
                val out = IntArray(slices)
                for (i in 0 until slices) {
                    val from = (i.toLong() * count / slices).toInt()
                    val to = ((i + 1).toLong() * count / slices).toInt()
                    var m = 0
                    for (j in from until to) m = max(m, abs(shorts.get(j).toInt()))
                    out[i] = m
                }
                return out
            } finally {
                pcm.delete()
            }
        }
    }
}
