package app.audio.folder

import app.model.AudioFolder
import app.model.AudioModel

class FolderGrouper(
    private val viewModel: AudioListViewModel
) {
    /**
     * Rebuilds folders from files already loaded; when files is null, folders becomes null too.
     */
    suspend fun group() {
        // Files without a parent folder leave a null entry
        val folders = viewModel
            .files
            ?.groupBy { it.file.parentFile }
            ?.map { (folder, list) ->
                folder?.let {
                    AudioFolder(
                        it.lastModified(),
                        ag.c_2.v0(it),
                        list as MutableList<AudioModel>
                    )
                }
            }

        viewModel.folders = folders
    }
}
