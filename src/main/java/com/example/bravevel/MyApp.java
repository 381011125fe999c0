/*
 * Application entry point that starts Koin in its constructor and then runs the startup steps in
 * onCreate in a fixed order: WorkManager, the promo listener, premium state, the app-open ad
 * manager, Firebase, a background package check and Mobile Ads. All of these steps share one try
 * block, so an exception in one stops every step after it.
 */
package com.example.bravevel;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import ads.AppOpenAdManager;
import ads.InterstitialAdManager;

import app.billing.PremiumState;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import promo.ParseListener;
import ads.PromoAd;
import promo.PromoListener;

import app.di.definitions.NativeAdContextProvider;

import scope.AppScope;

import settings.AppSettings;

import com.google.firebase.FirebaseApp;

import app.ads.PackageCheckCoroutineKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.koin.core.context.DefaultContextExtKt;

public final class MyApp extends Application {

    public MyApp() {
        // Runs in the constructor, before onCreate, so Koin definitions exist before any startup
        // step below.
        DefaultContextExtKt.startKoin(new NativeAdContextProvider(this, 7));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("AUDIO EDITOR TAG", "onCreate: ");
        try {
            WorkManager.initialize(this, new Configuration.Builder().build());
            ParseListener parseListener = PromoAd.listener;
            PromoAd.setListener(new PromoListener(this));
            InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
            // Premium state is enabled and initialized only when the online check passes; offline
            // launches skip both.
            if (InterstitialAdManager.isOnline(this)) {
                AppSettings appSettings = PremiumState.settings;
                PremiumState.enabled = true;
                PremiumState.init(this);
            }
            new AppOpenAdManager(com.bumptech.glide.c_2.E, this);
            FirebaseApp.initializeApp(this);
            // The package check runs as a coroutine on the shared app scope, so onCreate goes on
            // to Mobile Ads without waiting for it.
            BuildersKt.launch(AppScope.instance, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                PackageCheckCoroutineKt.checkPackage(this);
                return Unit.INSTANCE;
            });
            MobileAds.initialize(this);
        } catch (Exception e) {
        }
    }
}
