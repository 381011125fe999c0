/*
 * This class is a multi-purpose callback whose behaviour depends on `kind`, and whose `target` and
 * `payload` fields are cast to a different type at each entry point. As an activity engine it
 * builds an in-app browser. `openActivity`'s default branch publishes this object through
 * `MyTargetActivity.d` and starts that activity. `onCreate` then builds an `AdBrowserView` into
 * `target` and loads the URL held in `payload`, `onBackPressed` walks the page history, and
 * `onDestroy` releases the browser. Other kinds forward banner clicks to holder listeners or
 * decide whether a native ad closes. The mediation callbacks drop results from any adapter
 * listener that is no longer the engine's current one. Each method casts `target` and `payload` to
 * fixed types, so a handler built with other types throws `ClassCastException` there.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.tr;
import com.my.target.common.MyTargetActivity;

import java.util.HashMap;

/**
 * All three fields are set by a constructor. Only `target` changes afterwards: `onCreate` replaces
 * it with the browser view and `onDestroy` sets it to null.
 */
public final class AdCallbackHandler implements AdBaseInterface, AdInteractionCallback, core.ActivityEngine {
   // Selects what openActivity does
   public final int kind;
   /**
    * This holds `AdBrowserView` for the browser lifecycle methods, a slot, banner or native holder
    * for kinds 2, 3 and 6, `AdTracker` for kind 8 and `updateAvailability`, or a mediation engine
    * for the adapter callbacks.
    */
   public Object target;
   /**
    * This holds a URL string for the browser, `AdBanner` for kinds 2, 3 and 6, `NativeAdEngine`
    * for kind 8, `onItemAction` and `onVideoError`, or `AdNetworkRequest` for the mediation
    * callbacks.
    */
   public final Object payload;

   @Override
   public final void onStart() {
   }

   @Override
   public final void onStop() {
   }

   @Override
   public final void onPause() {
   }

   @Override
   public final boolean onBackPressed() {
      // The method returns false only after it has navigated back in the page history. It returns
      // true when there is no browser, no history, or the history check failed.
      AdBrowserView target = (AdBrowserView)this.target;
      if (target == null) {
         return true;
      }
      WebHolder webHolder = target.webHolder;
      boolean canGoBack;
      // `WebView` calls are wrapped because they can throw. A failure goes to
      // `WebHolder.handleError` and counts as "no history", so the method falls through to
      // returning true.
      try {
         WebView webView = webHolder.webView;
         canGoBack = webView != null && webView.canGoBack();
      } catch (Throwable t) {
         WebHolder.handleError(t);
         canGoBack = false;
      }
      if (canGoBack) {
         WebView webView = ((AdBrowserView)this.target).webHolder.webView;
         if (webView != null) {
            try {
               webView.goBack();
            } catch (Throwable t) {
               WebHolder.handleError(t);
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final void onPrepare(MyTargetActivity activity) {
   }

   @Override
   public final void onCreate(MyTargetActivity context, Intent intent, FrameLayout layoutPanel) {
      // The theme has to be applied before any view is added. `Integer.MIN_VALUE` is
      // `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS`, which `setStatusBarColor` needs before the colour
      // takes effect.
      context.setTheme(android.R.style.Theme_Light_NoTitleBar);
      Window window = context.getWindow();
      window.addFlags(Integer.MIN_VALUE);
      window.setStatusBarColor(-12232092);

      AdBrowserView browserView;
      // If the browser view can't be built, the `Throwable` is logged and the activity finished.
      // Returning here keeps the rest of `onCreate` from running with no browser in `target`.
      try {
         browserView = new AdBrowserView(context);
         this.target = browserView;
      } catch (Throwable t) {
         logging.ViewBindings.error(null, "ClickHandler: Error - " + t.getMessage());
         context.finish();
         return;
      }
      layoutPanel.addView(browserView);

      AdBrowserView carBrowser = (AdBrowserView)this.target;
      WebHolder content = carBrowser.webHolder;
      // When settings are null the page loads with the `WebView` defaults. Otherwise JavaScript
      // and DOM storage are enabled, while file-URL and universal access from file URLs are
      // denied.
      WebSettings settings = content.getSettings();
      if (settings != null) {
         settings.setJavaScriptEnabled(true);
         settings.setLoadWithOverviewMode(true);
         settings.setUseWideViewPort(true);
         settings.setBuiltInZoomControls(true);
         settings.setDisplayZoomControls(false);
         settings.setAllowFileAccessFromFileURLs(false);
         settings.setAllowUniversalAccessFromFileURLs(false);
         settings.setDomStorageEnabled(true);
      }

      // Both clients receive the browser view, and `onDestroy` later clears the chrome client
      // again.
      LinkWebViewClient webClient = new LinkWebViewClient(carBrowser);
      content.setWebViewClient(webClient);
      ProgressWebChromeClient chromeClient = new ProgressWebChromeClient(carBrowser, 0);
      content.setWebChromeClient(chromeClient);
      // Orientation 1 is vertical and gravity 16 centres vertically. The children stack in the
      // order of the `addView` calls at the end of this method: toolbar row, progress bar,
      // divider, then the web content.
      carBrowser.setOrientation(1);
      carBrowser.setGravity(16);
      // One listener is shared by the close button and the open-outside button.
      AdClickListener clickListener = new AdClickListener(carBrowser, 0);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
      content.setLayoutParams(params);
      TypedValue typedValue = new TypedValue();
      AdViewHelper utils = carBrowser.formatHelper;
      // The toolbar height starts at `dipToPx(50)` and is replaced by the theme's `actionBarSize`
      // when that resolves. For example, an `actionBarSize` of 56dp becomes its pixel size, and
      // each button panel is then that many pixels square.
      byte midSize = 50;
      int dims = utils.dipToPx(midSize);
      Context ctx = carBrowser.getContext();
      Resources.Theme theme = ctx.getTheme();
      if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
         dims = TypedValue.complexToDimensionPixelSize(typedValue.data, carBrowser.getResources().getDisplayMetrics());
      }

      LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(-1, dims);
      RelativeLayout panelHolder = carBrowser.webContainer;
      panelHolder.setLayoutParams(columnParams);
      LinearLayout.LayoutParams buttonPanelParams = new LinearLayout.LayoutParams(dims, dims);
      FrameLayout leftPanel = carBrowser.leftPanel;
      leftPanel.setLayoutParams(buttonPanelParams);
      // The left panel's id is what the controls row's `RIGHT_OF` rule refers to below.
      int leftId = AdBrowserView.contentId;
      leftPanel.setId(leftId);
      FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-1, -1);
      buttonParams.gravity = 17;
      ImageButton backButton = carBrowser.backButton;
      backButton.setLayoutParams(buttonParams);
      // The cross icon is a `dims/4` square crossed by two diagonal 2dp strokes. For example,
      // `dims` = 168 gives a 42px bitmap. A `dims` below 4 makes the side 0, and
      // `Bitmap.createBitmap` throws for a zero size.
      int crossMargin = dims / 4;
      float crossWidth = 2;
      int crossWidthPx = utils.dipToPx(crossWidth);
      Bitmap crossBitmap = Bitmap.createBitmap(crossMargin, crossMargin, Bitmap.Config.ARGB_8888);
      Canvas crossCanvas = new Canvas(crossBitmap);
      Paint crossPaint = new Paint();
      crossPaint.setStrokeWidth((float)crossWidthPx);
      crossPaint.setAntiAlias(true);
      crossPaint.setColor(-7829368);
      crossPaint.setStrokeCap(Paint.Cap.BUTT);
      crossPaint.setStyle(Paint.Style.STROKE);
      crossCanvas.drawLine(0.0F, 0.0F, (float)crossMargin, (float)crossMargin, crossPaint);
      crossCanvas.drawLine(0.0F, (float)crossMargin, (float)crossMargin, 0.0F, crossPaint);
      backButton.setImageBitmap(crossBitmap);
      backButton.setContentDescription("Close");
      backButton.setOnClickListener(clickListener);
      RelativeLayout.LayoutParams rightParams = androidx.work.u_2.f(dims, dims, 21);
      FrameLayout rightPanel = carBrowser.rightPanel;
      rightPanel.setLayoutParams(rightParams);
      // The right panel's id is what the controls row's `LEFT_OF` rule refers to below.
      int rightId = AdBrowserView.wrapperId;
      rightPanel.setId(rightId);
      FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-1, -1);
      closeParams.gravity = 17;
      ImageButton closeButton = carBrowser.closeButton;
      closeButton.setLayoutParams(closeParams);
      carBrowser.getContext();
      // The icon is an embedded Base64 image. It is decoded as if drawn for density 640 and scaled
      // to `DisplayMetricsHolder.targetDensity`, so a target density of 320 halves each side.
      String encoded = "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAQAAABIkb+zAAAAAmJLR0QAAKqNIzIAAAAJcEhZcwAACxMAAAsTAQCanBgAAAAHdElNRQfgAR0KGztQKbC4AAAA8UlEQVR42u2aQQ6EMAzE6IhH8wR+DfeVoCAySRfs82plQ0FNxTQBAAAAAMBXab0frFut4NIeBFTLX4lo4+ufJ+i1z8BI1//sHvz9HSCAAAIIIIAAAiqZo/bl0Vzdi7GECCCAAAJGDlg392wtr77/eEBufXeC/PreBGXoOxOUo+9LUJa+K0F5+p4EZeo7EpSrH5+gbP3oBOXrxyaoQj8yQTX6cQmq0o9KUJ1+TML89A+Ozot+1VznSkxkBBBAAAEEEEAAAQQQ4J8HeqPH3f3+UDMxS4iAgDXt5cVf7iruvVJx/Tuv0aWN//k9AAAAAAB8lx0xVUXCRDTw+wAAAABJRU5ErkJggg==";
      int wrapMode = 0;
      byte[] decoded = Base64.decode(encoded, wrapMode);
      BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
      bitmapOptions.inDensity = 640;
      int densityVal = DisplayMetricsHolder.targetDensity;
      bitmapOptions.inTargetDensity = densityVal;
      Bitmap buttonBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length, bitmapOptions);
      closeButton.setImageBitmap(buttonBitmap);
      ImageView.ScaleType centerInside = ImageView.ScaleType.CENTER_INSIDE;
      closeButton.setScaleType(centerInside);
      closeButton.setContentDescription("Open outside");
      closeButton.setOnClickListener(clickListener);
      AdViewHelper.setRippleBackground(backButton, 0, -3355444);
      AdViewHelper.setRippleBackground(closeButton, 0, -3355444);
      // Rule 15 centres the row vertically, and rules 1 and 0 place it right of the left panel and
      // left of the right panel. Because of this, both panel ids must be set before the row is
      // laid out.
      RelativeLayout.LayoutParams piHalfRight = new RelativeLayout.LayoutParams(-2, -2);
      piHalfRight.addRule(15, -1);
      piHalfRight.addRule(1, leftId);
      piHalfRight.addRule(0, rightId);
      LinearLayout infoHolder = carBrowser.controlsRow;
      infoHolder.setLayoutParams(piHalfRight);
      infoHolder.setOrientation(1);
      float va = 4;
      int padStart = utils.dipToPx(va);
      int padTop = utils.dipToPx(va);
      int padEnd = utils.dipToPx(va);
      int padBottom = utils.dipToPx(va);
      infoHolder.setPadding(padStart, padTop, padEnd, padBottom);
      LinearLayout.LayoutParams cuReNumParams = new LinearLayout.LayoutParams(-2, -2);
      TextView subtitle = carBrowser.subtitleView;
      // 8 is `View.GONE`. The subtitle starts hidden, and the divider below reuses the same flag.
      byte hideFlag = 8;
      subtitle.setVisibility(hideFlag);
      subtitle.setLayoutParams(cuReNumParams);
      var black = -16777216;
      int textColor = black;
      subtitle.setTextColor(textColor);
      short visibility = 18;
      float textSize = (float)visibility;
      // Unit 2 is sp, so the subtitle is 18sp and the title below is 12sp. Both are single-line
      // with a middle ellipsis, which keeps the start and end of a long text visible.
      subtitle.setTextSize(2, textSize);
      subtitle.setSingleLine();
      TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.MIDDLE;
      subtitle.setEllipsize(ellipsize);
      LinearLayout.LayoutParams domainParams = new LinearLayout.LayoutParams(-2, -2);
      TextView titleText = carBrowser.titleView;
      titleText.setLayoutParams(domainParams);
      titleText.setSingleLine();
      byte ba = 12;
      float titleSize = (float)ba;
      titleText.setTextSize(2, titleSize);
      titleText.setEllipsize(ellipsize);
      var pic = -16537100;
      ColorDrawable fillColor = new ColorDrawable(pic);
      // Gravity 8388611 is `START` and orientation 1 is horizontal. The clip therefore reveals the
      // fill colour from the start edge in proportion to the progress level.
      ClipDrawable fillProgress = new ClipDrawable(fillColor, 8388611, 1);
      var pi = -1968642;
      ColorDrawable emptyColor = new ColorDrawable(pi);
      ProgressBar progressBar = carBrowser.progressBar;
      Drawable progressDrawable = progressBar.getProgressDrawable();
      // This cast requires the bar's current progress drawable to be a `LayerDrawable` that has
      // background and progress layers.
      LayerDrawable progressLayers = (LayerDrawable)progressDrawable;
      progressLayers.setDrawableByLayerId(android.R.id.background, emptyColor);
      progressLayers.setDrawableByLayerId(android.R.id.progress, fillProgress);
      progressBar.setProgressDrawable(progressLayers);
      // The progress bar is as tall as the cross stroke, 2dp, and starts empty.
      LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, utils.dipToPx(crossWidth));
      progressBar.setLayoutParams(progressParams);
      progressBar.setProgress(0);
      infoHolder.addView(subtitle);
      infoHolder.addView(titleText);
      leftPanel.addView(backButton);
      rightPanel.addView(closeButton);
      panelHolder.addView(leftPanel);
      panelHolder.addView(infoHolder);
      panelHolder.addView(rightPanel);
      carBrowser.addView(panelHolder);
      View borderLine = carBrowser.divider;
      borderLine.setBackgroundColor(-5592406);
      RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
      borderLine.setVisibility(hideFlag);
      borderLine.setLayoutParams(dividerParams);
      carBrowser.addView(progressBar);
      carBrowser.addView(borderLine);
      carBrowser.addView(content);
      // For the browser path, `payload` must be the URL string given to the URL-only constructor.
      String link = (String)this.payload;
      ((AdBrowserView)this.target).setUrl(link);
      listeners.ListenerAdapter browserListener = new listeners.ListenerAdapter(context, 28);
      ((AdBrowserView)this.target).setListener(browserListener);
   }

   @Override
   public final void onResume() {
   }

   @Override
   public final void onDestroy() {
      // `onDestroy` detaches the chrome client and resets the holder state before dropping the
      // reference. Any later `onBackPressed` then returns true straight away.
      AdBrowserView target = (AdBrowserView)this.target;
      if (target == null) {
         return;
      }
      WebHolder webHolder = target.webHolder;
      webHolder.setWebChromeClient(null);
      webHolder.setState(0);
      this.target = null;
   }

   @Override
   public final void onRestart() {
   }

   @Override
   public final void openActivity(Context context) {
      // Kinds 2, 3 and 6 pass the payload banner and context to the holder's listener, and kinds 2
      // and 6 skip a null listener while kind 3 requires one. Kind 8 handles closing a native ad.
      // Any other kind, such as 11 from the URL constructor, opens `MyTargetActivity` with this
      // object as its engine.
      switch(this.kind) {
      case 2: {
         AdSlotHolder carViewId = (AdSlotHolder)this.target;
         AdInteractionListener slotId = carViewId.listener;
         if (slotId != null) {
            AdBanner rawJson = (AdBanner)this.payload;
            slotId.onAdLoaded(rawJson, context);
         }

         return;
      }
      case 3: {
         BannerHolder cardIndex = (BannerHolder)this.target;
         AdInteractionListener meta = cardIndex.listener;
         AdBanner callback = (AdBanner)this.payload;
         meta.onAdLoaded(callback, context);
         return;
      }
      case 6: {
         NativeHolder status = (NativeHolder)this.target;
         AdInteractionListener designConfig = status.listener;
         if (designConfig != null) {
            AdBanner vastXml = (AdBanner)this.payload;
            designConfig.onAdLoaded(vastXml, context);
         }

         return;
      }
      // Without a choices listener, the ad closes by default. With one, `shouldClose` chooses
      // between closing followed by `onClose`, or `onOptionSelected` with the ad left open.
      case 8: {
         nativead.AdTracker tracker = (nativead.AdTracker)this.target;
         nativead.AdjustData choicesListener = tracker.choicesOption;
         String companionBanner;
         engines.NativeAdEngine adId;
         if (choicesListener == null) {
            adId = (engines.NativeAdEngine)this.payload;
            adId.closeAd(context);
            companionBanner = "NativeAdEngine: there is no NativeAdChoicesOptionListener, default behaviour for closing the ad.";
            logging.ViewBindings.debug(null, companionBanner);
            return;
         }

         boolean rcode = choicesListener.shouldClose();
         if (rcode) {
            adId = (engines.NativeAdEngine)this.payload;
            adId.closeAd(context);
            choicesListener.onClose(tracker);
            companionBanner = "NativeAdEngine: Ad should close automatically.";
            logging.ViewBindings.debug(null, companionBanner);
            return;
         }

         choicesListener.onOptionSelected(tracker);
         companionBanner = "NativeAdEngine: Ad shouldn't close automatically.";
         logging.ViewBindings.debug(null, companionBanner);
         return;
      }
      default: {
         // The engine is handed over through the static `MyTargetActivity.d` before the activity
         // starts, so a later open replaces it.
         MyTargetActivity.d = this;
         Intent intent = new Intent(context, MyTargetActivity.class);
         // Starting an activity from a non-`Activity` context requires `FLAG_ACTIVITY_NEW_TASK`.
         boolean flag = context instanceof Activity;
         if (!flag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }

         context.startActivity(intent);
         return;
      }
      }
   }

   @Override
   public final void onItemAction(int position, View view) {
      // The click is always logged, but it reaches `handleClick` with the item position only when
      // a view supplies a context.
      engines.NativeAdEngine carManager = (engines.NativeAdEngine)this.payload;
      logging.ViewBindings.debug(null, "NativeAdEngine: Click received by native ad");
      if (view != null) {
         NativeAdData cardData = (NativeAdData)carManager.data;
         Context viewContext = view.getContext();
         carManager.handleClick(cardData, null, position, viewContext);
      }
   }

   @Override
   public final void updateAvailability(boolean available) {
      // This reports available only when the argument is true and the tracker's controller yields
      // ad-choices info whose `options` are non-null. Every other path reports false, and with no
      // availability listener nothing is reported at all.
      nativead.AdTracker tracker = (nativead.AdTracker)this.target;
      choices.AvailabilityListener target = tracker.availabilityListener;
      if (target == null) {
         return;
      }
      if (!available) {
         target.setAvailable(false);
         return;
      }
      NativeAdController controller = tracker.controller;
      banners.AdChoicesInfo adChoices;
      if (controller == null) {
         adChoices = null;
      } else {
         adChoices = controller.getAdChoices();
      }
      if (adChoices == null) {
         target.setAvailable(false);
         return;
      }
      if (adChoices.options == null) {
         target.setAvailable(false);
         return;
      }
      target.setAvailable(true);
   }

   public final void onVideoError() {
      // On a video error the view falls back to the static image. It stops playback, saves the
      // promo slider state then resets and hides the slider, resizes the view to the ad image,
      // shows the image and hides the progress and play controls.
      engines.NativeAdEngine nativeAdEngine = (engines.NativeAdEngine)this.payload;
      logging.ViewBindings.debug(null, "NativeAdEngine: Video error");
      NativeAdViewController viewController = (NativeAdViewController)nativeAdEngine.viewController;
      viewController.hasCompanion = false;
      viewController.viewState = 0;
      VideoController videoController = viewController.videoController;
      if (videoController != null) {
         videoController.stop();
      }

      ClickBinder mediaHolder = viewController.mediaHolder;
      if (mediaHolder != null) {
         views.AdContainer adView = mediaHolder.getAdView();
         if (adView != null) {
            adView.setBackgroundColor(-1118482);
            PromoCardSliderView slider = viewController.findPromoSlider(adView);
            if (slider != null) {
               viewController.savedState = slider.getState();
               slider.reset();
               ((View)slider).setVisibility(8);
            }

            viewController.applyAspectRatio(adView, viewController.ad.image);
            adView.getImageView().setVisibility(0);
            adView.getProgressBarView().setVisibility(8);
            adView.getPlayButtonView().setVisibility(8);
            // With `autoPlay` on, the container gets a click listener of kind 2 once the fallback
            // image is shown.
            if (viewController.autoPlay) {
               ViewClickListener clickListener = new ViewClickListener(viewController, 2);
               adView.setOnClickListener(clickListener);
            }
         }
      }
   }

   public final void onNativeAdLoaded(banners.AdChoicesInfo ad, mediation.NativeAdapterListener info) {
      // A result whose listener isn't the engine's current one belongs to an earlier request and
      // is ignored.
      MediationNativeEngine engine = (MediationNativeEngine)this.target;
      if (engine.currentListener != info) {
         return;
      }

      AdNetworkRequest request = (AdNetworkRequest)this.payload;
      String data = request.network;
      String msg = "MediationNativeAdEngine: Data from " + data + " ad network loaded successfully";
      logging.ViewBindings.debug(null, msg);
      Context host = ((MediationNativeEngine)this.target).getContext();
      // Passed on unless the network is myTarget or its "lg" parameter is "0"
      boolean shouldReport = !"myTarget".equals(request.network) && !"0".equals(new HashMap<>(request.params).get("lg"));
      if (shouldReport && host != null) {
         TaskRunner.runOnMainThread(new tr(13, data, ad, host));
      }

      ((MediationNativeEngine)this.target).handleResult(request, true);
      MediationNativeEngine nativeEngine = (MediationNativeEngine)this.target;
      nativeEngine.adChoices = ad;
      nativead.AdTracker tracker = nativeEngine.tracker;
      nativead.AdTrackerListener trackerListener = tracker.listener;
      if (trackerListener != null) {
         trackerListener.onTracked(tracker, ad);
      }
   }

   /**
    * Each no-data callback follows the same steps: ignore a stale listener, log the network name
    * with the failure reason, then report failure through `handleResult(request, false)`.
    */
   public final void onInterstitialNoData(models.AdError2 failReason, mediation.InterstitialAdapterListener callback) {
      MediationFullscreenEngine engine = ((MediationFullscreenEngine)this.target);
      if (engine.currentListener != callback) {
         return;
      }

      AdNetworkRequest request = (AdNetworkRequest)this.payload;
      String data = request.network;
      String msg = "MediationInterstitialAdEngine$AdapterListener: No data from " + data + " ad network - " + failReason;
      logging.ViewBindings.debug(null, msg);
      ((MediationFullscreenEngine)this.target).handleResult(request, false);
   }

   public final void onNativeNoData(models.AdError2 failReason, mediation.NativeAdapterListener callback) {
      MediationNativeEngine engine = ((MediationNativeEngine)this.target);
      if (engine.currentListener != callback) {
         return;
      }

      AdNetworkRequest request = (AdNetworkRequest)this.payload;
      String data = request.network;
      String msg = "MediationNativeAdEngine: No data from " + data + " ad network - " + failReason;
      logging.ViewBindings.debug(null, msg);
      ((MediationNativeEngine)this.target).handleResult(request, false);
   }

   public final void onRewardedNoData(models.AdError2 failReason, mediation.RewardedAdapterListener callback) {
      MediationFullscreenEngine engine = ((MediationFullscreenEngine)this.target);
      if (engine.currentListener != callback) {
         return;
      }

      AdNetworkRequest request = (AdNetworkRequest)this.payload;

      String data = request.network;
      String msg = "MediationRewardedAdEngine$AdapterListener: No data from " + data + " ad network - " + failReason;
      logging.ViewBindings.debug(null, msg);
      ((MediationFullscreenEngine)this.target).handleResult(request, false);
   }

   public final void onStandardNoData(models.AdError2 failReason, mediation.StandardAdapterListener callback) {
      MediationFullscreenEngine engine = ((MediationFullscreenEngine)this.target);
      if (engine.currentListener != callback) {
         return;
      }

      AdNetworkRequest request = (AdNetworkRequest)this.payload;
      String data = request.network;
      String msg = "MediationStandardAdEngine: No data from " + data + " ad network - " + failReason;
      logging.ViewBindings.debug(null, msg);
      ((MediationFullscreenEngine)this.target).handleResult(request, false);
   }

   /**
    * The two three-argument constructors differ only in argument order and set the same fields.
    */
   public AdCallbackHandler(int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   public AdCallbackHandler(Object payload, Object target, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * This constructor uses kind 11, which reaches `openActivity`'s default branch. `target` stays
    * null until `onCreate` builds the browser, so `onBackPressed` and `onDestroy` return early
    * before then.
    */
   public AdCallbackHandler(String url) {
      this.kind = 11;
      this.payload = url;
   }
}
