/*
 * Queries the external image MediaStore and builds one image model per row, then groups the images
 * by parent directory into folder models. The flat list, the folder list and a combined
 * ImageFilesAndFolders are stored on the shared model. The combined value is also emitted as an
 * ImagesLoadedEvent on the model's result flow. Grouping and emission still run after a failed or
 * null query, so the stored and emitted lists may be empty.
 */
package image.folders

import android.provider.MediaStore
import android.support.v4.media.e_2
import app.media.model.ImageFilesAndFolders
import app.media.model.ImageFolderModel
import app.media.model.ImageModel
import imagefolders.ImagesLoadedEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import repository.AppRepository
import java.io.File

class ImageQueryLoader(private val model: e_2) {

    suspend fun load() {
        val repository = model.repo
        val imagesList = ArrayList<ImageModel>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.TITLE,
        )

        try {
            val contentResolver = repository.context.contentResolver
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The null selection and sort order request every image row. The query can return
            // null, in which case images?.use skips the loop.
            val images =
                contentResolver.query(uri, projection, null, null, null)

            // use closes the cursor even when reading a row throws.
            images?.use {
                // _ID is looked up with getColumnIndex, while DATA and TITLE use
                // getColumnIndexOrThrow. The IllegalArgumentException that getColumnIndexOrThrow
                // throws is caught below.
                val idCol =
                    it.getColumnIndex(MediaStore.Images.Media._ID)
                val pathCol =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val titleCol =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)

                // Rows with a null path are skipped and a null title falls back to the file's name, so the
                // remaining images are still read.
                while (it.moveToNext()) {
                    val id = it.getLong(idCol)
                    val path = it.getString(pathCol) ?: continue
                    val file = File(path)
                    val title = it.getString(titleCol) ?: file.nameWithoutExtension
                    val date = it.getString(pathCol)
                    // File.lastModified returns 0 for a file that is missing or unreadable, so
                    // such images get the string "0".
                    val dateAdded = file.lastModified().toString()
                    val imageModel =
                        ImageModel(
                            id = id,
                            file = file,
                            title = title!!,
                            data = date!!,
                            lastModified = dateAdded
                        )
                    imagesList.add(imageModel)
                }
            }
        } catch (e: Exception) {
            // A failed query keeps the images read so far
        }

        model.files = imagesList

        // Group the images by their parent folder
        val imageFolderMap: MutableMap<File?, MutableList<ImageModel>> = mutableMapOf()
        for (image in imagesList) {
            val folder = image.file.parentFile
            // Folders appear in the order of their first image, because mutableMapOf keeps
            // insertion order.
            imageFolderMap.getOrPut(folder) { mutableListOf() }.add(image)
        }
        val imagesFolderList = imageFolderMap.map { (folder, images) ->
            folder?.let {
                val displayName = it.name
                ImageFolderModel(
                    lastModified = it.lastModified(),
                    name = displayName,
                    data = images
                )
            }
        }
        model.folders = imagesFolderList

        val data = ImageFilesAndFolders(
            files = imagesList,
            folderList = imagesFolderList as MutableList<ImageFolderModel>
        )
        model.result = data

        // The stored lists are printed to standard output after each load.
        println("================================================")
        println(model.files)
        println(model.folders)
        println((model.result as ImageFilesAndFolders?)?.folderList)

        (model.resultChannel as MutableSharedFlow<Any>).tryEmit(ImagesLoadedEvent(data))
    }

}
