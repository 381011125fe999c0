/*
 * Every 3 seconds, steps currentPage by the direction in selectedOffer and shows that page on the
 * main thread, looping until its coroutine is cancelled.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PremiumSecondAutoScroll(private val fragment: PremiumSecondFragment) {
    suspend fun scroll() {
        while (true) {
            delay(3000L)
            // Direction flips at the ends, so with 4 pages it runs 0,1,2,3,2,1,0.
            if (fragment.currentPage == fragment.adapter.itemCount - 1) {
                fragment.selectedOffer = -1
            } else if (fragment.currentPage == 0) {
                fragment.selectedOffer = 1
            }
            fragment.currentPage += fragment.selectedOffer
            withContext(Dispatchers.Main) { PremiumSecondPageUpdate(fragment)() }
        }
    }
}
