package listeners

/** How an FFmpeg run a tool started ended; called on the main thread. */
interface ProcessingListener {
    fun onSuccess()

    fun onFailure(errorMessage: String)
}
