/*
 * Reacts to each value given to onChanged in one of three ways, chosen by type. Types 0 and 1 take
 * a Boolean, dismiss the loading dialog and reload images in an order picked from that value. Any
 * other type takes a search query, filters the adapter and then, after a half-second wait, shows
 * either the empty state or the list. The two top-level functions only toggle views on the
 * fragment's main binding, so they are called on the main thread.
 */
package bravevel.imageselection2

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import utils.AudioUtils
import com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagesObserver(private val fragment: AllImagesSelectionFragment, private val type: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // A non-null value that is not a Boolean throws here.
                val bool = value as Boolean?
                AudioUtils.dismissDialog(
                    fragment.loadingDialog,
                    fragment.emptyBinding.root
                )
                // Only true skips the reload; false and null both reload in "recent" order.
                if (bool != true)
                    fragment.loadImages("recent")
                Log.d("AUDIO EDITOR TAG", "initObservers: $bool")

            }

            1 -> {
                val bool = value as Boolean?
                AudioUtils.dismissDialog(
                    fragment.loadingDialog,
                    fragment.emptyBinding.root
                )
                // True orders by title ascending; false and null order it descending.
                if (bool == true) {

                    fragment.loadImages("asc")
                } else {
                    fragment.loadImages("desc")
                }

                Log.d("AUDIO EDITOR TAG", "initObservers: $bool")
            }

            else -> {
                val query = value as String?
                if (query != null) {
                    fragment.imageAdapter?.filter?.filter(query)
                    // The progress bar and empty view are hidden before the result is known.
                    fragment.mainBinding.progressBar.visibility = View.GONE
                    fragment.mainBinding.emptyView.visibility = View.GONE
                    CoroutineScope(Dispatchers.IO).launch {
                        // The items are checked 500 ms after the filter call, off the main thread;
                        // the view changes switch back to Main.
                        delay(500)
                        // Comparing with false makes a missing adapter or missing items count as
                        // empty, so that case shows the empty state.
                        if (fragment.imageAdapter?.items?.isEmpty() != false) {
                            Log.d("AUDIO EDITOR TAG", "initObservers: empty")
                            withContext(Dispatchers.Main) {
                                showEmptyImages(fragment)
                            }
                        } else {
                            Log.d("AUDIO EDITOR TAG", "initObservers: list")
                            withContext(Dispatchers.Main) {
                                showImageList(fragment)
                            }
                        }
                    }
                }
            }

        }
    }
}

/** The search left nothing: the empty state over the grid. */
fun showEmptyImages(fragment: AllImagesSelectionFragment) {
    fragment.mainBinding.emptyLayout.visibility = View.VISIBLE
    fragment.mainBinding.emptyView.visibility = View.VISIBLE
}

/** The search found images: the grid without the empty state. */
fun showImageList(fragment: AllImagesSelectionFragment) {
    // Only the layout is hidden, because the empty view was already hidden before the wait.
    fragment.mainBinding.emptyLayout.visibility = View.GONE
}
