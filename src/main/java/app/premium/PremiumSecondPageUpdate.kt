/*
 * Shows page currentPage in the view pager; binding must be non-null, or !! throws.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment

class PremiumSecondPageUpdate(private val fragment: PremiumSecondFragment){
    operator fun invoke() {
        fragment.binding!!.viewPager.setCurrentItem(fragment.currentPage)
    }
}
