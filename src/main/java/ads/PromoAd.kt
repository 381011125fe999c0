package ads

import promo.ParseListener

/** The app's promotion hub: who receives the promotion settings. */
object PromoAd {
    @JvmField
    var listener: ParseListener? = null

    @JvmStatic
    fun setListener(listener: ParseListener) {
        this.listener = listener
    }
}
