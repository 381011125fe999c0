package app.audio.callback

/** The effect the audio-to-video editor applies to its audio. */
enum class EditingProcess { NONE, TRIM, VOLUME }
