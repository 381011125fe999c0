/*
 * Receives the activity result of a delete or rename request and records the outcome on the
 * fragment: mode 0 sets fileDeleted and any other mode sets fileRenamed, each true only for
 * RESULT_OK.
 */
package app.editaudio

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment

class FileOperationListener(private val fragment: EditAudioFragment, private val mode:Int): ActivityResultCallback<Any> {

    override fun onActivityResult(result: Any) {
        when(mode){
            0 -> {
                // The untyped result is cast to ActivityResult, so a callback delivering any other
                // type throws a ClassCastException here.
                val result = result as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    Log.d("hello", "File deleted successfully")
                    fragment.fileDeleted = true
                } else {
                    Log.e("hello", "File deletion failed or canceled")
                    fragment.fileDeleted = false
                }
            }
            else -> {
                val result = result as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    Log.d("hello", "File Renamed successfully")
                    fragment.fileRenamed = true
                } else {
                    Log.e("hello", "File Renamed failed or canceled")
                    // A failed or canceled rename leaves fileRenamed null, not false as the delete
                    // branch does, so code reading it sees no boolean outcome.
                    fragment.fileRenamed = null
                }
            }
        }
    }
}
