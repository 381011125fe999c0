/*
 * Decides which URL a click on an ad banner should open, tries to open it, and sends the matching
 * tracking event through the ad's settings. Anything the store-ad path does not handle runs a
 * cached or download action for the URL. A static weak map marks ads with a queued download so
 * that repeat clicks return early.
 */
package ads2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.u0_2;

import tasks.MainThreadTask;
import util.ColorParser;

import java.util.WeakHashMap;

public final class ClickHandler {
    /**
     * Weak keys do not keep ads alive. Any entry here makes trackClick return immediately.
     */
    public static final WeakHashMap handledClicks = new WeakHashMap();

    public final void handleClick(AdBanner ad, int clickType, Context context) {
        String clickUrl = null;

        // Type 2 prefers the CTA URL. Without one it uses the click URL and is lowered to type 1,
        // so the click is tracked as a plain click.
        if (clickType == 2) {
            clickUrl = ad.ctaUrl;
            if (clickUrl == null) {
                clickUrl = ad.clickUrl;
                clickType = 1;
            }
        } else {
            clickUrl = ad.clickUrl;
        }

        trackClick(ad, clickUrl, clickType, context);
    }

    public final void trackClick(AdBanner ad, String url, int clickType, Context context) {
        if (handledClicks.containsKey(ad)) {
            return;
        }

        String event;
        // Example: type 2 with a CTA URL different from the click URL gives ctaClick. If the URL
        // equals the click URL, the event is click.
        if (clickType == 2 && ad.ctaUrl != null) {
            if (url == null || !url.equals(ad.clickUrl)) {
                event = "ctaClick";
            } else {
                event = "click";
            }
        } else {
            event = "click";
        }

        boolean handled = false;
        String packageName = null;

        // Store ads first try the deeplink, then the fallback URL or the app's launch intent
        if ("store".equals(ad.type)) {
            Intent intent = null;
            boolean canOpen = true;

            // On API 30 and later without directLaunch, no package or launch intent is used, so
            // only the deep link and fallback URL are tried. Otherwise a missing package or launch
            // intent skips the store path entirely.
            if (Build.VERSION.SDK_INT >= 30 && !ad.directLaunch) {
                packageName = null;
                intent = null;
            } else {
                packageName = ad.packageName;
                if (packageName == null) {
                    intent = null;
                    canOpen = false;
                } else {
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        canOpen = false;
                    }
                }
            }

            if (canOpen) {
                boolean deeplinkOpened = false;
                if (ad.deepLink != null) {
                    if (packageName == null) {
                        deeplinkOpened = ColorParser.tryOpen(ad.deepLink, null, null, null, context);
                    } else {
                        deeplinkOpened = ColorParser.tryOpen(ad.deepLink, packageName, null, null, context);
                    }
                }

                // A deep link that opens is tracked only as deeplinkClick, never as the click
                // event.
                if (deeplinkOpened) {
                    u0_2.k(context, ad.settings.m("deeplinkClick"));
                    handled = true;
                } else {
                    boolean fallbackOpened = false;
                    if (ad.fallbackUrl != null) {
                        if (packageName == null) {
                            fallbackOpened = ColorParser.tryOpen(ad.fallbackUrl, null, null, null, context);
                        } else {
                            fallbackOpened = ColorParser.tryOpen(ad.fallbackUrl, packageName, null, null, context);
                        }
                    }

                    // The launch intent is tried only when the fallback URL did not open.
                    if (fallbackOpened || (intent != null && ColorParser.tryOpen(null, null, intent, null, context))) {
                        u0_2.k(context, ad.settings.m(event));

                        String loadUrl = url;
                        // The click counts as handled here, but an uncached URL is still fetched
                        // in the background.
                        if (loadUrl != null && !ImageRequest.isCached(loadUrl)) {
                            ThreadRunner.post(new ImageTask(3, new ImageRequest(loadUrl), context.getApplicationContext()));
                        }

                        handled = true;
                    }
                }
            }
        }

        if (handled) {
            return;
        }

        if (url != null) {
            // A cached URL runs the cached action. With skipDownload, an uncached URL runs the
            // download action directly.
            if (ad.skipDownload || ImageRequest.isCached(url)) {
                (ImageRequest.isCached(url)
                        ? new CachedImageAction(ad, url)
                        : new ImageDownloadAction(ad, url)).execute(context);
            } else {
                // Marking the ad makes further clicks on it return early while this download is
                // queued; the result goes to a main-thread callback.
                handledClicks.put(ad, Boolean.TRUE);
                ImageRequest request = new ImageRequest(url);
                request.callback = new MainThreadTask(12, this, ad, context);
                ThreadRunner.post(new ImageTask(3, request, context.getApplicationContext()));
            }
        }

        // The event is tracked whether or not there was a URL, including when only a download was
        // started.
        u0_2.k(context, ad.settings.m(event));
    }
}
