/*
 * Groups images by their parent directory into folder models. The image list is read from model.e
 * and the folder list is written to model.d. If model.e is null, model.d becomes null.
 */
package image.folders

import android.support.v4.media.e_2
import com.example.audioeditor.models.image.ImageFolderModel
import com.example.audioeditor.models.image.ImageModel
import utils.AudioUtils
import java.io.File

class FolderGrouper(private val model: e_2) {

    suspend fun group() {
        model.d = (model.e as List<ImageModel>?)?.let { imagesList ->
            val imageFolderMap: MutableMap<File?, MutableList<ImageModel>> =
                mutableMapOf()
            for (image in imagesList) {
                val folder = image.file.parentFile
                // getOrPut opens a list the first time a directory appears, and mutableMapOf keeps
                // that order. For example, a/1, b/2, a/3 gives a:[1,3] and then b:[2].
                imageFolderMap.getOrPut(folder) { mutableListOf() }.add(image)
            }
             imageFolderMap.map { (folder, images) ->
                folder?.let {
                    val displayName = AudioUtils.folderName(it)
                    ImageFolderModel(
                        lastModified = 0L,
                        displayName = displayName,
                        images = images
                    )
                }
            }
        }
    }

}
