/*
 * Hosts the navigation graph and bottom bar, and runs the launch bookkeeping, notification-intent
 * flags, banner and native ads, back handling and analytics around them. onCreate counts launches
 * and stamps usage times in the "app_data" preferences, schedules a periodic UserUsageWorker and
 * starts a Remote Config fetch. It then wires the NavController to the bottom bar and its
 * visibility rules. Intents from onCreate and onNewIntent set static companion flags, and onResume
 * acts on any pendingNavigation once the NavController exists. Ad calls check PremiumState, the
 * "premium_user" preference and connectivity each time, keep one banner per activity and share
 * native ads through NativeAdsHelper's static slots.
 */
package com.example.bravevel

import ads.InterstitialAdManager
import admanager.NativeAdsHelper
import adsconfig.AdsConfig
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import utils.AudioUtils
import databinding.MainViewBinding
import app.velvara.binding.QuitDialogBinding
import factory.ViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AudioModel
import storage.AppDataHolder
import repository.AppRepository
import app.audiolist.AudioListViewModel
import com.example.bravevel.utils.UserUsageWorker
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Tag for this class's general logs; the banner and native ad logs use their own tags.
 */
private const val TAG = "AUDIO EDITOR TAG"

class MainActivity : AppCompatActivity() {

    /**
     * Null until loadBannerAd first builds a banner; after that, a non-null value makes
     * loadBannerAd only toggle the banner containers instead of making a new request.
     */
    var bannerAdView: AdView? = null
    /**
     * Assigned in onCreate from the NavHostFragment; onResume, onBackPressed, showExitDialog and
     * loadBannerAd read it, so they must not run before onCreate has set it.
     */
    lateinit var navController: NavHostController
    /**
     * Inflated on first use, which is the setContentView call in onCreate; every later access
     * returns the same views.
     */
    val binding by lazy { MainViewBinding.inflate(layoutInflater) }
    /**
     * Inflated once per activity and reused by every exit dialog, which is why each dialog first
     * detaches this root from the previous dialog's window.
     */
    val exitDialogBinding by lazy { QuitDialogBinding.inflate(layoutInflater) }
    var exitDialog: AlertDialog? = null
    var exitDialogLayout: ConstraintLayout? = null
    /**
     * Built lazily over this activity; the code here uses it for its context's "app_data"
     * preferences and for the isFreeUser check.
     */
    val appPrefs by lazy { AppDataHolder(this) }
    var topLevelFragmentIds: List<Int> = emptyList()
    /**
     * Destinations on which a loaded banner is shown; on any other destination loadBannerAd hides
     * the banner containers.
     */
    val fragmentIds = arrayOf(
        R.id.fragmentObraVia,
        R.id.audioToVideo,
        R.id.zenteLixFragment,
        R.id.velvaRaFragment,
        R.id.convertFormat,
        R.id.equalizerFragment,
        R.id.insertAudioFragment,
        R.id.CydaVan,
        R.id.mergeAudiosFragment,
        R.id.mixAudioFragment,
        R.id.jalleRia,
        R.id.recorderFragment,
        R.id.reverseAudio,
        R.id.savedScreenFragment,
        R.id.audioSpeedFragment,
        R.id.quabeZaFragment,
        R.id.telroLixFragment,
        R.id.trimAudioFragment,
        R.id.pelroLinFragment,
        R.id.alveLioFragment,
        R.id.homeFragment,
        R.id.libraryFragment,
        R.id.settingsFragment,
        R.id.mainRecorderFragment,
        R.id.libraryAudioPlayerFragment,
        R.id.libraryVideoPlayerFragment,
        R.id.editAudioFragment,
        R.id.feedbackFragment,
        R.id.audioSelectionFragment,
        R.id.videoSelectionFragment,
        R.id.imageSelectionFragment,
        R.id.folderAudiosSelectionFragment,
        R.id.folderImagesSelectionFragment,
        R.id.folderVideosSelectionFragment,
        R.id.pelvaTroFragment
    )


    /**
     * Read in onResume: "settings", "library" or "home" trigger one navigation and are then
     * cleared; any other value is kept and ignored.
     */
    var pendingNavigation: String? = null
    /**
     * Created on first use by logAnalyticsEvent or logScreenView, each guarded by an isInitialized
     * check.
     */
    lateinit var myFirebaseAnalytics: FirebaseAnalytics
    var remoteConfigFirst: AudioModel? = null
    var remoteConfigSecond: AudioModel? = null
    /** The audio picked for a one-file tool, and the up to three picked for merge, mix and insert. */
    var selectedAudio: AudioModel? = null
    /**
     * Starts as an empty list, so observers get a non-null value from the first emission.
     */
    val selectedAudioList = MutableLiveData<MutableList<AudioModel>>(mutableListOf())
    val mutableLiveData = MutableLiveData<Any>()
    var itemList: List<Any> = ArrayList()
    var scaleValue: Double? = null
    /**
     * Registered while the activity is being constructed, before it reaches STARTED as the result
     * API requires; the empty callback discards the result of any launched IntentSender.
     */
    val updateActivityResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }
    var isBackHandled = false
    /**
     * Set to true when back is pressed on the library video player; nothing in this class sets it
     * back.
     */
    var isVideoPlayerBackPressed = false
    var isAdRequested = false

    /**
     * Runs the launch bookkeeping, schedules work and fetches config before it wires navigation;
     * the NavController is looked up only after setContentView has created the NavHostFragment
     * from the layout.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)


    @SuppressLint("WrongConstant", "UnspecifiedRegisterReceiverFlag", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Captured before super.onCreate; the same decor view later receives the light-bar flags.
        val mainView: View = window.decorView
        super.onCreate(savedInstanceState)


        setContentView(binding.root)

        // Launch counter: reads the stored count, or 0 if there is none, and writes count + 1.
        // apply() updates the in-memory preferences at once, so the later read sees the new value.
        // For example, a stored 4 becomes 5 and is logged as app_open_count_5.
        val appOpenCount = appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE)
            .getInt("app_open_count", 0)
        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putInt("app_open_count", appOpenCount + 1).apply()

        // Each launch stamps the current time into six keys; nothing in this class reads them
        // back.
        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putLong("last_time_used", System.currentTimeMillis()).apply()

        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putLong("last_time_used_24hr", System.currentTimeMillis()).apply()
        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putLong("last_time_used_48hr", System.currentTimeMillis()).apply()
        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putLong("last_time_used_12hr", System.currentTimeMillis()).apply()
        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putLong("last_time_used_6hr", System.currentTimeMillis()).apply()
        appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE).edit()
            .putLong("last_time_used_30min", System.currentTimeMillis()).apply()

        // Replace any earlier usage worker with a fresh periodic one
        WorkManager.getInstance(this).cancelUniqueWork("UserUsageWorker")
        Log.d(TAG, "scheduleUserUsageWorker: startttt")
        // Runs every 15 minutes, the shortest interval WorkManager allows for periodic work, and
        // the first run comes 5 seconds after enqueue.
        val usageWorkRequest = PeriodicWorkRequestBuilder<UserUsageWorker>(15, TimeUnit.MINUTES)
            .addTag("UserUsageWorker")
            .setInitialDelay(5, TimeUnit.SECONDS)
            .build()
        // The unique name keeps a single UserUsageWorker chain; after the cancel above, this
        // request is enqueued as the new one.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "UserUsageWorker",
            ExistingPeriodicWorkPolicy.UPDATE,
            usageWorkRequest
        )
        Log.d(TAG, "scheduleUserUsageWorker: endddddd")


        // Handles the intent that started this instance; later intents delivered to the same
        // instance arrive through onNewIntent.
        handleIntent(intent)
        // Resolved after setContentView so that the NavHostFragment declared in the layout exists;
        // the cast fails if that container holds another fragment type.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navigation_fragment) as NavHostFragment
        navController = navHostFragment.navController as NavHostController


        val remoteConfig = Firebase.remoteConfig
        // A one-second minimum interval lets every launch fetch fresh values; the XML defaults
        // apply until an activation succeeds.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 1 })
        remoteConfig.setDefaultsAsync(R.xml.remote_config)
        // The completion listener runs whether the fetch succeeded or failed, so c_2.fill receives
        // the config holding whatever values are active at that point.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { c_2.fill(remoteConfig) }

        // Re-reads the counter written above, so the fifth launch logs app_open_count_5.
        val appData = appPrefs.context.getSharedPreferences("app_data", MODE_PRIVATE)
        val appOpenCounter = appData.getInt("app_open_count", 0)
        logAnalyticsEvent("app_open_count_$appOpenCounter")

        // Tags the session by whether there is a connection at launch.
        if (InterstitialAdManager.isInternetAvailable(this)) {
            logAnalyticsEvent("session_start_internet_on")
        } else {
            logAnalyticsEvent("session_start_internet_off")
        }


        try {
            // Only a false emission hides the banner areas; a true one leaves their visibility to
            // loadBannerAd. Because this activity is the lifecycle owner, the observer is removed
            // when the activity is destroyed.
            AdsConfig.shouldLoadAd.observe(
                this
            ) { shouldLoadAd: Boolean ->
                if (!shouldLoadAd) {
                    binding.adContainer.visibility = View.GONE
                    binding.bottomLayout.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            AudioUtils.logDebug("testing tag Dead Exception $e")
        }


        // Sets white status and navigation bars with the light-bar flags, so the system icons draw
        // dark over them.
        val window: Window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        mainView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR


        getSharedPreferences("BraveVelPrefs", MODE_PRIVATE)
        // Tool screens where back opens the generic exit dialog; its Yes pops back rather than
        // finishing the activity.
        topLevelFragmentIds = listOf(
            R.id.trimAudioFragment, R.id.convertFormat, R.id.velvaRaFragment,
            R.id.audioSpeedFragment, R.id.pelroLinFragment, R.id.telroLixFragment,
            R.id.mergeAudiosFragment, R.id.mixAudioFragment, R.id.fragmentObraVia,
            R.id.alveLioFragment, R.id.equalizerFragment
        )
        val repository = AppRepository(this)
        // Creates the AudioListViewModel in this activity's ViewModelStore, so later requests with
        // the same owner and class get this same instance.
        val sharedViewModel =
            ViewModelProvider(this, ViewModelFactory(repository))[AudioListViewModel::class.java]

        val navView = binding.bottomNavigationView
        // Binds menu items to destinations with matching ids; the empty reselect listener makes
        // tapping the current tab do nothing.
        navView.setupWithNavController(navController)
        navView.setOnItemReselectedListener { }

        // Hides the bar on the two library player screens; it shows again only when the listener
        // below sees a destination that is in the menu.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.libraryAudioPlayerFragment || destination.id == R.id.libraryVideoPlayerFragment) {


                binding.bottomNavigationView.visibility = View.GONE
            }
        }


        // The bar starts hidden (main_view) and shows on its own tabs: home, the recorder, library, settings.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (navView.menu.findItem(destination.id) != null) navView.visibility = View.VISIBLE
            else if (destination.id in listOf(R.id.startFragment, R.id.languageFragment2, R.id.onBoardingFragment, R.id.chooseInterestFragment)) navView.visibility = View.GONE
        }

        // Replaces the selection listener that setupWithNavController installed; returning
        // onNavDestinationSelected's result leaves a tab unselected when navigation fails.
        binding.bottomNavigationView.setOnItemSelectedListener { menuItem ->
            NavigationUI.onNavDestinationSelected(menuItem, navController)
        }


    }

    /**
     * Forces the saved language onto both the activity's and the application's resources before
     * any view inflates. With nothing saved, the default is the device language, so the override
     * is skipped. For example, a saved "fr" on an "en" device switches the default Locale and the
     * configuration to French. A saved "en" on an "en" device leaves the configuration alone, but
     * the later steps still apply Locale("en") to both resource sets.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = newBase

        // Get the app’s current language setting, defaulting to the device language
        val forcedLanguage = context
            .getSharedPreferences("app_data", MODE_PRIVATE)
            .getString(
                "change_language",
                Locale.getDefault().language
            )!!

        val config: Configuration = context.resources.configuration
        val systemLocale = config.locales.get(0)

        // If the configuration’s language doesn’t match our saved language, override it
        if (forcedLanguage != "" && systemLocale.language != forcedLanguage) {
            val newLocale = Locale(forcedLanguage)      // e.g. Locale("en"), Locale("fr")
            Locale.setDefault(newLocale)
            config.setLocale(newLocale)
        }
        // The attached base is an AppDataHolder over this configured context, so resources read
        // through the activity use the chosen locale.
        val configContext = context.createConfigurationContext(config)

        super.attachBaseContext(AppDataHolder(configContext))


        // Applied in every case, including when the check above made no change.
        val forcedLocale = Locale(forcedLanguage)

        val res = baseContext.resources
        val res_config = res.configuration
        res_config.setLocale(forcedLocale)

        res.updateConfiguration(res_config, res.displayMetrics)

        // applicationContext can be reached here because the base context has already been
        // attached.
        val appRes = this.applicationContext.resources
        val appConfig = appRes.configuration
        appConfig.setLocale(forcedLocale)

        appRes.updateConfiguration(appConfig, appRes.displayMetrics)
    }


    /**
     * Intents delivered to an existing instance get the same flag handling as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent: xgxgbxbghmhnbmjm")
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, after onCreate has set navController; if navigate fails, the error
        // is logged and the request is still cleared.
        pendingNavigation?.let { destination ->
            when (destination) {
                "settings" -> {
                    try {
                        navController.navigate(R.id.settingsFragment, null, null)
                    } catch (e: Exception) {
                        Log.d(TAG, "onCreate: Exception: ${e.message}")
                    }
                    pendingNavigation = null
                }

                "library" -> {
                    try {
                        navController.navigate(R.id.libraryFragment, null, null)
                    } catch (e: Exception) {
                        Log.d(TAG, "onCreate: Exception: ${e.message}")
                    }
                    pendingNavigation = null
                }

                "home" -> {
                    try {
                        navController.navigate(R.id.homeFragment, null, null)
                    } catch (e: Exception) {
                        Log.d(TAG, "onCreate: Exception: ${e.message}")
                    }
                    pendingNavigation = null
                }
            }

        }

    }


    /**
     * Checks notification extras in a fixed order and acts only on the first key that is present
     * with a true value. For that key it sets its companion flag, where one exists, and logs two
     * analytics events. For example, an intent with both feature_key and suggestion_key true sets
     * only isFeatureIntent. The 2_days and generic keys only log events. A null intent and any
     * exception are ignored.
     */
    fun handleIntent(intent: Intent?) {
        try {
            Log.d(TAG, "handleIntent: sgxvvxv")
            intent?.let { it ->
                when {
                    it.hasExtra("feature_key") && it.getBooleanExtra("feature_key", false) -> {
                        Log.d(TAG, "handleIntent: xhbbbbbbbbbbbbb")
                        isFeatureIntent = true
                        logAnalyticsEvent("custom_noti_feature")
                        logAnalyticsEvent("pre_feature_noti_click")
                    }

                    it.hasExtra("30_percent_premium_key") && it.getBooleanExtra("30_percent_premium_key", false) -> {
                        Log.d(TAG, "handleIntent: 12656165646165")
                        isPremium30Intent = true
                        logAnalyticsEvent("custom_noti_premium30")
                        logAnalyticsEvent("30%_offer_noti_click")
                    }

                    it.hasExtra("50_percent_premium_key") && it.getBooleanExtra("50_percent_premium_key", false) -> {
                        Log.d(TAG, "handleIntent: 5456131684")
                        isPremium50Intent = true
                        logAnalyticsEvent("custom_noti_premium50")
                        logAnalyticsEvent("50%_offer_noti_click")
                    }

                    it.hasExtra("suggestion_key") && it.getBooleanExtra("suggestion_key", false) -> {
                        Log.d(TAG, "handleIntent: 58784646697964646876456879")
                        isSuggestionIntent = true
                        logAnalyticsEvent("custom_noti_suggestion")
                        logAnalyticsEvent("suggest_noti_click")
                    }

                    it.hasExtra("2_days_key") && it.getBooleanExtra("2_days_key", false) -> {
                        logAnalyticsEvent("custom_noti_2days")
                        logAnalyticsEvent("2nd_day_noti_click")
                    }

                    it.hasExtra("generic_key") && it.getBooleanExtra("generic_key", false) -> {
                        logAnalyticsEvent("custom_noti_generic")
                        logAnalyticsEvent("general_noti_click")
                    }
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * With no banner yet and a free, non-premium user who is online, this builds an adaptive
     * collapsible banner and returns. The load callback then calls back in with false, which shows
     * the containers on fragmentIds destinations; a failure calls back with true, which hides
     * them. For example, if the load succeeds while homeFragment is current, bottomLayout and
     * adContainer become visible. With no banner and those conditions unmet, the containers are
     * hidden at once.
     */
    fun loadBannerAd(isNativeFailed: Boolean) {
        if (bannerAdView == null) {
            // isRemotePremium must be exactly false; a null value is treated here like premium.
            if (InterstitialAdManager.isInternetAvailable(this) && !PremiumState.isPremium &&
                PremiumState.isRemotePremium.value == false && appPrefs.isFreeUser()
            ) {

                AudioUtils.logDebug("banner_ad_log  load banner ad")

                if (InterstitialAdManager.isInternetAvailable(this) && bannerAdView == null) {
                    if (appPrefs.isFreeUser()) {

                        Log.d("banner_ad_log", "loadBannerAd: Banner is Called")
                        bannerAdView = AdView(this)
                        bannerAdView!!.adUnitId = c_2.F
                        binding.bannerContainer.removeAllViews()
                        binding.bannerContainer.addView(bannerAdView)
                        // Width in dp for the adaptive size: 1080 px at density 2.75 gives 392.
                        val display = windowManager.defaultDisplay
                        val outMetrics = DisplayMetrics()
                        display.getMetrics(outMetrics)
                        val adSize =
                            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                this,
                                (outMetrics.widthPixels / outMetrics.density).toInt()
                            )
                        adSize?.let { bannerAdView?.setAdSize(it) }

                        val extras = Bundle()
                        // Network extra that asks AdMob for a collapsible banner anchored to the
                        // bottom.
                        extras.putString("collapsible", "bottom")
                        val adRequest = AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                        bannerAdView?.loadAd(adRequest)
                        bannerAdView?.let {
                            it.adListener = object : AdListener() {

                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    Log.i("banner_ad_log", "onAdClosed: ")

                                }

                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    super.onAdFailedToLoad(loadAdError)
                                    // Calling back in with true skips creation, because
                                    // bannerAdView is already set, and hides the containers.
                                    loadBannerAd(true)
                                    Log.i(
                                        "banner_ad_log",
                                        "onAdFailedToLoad: code ${loadAdError.code}\nmessage: ${loadAdError.message}"
                                    )
                                }

                                override fun onAdImpression() {
                                    super.onAdImpression()
                                    Log.i("banner_ad_log", "onAdImpression: ")

                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    // If premium became active while the ad was loading, the
                                    // containers keep their current visibility.
                                    if (!PremiumState.isPremium && PremiumState.isRemotePremium.value == false) {
                                        loadBannerAd(false)
                                    }
                                    Log.i("banner_ad_log", "onAdLoaded: ")

                                }

                                override fun onAdOpened() {
                                    super.onAdOpened()
                                    Log.i("banner_ad_log", "onAdOpened: ")

                                }
                            }
                        }
                        return
                    }
                }

                // Reached when no banner exists and one of the gates fails.
                binding.bottomLayout.visibility = View.GONE
                binding.adContainer.visibility = View.GONE
                return
            }
        }

        // An existing banner is shown only on fragmentIds destinations; a native failure or any
        // other destination hides both containers.
        if (!isNativeFailed && bannerAdView != null) {
            val navController = this.navController
            val routeId = navController.currentDestination?.id
            if (routeId in this.fragmentIds) {
                // Visibility changes are posted to Dispatchers.Main, so they run on the UI thread
                // whichever thread made the call.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.adContainer.visibility = View.VISIBLE
                }
                return
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            hideAdViews()
        }
    }


    /**
     * Routes back by the current destination. Top-level tools get the generic exit dialog, and
     * home gets the app exit dialog with a native ad. The start and onboarding screens ignore
     * back. Remaining screens pop the activity's FragmentManager before falling back to default
     * handling.
     */
    override fun onBackPressed() {
        val destinationId = navController.currentDestination?.id
        if (destinationId in topLevelFragmentIds) {
            showExitDialog(null)
            return
        }


        when (destinationId) {
            R.id.editAudioFragment -> {
                // Leaves the editor by replacing it with the recorder screen, opened at pager page
                // 1.
                val index = 1
                val bundle = bundleOf("VIEWPAGER_INDEX" to index)
                // The destination is checked again so that the pop and navigate run only while the
                // editor is still current.
                navController.currentDestination?.takeIf { it.id == R.id.editAudioFragment }?.let {
                    navController.popBackStack()
                    navController.navigate(R.id.mainRecorderFragment, bundle, AudioUtils.navOptions)
                }

            }

            R.id.savedScreenFragment -> {
                // The same dialog the tool screens use, with a warning about unsaved work; its Yes
                // pops the back stack.
                val backPressedMessage = ContextCompat.getString(this, R.string.are_you_sure_you_want_to_quit_without_saving)
                showExitDialog(backPressedMessage)
            }


            R.id.homeFragment -> {
                val builder = AlertDialog.Builder(this@MainActivity, R.style.CustomAlertDialogStyle)
                logAnalyticsEvent("tap_to_exit_click")


                // The reused layout may still sit in a previous dialog's window, and a view that
                // has a parent cannot be added again, so it is detached first.
                val layout = exitDialogBinding.root
                val parent = layout.parent


                (parent as? ViewGroup)?.removeView(layout)
                builder.setView(layout)
                exitDialog = builder.create()
                exitDialogLayout = layout
                try {

                    // Registered on every back press on home; any false emission hides the native
                    // block in the dialog.
                    AdsConfig.shouldLoadAd.observe(this) { shouldLoadAd: Boolean ->
                        if (!shouldLoadAd)
                            hideNativeContainer()
                    }
                } catch (e: Exception) {
                    AudioUtils.logDebug("testing tag Dead Exception $e")
                }

                // The positional arguments map to nativeType, remoteEnabled, adId and
                // isCall2ndLayout = true, so this dialog uses NativeAdsHelper's second-ad slot.
                if (!PremiumState.isPremium && PremiumState.isRemotePremium.value == false) {
                    val adLayout: ConstraintLayout =
                        (exitDialogBinding.nativeAdContainer3.nativeAdContainer as ConstraintLayout)
                    val adContainer: FrameLayout =
                        (exitDialogBinding.nativeAdContainer3.admobNativeContainer as FrameLayout)
                    loadNativeAd(
                        adLayout, adContainer,
                        c_2.y_2,
                        c_2.o, c_2.M,
                        true,
                        ctaColor = c_2.B
                    ) {
                    }
                }

                // Each emission resets the message text.
                PremiumState.isRemotePremium.observe(this) { isRemotePremium ->

                    exitDialogBinding.tvText.text = getString(R.string.do_you_want_to_exit)

                }

                exitDialogBinding.tvText.text = ContextCompat.getString(this, R.string.do_you_want_to_exit)

                exitDialogBinding.tvYes.setOnClickListener {
                    exitDialog?.dismiss()
                    // finishAffinity finishes this activity and the ones below it in the task that
                    // share its affinity, which closes the app.
                    finishAffinity()
                }
                exitDialogBinding.tvNo.setOnClickListener {
                    exitDialog?.dismiss()
                }


                // On dismissal, hides the native block and clears both references, so the next
                // back press on home builds a fresh dialog.
                exitDialog?.setOnDismissListener {
                    hideNativeContainer()
                    exitDialogLayout = null
                    exitDialog = null
                }

                exitDialog?.show()
            }


            R.id.libraryVideoPlayerFragment -> {
                // The flag is set before the pop, whether or not the pop then happens.
                isVideoPlayerBackPressed = true
                navController.currentDestination.takeIf { it?.id == R.id.libraryVideoPlayerFragment }
                    ?.let {
                        navController.popBackStack()

                    }


            }

            // Back is consumed with no action on the start and onboarding screens.
            R.id.startFragment -> {
            }

            R.id.onBoardingFragment -> {

            }

            else -> {
                // This is the activity's own FragmentManager, not the nav host's child manager, so
                // it pops only fragments added to the activity directly.
                val fragmentManager = supportFragmentManager
                if (fragmentManager.backStackEntryCount > 0) {

                    try {
                        fragmentManager.popBackStackImmediate()

                    } catch (e: Exception) {
                        Log.e(TAG, "onBackPressed: Exception: $e")
                    }

                    return
                }

                // Default handling through the back dispatcher; any exception from it is ignored.
                try {
                    super.onBackPressed()

                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Shows the shared exit layout with the given message, or the default quit message. Yes
     * dismisses the dialog and pops one navigation entry; No only dismisses it. No ad is loaded
     * here, and dismissal clears only exitDialogLayout.
     */
    fun showExitDialog(backPressedMessage: String?) {
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialogStyle)
        logAnalyticsEvent("tap_to_exit_click")


        val layout = exitDialogBinding.root
        val parent = layout.parent

        (parent as? ViewGroup)?.removeView(layout)
        builder.setView(layout)
        exitDialog = builder.create()
        exitDialogLayout = layout
        exitDialogBinding.tvText.text =
            backPressedMessage ?: ContextCompat.getString(this, R.string.are_you_sure_you_want_to_quit)

        exitDialogBinding.tvYes.setOnClickListener {

            exitDialog?.dismiss()
            navController.popBackStack()
        }
        exitDialogBinding.tvNo.setOnClickListener {


            exitDialog?.dismiss()
        }


        exitDialog?.setOnDismissListener {
            exitDialogLayout = null
        }

        exitDialog?.show()
    }

    /**
     * If showInterstitial throws, the exception is swallowed and onDismiss is not called from
     * here.
     */
    fun showInterstitialAd(onDismiss: () -> Unit) {
        try {
            InterstitialAdManager.showInterstitial(this, false, c_2.G) { onDismiss() }
        } catch (e: Exception) {
        }
    }


    /**
     * Fills adLayout with a native ad from one of three static slots in NativeAdsHelper, either
     * reusing a cached ad or requesting one, and reports the outcome through nativeAdLoaded.
     * Premium or non-free users return at once with no callback. A remote switch-off calls back
     * with false and hides the block. Static flags guard requests for the main and on-change
     * slots; the second slot is guarded only by whether it already holds an ad.
     */
    fun loadNativeAd(
        adLayout: ConstraintLayout,
        adContainer: FrameLayout,
        nativeType: Int = 11,
        remoteEnabled: Boolean = true,
        adId: String,
        isCall2ndLayout: Boolean = false,
        callFirstOnFail: Boolean = false,
        ctaColor: String = c_2.A,
        nativeAdLoaded: (Boolean) -> Unit
    ) {
        // isRemotePremium != false also returns when the value is null.
        if (PremiumState.isPremium || PremiumState.isRemotePremium.value != false || !appPrefs.isFreeUser()) {
            return
        }

        // Reserve the placeholder height for the native layout type
        val layoutParams = adLayout.layoutParams
        // For example, the default type 11 reserves _95sdp, type 2 reserves _222sdp, and an
        // unlisted type also gets _222sdp.
        layoutParams.height = when (nativeType) {
            2, 3 -> adLayout.resources.getDimension(R.dimen._222sdp)
            10, 11 -> adLayout.resources.getDimension(R.dimen._95sdp)
            else -> adLayout.resources.getDimension(R.dimen._222sdp)
        }.toInt()
        adLayout.layoutParams = layoutParams

        val nativeAdsHelper = NativeAdsHelper(this)
        val onNativeLoaded: (Boolean) -> Unit = { nativeAdLoaded(it) }

        if (remoteEnabled && !PremiumState.isPremium && PremiumState.isRemotePremium.value == false &&
            InterstitialAdManager.isInternetAvailable(nativeAdsHelper.context) &&
            nativeAdsHelper.appPrefs.isFreeUser()
        ) {
            if (!PremiumState.isPremium && PremiumState.isRemotePremium.value == false &&
                InterstitialAdManager.isInternetAvailable(adLayout.context) &&
                nativeAdsHelper.appPrefs.isFreeUser()
            ) {
                // Shows the loading label while the request runs; the success paths hide it again.
                adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.VISIBLE
            }

            if (!PremiumState.isPremium && PremiumState.isRemotePremium.value == false &&
                InterstitialAdManager.isInternetAvailable(adLayout.context) &&
                nativeAdsHelper.appPrefs.isFreeUser()
            ) {
                // Second slot: a cached ad is shown right away; otherwise one is requested and
                // kept for later calls.
                if (isCall2ndLayout) {
                    val secondNativeAd = NativeAdsHelper.secondNativeAd
                    if (secondNativeAd == null) {
                        Log.i("native_ad_log", "native ad call with id: $adId")
                        // forNativeAd stores the ad in the static slot; onAdLoaded reads it back
                        // and returns if nothing has been stored.
                        val adLoader = AdLoader.Builder(nativeAdsHelper.context.applicationContext, adId)
                            .forNativeAd { ad -> NativeAdsHelper.secondNativeAd = ad }
                            .withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    super.onAdFailedToLoad(loadAdError)
                                    adLayout.visibility = View.GONE
                                    onNativeLoaded(false)
                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    val loadedAd = NativeAdsHelper.secondNativeAd ?: return
                                    adLayout.visibility = View.VISIBLE
                                    adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
                                    adContainer.visibility = View.VISIBLE
                                    nativeAdsHelper.populateNativeAd(
                                        loadedAd, adContainer, ctaColor, nativeType,
                                        R.layout.admob_native_seven_b, adLayout, false
                                    )
                                    onNativeLoaded(true)
                                }
                            })
                            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                            .build()
                        adLoader.loadAd(AdRequest.Builder().build())
                        return
                    }
                    adLayout.visibility = View.VISIBLE
                    adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
                    adContainer.visibility = View.VISIBLE
                    nativeAdsHelper.populateNativeAd(
                        secondNativeAd, adContainer, ctaColor, nativeType,
                        R.layout.admob_native_seven_b, adLayout, false
                    )
                    return
                }

                // Main slot: only a failure clears this flag within this class, so after a success
                // later calls move on to the on-change slot.
                if (!NativeAdsHelper.isNativeRequested) {
                    val nativeAd = NativeAdsHelper.nativeAd
                    if (nativeAd == null) {
                        // Set before the request, so a second call made while this one is loading
                        // takes the on-change branch.
                        NativeAdsHelper.isNativeRequested = true
                        Log.i("native_ad_log", "native ad call with id: $adId")
                        val adLoader = AdLoader.Builder(nativeAdsHelper.context.applicationContext, adId)
                            .forNativeAd { ad -> NativeAdsHelper.nativeAd = ad }
                            .withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    super.onAdFailedToLoad(loadAdError)
                                    // Cleared on failure so that a later call can try this slot
                                    // again.
                                    NativeAdsHelper.isNativeRequested = false
                                    adLayout.visibility = View.GONE
                                    onNativeLoaded(false)
                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    val loadedAd = NativeAdsHelper.nativeAd ?: return
                                    adLayout.visibility = View.VISIBLE
                                    adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
                                    adContainer.visibility = View.VISIBLE
                                    nativeAdsHelper.populateNativeAd(
                                        loadedAd, adContainer, ctaColor, nativeType,
                                        R.layout.admob_native_seven_b, adLayout, false
                                    )
                                    onNativeLoaded(true)
                                }
                            })
                            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                            .build()
                        adLoader.loadAd(AdRequest.Builder().build())
                        return
                    }
                    // Reached when the flag is clear but an ad is already cached; it is shown
                    // without a new request.
                    adLayout.visibility = View.VISIBLE
                    adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
                    adContainer.visibility = View.VISIBLE
                    nativeAdsHelper.populateNativeAd(
                        nativeAd, adContainer, ctaColor, nativeType,
                        R.layout.admob_native_seven_b, adLayout, false
                    )
                    return
                }

                Log.i("native_ad_log", "Already called: ")
                // On-change slot, guarded the same way as the main slot.
                if (!NativeAdsHelper.isOnChangeRequested) {
                    val onChangeNativeAd = NativeAdsHelper.onChangeNativeAd
                    if (onChangeNativeAd == null) {
                        NativeAdsHelper.isOnChangeRequested = true
                        Log.i("native_ad_log", "native ad call with id: OnChange $adId")
                        val adLoader = AdLoader.Builder(nativeAdsHelper.context.applicationContext, adId)
                            .forNativeAd { ad -> NativeAdsHelper.onChangeNativeAd = ad }
                            .withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    super.onAdFailedToLoad(loadAdError)
                                    NativeAdsHelper.isOnChangeRequested = false
                                    adLayout.visibility = View.GONE
                                    onNativeLoaded(false)
                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    val loadedAd = NativeAdsHelper.onChangeNativeAd ?: return
                                    adLayout.visibility = View.VISIBLE
                                    adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
                                    adContainer.visibility = View.VISIBLE
                                    nativeAdsHelper.populateNativeAd(
                                        loadedAd, adContainer, ctaColor, nativeType,
                                        R.layout.admob_native_seven_b, adLayout, false
                                    )
                                    onNativeLoaded(true)
                                }
                            })
                            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                            .build()
                        adLoader.loadAd(AdRequest.Builder().build())
                        return
                    }
                    adLayout.visibility = View.VISIBLE
                    adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
                    adContainer.visibility = View.VISIBLE
                    nativeAdsHelper.populateNativeAd(
                        onChangeNativeAd, adContainer, ctaColor, nativeType,
                        R.layout.admob_native_seven_b, adLayout, false
                    )
                    return
                }
                // Both slots have already been requested: returns with no callback and with the
                // loading label still shown.
                Log.i("native_ad_log", "Already called: OnChange")
                return
            }

            // Reached when premium, connectivity or the free-user flag changed between the checks;
            // the block is hidden with no callback.
            adLayout.visibility = View.GONE
            adLayout.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
            return
        }

        // Reached when remoteEnabled is false or an outer check fails: calls back with false and
        // hides the block.
        onNativeLoaded(false)
        Log.i("native_ad_log", "Native off from Remote config: ")
        adLayout.visibility = View.GONE
        AudioUtils.hideView(adContainer)
    }

    /** Premium as the billing client, its LiveData or the stored flag says. */
    fun isPremiumUser(): Boolean =
        PremiumState.isPremium || PremiumState.premiumStatus.value == true || !appPrefs.isFreeUser()

    /**
     * Hiding counterpart to the show branch in loadBannerAd; it runs immediately on the caller's
     * thread.
     */
    fun hideAdViews() {
        binding.bottomLayout.visibility = View.GONE
        binding.adContainer.visibility = View.GONE
    }

    /**
     * Hides the native ad include inside the reused exit dialog layout.
     */
    fun hideNativeContainer() {
        AudioUtils.hideView(exitDialogBinding.nativeAdContainer3.root as ConstraintLayout)
    }


    /**
     * Normalizes the name and logs it with one parameter that repeats it. For example, " App
     * Open.Count " trims to "App Open.Count", lowercases to "app open.count", becomes
     * "app_open.count" and finally "app_open_count". Other characters such as % pass through
     * unchanged, and any exception is swallowed.
     */
    fun logAnalyticsEvent(event: String) {
        try {

            if (!::myFirebaseAnalytics.isInitialized) {
                myFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            }

            var eventValue = event.trim().lowercase()
            eventValue = eventValue.replace(" ", "_").trim().lowercase()
            eventValue = eventValue.replace(".", "_")

            val bundle = Bundle()

            bundle.putString(eventValue, eventValue)
            Log.d("testing tag event", "postAnalyticNew: $event")
            myFirebaseAnalytics.logEvent(eventValue, bundle)
        } catch (e: Exception) {

        }
    }


    /**
     * Logs a Firebase screen_view with the given name; only IllegalStateException and
     * IllegalArgumentException are caught, and any other exception propagates.
     */
    fun logScreenView(screenName: String) {
        try {
            if (!::myFirebaseAnalytics.isInitialized) {
                myFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            }

            val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName) }
            myFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        } catch (e: IllegalStateException) {

        } catch (e: IllegalArgumentException) {

        }
    }


    /** Starts the app again from its launcher screen, clearing this task. */
    fun restartApp() {
        // finish() also ends this instance after the new one has been started.
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /** Opens the purchase of the discounted lifetime offer. */
    fun openSub() {
        PremiumState.launchPurchase(this, PremiumState.LIFETIME_OFFER)
    }


    /**
     * Static state shared by every instance for the life of the process; handleIntent sets the
     * notification flags, and nothing in this class resets them.
     */
    companion object {
        var isFeatureIntent = false
        var isPremium30Intent = false
        var isPremium50Intent = false
        var isSuggestionIntent = false
        var isTwoDaysIntent = false
        var lastUsedTime: Long = 0
        var adLoadCount: Int = 0
        var startFragmentId = R.id.startFragment

    }


}

// True only when the prefs holder exists and the stored premium flag is off
private fun AppDataHolder?.isFreeUser(): Boolean {
    // A null holder counts as not free, and in the ad gates that means no ads.
    if (this == null) return false
    // A missing premium_user key reads as false, so a fresh install counts as a free user.
    return !context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
        .getBoolean("premium_user", false)
}
