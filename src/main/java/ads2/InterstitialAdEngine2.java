/*
 * This is the base for fullscreen ad engines shown inside `MyTargetActivity`. `create` picks a
 * subclass from the ad unit's runtime type and returns null for any other unit. `show` refuses a
 * second open, notifies the listener, publishes this engine through `MyTargetActivity.d` and
 * starts the activity. `onPrepare` then makes the window black and, where possible, fullscreen,
 * and `onCreate` keeps the application context and a weak reference to the activity. `destroy` and
 * `closeActivity` clear the `showing` flag and finish that activity, and back presses are decided
 * by the subclass's `handleBack`.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.WeakReference;

public abstract class InterstitialAdEngine2 implements FullscreenEngine, core.ActivityEngine {
   public final FullscreenListener listener;
   public WeakReference activityRef;
   public app.notify.NotificationParams statsListener;
   public Context appContext;
   public boolean showing;
   public boolean hasLoaded;
   public boolean autoClose;

   public static InterstitialAdEngine2 create(AdUnit adUnit, AdSourceCounter statsEngine, boolean autoClose, FullscreenListener listener) {
      InterstitialAdEngine2 engine = null;
      // `AdSectionGroup` is tested first. `autoClose` reaches only `BannerAdPresenter`, and the
      // stats counter is not given to `InterstitialAdEngine`.
      if (adUnit instanceof AdSectionGroup) {
         AdSectionGroup urlEngine = (AdSectionGroup)adUnit;
         engine = new BannerAdPresenter(urlEngine, statsEngine, autoClose, listener);
      } else {
         if (adUnit instanceof AdSettingsExt) {
            AdSettingsExt campaignEngine = (AdSettingsExt)adUnit;
            engine = new FullscreenAdPage(campaignEngine, statsEngine, listener);
         } else if (adUnit instanceof MultiSlotAd) {
            MultiSlotAd factories = (MultiSlotAd)adUnit;
            engine = new InterstitialAdEngine(factories, listener);
         }
      }
      return engine;
   }

   public InterstitialAdEngine2(FullscreenListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void onStop() {
   }

   @Override
   public void onPause() {
   }

   @Override
   public final boolean onBackPressed() {
      return this.handleBack();
   }

   @Override
   public final void onPrepare(MyTargetActivity activity) {
      Window window = activity.getWindow();
      if (window == null) {
         return;
      }
      // 67108864 is `FLAG_TRANSLUCENT_STATUS`. It is cleared so the black status-bar colour
      // applies, which also needs `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` (`Integer.MIN_VALUE`).
      window.clearFlags(67108864);
      window.addFlags(Integer.MIN_VALUE);
      window.setStatusBarColor(-16777216);
      View decorView = window.getDecorView();
      int fullscreenFlag;
      // 1024 is `FLAG_FULLSCREEN`. It is set when there is no decor view, no display, no insets or
      // no cutout, so only a detected cutout leaves the status bar visible.
      if (decorView == null) {
         fullscreenFlag = 1024;
         window.setFlags(fullscreenFlag, fullscreenFlag);
         return;
      }

      int backgroundColor = -16777216;
      decorView.setBackgroundColor(backgroundColor);
      int sdkVersion = Build.VERSION.SDK_INT;
      byte version = 28;
      DisplayCutout cutout = null;
      // API 29 and above read the cutout from the `Display`, and API 28 reads it from the root
      // insets, which are null until the view is attached. Below 28 the cutout stays null, so
      // fullscreen is always set.
      if (sdkVersion >= version) {
         version = 29;
         if (sdkVersion >= version) {
            Display display = decorView.getDisplay();
            if (display == null) {
               fullscreenFlag = 1024;
               window.setFlags(fullscreenFlag, fullscreenFlag);
               return;
            }

            cutout = display.getCutout();
         } else {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
               fullscreenFlag = 1024;
               window.setFlags(fullscreenFlag, fullscreenFlag);
               return;
            }

            cutout = windowInsets.getDisplayCutout();
         }
      }

      if (cutout == null) {
         fullscreenFlag = 1024;
         window.setFlags(fullscreenFlag, fullscreenFlag);
      }
   }

   @Override
   public void onCreate(MyTargetActivity activity, Intent intent, FrameLayout layout) {
      int fullScreenTheme = android.R.style.Theme_NoTitleBar;
      activity.setTheme(fullScreenTheme);
      // The engine keeps only the application context and a weak reference to the activity. This
      // means it does not hold a finished activity in memory.
      this.appContext = activity.getApplicationContext();
      this.activityRef = new WeakReference<>(activity);
   }

   @Override
   public final void destroy() {
      this.closeActivity();
   }

   @Override
   public final void show(Context context) {
      // `showing` is cleared only by `closeActivity`, so a second `show` is refused until the ad
      // is closed or destroyed.
      if (this.showing) {
         logging.ViewBindings.debug(null, "InterstitialAdEngine: Unable to open Interstitial Ad twice, please dismiss currently showing ad first");
         return;
      }

      this.listener.onShow();
      this.showing = true;
      MyTargetActivity.d = this;
      Intent intent = new Intent(context, MyTargetActivity.class);
      boolean flag = context instanceof Activity;
      if (!flag) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      context.startActivity(intent);
   }

   public final void closeActivity() {
      this.showing = false;
      WeakReference ref = this.activityRef;
      Activity activity = null;
      if (ref != null) {
         Object o = ref.get();
         // The referent may already be collected, in which case there is nothing to finish.
         activity = (MyTargetActivity)o;
      }

      if (activity != null) {
         activity.finish();
      }
   }

   public abstract boolean handleBack();
}
