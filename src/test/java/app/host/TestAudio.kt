package app.host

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
}
