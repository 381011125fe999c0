package app.videolist

import app.model.AudioModel
import utils.logDebug
/**
 * Must be called from a coroutine, since emit may suspend until the flow accepts the list.
 */
suspend fun VideoListViewModel.emitVideos(list: ArrayList<AudioModel?>) {
    videoFlow.emit(list)
    logDebug("testing tag sam bhai ${list.size}")
}
