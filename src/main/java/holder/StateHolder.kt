package holder

import app.audio.state.AudioListState

/** Holds the one shared [AudioListState]; the first screen or view model that needs it makes it. */
object StateHolder {
    var instance: AudioListState? = null
}
