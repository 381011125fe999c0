package app.waveform

/** Where a waveform's samples come from. */
enum class WaveformMode {
    DEFAULT,
    FROM_PATH,
    FROM_URI,
}
