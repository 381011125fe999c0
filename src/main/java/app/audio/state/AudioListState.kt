package app.audio.state

/**
 * The audio list shared by the picker's screens while the app runs: the loaded list (reused until
 * a tool's done sets donePressed), and the flags the screens set.
 */
class AudioListState {
    var audioList: List<Any>? = null
    var donePressed = false
    var isLoading = false
    var isActive = false
    var isCreatingNewFolder = false
}
