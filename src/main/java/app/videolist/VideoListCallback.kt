/*
 * Handles a video list fragment's delete or rename results and its pull-to-refresh gesture. A
 * result only records its outcome in the fragment's pendingDeletion or pendingRename field. A
 * refresh collects, on an IO coroutine, every permission not yet granted, then on the main thread
 * either launches the permission request or shows the empty-state views.
 */
package app.videolist

import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import utils.AudioUtils.logDebug
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoListCallback(
    private val fragment: VideoListFragment,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * kind sets what the result means: 0 is a deletion, and any other value is a rename.
     */
    override fun onActivityResult(result: ActivityResult) {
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
                    // A successful rename sets true, but a failed or canceled one sets null rather
                    // than false, so pendingRename has three states while pendingDeletion has two.
                    fragment.pendingRename = true
                } else {
                    Log.e("hello", "File Renamed failed or canceled")
                    // Rename operation failed or was canceled
                    fragment.pendingRename = null
                }
            }
        }
    }

    override fun onRefresh() {
        try {

            fragment.sharedViewModel.refreshRequested.value = true
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val n = fragment.itemList

                // n is the fragment's own itemList, so this empties that list before it is
                // refilled with the permissions still missing.
                n.clear()
                for (s in fragment.permissions) if (ContextCompat.checkSelfPermission(
                        fragment.requireActivity(), s
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.itemList.add(s)
                }
                if (fragment.itemList.isEmpty()) {
                    Log.d("TAG", "checkPermissions: emptyList")
                }

                // An empty list means every entry in fragment.permissions is granted, and only
                // then is permissionLauncher launched, on the main thread.
                if (fragment.itemList.isEmpty()) {
                    Log.d("AUDIO EDITOR TAG", "startCheckingPermissions: true")
                    withContext(Dispatchers.Main) {
                        fragment.permissionLauncher.launch(fragment.permissions)
                    }
                } else {
                    // With any permission missing, the list and loader are hidden and the no-video
                    // image and text are shown; the visibility check skips showing them again.
                    Log.d("AUDIO EDITOR TAG", "startCheckingPermissions: false")
                    withContext(Dispatchers.Main) {
                        fragment.binding.rvMyVideo.visibility = View.GONE
                        fragment.binding.loader.visibility = View.GONE

                        if (fragment.binding.ivNoVideo.visibility != View.VISIBLE) {
                            fragment.sharedViewModel.refreshRequested
                            fragment.binding.ivNoVideo.visibility = View.VISIBLE
                            fragment.binding.tvNoVideo.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // This runs as soon as the coroutine is launched, without waiting for it, so the
            // spinner stops before the permission check finishes.
            fragment.binding.pullToRefresh.isRefreshing = false

        } catch (e: Exception) {
            logDebug(e)
        }
    }
}
