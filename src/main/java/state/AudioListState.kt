package state

/**
 * What the library lists share across their instances: needsRefresh and needsUpdate after a rename
 * or delete, changed for the video list. One instance, created on first use.
 */
class AudioListState {
    var needsRefresh = false
    var needsUpdate = false
    var changed = false

    companion object {
        @JvmStatic
        var instance: AudioListState? = null
    }
}
