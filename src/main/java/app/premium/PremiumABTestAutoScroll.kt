/*
 * Every 3 seconds, steps currentIndex by the direction in selectedPlan and shows that page on the
 * main thread, looping until its coroutine is cancelled.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PremiumABTestAutoScroll(private val fragment: PremiumABTestFragment) {
    suspend fun scroll() {
        while (true) {
            delay(3000L)
            // Direction flips at the ends, so with 3 pages the index runs 0,1,2,1,0,1.
            if (fragment.currentIndex == fragment.adapter.itemCount - 1) {
                fragment.selectedPlan = -1
            } else if (fragment.currentIndex == 0) {
                fragment.selectedPlan = 1
            }
            fragment.currentIndex += fragment.selectedPlan
            withContext(Dispatchers.Main) { PremiumABTestPageUpdate(fragment)() }
        }
    }
}
