/*
 * Adapts the fragment's pickerValueFormatter to the c_2 and a_2 interfaces; c forwards every index
 * to it, whatever kind holds.
 */
package app.zentelix

import com.example.bravevel.ui.fragments.home.blank_audio.ZenteLixFragment
import hf.a_2
import hf.c_2

class ZenteLixFormatter(
    private val fragment: ZenteLixFragment,
    private val kind: Int,
) : c_2, a_2 {
    override fun c(i: Int): String {

        return when (kind) {
            else -> fragment.pickerValueFormatter.c(i)
        }
    }
}
