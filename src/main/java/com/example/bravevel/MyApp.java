package com.example.bravevel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.u0_2;
import androidx.work.a_2;

import ads.AppOpenAdManager;
import ads.InterstitialAdManager;

import app.billing.PremiumState;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import promo.ParseListener;
import promo.PromoAd;
import promo.PromoListener;

import app.di.definitions.NativeAdContextProvider;

import scope.AppScope;

import settings.AppSettings;

import setup.ComponentSetup;

import app.ads.PackageCheckCoroutine;

import work.WorkSetup;

public final class MyApp extends Application {

    public MyApp() {
        // Runs while the Application object is constructed, before onCreate and before any setup
        // below.
        of.f_2.P(new NativeAdContextProvider(this, 7));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("AUDIO EDITOR TAG", "onCreate: ");
        // An exception from any step ends setup with nothing logged, and every later step is
        // skipped.
        try {
            u0_2 workConfigBuilder = new u0_2();
            WorkSetup.initialize(this, new a_2(workConfigBuilder));
            ParseListener parseListener = PromoAd.listener;
            PromoAd.setListener(new PromoListener(this));
            InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
            // PremiumState is enabled and initialised only when InterstitialAdManager reports the
            // device online. Offline launches leave it as it was.
            if (InterstitialAdManager.isOnline(this)) {
                AppSettings appSettings = PremiumState.settings;
                PremiumState.enabled = true;
                PremiumState.init(this);
            }
            new AppOpenAdManager(com.bumptech.glide.c_2.E, this);
            ComponentSetup.initialize(this);
            g5.f_2.C0(AppScope.instance, null, 0, new PackageCheckCoroutine(this, null), 3);
            // The Mobile Ads SDK is initialised last, after the app-open ad manager has been
            // created.
            MobileAds.initialize(this);
        } catch (Exception e) {
        }
    }
}
