package adsconfig

import androidx.lifecycle.MutableLiveData

/** Whether ad areas may load at all; screens hide their ad areas on false. */
object AdsConfig {
    @JvmField
    val shouldLoadAd = MutableLiveData(true)
}
