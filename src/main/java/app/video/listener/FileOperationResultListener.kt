/*
 * Records the outcome of a system delete or rename request on the LibraryVideoPlayerFragment: id 0
 * handles deletes and any other id handles renames. Only RESULT_OK counts as success.
 */
package app.video.listener

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.util.Log
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment

class FileOperationResultListener(
    private val videoFragment: LibraryVideoPlayerFragment,
    private val id: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (id) {
            0 -> {
                val activityResult = result
                // Check if the file was deleted successfully
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    Log.d("hello", "File deleted successfully")
                    videoFragment.deleteResult = true
                } else {
                    Log.e("hello", "File deletion failed or canceled")
                    // A refused or cancelled delete stores false.
                    videoFragment.deleteResult = false
                }
            }

            else -> {
                val activityResult = result
                // Check if the file was renamed successfully
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    Log.d("hello", "File Renamed successfully")
                    videoFragment.renameResult = true
                } else {
                    Log.e("hello", "File Renamed failed or canceled")
                    // A refused or cancelled rename stores null rather than false, so readers of
                    // renameResult see null for any outcome other than OK.
                    videoFragment.renameResult = null
                }
            }
        }

    }
}
