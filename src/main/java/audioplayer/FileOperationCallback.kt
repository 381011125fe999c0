/*
 * Records on the fragment whether a delete or rename request launched through the activity-result
 * API was confirmed, with kind choosing which flag is set.
 */
package audioplayer

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment

class FileOperationCallback(val fragment: LibraryAudioPlayerFragment, val kind: Int) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK; kind 0 handles a delete request, any other kind a rename request
        if (kind == 0) {
            if (result.resultCode != -1) {
                Log.e("hello", "File deletion failed or canceled")
                fragment.fileDeleted = false
            } else {
                Log.d("hello", "File deleted successfully")
                fragment.fileDeleted = true
            }
        } else {
            if (result.resultCode != -1) {
                Log.e("hello", "File Renamed failed or canceled")
                // A refused or cancelled rename leaves fileRenamed null rather than false, while a
                // refused delete sets fileDeleted to false.
                fragment.fileRenamed = null
            } else {
                Log.d("hello", "File Renamed successfully")
                fragment.fileRenamed = true
            }
        }
    }
}
