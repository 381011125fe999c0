/*
 * Rebuilds the view model's folders from its files by grouping on parent directory, as AudioLoader
 * does. Each AudioFolder gets the directory's last-modified time and name, and null files leave
 * folders null.
 */
package app.audio.folder

import android.support.v4.media.e_2
import app.model.AudioFolder
import app.model.AudioModel

class FolderGrouper(
    private val viewModel: e_2
) {
    suspend fun group() {
        // Files without a parent folder leave a null entry
        val folders = viewModel
            .files
            ?.groupBy { it.file.parentFile }
            ?.map { (folder, list) ->
                folder?.let {
                    AudioFolder(
                        it.lastModified(),
                        it.name,
                        list as MutableList<AudioModel>
                    )
                }
            }

        viewModel.folders = folders
    }
}
