/*
 * Pushes the list into videos through a MutableStateFlow cast, then logs the list size.
 */
package app.videolist

import app.model.AudioFileInfo
import kotlinx.coroutines.flow.MutableStateFlow
import utils.logDebug
suspend fun VideoListViewModel.emitVideos(list: ArrayList<AudioFileInfo>) {
    (videos as MutableStateFlow).emit(list)
    logDebug("testing tag sam bhai ${list.size}")
}
