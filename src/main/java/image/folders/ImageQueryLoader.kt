package image.folders

import android.provider.MediaStore
import android.support.v4.media.e_2
import app.media.model.ImageFilesAndFolders
import com.example.audioeditor.models.image.ImageFolderModel
import com.example.audioeditor.models.image.ImageModel
import events.ImagesLoadedEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import repository.MediaRepository
import utils.AudioUtils
import java.io.File

class ImageQueryLoader(private val model: e_2) {

    suspend fun load() {
        val repository = model.b as MediaRepository
        val imagesList = ArrayList<ImageModel>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.TITLE,
        )

        try {
            val contentResolver = repository.context.contentResolver
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val images =
                contentResolver.query(uri, projection, null, null, null)

            images?.use {
                val idCol =
                    it.getColumnIndex(MediaStore.Images.Media._ID)
                val pathCol =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val titleCol =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)

                // A null title makes the !! below throw, which ends the loop early. The catch then
                // keeps the images already added.
                while (it.moveToNext()) {
                    val id = it.getLong(idCol)
                    val path = it.getString(pathCol)
                    val file = File(path)
                    val title = it.getString(titleCol)
                    val date = it.getString(pathCol)
                    // File.lastModified() gives 0 when the file cannot be read.
                    val dateAdded = file.lastModified().toString()
                    val imageModel =
                        ImageModel(
                            id = id,
                            file = file,
                            title = title!!,
                            date = date!!,
                            dateAdded = dateAdded
                        )
                    imagesList.add(imageModel)
                }
            }
        } catch (e: Exception) {
            // A failed query keeps the images read so far
        }

        // Stored even when the query fails, so this may be an empty or partial list.
        model.e = imagesList

        // Group the images by their parent folder
        val imageFolderMap: MutableMap<File?, MutableList<ImageModel>> = mutableMapOf()
        for (image in imagesList) {
            val folder = image.file.parentFile
            imageFolderMap.getOrPut(folder) { mutableListOf() }.add(image)
        }
        val imagesFolderList = imageFolderMap.map { (folder, images) ->
            folder?.let {
                val displayName = AudioUtils.folderName(it)
                ImageFolderModel(
                    lastModified = it.lastModified(),
                    displayName = displayName,
                    images = images
                )
            }
        }
        model.d = imagesFolderList

        val data = ImageFilesAndFolders(
            images = imagesList,
            folders = imagesFolderList as MutableList<ImageFolderModel>
        )
        model.c = data

        println("================================================")
        println(model.e)
        println(model.d)
        println((model.c as ImageFilesAndFolders?)?.folders)

        (model.f as MutableSharedFlow<Any?>).tryEmit(ImagesLoadedEvent(data))
    }

}
