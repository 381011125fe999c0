/*
 * Emits a list into the view model's audio state flow and logs its size.
 */
package app.audiolist

import app.model.AudioFileInfo
import utils.AudioUtils
suspend fun ListEmitter(
    viewModel: AudioListViewModel,
    list: ArrayList<AudioFileInfo>
) {
    viewModel.audioListState.emit(list)
    AudioUtils.logDebug("testing tag robin " + list.size)
}
