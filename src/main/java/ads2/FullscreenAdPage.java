/*
 * Hosts an HTML or MRAID ad page inside the fullscreen activity. setup builds an AdEngine, picks
 * MraidView when the config type is "mraid" and HtmlView otherwise, then loads the config into it
 * and adds it to fill the frame. The content view is held only weakly, so resume, pause and
 * dispose skip it once it is gone. resume and pause set autoClose and play or pause the content
 * along with the page tracker. dispose notifies the listener, stops the tracker and engine, and
 * destroys the content.
 */
package ads2;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class FullscreenAdPage extends InterstitialAdEngine2 {

    public final AdSettingsExt adConfig;

    public WeakReference webViewRef;
    public AdTracker pageTimer;
    public AdEngine playerController;

    public final ArrayList pendingUrls;

    public FullscreenAdPage(AdSettingsExt adConfig, AdSourceCounter result, FullscreenListener listener) {
        super(listener);
        this.adConfig = adConfig;
        pendingUrls = new ArrayList();
        androidx.appcompat.widget.j3_2 adUrls = adConfig.urls;
        // Copying through a HashSet drops duplicate URLs, but the list order then follows the
        // set's iteration, not the original order.
        pendingUrls.addAll(new HashSet((Set)adUrls.b));
    }

    @Override
    public final void setup(MyTargetActivity dialog, Intent intent, FrameLayout view) {
        super.setup(dialog, intent, view);

        Context context = view.getContext();
        AdSettingsExt adConfig = this.adConfig;

        // The engine is created before the content view, and dispose later uses whether it exists
        // to choose the destroy delay.
        playerController = AdEngine.create(adConfig, 1, null, context);

        AdContent fullscreen;
        if ("mraid".equals(adConfig.type)) {
            context = view.getContext();
            fullscreen = new MraidView(context);
        } else {
            context = view.getContext();
            fullscreen = new HtmlView(context);
        }

        webViewRef = new WeakReference(fullscreen);

        // The AdChoicesInfo given as the content listener ties the content back to this page, its
        // config and the fullscreen listener.
        fullscreen.setListener(new AdChoicesInfo(this, adConfig, listener));
        fullscreen.load(adConfig);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        view.addView(fullscreen.getView(), params);
    }

    @Override
    public final void resume() {
        autoClose = true;
        // If resume is called before setup, only autoClose changes.
        if (webViewRef == null) {
            return;
        }
        AdContent fullscreen = (AdContent) webViewRef.get();
        if (fullscreen != null) {
            fullscreen.play();
            AdTracker pauseTracker = pageTimer;
            if (pauseTracker != null) {
                // The tracker, when set, restarts on the content's current view.
                pauseTracker.start(fullscreen.getView());
            }
        }
    }

    @Override
    public final void dispose() {
        // State is cleared and onDismiss is called before any teardown, so the listener hears of
        // dismissal even if later steps find nothing to stop.
        showing = false;
        activityRef = null;
        listener.onDismiss();
        appContext = null;
        AdTracker pauseTracker = pageTimer;
        if (pauseTracker != null) {
            pauseTracker.stop();
            this.pageTimer = null;
        }

        AdEngine playerController = this.playerController;
        if (playerController != null) {
            playerController.stop();
        }

        if (webViewRef != null) {
            AdContent webView = (AdContent) webViewRef.get();
            if (webView != null) {
                // The destroy delay is 7000 when an engine exists and 0 otherwise, because
                // playerController is read again after it was stopped, not cleared.
                webView.destroy(this.playerController != null ? 7000 : 0);
            }
        }

        webViewRef = null;
    }

    @Override
    public final void pause() {
        autoClose = false;
        if (webViewRef != null) {
            AdContent webView = (AdContent) webViewRef.get();
            if (webView != null) {
                webView.pause();
            }
        }
        AdTracker pauseTracker = pageTimer;
        if (pauseTracker != null) {
            pauseTracker.stop();
        }
    }

    @Override
    public final boolean canClose() {
        // Closability comes straight from the ad config.
        return this.adConfig.closable;
    }
}
