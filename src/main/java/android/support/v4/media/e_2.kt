package android.support.v4.media

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBindings
import com.app.resort.audio.cutter.music.editor.R
import app.audio.folder.AudioLoader
import app.audio.result.FilesStatus
import app.audio.result.FilesSuccess
import app.model.AudioFileList
import image.folders.ImageQueryLoader
import imagefolders.ImageFoldersStatus
import imagefolders.ImagesLoadedEvent
import app.media.model.ImageFilesAndFolders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.AppRepository

/**
 * Two of the app's pieces under one name. Built from a repository, it is the folder pickers' view
 * model: kind 3 lists the audio files by folder, kind 4 the images; files, folders and result hold
 * what was loaded, resultChannel publishes its state. Built from views (c(view)), it is the library's
 * top bar (layout library_toolbar, included as R.id.toolbar): c the search field, e the button that
 * closes the search, g the title, h the search button, i the sort button.
 */
class e_2 : ViewModel {
    lateinit var repo: AppRepository
    var kind = 0
    var files: List<Any>? = null
    var folders: List<Any?>? = null
    var result: Any? = null
    lateinit var resultChannel: MutableStateFlow<Any>

    constructor(repo: AppRepository, kind: Int) {
        this.repo = repo
        this.kind = kind
        resultChannel = MutableStateFlow(if (kind == 4) ImageFoldersStatus.IDLE else FilesStatus.IDLE)
    }

    lateinit var rootView: ConstraintLayout
    lateinit var c: EditText
    lateinit var e: ImageView
    lateinit var g: TextView
    lateinit var h: ImageView
    lateinit var i: ImageView

    constructor(rootView: ConstraintLayout, c: EditText, e: ImageView, g: TextView, h: ImageView, i: ImageView) {
        this.rootView = rootView
        this.c = c
        this.e = e
        this.g = g
        this.h = h
        this.i = i
    }

    fun getRoot(): ConstraintLayout = rootView

    fun filesFlow(): StateFlow<Any> = resultChannel

    /** Loads the files and their folders once; later calls publish what was loaded. */
    fun d() {
        when (val loaded = result) {
            is AudioFileList -> resultChannel.value = FilesSuccess(loaded)
            is ImageFilesAndFolders -> resultChannel.value = ImagesLoadedEvent(loaded)
            else -> {
                resultChannel.value = if (kind == 4) ImageFoldersStatus.LOADING else FilesStatus.LOADING
                CoroutineScope(Dispatchers.IO).launch {
                    if (kind == 4) ImageQueryLoader(this@e_2).load() else AudioLoader(this@e_2).load()
                }
            }
        }
    }

    companion object {
        /** Binds the included bar; throws naming the first required view that is missing. */
        @JvmStatic
        fun c(rootView: View): e_2 {
            val ids = intArrayOf(R.id.etSearch, R.id.ivCloseSearch, R.id.tvToolbarTitle, R.id.ivSearch, R.id.ivSort)
            val views = ids.map {
                ViewBindings.findChildViewById<View>(rootView, it) ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(it)
                )
            }
            return e_2(
                rootView as ConstraintLayout, views[0] as EditText, views[1] as ImageView,
                views[2] as TextView, views[3] as ImageView, views[4] as ImageView
            )
        }
    }
}
