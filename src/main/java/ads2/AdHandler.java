/*
 * Routes ad lifecycle callbacks such as clicks, readiness, rewards, resizing and closing to
 * whatever object sits in owner, and also works as a SharedPreferences helper and as the
 * ad-request loader. The same class is built in several roles: with a SharedPreferences owner for
 * the prefs singleton, with a BannerAdPresenter or InlineAdHolder owner as a view listener, and
 * with no owner in mode 4, where it collects the first AdStateEvent raised during parsing. loadAd
 * drives a request: buildParams gathers consent, SDK and device fields, and the query is deflated
 * and Base64-encoded. Hosts are then tried in order, and the response is parsed, optionally
 * wrapped for verification, finished and passed to the result handler. Each method casts owner to
 * the type it expects, so a handler must only receive the callbacks that match the role it was
 * built for.
 */
package ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64OutputStream;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iab.omid.library.corpmailru.adsession.CreativeType;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import androidx.appcompat.widget.j3_2;
import androidx.lifecycle.u0_2;
import androidx.media3.exoplayer.drm.f0_2;
import bh.Cache;
import ads.AppUtils;
import g5.ResponseParser;
import o0.ViewAction;
import re.RewardEvent;
import se.DeviceConfig;
import se.SdkConfig;
import se.SdkInfo;
import se.SdkParams;
import uh.ViewBindings;

/**
 * A single class implements all six listener interfaces; the mode field and the runtime type of
 * owner decide which behaviour a call actually gets.
 */
public class AdHandler
        implements InterstitialEventListener, AdInteractionListener,
                   CarouselState, AdProvider, SlotListener, AdLoadListener
{

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed handler
     * to other threads.
     */
    public static volatile AdHandler instance;

    /**
     * Selects a branch in close, notifyStatus, reset and onReady: mode 2 treats owner as a
     * BannerAdPresenter, and mode 0 uses the prefs branch of notifyStatus. In reset and onReady,
     * every mode other than 2 treats owner as an InlineAdHolder.
     */
    public final int mode;

    /**
     * Its meaning depends on the role: SharedPreferences for the prefs methods, a presenter or
     * holder for view callbacks, an MraidRenderer for close, or the first recorded AdStateEvent in
     * mode 4.
     */
    public Object owner;

    /**
     * Leaves owner null; loadAd relies on this for its mode-4 error collector, where a null owner
     * means no error has been recorded yet.
     */
    public AdHandler(int mode) {
        this.mode = mode;
    }

    /**
     * Lazily creates the shared prefs-backed handler in mode 0; the second null check inside the
     * lock stops two threads from both creating one.
     */
    public static AdHandler getInstance(Context ctx) {
        if (instance == null) {
            synchronized (AdHandler.class) {
                if (instance == null) {
                    SharedPreferences prefs = ctx.getSharedPreferences("mytarget_prefs", Context.MODE_PRIVATE);
                    // Uses the application's private prefs file, so putInt, putString, getPrefInt
                    // and getPrefString all read and write the same store.
                    instance = new AdHandler(prefs, 0);
                }
            }
        }
        return instance;
    }

    @Override
    public final void onLinkClicked(String link) {
    }

    @Override
    public final void onContextBound(Context context) {
    }

    @Override
    public final void close() {
        // Mode 5 delegates to reset, whose default branch handles an InlineAdHolder owner; every
        // other mode expects an MraidRenderer owner.
        switch (mode) {
            case 5:
                reset();
                return;

            default:
                FullscreenAdDialog dialog = ((MraidRenderer) this.owner).dialog;

                // The dialog may not have been created yet or may already be cleared, so a null
                // dialog is simply skipped.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
        }
    }

    @Override
    public final void onViewClick(AdBanner adbanner, View view) {
        BannerAdPresenter presenter;

        // The presenter's tracker is replaced on every call, so the old one is stopped first to
        // keep two trackers from running on the same view.
        presenter = (BannerAdPresenter) owner;

        if (presenter.tracker != null) {
            presenter.tracker.stop();
        }

        presenter.tracker = new AdTracker(adbanner.settings, adbanner.tracking, true);

        // The click action receives the presenter and view so the tracker can report back on this
        // exact view.
        presenter.tracker.listener = new ViewClickAction(2, presenter, view);

        // The tracker is only started immediately when the presenter is set to auto-show;
        // otherwise it stays created but idle.
        if (presenter.autoShow) {
            presenter.tracker.start(view);
        }

        ViewBindings.logInfo(null, "InterstitialAdPromoEngine: Ad shown, banner Id = " + adbanner.id);

        ArrayList<String> trackingLinks;

        // The "playbackStarted" links are fired on every call, independent of autoShow.
        trackingLinks = adbanner.tracking.m("playbackStarted");

        u0_2.k(view.getContext(), trackingLinks);
    }

    /**
     * Ignores the context and returns the global flag value; buildParams sends it only when it is
     * zero or greater.
     */
    public int getSdkFlags(Context context) {
        return SdkFlags.flags;
    }

    public final int getPrefInt(String s) {
        int result;
        SharedPreferences sharedpreferences;

        // Returns -1 when the key is absent and 0 when owner is not usable prefs or the read
        // throws, so callers can tell "missing" from "failed".
        try {
            sharedpreferences = (SharedPreferences) this.owner;

            result = sharedpreferences.getInt(s, -1);
        } catch (Throwable throwable) {
            ViewBindings.logError("PrefsCache exception - " + throwable);

            result = 0;
        }
        return result;
    }

    @Override
    public final void onSlotReady(AdLoadRequest adrequest) {
        // Tracking is skipped when the presenter has no context, but reset still runs so the ad is
        // always closed or handled afterwards.
        Context adcontext = ((BannerAdPresenter) this.owner).context;

        if (adcontext != null) {
            adrequest.sendTracking(adcontext);
        }

        this.reset();
    }

    @Override
    public final void onResize(float f1, float f2, Context context) {
        // Items are removed from the presenter's list once fired, so each one is sent at most once
        // across repeated resize calls.
        ArrayList items = ((BannerAdPresenter) this.owner).items;

        if (!items.isEmpty()) {
            // The window is f2 - f1, and an item fires when its position falls within it. For
            // example, f1 10 and f2 30 give a window of 20: an offset of 25 stays, while percent
            // 50 gives 15 and fires.
            float f = f2 - f1;

            ArrayList list = new ArrayList<>();

            Iterator items_iterator = items.iterator();

            while (items_iterator.hasNext()) {
                PositionedItem positioneditem = (PositionedItem) items_iterator.next();

                float ypos = positioneditem.offset;

                // Items without an absolute offset fall back to a percentage of the duration
                if (ypos < 0.0f) {
                    float percent = positioneditem.percent;
                    if (percent >= 0.0f) {
                        ypos = f2 / 100.0f * percent;
                    }
                }

                // Items whose offset and percent are both negative keep a negative position and
                // stay queued forever.
                if (ypos >= 0.0f && ypos <= f) {
                    list.add(positioneditem);
                    items_iterator.remove();
                }
            }

            // Sends all items that became due in one batch after the scan, which avoids modifying
            // the list outside the iterator.
            u0_2.k(context, list);
        }
    }

    @Override
    public final void onAdLoaded(AdBanner adbanner, Context context) {
        BannerAdPresenter presenter = (BannerAdPresenter) this.owner;

        // Fires the "closedByUser" links before closing, so they go out while the presenter's
        // state still exists.
        u0_2.k(context, adbanner.tracking.m("closedByUser"));

        presenter.closeAd();
    }

    /**
     * Later puts overwrite earlier ones, so collected device data can replace SDK params, and lang
     * from the synced params is applied last and wins over both.
     */
    public HashMap buildParams(ConfigCache ad_cfg_holder, AdDeviceInfo adinfo, Context context) {
        HashMap params_map = new HashMap();

        params_map.put("formats", ad_cfg_holder.cacheKey);
        params_map.put("adman_ver", "5.21.0");
        params_map.put("sdk_ver_int", SdkInfo.VERSION_INT);

        boolean isTestDevice = false;

        // Consent flags are read from a fresh object: f is CCPA consent, g is IAB consent, and
        // either one is sent only when it is non-null, as "1" or "0".
        f0_2 cons1 = new f0_2(0);

        Boolean ccpa = (Boolean) cons1.f;

        if (ccpa != null) {
            String str = ccpa.booleanValue() ? "1" : "0";
            params_map.put("ccpa_user_consent", str);
        }
        Boolean iab = (Boolean) cons1.g;
        if (iab != null) {
            String str = iab.booleanValue() ? "1" : "0";
            params_map.put("iab_user_consent", str);
        }
        if (cons1.c) {
            params_map.put("user_age_restricted", "1");
        }

        int mode = ad_cfg_holder.hitCount;

        // hitCount values 0 and 2 both ask the server to preload video; other values send no
        // preload flag.
        if (mode == 0 || mode == 2) {
            params_map.put("preloadvideo", "1");
        }

        String bid_id_str = ad_cfg_holder.cacheName;
        if (bid_id_str != null) {
            params_map.put("bid_id", bid_id_str);
        }

        SdkParams sdk_params = ad_cfg_holder.cacheStore;

        // With consent, the synchronized param map is copied under the same lock that guards its
        // other users; otherwise the plain map is used.
        boolean consent_acquired = cons1.o();

        if (consent_acquired) {
            synchronized (sdk_params) {
                params_map.putAll(sdk_params.syncedParams);
            }
        } else {
            params_map.putAll(sdk_params.params);
        }

        DeviceConfig dev_cfg = SdkConfig.defaultConfig;
        // A failing data collector is logged and the request goes ahead with the fields gathered
        // so far.
        try {
            params_map.putAll(DataCollector.collector.collect(dev_cfg, cons1, adinfo, context));
        }
        catch (Throwable th) {
            ViewBindings.logInfo(null, "AdServiceBuilder: Error collecting data - " + th);
        }

        String lang_str;
        synchronized (sdk_params) {
            lang_str = (String) sdk_params.syncedParams.get("lang");
        }
        if (lang_str != null) {
            params_map.put("lang", lang_str);
        }

        int flags = getSdkFlags(context);

        if (flags >= 0) {
            params_map.put("sdk_flags", String.valueOf(flags));
        }

        String[] devices = dev_cfg.testDevices;

        // Without an instance_id the map is returned at once, so test mode cannot be enabled and
        // no device hint is logged.
        String device = (String) params_map.get("instance_id");

        if (device == null) {
            return params_map;
        }

        // Test mode needs an exact string match. For example, test devices {"abc"} and instance_id
        // "abc" add test_mode "1"; any other id logs the value to configure.
        if (devices != null) {
            for (String cur_dev : devices) {
                if (device.equals(cur_dev)) {
                    isTestDevice = true;

                    break;
                }
            }

            if (isTestDevice) {
                params_map.put("test_mode", "1");

                ViewBindings.logInfo(null,
                        "DefaultAdServiceBuilder: Test mode is enabled on current device");
            } else {
                StringBuilder str_bild = new StringBuilder();

                str_bild.append("AdServiceBuilder: Device instanceId is ");

                str_bild.append(device);

                str_bild.append(". Use this value in adInstance.withTestDevices() to enable test mode on this device.");

                ViewBindings.logInfo(null, str_bild.toString());
            }
        } else {
            StringBuilder str_bild = new StringBuilder();

            str_bild.append("AdServiceBuilder: Device instanceId is ");

            str_bild.append(device);

            str_bild.append(". Use this value in adInstance.withTestDevices() to enable test mode on this device.");

            ViewBindings.logInfo(null, str_bild.toString());
        }

        return params_map;
    }

    public final void notifyStatus(int status) {
        // Mode 0 records the status in prefs under "asis"; other modes forward it as a click with
        // no URL, which openLink routes to handleClick.
        switch (mode) {
            case 0:
                putInt("asis", status);
                return;

            default:
                InlineAdHolder inlineadholder = (InlineAdHolder) this.owner;

                AdHandler adhandler = inlineadholder.handler;

                Context context = inlineadholder.getView().getContext();

                adhandler.openLink(inlineadholder.banner, null, status, context);

                return;
        }
    }

    public final void putInt(String s, int i1) {
        SharedPreferences sharedpreferences;
        SharedPreferences.Editor sharededitor;

        // commit writes synchronously; failures, including owner not being SharedPreferences, are
        // logged and dropped.
        try {
            sharedpreferences = (SharedPreferences) this.owner;

            sharededitor = sharedpreferences.edit();

            sharededitor.putInt(s, i1);

            sharededitor.commit();
        } catch (Throwable throwable) {
            ViewBindings.logError("PrefsCache exception - " + throwable);
        }
    }

    public final void putString(String s, String s1) {
        SharedPreferences sharedpreferences;
        SharedPreferences.Editor sharededitor;

        try {
            sharedpreferences = (SharedPreferences) this.owner;

            sharededitor = sharedpreferences.edit();

            sharededitor.putString(s, s1);

            sharededitor.commit();
        } catch (Throwable throwable) {
            ViewBindings.logError("PrefsCache exception - " + throwable);
        }
    }

    public final void loadAd(
            String url,
            ConfigCache cache,
            Map<String, String> params,
            AdDeviceInfo device,
            Context context,
            AdTimeouts timeouts
    )  {
        ViewState prevLoadingState = null;
        // Clears owner before the request, so a handler reused for loading carries no earlier
        // error or owner.
        this.owner = null;
        params.putAll(this.buildParams(cache, device, context));

        StringBuilder builder = new StringBuilder();

        builder.append(url);

        // The cache limit is appended as a path segment, giving for example base URL + limit +
        // "/".
        builder.append(cache.limit);

        builder.append("/");

        url = builder.toString();

        String encodedparams = "";

        // Request parameters are sent as a deflated, Base64-encoded query string
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                // Bytes pass through deflate first and then Base64; flag 2 (Base64.NO_WRAP) keeps
                // the encoded output on one line.
                DeflaterOutputStream deflater_stream = new DeflaterOutputStream(new Base64OutputStream(baos, 2));

                String encoded;

                try {
                    boolean first = true;

                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String paramvalue = entry.getValue();

                        // Entries with null values are left out entirely, while a value that fails
                        // URL encoding is sent as an empty value under its key.
                        if (paramvalue != null) {
                            String key = entry.getKey();

                            try {
                                paramvalue = URLEncoder.encode(paramvalue, "UTF-8");
                            } catch (Throwable e) {
                                ViewBindings.logInfo(null, "UrlResolver: Unable to encode url - " + e.getMessage());
                                paramvalue = "";
                            }

                            // A separator byte goes before every pair except the first, and
                            // another byte sits between each key and its value.
                            if (!first) {
                                deflater_stream.write(38);
                            } else {
                                first = false;
                            }

                            deflater_stream.write(key.getBytes());
                            deflater_stream.write(61);
                            deflater_stream.write(paramvalue.getBytes());
                        }
                    }

                    deflater_stream.close();

                    // Closing the deflater first flushes the remaining compressed and Base64 bytes
                    // into baos, so toString must come after it.
                    encoded = baos.toString();
                } catch (Throwable our_throwable) {
                    try {
                        deflater_stream.close();
                    } catch (Throwable suppressed_cause) {
                        our_throwable.addSuppressed(suppressed_cause);
                    }

                    throw our_throwable;
                }

                deflater_stream.close();

                baos.close();

                encodedparams = encoded;
            } catch (Throwable inner_throwable) {
                try {
                    baos.close();
                } catch (Throwable e) {
                    inner_throwable.addSuppressed(e);
                }

                throw inner_throwable;
            }
        } catch (Throwable e) {
            // If encoding fails, encodedparams stays empty and the request is still sent without
            // parameters.
            AppUtils.logError(e, new StringBuilder().append("EncryptionUtils: Cannot encode message - "), null);
        }

        AdSettings settings = new AdSettings(url, encodedparams);

        Context appcontext = timeouts.appContext;

        AdPipeline pipeline = timeouts.pipeline;

        AdRequestLoader requestloader = new AdRequestLoader();

        AdDeviceInfo adinfo = timeouts.deviceInfo;

        adinfo.refresh();

        long l = System.currentTimeMillis();

        StringBuilder hostsbuilder = new StringBuilder();

        Map<String, String> failedHostsHeaders = new HashMap<>();

        // With an empty host list the last index is -1, so the loop exits at once with no state
        // and the result is NO_RESPONSE.
        List<String> lizt = timeouts.hosts;

        int hostslizt_lastidx = lizt.size() - 1;

        int hostIndex = 0;

        String data;

        ViewState loadingState;

        // Hosts are tried in order until one returns usable data
        while (true) {
            if (hostIndex <= hostslizt_lastidx) {
                String host = lizt.get(hostIndex);

                String hostUrl = "https://" + host + "/mobile/";

                String url2 = new StringBuilder().append(hostUrl).append(pipeline.config.limit).append("/").toString();

                new ArrayList<>();

                new ArrayList<>();

                j3_2.p();

                // failedHostsHeaders is shared across attempts, so each later host receives the
                // comma-separated list of hosts that already failed.
                ViewState response = requestloader.load(appcontext, url2, settings.body, failedHostsHeaders);

                ViewState_Result result;

                if (response.visible) {
                    // The body is only taken when the response reports visible; otherwise data is
                    // null and only the state is kept.
                    result = new ViewState_Result(response, (String) response.value, 10);
                } else {
                    result = new ViewState_Result(response, null, 10);
                }

                loadingState = result.state;

                // A missing state keeps the previous host's state, so the last known failure
                // reason carries through.
                if (loadingState == null) {
                    loadingState = prevLoadingState;
                }

                data = result.data;

                boolean hostdatavalid;

                if (data == null) {
                    ViewBindings.logInfo(null, "AdResponseParser: Null data");
                    hostdatavalid = false;
                } else {
                    String trimmed = data.trim();

                    // VAST/XML is accepted by prefix, while JSON must both start with an opening
                    // brace and end with a closing one. For example, "[1]" or "{" alone is
                    // rejected as unsupported.
                    if (trimmed.length() != 0) {
                        String dtrimmed = trimmed.trim();

                        if (dtrimmed.startsWith("<VAST") || dtrimmed.startsWith("<?xml")) {
                            ViewBindings.logInfo(null, "AdResponseParser: Vast is received");
                            hostdatavalid = true;
                        } else if (!trimmed.startsWith("{") || !trimmed.endsWith("}")) {
                            ViewBindings.logInfo(null, "AdResponseParser: Unsupported data is received");
                            hostdatavalid = false;
                        } else {
                            ViewBindings.logInfo(null, "AdResponseParser: JSON is received");
                            hostdatavalid = true;
                        }
                    } else {
                        ViewBindings.logInfo(null, "AdResponseParser: Empty data");
                        hostdatavalid = false;
                    }
                }

                if (hostdatavalid) {
                    break;
                }

                // Only non-final hosts are added to the failed list; after the last host fails,
                // control falls through to the exit below with its state saved.
                if (hostIndex != hostslizt_lastidx) {
                    if (hostsbuilder.length() != 0) {
                        hostsbuilder.append(",");
                    }

                    hostsbuilder.append(host);

                    failedHostsHeaders.put("X-Failed-Hosts", hostsbuilder.toString());

                    hostIndex++;

                    prevLoadingState = loadingState;

                    continue;
                }

                prevLoadingState = loadingState;
            }

            data = null;

            loadingState = prevLoadingState;

            break;
        }

        AdResultHandler adresulthandler = timeouts.resultHandler;

        if (data == null) {
            AdStateEvent loaderror;

            // A failing status is mapped to an event: 408 and 504 become TIMEOUT, and 200 becomes
            // INVALID_RESPONSE because the body failed the checks above. Any other code becomes a
            // custom event such as "418 – label".
            if (loadingState == null) {
                loaderror = AdStateEvent.NO_RESPONSE;
            } else {
                int errorcode = loadingState.index;
                String codestr = errorcode + " \u2013 " + loadingState.label;
                if (errorcode == 403) {
                    loaderror = AdStateEvent.FORBIDDEN;
                } else if (errorcode == 404) {
                    loaderror = AdStateEvent.NOT_FOUND;
                } else if (errorcode == 408) {
                    loaderror = AdStateEvent.TIMEOUT;
                } else if (errorcode == 500) {
                    loaderror = AdStateEvent.SERVER_ERROR;
                } else if (errorcode == 504) {
                    loaderror = AdStateEvent.TIMEOUT;
                } else if (errorcode == 200) {
                    loaderror = AdStateEvent.INVALID_RESPONSE;
                } else {
                    loaderror = new AdStateEvent(codestr);
                }
            }

            adresulthandler.onResult(null, loaderror);
        } else {
            long l4 = System.currentTimeMillis();
            // Timing slot 1 holds request time, 2 holds parse time and 3 holds finishing time.
            adinfo.recordTiming(1, l4 - l);

            ArrayList<String> ad_ids_arr = new ArrayList<>();

            BidderProvider bidder = pipeline.bidder;

            ResponseParser parser = bidder.createParser();

            // A fresh mode-4 handler collects the first error raised while parsing, wrapping and
            // finishing; its owner is passed as the error along with the bid.
            AdHandler handler = new AdHandler(4);

            AdBid bid = parser.parse(
                    data,
                    settings,
                    null,
                    pipeline.config,
                    pipeline.extras,
                    adinfo,
                    ad_ids_arr,
                    handler,
                    appcontext
            );

            adinfo.recordTiming(2, System.currentTimeMillis() - l4);

            // IDs the parser gathered are stored comma-joined under "hosts"; an empty list stores
            // null.
            String hosts = ad_ids_arr.isEmpty() ? null : TextUtils.join(",", ad_ids_arr);

            timeouts.prefsWriter.putString("hosts", hosts);

            // The bid is only wrapped with the request signature when the bidder enables
            // verification.
            AdBid wrapped = bidder.isVerificationEnabled()
                    ? pipeline.wrapBid(settings.signature, bid, parser, requestloader, adinfo, handler, appcontext)
                    : bid;

            long l5 = System.currentTimeMillis();

            AdBid bid_prepared = pipeline.finish(wrapped, handler, appcontext);

            adinfo.recordTiming(3, System.currentTimeMillis() - l5);

            adresulthandler.onResult(bid_prepared, (AdStateEvent) handler.owner);
        }
    }

    /**
     * The first error wins. For example, setError(A) followed by setError(B) leaves A as the
     * recorded event.
     */
    public final void setError(AdStateEvent adstateevent) {
        if ((AdStateEvent) this.owner != null) {
            return;
        }

        this.owner = adstateevent;
    }

    /**
     * Returns an empty string both when the key is missing and when reading fails, so callers
     * cannot tell the two apart.
     */
    public String getPrefString(String key) {
        try {
            String value = ((SharedPreferences) owner).getString(key, null);
            return value != null ? value : "";
        } catch (Throwable th) {
            ViewBindings.logError("PrefsCache exception - " + th);
            return "";
        }
    }

    public AdHandler(Object owner, int mode) {
        this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void openLink(AdBanner adbanner, String url, int location, Context context) {
        if (adbanner != null) {
            BannerAdPresenter presenter = (BannerAdPresenter) this.owner;

            // Clicks are ignored when the presenter has no live container, which means no click
            // handling, tracking or close happens.
            if (presenter.engine() != null) {
                ClickHandler clickhandler = new ClickHandler();

                // An empty or null URL uses the banner's own click handling; otherwise the given
                // URL is tracked and opened.
                if (TextUtils.isEmpty(url)) {
                    clickhandler.handleClick(adbanner, location, context);
                } else {
                    clickhandler.trackClick(adbanner, url, location, context);
                }

                boolean isBannerView = adbanner instanceof BannerView;

                if (isBannerView) {
                    // Location 2 counts as a CTA click only when the presenter's banner actually
                    // has a CTA; otherwise a plain "click" is tracked.
                    String event = location == 2 && presenter.banner.cta != null ? "ctaClick" : "click";

                    u0_2.k(context, presenter.banner.tracking.m(event));
                }

                presenter.events.onClick();

                if (isBannerView || adbanner instanceof AdSectionGroup) {
                    AdSectionGroup banner = presenter.banner;

                    // The ad closes after a click only when there is no next section and the
                    // banner is enabled.
                    if (banner.nextSection != null ? false : banner.enabled) {
                        presenter.closeAd();
                    }
                }
            }
        }
    }

    @Override
    public final void onAdClicked(AdBanner adbanner, Context context, String s) {
        ArrayList<String> trackingLinks;

        trackingLinks = adbanner.tracking.m(s);

        u0_2.k(context, trackingLinks);
    }

    @Override
    public final void reset() {
        // Mode 2 simply closes the presenter; other modes handle the inline holder's AdChoices.
        switch (mode) {
            case 2:
                BannerAdPresenter presenter = (BannerAdPresenter) this.owner;
                presenter.closeAd();
                return;

            default:
                Context context = ((InlineAdHolder) this.owner).getView().getContext();
                InlineAdHolder inlineadholder = (InlineAdHolder) this.owner;
                AdChoicesInfo adchoices = inlineadholder.banner.choices;

                if (adchoices != null) {
                    CustomAction customaction = inlineadholder.action;

                    // An action that has already been consumed blocks any further handling;
                    // without an action, the AdChoices URL is opened directly.
                    if (customaction == null || !customaction.isConsumed()) {
                        if (customaction == null) {
                            Cache.openUrl((String) adchoices.url, null, null, null, context);
                        } else {
                            customaction.perform(context);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onWebViewAttached(WebView webview) {
        BannerAdPresenter presenter;
        MraidWrapper wrapper;
        AdContainer container;

        presenter = (BannerAdPresenter) owner;

        wrapper = presenter.controller;

        if (wrapper == null) {
            return;
        }

        // Only HTML display creatives are attached and shown here; other creative types, and a
        // missing wrapper, leave the web view alone.
        if (wrapper.creative == CreativeType.HTML_DISPLAY) {
            wrapper.attach(webview);

            container = presenter.engine();

            if (container != null) {
                View closebutton = container.getCloseButton();

                if (closebutton != null) {
                    // The close button is registered with the controller before show, so it is
                    // accounted for from the start.
                    presenter.controller.addAction(new ViewAction(closebutton, 0));
                }

                presenter.controller.show();
            }
        }
    }

    @Override
    public final void onReady(Context context) {
        switch (mode) {
            case 2:
                BannerAdPresenter presenter = (BannerAdPresenter) this.owner;

                // onReward fires on every call, but the reward links and notification are guarded
                // by the rewarded flag, so they happen only once.
                presenter.events.onReward();

                if (!presenter.rewarded) {
                    presenter.rewarded = true;

                    ArrayList<String> trackingLinks;

                    trackingLinks = presenter.banner.tracking.m("reward");

                    u0_2.k(context, trackingLinks);

                    if (presenter.notification != null) {
                        RewardEvent reward = new RewardEvent();

                        presenter.notification.notifyReward(reward);
                    }
                }

                // The end-card banner, if present, replaces the current container inside the same
                // parent ViewGroup.
                AdBanner next = presenter.banner.endCardBanner;

                AdContainer container = presenter.engine();

                ViewParent parent;

                if (container != null) {
                    parent = container.getView().getParent();
                } else {
                    parent = null;
                }

                // After the reward, the current container is replaced with the follow-up banner
                if (next != null && parent instanceof ViewGroup) {
                    ViewGroup adcontainer = (ViewGroup) parent;

                    AdContainer loadedcontainer = presenter.engine();

                    if (loadedcontainer != null) {
                        // The old container is destroyed before its views are removed, so it stops
                        // before it is detached.
                        loadedcontainer.destroy();
                    }

                    if (next instanceof AdSettingsExt) {
                        adcontainer.removeAllViews();
                        MraidWrapper oldcontroller = presenter.controller;

                        if (oldcontroller != null) {
                            oldcontroller.release();
                        }

                        // Each branch releases the old controller and creates a new one for the
                        // next banner, so only one controller stays attached to the presenter.
                        presenter.controller = MraidWrapper.create(next, 2, null, adcontainer.getContext());

                        AdRenderer new_renderer;

                        if ("mraid".equals(next.format)) {
                            new_renderer = new MraidAdRenderer(adcontainer.getContext());
                        } else {
                            new_renderer = new HtmlAdRenderer(adcontainer.getContext());
                        }

                        // The presenter holds the renderer only weakly, which makes the view
                        // hierarchy added below the owner that keeps it alive.
                        presenter.engineRef = new WeakReference<>(new_renderer);

                        // A new mode-2 handler sends the new renderer's callbacks back to this
                        // same presenter.
                        new_renderer.setListener(new AdHandler(presenter, 2));

                        new_renderer.load((AdSettingsExt) next);

                        FrameLayout.LayoutParams framelayoutparams;

                        framelayoutparams = new FrameLayout.LayoutParams(-1, -1);

                        adcontainer.addView(new_renderer.getView(), framelayoutparams);
                    } else if (next instanceof MultiSlotAd) {
                        adcontainer.removeAllViews();

                        MultiSlotAd multislotad = (MultiSlotAd) next;

                        MraidWrapper oldmraid = presenter.controller;

                        if (oldmraid != null) {
                            oldmraid.release();
                        }

                        presenter.controller = MraidWrapper.create(multislotad, 2, null, adcontainer.getContext());

                        Context parentcontext = adcontainer.getContext();

                        AdHandler listener = new AdHandler(presenter, 2);

                        InterstitialView interview = new InterstitialView(parentcontext);

                        InterstitialController intercontroller = new InterstitialController(interview, listener);

                        presenter.engineRef = new WeakReference<>(intercontroller);

                        intercontroller.load(multislotad);

                        adcontainer.addView(interview, new FrameLayout.LayoutParams(-1, -1));
                    } else if (next instanceof AdSectionGroup) {
                        adcontainer.removeAllViews();

                        // Section groups are attached by the presenter itself, which builds its
                        // own engine in the cleared container.
                        presenter.attachEngine((AdSectionGroup) next, adcontainer);
                    }
                }
                return;

            default:
                // Non-presenter modes stop the inline renderer and then forward to the holder's
                // handler as a loaded event for its banner.
                BannerRenderer renderer = ((InlineAdHolder) this.owner).renderer;
                if (renderer != null) {
                    renderer.stop();
                }

                InlineAdHolder inlineadholder = (InlineAdHolder) this.owner;
                inlineadholder.handler.onAdLoaded(inlineadholder.banner, context);
                return;
        }
    }

}
