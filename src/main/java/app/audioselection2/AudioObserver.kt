/*
 * Reacts to LiveData changes for the all-audios picker, with kind choosing what the value means.
 * Kinds 0 and 1 take a Boolean: each shows the fragment's dialog, then kind 0 reloads the "recent"
 * order and kind 1 reloads in ascending or descending order. Any other kind takes a search string,
 * filters the adapter with it, and starts InitObserversAction to switch between the list and the
 * empty state.
 */
package app.audioselection2

import android.util.Log
import androidx.lifecycle.Observer
import utils.AudioUtils
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioObserver(
    private val kind: Int,
    private val fragment: AllAudiosSelectionFragment,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val b = value as Boolean?

                AudioUtils.showDialog(fragment.dialog, fragment.dialogBinding.root)
                // Both false and null trigger the reload; only true skips it.
                if (b != true) {
                    fragment.loadAudios("recent")
                }
                Log.d("AUDIO EDITOR TAG", "initObservers: $b")
            }
            1 -> {
                val b = value as Boolean?

                AudioUtils.showDialog(fragment.dialog, fragment.dialogBinding.root)
                // A null value counts as false and loads "desc".
                if (b == true) {
                    fragment.loadAudios("asc")
                } else {
                    fragment.loadAudios("desc")
                }
                Log.d("AUDIO EDITOR TAG", "initObservers: $b")
            }
            else -> {
                val s = value as String?

                if (s != null) {
                    fragment.adapter?.filter?.filter(s)
                    // Starts on IO, and InitObserversAction moves its view changes to Main.
                    CoroutineScope(Dispatchers.IO).launch { InitObserversAction(fragment)() }
                }
            }
        }
    }
}
