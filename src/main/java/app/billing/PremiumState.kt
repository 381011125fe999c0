package app.billing

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import settings.AppSettings

/**
 * The premium state of the app: whether the user has bought premium, as the billing client says,
 * and whether remote config grants it. Both start as not premium.
 */
object PremiumState {
    @JvmField
    val settings = AppSettings()

    /** Set by the app when billing may be used (only online). */
    @JvmField
    var enabled = false

    /** True once a purchase is found. */
    @JvmField
    var isPremium = false

    /** The purchase state that screens observe. */
    @JvmField
    val premiumStatus = MutableLiveData(false)

    /** Premium granted by remote config. */
    @JvmField
    val isRemotePremium = MutableLiveData(false)

    private var billingClient: BillingClient? = null

    /** Connects the billing client and reads the purchases the user owns. */
    @JvmStatic
    fun init(context: Context) {
        if (!enabled) return
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases -> onPurchases(context, result, purchases) }
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
                    client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(type).build()
                    ) { queryResult, purchases -> onPurchases(context, queryResult, purchases) }
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("billing", "disconnected")
            }
        })
    }

    private fun onPurchases(context: Context, result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val owned = purchases.orEmpty().isNotEmpty()
        if (owned) {
            isPremium = true
            context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putBoolean("premium_user", true).apply()
        }
        premiumStatus.postValue(isPremium)
    }

    // --- i12 ---
    /**
     * The offers the store lists for the user: the 30% offer, the 50% offer and the free-trial
     * slider. Billing's stand-in lists none, so the saved screen routes to the premium screens.
     */
    @JvmField
    val offer30Products = ArrayList<String>()
    @JvmField
    val offer50Products = ArrayList<String>()
    @JvmField
    val freeTrialProducts = ArrayList<String>()
}
