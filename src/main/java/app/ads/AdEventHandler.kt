package app.ads

/**
 * Hands an interstitial's result to a screen's next step. Kind 6 (a paywall's exit) runs the step
 * on the results after which the screen may move on, as the splash does.
 */
class AdEventHandler(private val onDone: () -> Unit, private val kind: Int) : (String) -> Unit {
    override fun invoke(result: String) {
        when (kind) {
            6 -> when (result) {
                "inter_fail_to_show",
                "inter_premium_user",
                "inter_capping_not_completed",
                "inter_no_internet",
                "inter_impression",
                "inter_ad_not_available" -> onDone()
            }
        }
    }
}
