package flags

/** Whether a full-screen ad is on screen, so that another one does not show over it. */
object AdShowFlags {
    @JvmField
    var isShowingInterstitial: Boolean = false

    /** Set when a premium screen comes on screen. */
    @JvmField
    var premiumScreenShown: Boolean = false
}
