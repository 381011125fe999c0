/*
 * Shows the soft keyboard for the search field, but only when the fragment's activity is a
 * MainActivity.
 */
package app.audioselection

import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import utils.AudioUtils

fun AudioSelectionFragment.showKeyboardCoroutine() {
    val activity = activity
    if(activity is MainActivity){
        AudioUtils.showKeyboard(activity, binding.etSearch)
    }
}
