package ads

import adsconfig.AdsConfig
import app.billing.PremiumState
import promo.ParseListener

/** The app's promotion hub: who receives the promotion settings. */
object PromoAd {
    @JvmField
    var listener: ParseListener? = null

    /** Whether the recorder's ad area shows: ads may show. */
    @JvmStatic
    val adState get() = AdsConfig.shouldLoadAd

    @JvmStatic
    fun setListener(listener: ParseListener) {
        this.listener = listener
    }

    /** Whether ads may show; screens hide their ad areas when it turns false. */
    @JvmStatic
    val liveData get() = AdsConfig.shouldLoadAd

    @JvmStatic
    val status get() = AdsConfig.shouldLoadAd

    /** True once premium is granted while a first-run screen is open, which then leaves for home. */
    @JvmStatic
    val state get() = PremiumState.isRemotePremium
}
