package state

import viewmodel.AudioState

/** Holds the one AudioState that the screens share. */
object AudioStateHolder {
    @JvmStatic
    var audioState: AudioState? = null
}
