package app.audio.model

/** What the all-audios list shows: nothing yet, loading, no audio found, or the loaded list. */
sealed class AudioListStatus {
    object IDLE : AudioListStatus()
    object LOADING : AudioListStatus()
}

object NoAudiosFound : AudioListStatus()
