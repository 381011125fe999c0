package app.videolist

import app.model.AudioModel
import app.utils.printLog

/**
 * Must be called from a coroutine, since emit may suspend until the flow accepts the list.
 */
suspend fun VideoListViewModel.emitVideos(list: ArrayList<AudioModel?>) {
    videoFlow.emit(list)
    printLog("testing tag sam bhai ${list.size}")
}
