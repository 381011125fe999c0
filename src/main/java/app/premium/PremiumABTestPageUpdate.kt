/*
 * Shows page currentIndex in the view pager; binding must be non-null, or !! throws.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment

class PremiumABTestPageUpdate(private val fragment: PremiumABTestFragment){
    operator fun invoke() {
        fragment.binding!!.viewPager.setCurrentItem(fragment.currentIndex)
    }
}
