/*
 * Passes the given uri to setSampleFrom on the reducedSeekBar of the fragment's binding when run
 * is called.
 */
package app.jalleria

import android.net.Uri
import com.example.bravevel.ui.fragments.home.noise_reducer.JalleRiaFragment

class WaveformLoadRoutine(
    private val fragment: JalleRiaFragment,
    private val uri: Uri
) {
    fun run() {
        val binding = fragment.getFragmentBinding()
        binding.reducedSeekBar.setSampleFrom(uri)
    }
}
