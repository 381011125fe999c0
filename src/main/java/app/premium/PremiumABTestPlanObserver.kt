package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment

/**
 * Watches the premium state for the A/B paywall. Kind 2: once the user is premium, logs the
 * purchase and leaves the paywall (a pop while it is current).
 */
class PremiumABTestPlanObserver(private val fragment: PremiumABTestFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 2 && value == true) {
            fragment.mainActivity?.logAnalyticsEvent("purchase_success")
            fragment.mainActivity?.logAnalyticsEvent("subscription_${fragment.selectedProduct}")
            PremiumABTestAction(fragment, 3)()
        }
    }
}
