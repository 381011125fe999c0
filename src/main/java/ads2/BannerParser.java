/*
 * Turns JSON ad descriptions into ad model objects. parseBanner picks the object by the "type"
 * field: image slot ads for "banner" and "fullscreen", HTML ads for "html", and sections for
 * "promo". A promo section without cards can hold a video section, parsed by parseVideo, and an
 * end card, parsed by calling parseBanner again. parseCommon and parseVideo first run
 * CommonParser.parseBase, then copy the ad's trackingEnabled into reportErrors, which decides
 * whether later reportError calls send anything. Non-null or non-negative AdSettings values win
 * over JSON values, and failures end in AdHandler.setError, a null result or false.
 */
package ads2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.widget.j3_2;
import androidx.media3.exoplayer.drm.f0_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import style.ColorParser;
import ads.AppUtils;
import stats.StatsParser;
import media.ImageRef;
import media.VideoFile;
import debug.ViewBindings;
import parser.CommonParser;
import shoppable.ShoppableAdItem;

public final class BannerParser {

    /**
     * Only picks a branch in the constructor and in reportError; every branch of both switches
     * runs the same steps, so any mode value gives the same result.
     */
    public final int mode;
    public final AdSettings settings;
    public final Context context;
    public final ConfigCache adRequest;
    public final CommonParser commonParser;
    /**
     * Starts true and is overwritten with the trackingEnabled of the last ad given to parseCommon
     * or parseVideo on this instance; reportError returns early while it is false.
     */
    public boolean reportErrors;

    /**
     * Every mode branch sets the same four fields and builds one CommonParser from settings,
     * adRequest and context, which all later parseBase calls share.
     */
    public BannerParser(AdSettings settings, ConfigCache adRequest, Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.reportErrors = true;
                this.settings = settings;
                this.adRequest = adRequest;
                this.context = context;
                this.commonParser = CommonParser.create(settings, adRequest, context);
                break;
            case 2:
                this.reportErrors = true;
                this.settings = settings;
                this.adRequest = adRequest;
                this.context = context;
                this.commonParser = CommonParser.create(settings, adRequest, context);
                break;
            default:
                this.reportErrors = true;
                this.settings = settings;
                this.adRequest = adRequest;
                this.context = context;
                this.commonParser = CommonParser.create(settings, adRequest, context);
                break;
        }
    }

    /**
     * Returns a MultiSlotAd, AdSettingsExt or AdSectionGroup, or null after reporting the reason
     * to adHandler. For example {"type":"promo"} yields an AdSectionGroup even with no other keys,
     * while {"type":"video"} sets UNKNOWN_TYPE and returns null.
     */
    public AdUnit parseBanner(JSONObject baner, String mraidJs, AdHandler adHandler) {

        // A missing "type" key gives the empty string, which matches no case and falls into
        // default.
        String type = baner.optString("type", "");

        // In a string switch the position of default does not matter; it runs only when no case
        // label matches.
        switch (type) {
            default:
                adHandler.setError(AdStateEvent.UNKNOWN_TYPE);
                return null;
            case "banner":
            case "fullscreen": {

                MultiSlotAd ad = new MultiSlotAd();
                parseCommon(baner, ad);

                // A new helper is built for each image ad and gets the banner settings, request
                // and context of this parser.
                f0_2 helper = new f0_2(settings, adRequest, context);
                // Copied only after parseCommon, so the helper sees the trackingEnabled value that
                // parseBase set on the ad.
                helper.c = ad.trackingEnabled;

                JSONArray portraitArray = baner.optJSONArray("portrait");
                JSONArray landscapeArray = baner.optJSONArray("landscape");

                // At least one of the following arrays must exist and contain images
                if ((portraitArray != null && portraitArray.length() > 0) ||
                        (landscapeArray != null && landscapeArray.length() > 0)) {

                    // We store all parsed image here
                    ArrayList<ImageRef> portraitSlots = ad.firstSlots;
                    // Entries that are not JSON objects are skipped. The loop runs over whatever
                    // length the array has, so a null array simply adds nothing.
                    if (portraitArray != null) {
                        for (int i = 0, n = portraitArray.length(); i < n; i++) {
                            JSONObject imageObj = portraitArray.optJSONObject(i);
                            if (imageObj == null)
                                continue;

                            // Entries for which the helper returns null are dropped, so a
                            // non-empty "portrait" array can still leave firstSlots empty.
                            ImageRef imageBanner = helper.b(imageObj, ad.id);
                            if (imageBanner != null)
                                portraitSlots.add(imageBanner);
                        }
                    }

                    // Landscape images go into secondSlots, the same way portrait images fill
                    // firstSlots.
                    ArrayList<ImageRef> landscapeSlots = ad.secondSlots;
                    if (landscapeArray != null) {
                        for (int i = 0, n = landscapeArray.length(); i < n; i++) {
                            JSONObject imageObj = landscapeArray.optJSONObject(i);
                            if (imageObj == null)
                                continue;

                            ImageRef imageBanner = helper.b(imageObj, ad.id);
                            if (imageBanner != null)
                                landscapeSlots.add(imageBanner);
                        }
                    }

                    // If both images arrays are empty -> return null
                    if (!new ArrayList<>(landscapeSlots).isEmpty()
                            || !new ArrayList<>(portraitSlots).isEmpty()) {
                        // One usable image in either orientation is enough. For example, two
                        // rejected portrait entries and one valid landscape entry return the ad
                        // with an empty firstSlots and one item in secondSlots.
                        return ad;
                    }

                    // Reached when at least one array had entries but the helper rejected every
                    // one of them.
                    adHandler.setError(AdStateEvent.NO_IMAGES);
                    return null;
                }

                // Reached when both arrays are missing or empty; besides the NO_IMAGES state, the
                // helper is also given a message with the ad id.
                adHandler.setError(AdStateEvent.NO_IMAGES);
                helper.d("No images in InterstitialAdImageBanner",
                        ad.id);

                return null;

            }
            case "html": {
                boolean success = false;

                AdSettingsExt bannerExt = new AdSettingsExt();
                parseCommon(baner, bannerExt);

                // An empty or missing source sets MISSING_SOURCE and sends a "Required field"
                // error, if reportErrors allows it, and the method returns null.
                String source = CommonParser.getSource(baner, adHandler);
                if (TextUtils.isEmpty(source)) {
                    adHandler.setError(AdStateEvent.MISSING_SOURCE);
                    reportError("Required field", "Banner with type 'html' has no source field",
                            bannerExt.id);
                } else {
                    // Injection is tried only when MRAID script text was passed in. If injectMraid
                    // returns null, the plain source is kept and renderMode stays as parseBase
                    // left it.
                    if (!TextUtils.isEmpty(mraidJs)) {
                        String mraidSource = CommonParser.injectMraid(mraidJs, source);
                        if (mraidSource != null) {
                            bannerExt.renderMode = "mraid";
                            source = mraidSource;
                        }
                    }

                    // This depends on the mraid field of the parsed ad, not on whether injection
                    // succeeded just above, so a source can be both injected and wrapped.
                    if (bannerExt.mraid != null)
                        source = AdEngine.wrap(source);

                    bannerExt.interactive = baner.optBoolean("forceWebMediaPlayback");
                    // The final source, after any injection and wrapping, is what the returned ad
                    // carries in title.
                    bannerExt.title = source;
                    // A missing "timeToReward" keeps the ratio value the ad already had.
                    bannerExt.ratio = (float) baner.optDouble("timeToReward", bannerExt.ratio);
                    success = true;
                }

                // The only way to get null here is the missing-source branch; every other html
                // banner is returned.
                return success ? bannerExt : null;
            }
            case "promo": {
                AdSectionGroup bannerExt = new AdSectionGroup();
                parseCommon(baner, bannerExt);

                // parse styleSettings
                JSONObject styleJson = baner.optJSONObject("styleSettings");
                // Style keys are read only when "styleSettings" is a JSON object; otherwise the
                // section keeps the defaults in its queue.
                if (styleJson != null) {
                    PromoStyle promoStyle = bannerExt.queue;
                    // The third argument is the fallback, so passing the current value keeps the
                    // default whenever the key is absent.
                    promoStyle.ctaButtonColor = ColorParser.parseColor(styleJson, "ctaButtonColor", promoStyle.ctaButtonColor);
                    promoStyle.ctaButtonTouchColor = ColorParser.parseColor(styleJson, "ctaButtonTouchColor", promoStyle.ctaButtonTouchColor);
                    promoStyle.ctaButtonTextColor = ColorParser.parseColor(styleJson, "ctaButtonTextColor", promoStyle.ctaButtonTextColor);
                    promoStyle.backgroundColor = ColorParser.parseColor(styleJson, "backgroundColor", promoStyle.backgroundColor);
                    // titleTextColor falls back to textColor
                    promoStyle.textColor = ColorParser.parseColor(styleJson, "textColor", promoStyle.textColor);
                    // The fallback is textColor, which was just parsed, so this line must stay
                    // after it. For example, textColor "#FF0000" with no titleTextColor makes the
                    // title red too.
                    promoStyle.titleTextColor = ColorParser.parseColor(styleJson, "titleTextColor", promoStyle.textColor);
                    promoStyle.domainTextColor = ColorParser.parseColor(styleJson, "domainTextColor", promoStyle.domainTextColor);
                    promoStyle.progressBarColor = ColorParser.parseColor(styleJson, "progressBarColor", promoStyle.progressBarColor);
                    promoStyle.barColor = ColorParser.parseColor(styleJson, "barColor", promoStyle.barColor);

                    // Values outside 0..1 are ignored and the default stays: 1.5 or -0.2 change
                    // nothing. NaN also fails both comparisons and is ignored.
                    float bopa = (float) styleJson.optDouble("barOverlayAlpha", promoStyle.barOverlayAlpha);
                    if (0.0f <= bopa && bopa <= 1.0f) {
                        promoStyle.barOverlayAlpha = bopa;
                    }

                    // optString gives an empty string for a missing key, so storeIcon is set only
                    // when a non-empty link is present.
                    String iconUrl = styleJson.optString("storeIcon");
                    if (!TextUtils.isEmpty(iconUrl)) {
                        promoStyle.storeIcon = new ImageRef(iconUrl);
                    }
                }

                // parse "style" attribute
                // a positive style from the settings overrides the one in json
                if(settings.style <= 0) {
                    // A settings style of zero or less counts as unset. For example,
                    // settings.style 0 with JSON "style": 2 gives priority 2, while settings.style
                    // 3 gives 3 whatever the JSON says.
                    bannerExt.priority = baner.optInt("style", bannerExt.priority);
                }  else {
                    bannerExt.priority = settings.style;
                }

                // parse closeOnClick
                bannerExt.enabled = baner.optBoolean("closeOnClick",
                        bannerExt.nextSection != null ? false :
                                bannerExt.enabled);

                // A missing "videoRequired" keeps the loading value the section already had.
                bannerExt.loading = baner.optBoolean("videoRequired", bannerExt.loading);

                // parse cards
                JSONArray cardsArray = baner.optJSONArray("cards");
                // This is the section's own list, so cards added below go straight into the
                // returned object.
                ArrayList<CardItem> cards = bannerExt.items;
                if (cardsArray != null) {
                    // cards are shown with RecyclerView, so it has to be on the classpath
                    boolean hasRecyclerView;
                    // Loading the class is wrapped in a Throwable catch because a missing library
                    // raises an Error rather than an Exception. When the class is absent, every
                    // card is skipped and the video branch below is tried instead.
                    try {
                        Class.forName(RecyclerView.class.getName());
                        hasRecyclerView = true;
                    } catch (Throwable e) {
                        ViewBindings.log(null, "UiUtils: RecyclerView doesn't exist, add RecyclerView dependency to show cards");
                        hasRecyclerView = false;
                    }

                    if (hasRecyclerView) {
                        // Entries that are not JSON objects are skipped without a report.
                        for (int i = 0, n = cardsArray.length(); i < n; i++) {
                            JSONObject cardJson = cardsArray.optJSONObject(i);
                            if (cardJson == null)
                                continue;

                            // Each card first copies the parent's fields, then parseBase with the
                            // card's own JSON overwrites whatever the card JSON supplies.
                            CardItem card = new CardItem();

                            // copy data from parent object
                            card.id = bannerExt.id;
                            card.name = bannerExt.name;
                            card.subtitle = bannerExt.subtitle;
                            card.tag = bannerExt.tag;
                            card.footer = bannerExt.footer;
                            card.price = bannerExt.price;
                            card.oldPrice = bannerExt.oldPrice;
                            card.badge = bannerExt.badge;
                            card.image = bannerExt.image;
                            card.video = bannerExt.video;
                            card.endCard = bannerExt.endCard;
                            card.rating = bannerExt.rating;
                            card.cta = bannerExt.cta;
                            card.icon = bannerExt.icon;
                            card.image = bannerExt.image;
                            commonParser.parseBase(cardJson, card);

                            // The title is hidden when the card JSON has no "title" key, even
                            // though the card inherited the parent's name.
                            if (!cardJson.has("title")) {
                                card.hideTitle = true;
                            }

                            // tracking link is required so we don't add cards that have none
                            if (TextUtils.isEmpty(card.trackingLink)) {
                                // Cards without a tracking link are dropped and reported, and the
                                // loop continues with the next card.
                                card = null;
                                reportError("Required field", "no tracking link in interstitialAdCard",
                                        bannerExt.id);
                            } else if (card.media == null) {
                                // The media check runs only for cards that have a tracking link,
                                // so a card missing both is reported once, for the tracking link.
                                card = null;
                                reportError("Required field", "no image in interstitialAdCard",
                                        bannerExt.id);
                            } else {
                                // A missing "cardID" leaves the id copied from the parent, so
                                // several cards can share one id.
                                card.id = cardJson.optString("cardID", card.id);
                            }

                            if (card != null) {
                                cards.add(card);
                            }
                        }
                    }
                }

                // If cards weren't found -> lets try videos
                if (cards.isEmpty()) {
                    JSONObject videoJson = baner.optJSONObject("video");
                    if (videoJson != null) {
                        // The video section receives the parent's id and tracking flag before
                        // parsing, so errors report that id unless parseBase replaces it.
                        AudioListViewModel videoSection = new AudioListViewModel();
                        videoSection.id = bannerExt.id;
                        videoSection.trackingEnabled = bannerExt.trackingEnabled;

                        // A separate mode-0 parser is used, so the reportErrors value that
                        // parseVideo sets stays on that parser and does not change this one. If
                        // parsing fails, nextSection stays unset, but the end card below is still
                        // parsed.
                        if (new BannerParser(settings, adRequest, context, 0).parseVideo(videoJson, videoSection)) {
                            bannerExt.nextSection = videoSection;

                            // an autoplaying video passes its close settings to the section
                            if (videoSection.autoPlay) {
                                // Close settings are copied only for autoplaying videos; otherwise
                                // the section keeps the values from parseCommon.
                                bannerExt.allowClose = videoSection.allowClose;
                                bannerExt.allowCloseDelay = videoSection.allowCloseDelay;
                            }
                        }

                        // The end card is looked for only when a "video" object exists, and it is
                        // kept whether or not the video parsed.
                        JSONObject endCardJson = baner.optJSONObject("endcard");
                        if (endCardJson != null) {
                            // The end card may be of any supported type, including another promo,
                            // and it shares adHandler. Its parseCommon call overwrites this
                            // parser's reportErrors with the end card's tracking flag.
                            AdUnit endCardBanner = parseBanner(endCardJson, mraidJs, adHandler);
                            // An end card with an empty id takes the parent's id. A null result
                            // still sets fallbackSection, to null.
                            if (endCardBanner != null && endCardBanner.id.length() == 0) {
                                endCardBanner.id = bannerExt.id;
                            }

                            bannerExt.fallbackSection = endCardBanner;
                        }
                    }
                }

                String iconLink = baner.optString("adIconLink");
                if (!TextUtils.isEmpty(iconLink)) {
                    bannerExt.adIcon = new ImageRef(iconLink);
                    // The icon click link is read only when an icon link exists, so placementId
                    // otherwise keeps its previous value.
                    bannerExt.placementId = baner.optString("adIconClickLink");
                }

                return bannerExt;
            }
        }

    }

    /**
     * Every branch does the same work: with reporting on, it builds an ErrorEvent from the reason,
     * message and banner id, adds the request timeout, and sets a title from customTitle, or
     * defaultTitle when customTitle is null.
     */
    public void reportError(String reason, String url, String bannerId) {
        switch (mode) {
            case 0:
                if (!reportErrors)
                    return;

                String title = settings.customTitle != null ? settings.customTitle : settings.defaultTitle;

                ErrorEvent errorEvent = new ErrorEvent(reason);
                errorEvent.url = url;
                errorEvent.timeout = adRequest.timeout;
                errorEvent.description = bannerId;
                errorEvent.title = title;

                // Sending needs the Android context held since construction.
                errorEvent.sendTracking(context);

                break;
            case 1:
                if (!reportErrors)
                    return;

                String adTitle = settings.customTitle != null ? settings.customTitle : settings.defaultTitle;

                ErrorEvent errorEvent1 = new ErrorEvent(reason);
                errorEvent1.url = url;
                errorEvent1.timeout = adRequest.timeout;
                errorEvent1.description = bannerId;
                errorEvent1.title = adTitle;

                errorEvent1.sendTracking(context);

                break;
            default:
                if (!reportErrors)
                    return;

                String adTitle2 = settings.customTitle != null ? settings.customTitle : settings.defaultTitle;

                ErrorEvent errorEvent3 = new ErrorEvent(reason);
                errorEvent3.url = url;
                errorEvent3.timeout = adRequest.timeout;
                errorEvent3.description = bannerId;
                errorEvent3.title = adTitle2;

                errorEvent3.sendTracking(context);

                break;
        }

    }

    /**
     * parseBase must run first, because reportErrors is taken from the trackingEnabled value it
     * leaves on the ad. All later reportError calls for this ad follow that flag.
     */
    public void parseCommon(JSONObject banner, AdUnit ad) {
        commonParser.parseBase(banner, ad);

        reportErrors = ad.trackingEnabled;
        // A non-null allowBackButton in settings overrides JSON; with null, the JSON key is used,
        // or else the ad's current value.
        ad.allowBackButton = settings.allowBackButton != null ? settings.allowBackButton
                : banner.optBoolean("allowBackButton", ad.allowBackButton);

        // Unlike in parseVideo, settings cannot override this delay here; JSON wins whenever the
        // key is present.
        ad.allowCloseDelay = (float) banner.optDouble("allowCloseDelay", ad.allowCloseDelay);

        // optional custom close icon
        String iconUrl = banner.optString("close_icon_hd");
        if (!TextUtils.isEmpty(iconUrl)) {
            ad.closeIcon = new ImageRef(iconUrl);
        }
    }

    /**
     * Returns true for a "statistics" render mode without reading media. Otherwise it needs a
     * positive duration, at least one acceptable mediafile, and a non-null pick from
     * VideoFile.pick.
     */
    public boolean parseVideo(JSONObject video, AudioListViewModel ad) {

        commonParser.parseBase(video, ad);

        reportErrors = ad.trackingEnabled;

        boolean result = false;

        // stat banner
        if ("statistics".equals(ad.renderMode)) {
            // Statistics banners only run parsePoints and skip the duration and mediafile checks
            // that every other video must pass.
            result = true;
            parsePoints(video, ad);
        }

        if (result) return true;

        // incorrect duration
        if (ad.duration <= 0) {
            // For example, duration 0 sends "wrong videoBanner duration 0" and the video is
            // rejected before any other key is read.
            reportError("Bad value", "wrong videoBanner duration " + ad.duration,
                    ad.id);
            return false;
        }

        // parse text buttons on video
        ad.closeActionText = video.optString("closeActionText", "Close");
        ad.replayActionText = video.optString("replayActionText", ad.replayActionText);
        ad.closeDelayActionText = video.optString("closeDelayActionText", ad.closeDelayActionText);

        // parse settings
        ad.autoMute = settings.autoMute != null ? settings.autoMute : video.optBoolean("automute", ad.autoMute);
        ad.showPlayerControls = video.optBoolean("showPlayerControls", ad.showPlayerControls);
        ad.autoPlay = settings.autoPlay != null ? settings.autoPlay : video.optBoolean("autoplay", ad.autoPlay);
        ad.hasCtaButton = video.optBoolean("hasCtaButton", ad.hasCtaButton);
        // Only checks point values against settings; it sets no field on the ad.
        parsePoints(video, ad);

        ad.allowClose = settings.allowClose != null ? settings.allowClose
                : video.optBoolean("allowClose", ad.allowClose);
        ad.hasPause = settings.hasPause != null ? settings.hasPause
                : video.optBoolean("hasPause", ad.hasPause);

        ad.allowReplay = settings.allowReplay != null ? settings.allowReplay
                : video.optBoolean("allowReplay", ad.allowReplay);

        // A negative settings delay counts as unset. For example, -1 lets JSON "allowCloseDelay":
        // 5 give 5, while a setting of 0 forces 0.
        ad.allowCloseDelay = settings.allowCloseDelay >= 0
                ? settings.allowCloseDelay
                : (float) video.optDouble("allowCloseDelay", ad.allowCloseDelay);

        // parsing shoppable
        JSONObject shoppableJson = video.optJSONObject("shoppable");
        // The source has to decode as Base64 with default flags. If decoding throws, a "Bad value"
        // error is sent and the timeout checks are skipped.
        if (shoppableJson != null) {
            String sourceEncoded = shoppableJson.optString("src");
            if (!TextUtils.isEmpty(sourceEncoded)) {
                boolean decoded;
                try {
                    new String(Base64.decode(sourceEncoded, 0));
                    decoded = true;
                } catch (Throwable throwable) {
                    ViewBindings.log(null,
                            "CommonVideoParser: shoppable source parsing is ended with exception - " + throwable);
                    reportError("Bad value", "Shoppable banner has invalid or empty source",
                            ad.id);
                    decoded = false;
                }

                if (decoded) {
                    // a missing or negative timeout falls back to 2
                    int interactionTimeout = 2;
                    int parsedTimeout;
                    // A missing key is reported and counts as 2.
                    if (shoppableJson.has("interactionTimeout")) {
                        parsedTimeout = shoppableJson.optInt("interactionTimeout");
                    } else {
                        reportError("Bad value", "Shoppable banner hasn't interactionTimeout", ad.id);
                        parsedTimeout = 2;
                    }

                    // A negative timeout is reported and the default of 2 stays; for example, -5
                    // ends as 2, while 7 ends as 7.
                    if (parsedTimeout < 0) {
                        reportError("Bad value", "Shoppable banner has invalid interactionTimeout", ad.id);
                    } else {
                        interactionTimeout = parsedTimeout;
                    }

                    Math.min(interactionTimeout, ad.duration);
                    commonParser.parseBase(shoppableJson, new ShoppableBanner());
                }
            } else {
                // An empty source is only logged, not sent as an error.
                ViewBindings.log(null,
                        "CommonVideoParser: encoded shoppable source is empty or null");
            }
        }

        // parse shoppable ads data
        JSONObject shoppableDataJson = video.optJSONObject("shoppableAdsData");
        if (shoppableDataJson != null) {
            String bannerId = ad.id;
            // Show statistics are parsed only when the data has a "statistics" key, and the
            // show-stat check below runs only in that case.
            j3_2 stats = j3_2.p();
            StatsParser statsParser = new StatsParser(settings, adRequest, context);
            boolean hasStats = shoppableDataJson.has("statistics");
            if (hasStats) {
                statsParser.parseStats(stats, shoppableDataJson, bannerId, -1.0f);
            }

            JSONArray itemsArray = shoppableDataJson.optJSONArray("items");
            if (itemsArray == null) {
                ViewBindings.log(null, "ShoppableAdsDataParser: can't parse \u2013 ShoppableAdItems'");
            } else if (itemsArray.length() == 0) {
                ViewBindings.log(null, "ShoppableAdsDataParser: can't parse \u2013 shoppableAdItems size is 0");
            } else {
                ArrayList<ShoppableAdItem> items = new ArrayList<>();
                String failure = null;
                // Non-object entries are logged and skipped without stopping the loop, unlike
                // entries that fail the field checks.
                for (int i = 0, n = itemsArray.length(); i < n; i++) {
                    JSONObject itemJson = itemsArray.optJSONObject(i);
                    if (itemJson == null) {
                        ViewBindings.log(null,
                                "ShoppableAdsDataParser: can't parse \u2013 hasn't shoppableItemJson");
                        continue;
                    }

                    ShoppableAdItem item;
                    try {
                        // getString throws when a key is missing, and the catch below turns that
                        // into a failed item. The url, id, picture and text fields must also be
                        // non-empty; the four optional fields are read only when present.
                        String itemUrl = itemJson.getString("url");
                        if (TextUtils.isEmpty(itemUrl)) {
                            ViewBindings.log(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't url");
                            item = null;
                        } else {
                            String itemId = itemJson.getString("id");
                            if (TextUtils.isEmpty(itemId)) {
                                ViewBindings.log(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't id");
                                item = null;
                            } else {
                                String picture = itemJson.getString("picture");
                                if (TextUtils.isEmpty(picture)) {
                                    ViewBindings.log(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't picture");
                                    item = null;
                                } else {
                                    String text = itemJson.getString("text");
                                    if (!TextUtils.isEmpty(text)) {
                                        String oldPrice = itemJson.has("oldPrice")
                                                ? itemJson.getString("oldPrice") : null;
                                        String price = itemJson.has("price") ? itemJson.getString("price")
                                                : null;
                                        String deeplink = itemJson.has("deeplink")
                                                ? itemJson.getString("deeplink") : null;
                                        String deeplinkFallbackUrl = itemJson.has("deeplink_fallback_url")
                                                ? itemJson.getString("deeplink_fallback_url") : null;
                                        j3_2 itemStats = j3_2.p();
                                        statsParser.parseStats(itemStats, itemJson, bannerId, -1.0f);
                                        item = new ShoppableAdItem(itemUrl, itemId, picture, text, price, oldPrice,
                                                deeplink, deeplinkFallbackUrl, itemStats);
                                    } else {
                                        ViewBindings.log(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't text");
                                        item = null;
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        AppUtils.logError(throwable,
                                new StringBuilder("ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 "),
                                null);
                        item = null;
                    }

                    // one broken item stops the parsing
                    if (item == null) {
                        // The first failed item stops the loop, so items after it are never
                        // parsed.
                        failure = "ShoppableAdsDataParser: can't parse shoppableAdsItem";
                        break;
                    }
                    items.add(item);
                }

                if (failure == null) {
                    if (items.size() == 0) {
                        failure = "ShoppableAdsDataParser: can't parse \u2013 no one valid shoppableAdItem";
                    } else if (hasStats && stats.m("shoppableAdsItemShow").size() == 0
                            && stats.m("show").size() == 0) {
                        failure = "ShoppableAdsDataParser: hasn't show stat'";
                    }
                }

                // Failures here are only logged; they do not change what parseVideo returns.
                if (failure != null) {
                    ViewBindings.log(null, failure);
                }
            }
        }

        JSONArray companionArray = video.optJSONArray("companionAds");
        // Each companion JSON object is first filled by parseBase before its size is checked.
        if (companionArray != null) {
            for (int i = 0, n = companionArray.length(); i < n; i++) {
                JSONObject bannerJson = companionArray.optJSONObject(i);
                if (bannerJson == null)
                    continue;

                String bannerId = ad.id;
                CompanionAdBanner banner = new CompanionAdBanner();
                commonParser.parseBase(bannerJson, banner);
                // Only a zero width or height rejects a companion; for example, width 300 and
                // height 0 sends "Unable to add companion banner with width 300 and height 0" and
                // the banner is dropped.
                if (banner.width != 0 && banner.height != 0) {
                    bannerJson.optInt("assetWidth");
                    bannerJson.optInt("assetHeight");
                    bannerJson.optInt("expandedWidth");
                    bannerJson.optInt("expandedHeight");
                    banner.staticResource = bannerJson.optString("staticResource");
                    bannerJson.optString("iframeResource");
                    banner.htmlResource = bannerJson.optString("htmlResource");
                    bannerJson.optString("apiFramework");
                    bannerJson.optString("adSlotID");
                    // Only an empty value, "all", "any" or "none" passes. Any other value is
                    // reported, but the companion is still added.
                    String required = bannerJson.optString("required");
                    if (!TextUtils.isEmpty(required) && !"all".equals(required) && !"any".equals(required)
                            && !"none".equals(required)) {
                        reportError("Bad value", "Wrong companion required attribute:" + required, bannerId);
                    }
                } else {
                    reportError("Required field",
                            "Unable to add companion banner with width " + banner.width + " and height "
                                    + banner.height, bannerId);
                    banner = null;
                }

                if (banner != null) {
                    ad.companionBanners.add(banner);
                }
            }
        }

        String previewUrl = video.optString("previewLink");
        if (!TextUtils.isEmpty(previewUrl)) {
            // Missing sizes become 0, and the preview is still created with those values.
            int pWidth = video.optInt("previewWidth");
            int pHeight = video.optInt("previewHeight");
            ad.preview = new ImageRef(previewUrl, pWidth, pHeight);
        }

        JSONArray mediaArray = video.optJSONArray("mediafiles");
        // A missing or empty mediafiles array is both logged and reported, and the video is
        // rejected.
        if (mediaArray == null || mediaArray.length() == 0) {
            ViewBindings.log(null, "CommonVideoParser: Mediafiles array is empty");
            reportError("Required field", "unable to find mediaFiles in MediaBanner",
                    ad.id);
            return false;
        }

        ArrayList<VideoFile> files = new ArrayList<>();
        for (int i = 0, n = mediaArray.length(); i < n; i++) {
            JSONObject mediaObj = mediaArray.optJSONObject(i);
            if (mediaObj == null)
                continue;

            VideoFile file = null;
            String videoUrl = mediaObj.optString("src");
            int vWidth = mediaObj.optInt("width");
            int vHeight = mediaObj.optInt("height");

            // Each file needs a non-empty src and positive width and height. For example, src
            // "a.mp4" with width 0 is reported as a bad mediafile and skipped.
            if (TextUtils.isEmpty(videoUrl) || vWidth <= 0 || vHeight <= 0) {
                reportError("Bad value", "bad mediafile object, " + "src = "
                        + videoUrl + ", " +
                        "width = " + vWidth + ", " +
                        "height = " + vHeight, ad.id);
            } else {
                file = new VideoFile(videoUrl, vWidth, vHeight);
                mediaObj.optInt("bitrate");
                // HLS playlists are accepted only when HlsSupport.available is true; otherwise
                // they are dropped with a log line but no reported error.
                if (videoUrl.endsWith(".m3u8") && !HlsSupport.available) {
                    ViewBindings.log(null,
                            "CommonVideoParser: HLS Video does not supported," +
                                    " add 'androidx.media3:media3-exoplayer-hls' dependency to play HLS video "
                    );
                    file = null;
                }
            }

            if (file != null) {
                files.add(file);
            }
        }

        // When every entry was rejected the method returns false without a further report beyond
        // the per-file ones.
        if (files.size() <= 0)
            return false;

        // The file is chosen by the request's videoQuality; a null pick leaves result false.
        VideoFile video1 = VideoFile.pick(adRequest.videoQuality, files);
        if (video1 != null) {
            ad.mediaFile = video1;
            result = true;
        }

        return result;
    }

    /**
     * JSON is consulted only when the matching settings value is negative, meaning unset. For
     * example, settings.point -1 with JSON "point": -2 sends "Wrong value -2.0 for point", while
     * settings.point 0 skips the check.
     */
    public void parsePoints(JSONObject video, PointedAd ad) {
        // point
        if (settings.point < 0 && video.has("point")) {
            float point = (float) video.optDouble("point");
            if (point < 0) {
                reportError("Bad value", "Wrong value " + point + " for point",
                        ad.id);
            }
        }

        // pointP
        if (settings.pointP < 0 && video.has("pointP")) {
            // Same check as for point, against settings.pointP and the "pointP" key.
            float pointP = (float) video.optDouble("pointP");
            if (pointP < 0) {
                reportError("Bad value", "Wrong value " + pointP + " for pointP",
                        ad.id);
            }
        }
    }
}
