/*
 * Handles results of system file requests and pull-to-refresh for the audio list fragment. Type 1
 * records a delete outcome in permissionGranted, and any other type records a rename outcome in
 * pendingRename. A refresh restarts the fragment's flow collection and stops the spinner.
 */
package app.audiolist

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import utils.AudioUtils
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment

class FileOperationCallback(private val fragment: AudioListFragment, private val type: Int) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            1 -> {
                fragment.permissionGranted =
                    when (result.resultCode) {
                        Activity.RESULT_OK -> {
                            Log.d("hello", "File deleted successfully")
                            true
                        }

                        else -> {
                            Log.e("hello", "File deletion failed or canceled")
                            false
                        }
                    }
            }

            else -> {
                // A failed or cancelled rename sets pendingRename to null rather than false,
                // unlike the delete branch, which stores false.
                fragment.pendingRename =
                    when (result.resultCode) {
                        Activity.RESULT_OK -> {
                            Log.d("hello", "File Renamed successfully")
                            true
                        }

                        else -> {
                            Log.e("hello", "File Renamed failed or canceled")
                            null
                        }
                    }
            }
        }
    }
    override fun onRefresh() {
        try {
            with(fragment) {
                startCollectingFlow()
                // The spinner is cleared only after startCollectingFlow returns; if that call
                // throws, the exception is logged and the spinner stays as it was.
                rootBinding.pullToRefresh.isRefreshing = false
            }
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }
}
