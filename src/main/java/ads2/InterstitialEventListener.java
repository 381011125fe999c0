/*
 * Interstitial callbacks added on top of AdInteractionListener: ad clicks with a URL, binding a
 * context or WebView, resizing by x and y, slot readiness and link clicks.
 */
package ads2;

import android.content.Context;
import android.webkit.WebView;

public interface InterstitialEventListener extends AdInteractionListener {

     void onAdClicked(AdBanner banner, Context ctx, String url);
     void onContextBound(Context context);
     void onWebViewAttached(WebView view);
     void onResize(float x, float y, Context ctx);
     void onSlotReady(ErrorEvent event);
     void onLinkClicked(String url);
}
