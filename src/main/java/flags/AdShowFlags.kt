package flags

/** Whether a full-screen ad is on screen, so that another one does not show over it. */
object AdShowFlags {
    @JvmField
    var isShowingInterstitial: Boolean = false

    /** Set when a paywall screen shows. */
    @JvmField
    var premiumScreenShown: Boolean = false
}
