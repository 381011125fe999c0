/*
 * Runnable that hides the insert-audio fragment's loading view when run; whatever kind is given,
 * it does the same.
 */
package app.insertaudio

import com.example.bravevel.ui.fragments.home.insert_audio.InsertAudioFragment

class FragmentRunnable(private val fragment: InsertAudioFragment, private val kind: Int) : Runnable {
    private fun handleClick() {
        when (kind) {
            0 -> fragment.hideLoading()
            else -> fragment.hideLoading()
        }
    }
    override fun run() = handleClick()
}
