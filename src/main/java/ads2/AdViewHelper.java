/*
 * Gathers two kinds of code: static helpers that measure and place views, build pressed-state
 * backgrounds, convert between dp, sp and px and read screen size or orientation, and instance
 * callbacks that act on a single untyped owner object. Each instance method casts owner to the
 * type it needs: InterstitialAdEngine for openLink, onViewClick, onAdLoaded and kind 1 of reset;
 * AdEngineState for the default branch of reset and the notify methods; NativeCardView for
 * onItemAction; Context for pxFromDp and spToPx; and CookieHandler for applyCookies. Only reset
 * reads kind to choose its branch. Several callbacks finish by fetching named events from a
 * banner's statHolder and passing them with a context to u0_2.k.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;

import androidx.lifecycle.u0_2;

import accessibility.AccessibilityDelegate;
import ads.AppUtils;
import adview.AdContainer;
import adview.AdListener2;
import errors.AdError2;
import logging.ViewBindings;
import nativeads.NativeAdEngine;

import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdViewHelper implements AdInteractionListener, ItemActionListener {

    public static volatile AdViewHelper instance;
    /**
     * The single object that every instance method casts to its own expected type, so an instance
     * only works with the methods that match what its owner really is; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final Object owner;
    /**
     * Read only by reset: 1 takes the interstitial dismiss path and every other value, including
     * the 3 set by ofContext, takes the AdEngineState path.
     */
    public final int kind;

    public AdViewHelper(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Returns "landscape" or "portrait", or null when resources or the configuration are missing
     * (treated as orientation 0) or when the orientation is any other value.
     */
    public static String getOrientationName(final Context context) {
        final Resources resources = context.getResources();
        final int orientationRotation = (resources == null || resources.getConfiguration() == null) ? 0 : resources.getConfiguration().orientation;
        return orientationRotation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : orientationRotation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : null;
    }

    /**
     * Places an already measured view so its bottom-right corner sits at (right, bottom); the view
     * must not be null, and GONE views are left where they are.
     */
    public static void alignBottomRight(final View view, final int bottom, final int right) {
        if (view.getVisibility() == View.GONE) return;
        view.layout(right - view.getMeasuredWidth(), bottom - view.getMeasuredHeight(), right, bottom);
    }

    @Override
    public final void openLink(final AdBanner banner, final String url, final int action, final Context context) {
        final InterstitialAdEngine eventCreator = (InterstitialAdEngine) this.owner;

        new ClickHandler()
                .handleClick(eventCreator.banner, action, context);
        eventCreator.callback.onClick();
        eventCreator.dismiss();
    }

    /**
     * Owner is the context itself, which is the type pxFromDp and spToPx cast it to.
     */
    public static AdViewHelper ofContext(final Context context) {
        return new AdViewHelper(context, 3);
    }

    /**
     * Places a measured view so its bottom-left corner sits at (left, bottom); null and GONE views
     * are skipped.
     */
    public static void alignBottomLeft(final View view, final int bottom, final int left) {
        if (view == null || view.getVisibility() == View.GONE) return;
        view.layout(left, bottom - view.getMeasuredHeight(), left + view.getMeasuredWidth(), bottom);
    }

    /**
     * Scales the HSV value by 0.7 and leaves hue and saturation alone, so a colour with value 1.0
     * ends at 0.7. Color.HSVToColor(float[]) builds a fully opaque colour, so any alpha in the
     * input is dropped.
     */
    public static int darkenColor(final int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7F;
        return Color.HSVToColor(hsv);
    }

    /**
     * The float result is truncated, not rounded: 10dp at density 2.625 is 26.25, which becomes
     * 26.
     */
    public static int dpToPx(final int dp, final Context c) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    /**
     * The running maximum starts at 0, so an empty argument list returns 0 and all-negative input
     * such as (-3, -1) also returns 0 rather than -1.
     */
    public static int maxOf(final int... values) {
        int max = 0;
        final int valueCount = values.length;
        for (int i = 0; i < valueCount; ++i) {
            final int value = values[i];
            max = Math.max(value, max);
        }
        return max;
    }

    @Override
    public final void onViewClick(final AdBanner banner, final View view) {
        ViewBindings.debug(null, "InterstitialAdImagineEngine$InterstitialImageListener: Ad shown, banner Id = " + banner.id);

        final InterstitialAdEngine eventCreator = (InterstitialAdEngine) this.owner;
        ViewabilityTracker tracker;
        // The previous tracker is released before being replaced, so the engine holds only the
        // newest one.
        if ((tracker = eventCreator.viewabilityTracker) != null) {
            tracker.release();
        }

        final AdBanner banner2 = eventCreator.banner;
        // The new tracker is built from the engine's banner, not from the banner argument; the
        // argument only feeds the log lines and the event lookup.
        final ViewabilityTracker tracker2 = new ViewabilityTracker(banner2.viewability, banner2.statHolder, true);

        eventCreator.viewabilityTracker = tracker2;
        tracker2.listener = new ViewClickAction(1, eventCreator, view);
        // When the engine is inactive the tracker is stored with its listener but tracking is not
        // started.
        if (eventCreator.active) {
            tracker2.track(view);
        }
        ViewBindings.debug(null, "InterstitialAdImagineEngine: Ad shown, banner Id = " + banner.id);
        final ArrayList shows = banner.statHolder.getEvents("playbackStarted");
        u0_2.k(view.getContext(), shows);
    }


    /**
     * Lays the views out left to right and centres each one vertically inside top..bottom. With
     * top 0, bottom 100 and a view 40 tall, the view's top is (100 - 40) / 2 + 0 = 30. With a
     * width of 50 and a margin of 8, the next view starts 58 further right. GONE views and views
     * of zero width add no gap.
     */
    public static void layoutRow(final int top, int left, final int bottom, final int margin, final View... views) {
        final int height = bottom - top;
        for (final View view : views) {
            if (view.getVisibility() == View.GONE) continue;
            alignTopLeft(view, (height - view.getMeasuredHeight()) / 2 + top, left);
            if (view.getMeasuredWidth() > 0) left = left + view.getMeasuredWidth() + margin;
        }
    }

    /**
     * Shows rippleColor while pressed and bgColor otherwise. The ripple uses darkened versions of
     * those colours, and with a null mask the ripple is clipped to the state-list content.
     */
    public static void setRippleBackground(View v, int bgColor, int rippleColor) {
        ColorDrawable bgDrawable = new ColorDrawable(bgColor);
        ColorDrawable rippleColorDrawable = new ColorDrawable(rippleColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, rippleColorDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, bgDrawable);

        ColorStateList rippleColors = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, StateSet.WILD_CARD},
                new int[]{darkenColor(rippleColor), darkenColor(bgColor)}
        );

        v.setBackground(new RippleDrawable(rippleColors, stateListDrawable, null));
    }

    /**
     * Uses the same mode for width and height, so both dimensions are measured EXACTLY, AT_MOST or
     * UNSPECIFIED together.
     */
    public static void measureView(final View view, final int width, final int height, final int mode) {
        if (view == null || view.getVisibility() == View.GONE) return;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
    }

    /**
     * Integer division rounds the offset down: a view 50 wide in a box from 0 to 101 gets left
     * (101 - 50) / 2 = 25.
     */
    public static void centerView(final View view, final int left, final int top, final int right, final int bottom) {
        if (view == null || view.getVisibility() == View.GONE) return;
        int myLeft = left + (right - left - view.getMeasuredWidth()) / 2;
        int myTop = top + (bottom - top - view.getMeasuredHeight()) / 2;
        view.layout(myLeft, myTop, myLeft + view.getMeasuredWidth(), myTop + view.getMeasuredHeight());
    }

    /**
     * Each GradientDrawable gets the same colour at both ends, so it draws as a solid rounded
     * rectangle. The pressed state uses altBgColor.
     */
    public static void setRoundedBackground(View view, int bgColor, int altBgColor, int strokeColor, int strokePx, int cornerRadius) {

        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColor, bgColor});
        shape.setCornerRadius(cornerRadius);

        GradientDrawable shapeClicked = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{altBgColor, altBgColor});
        shapeClicked.setCornerRadius(cornerRadius);

        // A stroke is added only when strokeColor is not fully transparent (0); otherwise strokePx
        // is ignored, which is how setButtonBackground gets no border.
        if (strokeColor != Color.TRANSPARENT) {
            shape.setStroke(strokePx, strokeColor);
            shapeClicked.setStroke(strokePx, strokeColor);
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shapeClicked);
        stateListDrawable.addState(StateSet.WILD_CARD, shape);

        ColorStateList rippleColors = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, StateSet.WILD_CARD},
                new int[]{darkenColor(altBgColor), darkenColor(bgColor)}
        );

        view.setBackground(new RippleDrawable(rippleColors, stateListDrawable, null));
    }


    // Walks up the view hierarchy; any software layer disables hardware acceleration
    public static boolean isHardwareAccelerationEnabled(final AdContainerView cardView, final Activity activity) {
        View view = cardView;
        do {
            // LAYER_TYPE_SOFTWARE is 1 and LAYER_TYPE_HARDWARE is 2, so the AND matches only a
            // software layer. A single such view, or any view that is not hardware accelerated,
            // anywhere up the chain gives false.
            if (!view.isHardwareAccelerated() || (view.getLayerType() & View.LAYER_TYPE_SOFTWARE) != 0) {
                return false;
            }
            // At the root of the view tree the window flag decides; a null window gives false, and
            // activity must not be null.
            if (!(view.getParent() instanceof View)) {
                Window window = activity.getWindow();
                return window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
            }
            view = (View) view.getParent();
        } while (true);
    }

    /**
     * Returns (0, 0) when there is no WindowManager, or when the display is null on older
     * platforms.
     */
    public static Point getScreenSize(final Context context) {
        final Point screenSize = new Point();
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) return screenSize;

        // On API 30 and above, the nav-bar and cutout insets are taken from the window bounds even
        // while those bars are hidden. With bounds of 1080x2400, a top cutout of 80 and a bottom
        // nav bar of 126, the result is 1080x2194.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics windowMetrics = manager.getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;
            final Rect bounds = windowMetrics.getBounds();
            screenSize.y = bounds.height() - insetsHeight;
            screenSize.x = bounds.width() - insetsWidth;
            return screenSize;
        }

        final Display display = manager.getDefaultDisplay();
        if (display == null) return screenSize;

        display.getSize(screenSize);
        return screenSize;
    }

    @Override
    public final void onAdLoaded(final AdBanner banner, final Context ctx) {
        final InterstitialAdEngine eventCreator = (InterstitialAdEngine) this.owner;
        ArrayList items = banner.statHolder.getEvents("closedByUser");
        u0_2.k(ctx, items);
        eventCreator.dismiss();
    }

    /**
     * Places a measured view so its top-right corner sits at (right, top); the view must not be
     * null, and GONE views are skipped.
     */
    public static void alignTopRight(final View view, final int top, final int right) {
        if (view.getVisibility() == View.GONE) return;
        view.layout(right - view.getMeasuredWidth(), top, right, top + view.getMeasuredHeight());
    }

    @Override
    public final void reset() {
        switch (kind){
            default:
                AdEngineState state = (AdEngineState) this.owner;
                AdState adState = state.adState;
                boolean handledOnDestroyed = adState.destroyed;
                // Resume runs only when the ad is not destroyed, has started, and is either
                // focused or not paused. For example, a started ad that is paused and unfocused is
                // not resumed.
                boolean canResetAfterSkip = !handledOnDestroyed && adState.started && (adState.focused || !adState.paused);

                if (canResetAfterSkip) {
                    state.resume();
                }
                // Set whether or not resume ran.
                adState.resetRequested = true;
                break;
            case 1:
                InterstitialAdEngine eventCreator = (InterstitialAdEngine) this.owner;
                eventCreator.dismiss();
        }
    }

    /**
     * Forwards the click to the container's listener, if one is set; a missing listener makes this
     * a no-op.
     */
    public final void notifyClicked() {
        AdEngineState state = (AdEngineState) this.owner;
        AdContainer container = state.container;
        AdListener2 listener = container.getListener();
        if (listener != null) {
            listener.onClicked();
        }
    }

    /**
     * onShown fires only on the first call, which also marks the ad loaded; clearing firstLoad
     * keeps later calls from firing it again. The canShow check then runs on every call.
     */
    public final void notifyShown() {
        AdEngineState state = (AdEngineState) this.owner;
        AdContainer view = state.container;
        if (state.firstLoad) {
            state.adState.loaded = true;
            AdListener2 listener = view.getListener();
            if (listener != null) {
                listener.onShown(view);
            }
            state.firstLoad = false;
        }
        if (state.adState.canShow()) {
            state.onStateReady();
        }
    }

    @Override
    public final void onItemAction(final int action, final View view) {
        final NativeCardView nativeCardView = (NativeCardView) this.owner;
        if (nativeCardView.blocked || !nativeCardView.isClickable()) return;

        final View itemView = nativeCardView.layoutManager.findContainingItemView(view);
        if (itemView == null)  return;

        if (nativeCardView.clickListener == null)  return;

        int itemPosition = nativeCardView.layoutManager.getPosition(itemView);
        if (itemPosition < 0) return;

        // The card view's clickListener must be an AdCallbackHandler whose payload is a
        // NativeAdEngine, or the casts fail.
        final NativeAdEngine eventCreator = (NativeAdEngine) ((AdCallbackHandler) nativeCardView.clickListener).payload;
        ViewBindings.debug(null, "NativeAdEngine: Click on native card received");

        final NativeAdData data = (NativeAdData) eventCreator.nativeAd;
        final ArrayList cards = data.getCards();
        // A position past the end of the card list skips the card click, but the statistics below
        // are still sent.
        if (itemPosition >= 0 && itemPosition < cards.size()) {
            NativeAd2 card = (NativeAd2) cards.get(itemPosition);
            eventCreator.handleCardClick(card, null, action, itemView.getContext());
        }

        final Context ctx = itemView.getContext();
        if (ctx == null) return;
        // Action 2 sends "ctaClick" events; every other action sends "click".
        final String eventType = action == 2 ? "ctaClick" : "click";
        ArrayList stats = data.statHolder.getEvents(eventType);
        u0_2.k(ctx, stats);
    }

    /**
     * Places a measured view with its top-left corner at (left, top); null and GONE views are
     * skipped.
     */
    public static void alignTopLeft(final View view, final int top, final int left) {
        if (view == null || view.getVisibility() == View.GONE) return;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    public static void setAccessibilityText(View view, String text) {
        view.setAccessibilityDelegate(new AccessibilityDelegate(text));
    }

    /**
     * Passes stroke colour 0, which is transparent, so the button gets no border.
     */
    public static void setButtonBackground(Button button, int color, int altColor, int cornerRadius) {
        setRoundedBackground(button, color, altColor, 0, 0, cornerRadius);
    }

    /**
     * Converts using the density ratio densityDpi / 160 and rounds to the nearest int: 84px at
     * 480dpi is 84 / 3 = 28dp.
     */
    public static int pxToDp(int px) {
        return Math.round((float) px / (DisplayMetricsHolder.densityDpi / 160f));
    }

    /**
     * The owner must be a Context, as built by ofContext; the result is truncated toward zero.
     */
    public final int pxFromDp(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ((Context) this.owner).getResources().getDisplayMetrics());
    }

    /**
     * Forwards completion to the container's listener, if one is set.
     */
    public final void notifyCompleted() {
        AdEngineState state = (AdEngineState) this.owner;
        AdContainer container = state.container;
        AdListener2 listener = container.getListener();
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     * Unlike dpToPx, SP units also follow the user's font scale; the result is truncated.
     */
    public final int spToPx(final int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ((Context) this.owner).getResources().getDisplayMetrics());
    }

    /**
     * The first outcome of a load reports the error to the listener and clears firstLoad. After
     * that, errors go to handleError and may reschedule the refresh.
     */
    public final void notifyError(final AdError2 error) {
        AdEngineState state = (AdEngineState) this.owner;
        AdContainer container = state.container;
        if (state.firstLoad) {
            state.adState.loaded = false;
            AdListener2 listener = container.getListener();
            if (listener != null) {
                listener.onError(error);
            }
            state.firstLoad = false;
        } else {
            state.handleError();
            // The refresh is rescheduled only when refresh is enabled and the delay is positive.
            // Removing the task first keeps a single pending post instead of piling up one per
            // error.
            if (state.refreshEnabled && state.refreshDelay > 0) {
                Runnable showTask = state.refreshTask;
                container.removeCallbacks(showTask);
                container.postDelayed(showTask, state.refreshDelay);
            }
        }
    }

    /**
     * Asks the owner, as a CookieHandler, for the cookie headers of the connection's URL, passing
     * an empty request-header map. Each returned value is added as its own request property, so
     * existing properties are kept. Any failure is logged, and any properties already added stay
     * on the connection. This must run before the connection connects, because adding properties
     * afterwards throws, which would be caught and logged here.
     */
    public final void applyCookies(final HttpURLConnection urlConnection) {
        final Map<String, List<String>> cookieMap = new HashMap<>();
        final URI uri = URI.create(urlConnection.getURL().toString());
        try {
            final Map<String, List<String>> cookies = ((CookieHandler)this.owner).get(uri, cookieMap);
            for (final Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                final String key = entry.getKey();
                for (final String value : entry.getValue()) {
                    urlConnection.addRequestProperty(key, value);
                }
            }
        }
        catch (Throwable t) {
            AppUtils.logError(t, new StringBuilder("MyTargetCookieManager: Unable to set cookies to urlconnection - "), null);
        }
    }
}
