package app.ads

/**
 * Hands an interstitial's outcome to [action]: every outcome after which the screen goes on (shown,
 * failed, premium user, cool-down, no internet, no ad) runs it once. The kinds name the callers
 * (5: 50% offer, 6: A/B premium, 7: 30% offer, 9: weekly trial, 10: settings, 3 and 4: library
 * audio and video items); all go on alike.
 */
class AdEventHandler(private val action: () -> Any?, val kind: Int) : (String) -> Unit {
    override fun invoke(result: String) {
        when (result) {
            "inter_fail_to_show",
            "inter_premium_user",
            "inter_capping_not_completed",
            "inter_no_internet",
            "inter_impression",
            "inter_ad_not_available" -> action()
        }
    }
}
