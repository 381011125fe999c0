/*
 * Boolean callbacks that drive the main activity's ads. On connection, the network callback
 * initialises billing if it is not ready, then may load a banner; on disconnection it calls
 * loadBannerAd(true). The hide callback hides the ad layout on true and calls showAds on false,
 * while the show callback acts only on true.
 */
package app.ads

import androidx.lifecycle.u0_2
import app.billing.PremiumState
import utils.AudioUtils
import com.example.bravevel.MainActivity

class NetworkAdsCallback(val activity: MainActivity): (Boolean)->Unit {
    override fun invoke(isConnected: Boolean) {
        AudioUtils.logDebug("${u0_2.n}.BANNER_TAG} network $isConnected")
        if(isConnected){
            if(!PremiumState.isBillingReady()){
                PremiumState.init(activity)
            }
            // Both checks must report not premium; a null premiumStatus value also skips loading.
            if(!PremiumState.isPremium && PremiumState.premiumStatus.value == false){
                activity.loadBannerAd(false)
            }
        }
        else{
            activity.loadBannerAd(true)
        }
    }
}

class AdLayoutHideCallback(val activity: MainActivity): (Boolean)->Unit {
    override fun invoke(state: Boolean) {
        if(state){
            AudioUtils.hideView(activity.adBinding.adLayout.root)
        }
        else{
            activity.showAds()
        }
    }
}

class AdLayoutShowCallback(val activity: MainActivity): (Boolean)->Unit {
    override fun invoke(state: Boolean) {
        if(state){
            AudioUtils.showView(activity.adBinding.adLayout.root)
        }
    }
}
