package viewmodel

/** The state of the current tool output; isSaved is set once the saved screen has saved it. */
class AudioState {
    var isSaved: Boolean = false
}
