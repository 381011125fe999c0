package app.videolist

import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import utils.logDebug
import com.example.bravevel.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoListCallback(
    private val fragment: VideoListFragment,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {
    override fun onActivityResult(result: ActivityResult) {
        // Kind 0 handles the result of the delete request; any other kind handles the rename
        // request.
        when (kind) {
            0 -> {
                // -1 is Activity.RESULT_OK
                if (result.resultCode == -1) {
                    Log.d("hello", "File deleted successfully")
                    fragment.pendingDeletion = true
                    // File deletion successful
                } else {
                    Log.e("hello", "File deletion failed or canceled")
                    // Deletion operation failed or was canceled
                    fragment.pendingDeletion = false
                }
            }

            else -> {
                if (result.resultCode == -1) {
                    Log.d("hello", "File Renamed successfully")
                    fragment.pendingRename = true
                } else {
                    // On failure pendingRename becomes null, while a failed deletion sets
                    // pendingDeletion to false.
                    Log.e("hello", "File Renamed failed or canceled")
                    // Rename operation failed or was canceled
                    fragment.pendingRename = null
                }
            }
        }
    }

    override fun onRefresh() {
        // Exceptions thrown while starting the refresh are only logged; ones thrown inside the
        // launched coroutine are not caught here.
        try {

            fragment.getSharedViewModel().isRefreshing.f(true)
            // Permission checks run on the IO dispatcher; view changes switch back to Main.
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val n = fragment.selectedItems

                // selectedItems is reused to collect permissions not yet granted, so it is cleared
                // first.
                n.clear()
                for (s in fragment.permissions) if (ContextCompat.checkSelfPermission(
                        fragment.requireActivity(), s
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.selectedItems.add(s)
                }
                if (fragment.selectedItems.isEmpty()) {
                    Log.d("TAG", "checkPermissions: emptyList")
                }

                // Empty means every permission is granted, so requests start; otherwise the list
                // and progress are hidden and the empty state shown.
                if (fragment.selectedItems.isEmpty()) {
                    Log.d("AUDIO EDITOR TAG", "startCheckingPermissions: true")
                    withContext(Dispatchers.Main) {
                        startPermissionRequests(fragment)
                    }
                } else {
                    Log.d("AUDIO EDITOR TAG", "startCheckingPermissions: false")
                    withContext(Dispatchers.Main) {
                        fragment.getBinding().rvVideos.visibility = View.GONE
                        fragment.getBinding().progressBar.visibility = View.GONE

                        // Empty-state views are set only when they are not already visible.
                        if (fragment.getBinding().ivNoVideo.visibility != View.VISIBLE) {
                            fragment.getSharedViewModel().isRefreshing
                            fragment.getBinding().ivNoVideo.visibility = View.VISIBLE
                            fragment.getBinding().tvNoVideo.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // Runs right after launch, before the coroutine finishes, so the refresh spinner stops
            // at once.
            fragment.getBinding().swipeRefresh.isRefreshing = false

        } catch (e: Exception) {
            logDebug(e)
        }
    }
}
