package ads

import androidx.lifecycle.MutableLiveData
import promo.ParseListener

/** The app's promotion hub: who receives the promotion settings. */
object PromoAd {
    @JvmField
    var listener: ParseListener? = null

    /**
     * Signals the screens observe: state (premium, onboarding leaves for home), status (the blank
     * audio screen's ad area shows), adState (the recorder hides its ad area) and liveData (the
     * language screen). Nothing in the app posts them, so without a value their observers wait.
     */
    @JvmField
    val state = MutableLiveData<Boolean>()
    @JvmField
    val status = MutableLiveData<Boolean>()
    @JvmField
    val adState = MutableLiveData<Boolean>()
    @JvmField
    val liveData = MutableLiveData<Boolean>()

    @JvmStatic
    fun setListener(listener: ParseListener) {
        this.listener = listener
    }
}
