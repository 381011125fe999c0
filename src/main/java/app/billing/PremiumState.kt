package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.billing2.InAppPurchaseScan
import app.billing2.SubsPurchaseScan
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.suspendCancellableCoroutine
import settings.AppSettings
import kotlin.coroutines.resume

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

    /** Product ids of the plans the paywalls sell. */
    const val WEEKLY = "weekly-pro-package"
    const val MONTHLY = "monthly-pro-package"
    const val LIFETIME = "lifetime_premium"
    const val LIFETIME_OFFER = "lifetime_offer"
    const val LIFETIME_50_OFF = "lifetime50off"
    private val SUBS_PLANS = listOf(WEEKLY, MONTHLY)
    private val INAPP_PLANS = listOf(LIFETIME, LIFETIME_OFFER, LIFETIME_50_OFF)

    /** The plans listed by the billing client, by product id; empty until it answers. */
    @JvmField
    val plans = LinkedHashMap<String, ProductDetails>()

    @JvmStatic
    var billingClient: BillingClient? = null
        private set
    private var appContext: Context? = null

    /** Connects the billing client and reads the purchases the user owns. */
    @JvmStatic
    fun init(context: Context) {
        if (!enabled) return
        val app = context.applicationContext
        val client = BillingClient.newBuilder(app)
            .setListener { result, purchases -> onPurchases(app, result, purchases) }
            .enablePendingPurchases()
            .build()
        billingClient = client
        appContext = app
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                queryPlans(client, BillingClient.ProductType.SUBS, SUBS_PLANS)
                queryPlans(client, BillingClient.ProductType.INAPP, INAPP_PLANS)
                for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
                    client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(type).build()
                    ) { queryResult, purchases -> onPurchases(app, queryResult, purchases) }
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
            InAppPurchaseScan(purchases.orEmpty().filter { it.products.firstOrNull() in INAPP_PLANS }, this).run()
            SubsPurchaseScan(purchases.orEmpty().filter { it.products.firstOrNull() in SUBS_PLANS }, this).run()
            isPremium = true
            context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putBoolean("premium_user", true).apply()
        }
        premiumStatus.postValue(isPremium)
    }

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
    private fun queryPlans(client: BillingClient, type: String, ids: List<String>) {
        val products = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                details.forEach { plans[it.productId] = it }
            }
        }
    }

    /** True once the billing client is connected. */
    @JvmStatic
    fun isBillingReady(): Boolean = billingClient?.isReady == true

    /** The listed price of a plan, or "" while the billing client has not listed it. */
    @JvmStatic
    fun price(productId: String): String {
        val details = plans[productId] ?: return ""
        return details.oneTimePurchaseOfferDetails?.formattedPrice
            ?: details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                ?.firstOrNull()?.formattedPrice ?: ""
    }

    @JvmStatic
    fun weeklyPrice(): String = price(WEEKLY)

    @JvmStatic
    fun monthlyPrice(): String = price(MONTHLY)

    /** The lifetime price: the discounted offer's when [offer] is true. */
    @JvmStatic
    fun lifetimePrice(offer: Boolean): String = price(if (offer) LIFETIME_50_OFF else LIFETIME)

    /** The weekly plan's listed price, or "Free" while it is not listed. */
    @JvmStatic
    fun currentPlan(): String = weeklyPrice().ifEmpty { "Free" }

    /** The weekly price shown before the billing client lists one. */
    @JvmStatic
    fun defaultPlan(): String = "$2.99"

    /**
     * Opens the store's purchase sheet for a plan (a subscription's base plan unless [offerToken]
     * names another offer); a completed purchase reaches [onPurchases].
     * Nothing happens while the client is not connected or the plan is not listed.
     */
    @JvmStatic
    @JvmOverloads
    fun launchPurchase(activity: Activity, productId: String, offerToken: String = "") {
        val client = billingClient ?: return
        val details = plans[productId] ?: return
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.let {
            params.setOfferToken(offerToken.ifEmpty { it.offerToken })
        }
        val result = client.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
        logMessage("launch $productId: ${result.responseCode}")
    }

    /** Acknowledges a purchase that is not acknowledged yet. */
    @JvmStatic
    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.isAcknowledged) return
        billingClient?.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { logMessage("acknowledge: ${it.responseCode}") }
    }

    /** Reads the purchases the user owns again; true when any is found. */
    suspend fun restorePurchases(): Boolean {
        val client = billingClient ?: return false
        val context = appContext ?: return false
        var owned = false
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            owned = owned or suspendCancellableCoroutine { cont ->
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                    onPurchases(context, result, purchases)
                    cont.resume(purchases.isNotEmpty())
                }
            }
        }
        return owned
    }

    @JvmStatic
    fun logMessage(message: String) {
        Log.d("billing", message)
    }
}
