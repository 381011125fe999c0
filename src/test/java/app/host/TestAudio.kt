package app.host

import app.model.AudioModel
import java.io.File
import java.util.concurrent.TimeUnit

/** Makes real audio files with the machine's ffmpeg. */
object TestAudio {
    fun tone(file: File, seconds: Int, frequency: Int = 440): File {
        file.parentFile?.mkdirs()
        val process = ProcessBuilder(
            "ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=$frequency:duration=$seconds",
            file.absolutePath
        ).redirectErrorStream(true).start()
        process.waitFor(60, TimeUnit.SECONDS)
        check(process.exitValue() == 0) { process.inputStream.bufferedReader().readText() }
        return file
    }

    /** Runs a command of the machine's (ffmpeg, ffprobe); gives its output. */
    fun run(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor(60, TimeUnit.SECONDS)
        return out
    }

    /** The file as the audio picker hands it to a tool. */
    fun model(file: File, millis: Int = 0, id: Long = 1) = AudioModel(id, file, file.nameWithoutExtension, "", file.path,
        millis, file.name, file.length(), file.extension, "", 0, null, false, null)

    /** A real video (a test pattern) of the given seconds. */
    fun video(file: File, seconds: Int): File {
        file.parentFile?.mkdirs()
        val process = ProcessBuilder(
            "ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=160x120:rate=10",
            "-pix_fmt", "yuv420p", file.absolutePath
        ).redirectErrorStream(true).start()
        process.waitFor(60, TimeUnit.SECONDS)
        check(process.exitValue() == 0) { process.inputStream.bufferedReader().readText() }
        return file
    }
}
