/*
 * Tests the paywall screens under Robolectric with OnlineNetwork installed as a shadow. Purchases
 * are simulated through BillingClient's test purchase hooks, and the outcome is read from
 * PremiumState. setUp clears test purchases and both premium flags; tearDown clears purchases
 * again and resets MainActivity.isPremium50Intent and AppStart. Screens are reached by launching
 * with the 50% offer extra, by navigating with the arguments a caller passes, or through settings'
 * get-premium button. Most tests idle the looper in 100 ms steps so delayed work ends before the
 * destination is read.
 */
package app.premium

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.billing.PremiumState
import app.start.AppStart
import app.start.OnlineNetwork
import com.android.billingclient.api.BillingClient
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The 50% offer notification opens the paywall from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineNetwork::class])
class PaywallTest {
    @Before
    fun setUp() {
        // Drops any test purchase an earlier test left set.
        BillingClient.clearTestPurchases()
        // The plain flag and the observable value are both reset, because the tests assert on each
        // of them.
        PremiumState.isPremium = false
        PremiumState.premiumStatus.value = false
    }

    @After
    fun tearDown() {
        // Read through the class rather than an instance, so it outlives the activity and must be
        // cleared after each test.
        MainActivity.isPremium50Intent = false
        BillingClient.clearTestPurchases()
        AppStart.reset()
    }

    private fun openOffer(): MainActivity {
        // The launch intent carries "50_percent_premium_key" set to true.
        val intent = Intent(Intent.ACTION_MAIN).putExtra("50_percent_premium_key", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // 100 steps of 100 ms advance the looper clock by 10 s in total, letting timed steps of
        // the start sequence run.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return activity
    }

    private fun destination(activity: MainActivity) =
        AppStart.navHost(activity).navController.currentDestination?.id

    @Test
    fun offerShowsItsPlanAndAPurchaseAttemptLeavesTheUserFree() {
        val activity = openOffer()
        assertEquals(R.id.premium50OfferFragment, destination(activity))
        val price = activity.findViewById<TextView>(R.id.priceText)!!.text.toString()
        // The exact price label the offer shows.
        assertEquals("\$14.99 for lifetime", price)

        // With no test purchase set, the attempt grants nothing and the offer stays on screen.
        activity.findViewById<TextView>(R.id.btnStart)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PremiumState.isPremium)
        assertEquals(false, PremiumState.premiumStatus.value)
        assertEquals(R.id.premium50OfferFragment, destination(activity))
    }

    @Test
    fun aTestsOwnPurchaseMakesPremiumAndClosesTheOffer() {
        val activity = openOffer()
        assertEquals(R.id.premium50OfferFragment, destination(activity))

        // Setting the 50%-off lifetime product as the test purchase makes it arrive like a
        // completed purchase.
        BillingClient.setTestPurchase(PremiumState.LIFETIME_50_OFF)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PremiumState.isPremium)
        // Opened from the splash, the offer closes by restarting the app.
        assertTrue(activity.isFinishing)
        // The offer restarts the app: the activity finishes, and the next intent it started
        // targets MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theThirtyPercentOfferGoesOnWithoutAnAdToWhereItWasOpenedFor() {
        val activity = AppStart.launch().get()
        val nav = AppStart.navHost(activity).navController
        // The arguments say where the offer goes on to (library) and which screen it was opened
        // from (saved).
        nav.navigate(R.id.premiumOfferFragment, bundleOf("toFrag" to "library", "lastScreen" to "saved"))
        // 30 steps of 100 ms advance the clock by 3 s.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // A purchase attempt first, which leaves the user without premium.
        activity.findViewById<TextView>(R.id.btnStart)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PremiumState.isPremium)

        // Continue with ads: no ad is available, so the offer goes on to the library.
        activity.findViewById<TextView>(R.id.laterButton)!!.performClick()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(R.id.libraryFragment, destination(activity))
    }

    @Test
    fun theFullPriceOfferOpenedFromOnboardingClosesHomeWithoutAnAd() {
        val activity = AppStart.launch().get()
        // Opened with "from" set to onboarding, which decides where the close button leads.
        AppStart.navHost(activity).navController.navigate(R.id.premiumFragment, bundleOf("from" to "onboarding"))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.closeButton)!!.performClick()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // The close button goes on to home.
        assertEquals(R.id.homeFragment, destination(activity))
    }

    @Test
    fun theSecondPaywallOpenedFromOnboardingContinuesHomeWithoutAnAd() {
        val activity = AppStart.launch().get()
        AppStart.navHost(activity).navController.navigate(R.id.premiumSecondFragment, bundleOf("from" to "onboarding"))
        shadowOf(Looper.getMainLooper()).idle()
        // Continuing with ads goes on to home as well.
        activity.findViewById<TextView>(R.id.tvContinueWithAds)!!.performClick()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(R.id.homeFragment, destination(activity))
    }

    /** Settings' "get premium" opens the paywall that remote config's screen type picks (1: the second, else the A/B one). */
    private fun fromSettings(screenType: Int): MainActivity {
        val activity = AppStart.launch().get()
        // Selecting the bottom navigation item opens settings.
        activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        shadowOf(Looper.getMainLooper()).idle()
        // c_2.e is saved here and restored in the finally block, so the value set for this one
        // click does not carry into other tests.
        val type = c_2.e
        c_2.e = screenType
        try {
            activity.findViewById<View>(R.id.btnGetPremium).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            c_2.e = type
        }
        return activity
    }

    @Test
    fun theABTestPaywallContinuesWithAdsAndTheAppLaysOutOn() {
        // With 0, the get-premium button opens the A/B test paywall.
        val activity = fromSettings(0)
        assertEquals(R.id.premiumABTestFragment, destination(activity))
        activity.findViewById<View>(R.id.tvContinueWithAds).performClick()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // Continuing with ads returns to settings.
        assertEquals(R.id.settingsFragment, destination(activity))
    }

    @Test
    fun theFiftyPercentOffersPreviewOpens() {
        val activity = openOffer()
        activity.findViewById<View>(R.id.previewOfferButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // isShown requires the view and all its ancestors to be visible and attached, so the
        // preview dialog must actually be showing.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.constraintLayoutOffer).isShown)
    }

    @Test
    fun aPurchaseOnTheSecondPaywallLeavesIt() {
        // With 1, the get-premium button opens the second paywall.
        val activity = fromSettings(1)
        assertEquals(R.id.premiumSecondFragment, destination(activity))
        // Back does not leave the second paywall.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.premiumSecondFragment, destination(activity))
        BillingClient.setTestPurchase(PremiumState.LIFETIME)
        // 10 steps of 100 ms give the purchase 1 s of looper time to be processed.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(PremiumState.isPremium)
        // After the purchase, the paywall closes back to settings.
        assertEquals(R.id.settingsFragment, destination(activity))
    }
}
