package listeners

/** How one FFmpeg run ended, with what it printed; called on the main thread. */
interface ExecutionCallback {
    fun onSuccess()

    fun onFailure(output: String, message: String)
}
