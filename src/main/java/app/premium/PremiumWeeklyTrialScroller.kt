package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Moves one page every three seconds, turning back at the first and last page.
suspend fun PremiumWeeklyTrialFragment.scrollWeeklyPages() {
    while (true) {
        delay(3000)
        if (currentPage == adapter.itemCount - 1) {
            scrollDirection = -1
        } else if (currentPage == 0) {
            scrollDirection = 1
        }
        // The turn is decided before stepping, so with three pages the order runs 0, 1, 2, 1, 0,
        // 1.
        currentPage += scrollDirection
        // Only the page change runs on the main thread.
        withContext(Dispatchers.Main) {
            scrollWeeklyPage()
        }
    }
}
