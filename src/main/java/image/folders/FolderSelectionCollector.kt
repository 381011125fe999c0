/*
 * Collects the fragment's view-model flow. For each emitted binding it hides that binding's
 * progress bar at once and schedules navigation to the media list 250 ms later. Before navigating,
 * the delayed block stores folderPath on the fragment's data model.
 */
package image.folders

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.app.resort.audio.cutter.music.editor.databinding.FragmentFoldersSelectionBinding
import com.example.audioeditor.ui.fragments.file_selection.image_selection.folders_selection.ImageFoldersSelectionFragment

class FolderSelectionCollector (private val fragment: ImageFoldersSelectionFragment, private val folderPath: String) {

    suspend fun run() {
        fragment.viewModel.e().collect{
            binding: FragmentFoldersSelectionBinding ->
                fragment.handler.postDelayed({
                    // The check runs when the delayed block fires, not when the value is
                    // collected. Within the delay the fragment may have been detached or moved to
                    // another destination, and calling navigate with an action the current
                    // destination lacks throws.
                    if (fragment.isAdded && fragment.findNavController().currentDestination
                            ?.getAction(R.id.dive_from_Image_Folder_Select_to_MediaListFragment) != null) {
                        fragment.dataModel.folderPath = folderPath
                        val bundle = bundleOf(MEDIA_TYPE to 3)
                        fragment.findNavController().navigate(
                            R.id.dive_from_Image_Folder_Select_to_MediaListFragment, bundle)
                    }
                }, 250)
            // This runs before the delayed navigation, so the progress bar is gone while the delay
            // elapses.
            binding.progressImgFolderSelect.visibility = View.GONE
            }
        }

}
