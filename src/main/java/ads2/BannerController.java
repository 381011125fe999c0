/*
 * Drives a banner ad inside an AdContainer. load() picks an MRAID or plain HTML renderer from
 * config.adType, reuses or replaces the current renderer, places its view in the container and
 * feeds it the config's HTML. Lifecycle calls are forwarded to the current renderer only when one
 * exists, so they do nothing before the first load or after destroy. Impression tracking runs from
 * show() until pause() or destroy(). Load failures and successful HTML display are reported to the
 * listener given to setListener.
 */
package ads2;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.j3_2;
import androidx.core.app.q1_2;
import androidx.fragment.app.e_2;

import adchoices.AdChoicesController;
import banner.AdContainer;
import banner.AdSize2;
import slot.AdSlotParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class BannerController implements AdAdapter {

    public final ControllerListener rendererListener;
    public final AdContainer container;
    /**
     * A copy of the settings' set taken at construction, so later changes to that set are not seen
     * here.
     */
    public final ArrayList trackingUrls;
    public final AdTracker tracker;
    public final Context context;
    public final AdChoicesController adChoices;
    public final AdConfig config;
    public final @Nullable AdEngine engine;
    public final AdSlotParams slot;

    /**
     * Replaced on every load() and null until the first one.
     */
    public @Nullable AdDeviceInfo request;
    public @Nullable AdRenderer renderer;
    public @Nullable AdViewHelper listener;

    /**
     * Set to true by start() and show(), and to false by pause().
     */
    public boolean active;

    public BannerController(AdContainer container, AdConfig config, AdSlotParams slot) {
        this.container = container;
        this.config = config;
        context = container.getContext();

        rendererListener = new ControllerListener(this);

        this.slot = slot;

        trackingUrls = new ArrayList();
        j3_2 settings = config.settings;
        trackingUrls.addAll(new HashSet((Set) settings.b));

        tracker = new AdTracker(config.trackingConfig, settings, true);

        AdChoicesInfo adChoicesInfo = config.adChoicesInfo;
        adChoices = new AdChoicesController(adChoicesInfo, null, null);

        // May be null; stop(), destroy() and renderer replacement all branch on whether an engine
        // exists.
        engine = AdEngine.create(config, 1,
                null, container.getContext());
    }

    @Override
    public void pause() {
        if (renderer != null) {
            renderer.pause();
        }

        active = false;
        tracker.stopTracking();
    }

    @Override
    public void start() {
        // Unlike show(), start() does not begin impression tracking.
        active = true;
        if (renderer != null) {
            renderer.start();
        }

    }

    @Override
    public float getVolume() {
        return 0.0F;
    }

    @Override
    public void stop() {
        if (renderer != null) {
            // Passes true only when no engine was created.
            renderer.stop(engine == null);
        }

    }

    @Override
    public void destroy() {
        tracker.stopTracking();
        adChoices.release();

        if (engine != null) {
            engine.shutdown();
        }

        if (renderer != null) {
            // The argument is 7000 when an engine exists and 0 otherwise. Clearing the field turns
            // the later lifecycle calls into no-ops until the next load().
            renderer.destroy(engine != null ? 7000 : 0);
            renderer = null;
        }

    }

    @Override
    public void setSize(AdSize2 size) {
        // Before load() creates a renderer there is no view to size, so the call is ignored.
        if (renderer == null) {
            return;
        }

        AdViewContainer view = renderer.getView();
        view.width = size.width;
        view.height = size.height;
    }

    @Override
    public void show() {
        if (renderer != null) {
            renderer.show();
        }

        active = true;
        tracker.startTracking(container);
    }

    @Override
    public void setListener(@Nullable AdViewHelper listener) {
        this.listener = listener;
    }

    @Override
    public String getAdType() {
        return "myTarget";
    }

    @Override
    public void load() {
        AdDeviceInfo request = new AdDeviceInfo(slot.slotId, "myTarget", 4);

        request.extras = slot.extras;

        this.request = request;

        AdConfig config = this.config;
        // Calling equals on the literal tolerates a null adType, which then takes the HTML branch.
        boolean isMraid = "mraid".equals(config.adType);
        AdRenderer rd;

        if (isMraid) {
            // An existing renderer of the matching kind is reused. Any other renderer is released
            // and destroyed before a new one is created and attached.
            if (renderer instanceof MraidRenderer) {
                rd = (MraidRenderer)renderer;
            }
            else {
                if (renderer != null) {
                    renderer.release();
                    renderer.destroy(engine != null ? 7000 : 0);
                }

                rd = new MraidRenderer(container);
                MraidRenderer rdr;
                rdr = (MraidRenderer)rd;
                rdr.rendererListener = rendererListener;
                // renderer is assigned before attachView so that attachView copies the container's
                // size onto the new view.
                renderer = rd;
                attachView(rdr.view);
            }

            MraidRenderer mraidRenderer;
            mraidRenderer = (MraidRenderer)rd;
            // A new listener is attached on every load, even when the renderer is reused.
            mraidRenderer.listener = new ControllerListener(this);
            mraidRenderer.config = config;

            // Content reaches the bridge only when there is both HTML and a container view; in
            // every other case LOAD_FAILED is reported if a listener is set.
            if (config.html != null) {
                AdContainerView containerView = mraidRenderer.containerView;
                if (containerView != null) {
                    q1_2 mraid = mraidRenderer.mraidBridge;
                    mraid.h(containerView);
                    mraid.l(config.html);
                } else{
                    AdStateEvent error = AdStateEvent.LOAD_FAILED;
                    AdViewHelper listener = this.listener;

                    if (listener != null) {
                        listener.notifyError(error);
                    }
                }
            } else{
                AdStateEvent error = AdStateEvent.LOAD_FAILED;
                AdViewHelper listener = this.listener;

                if (listener != null) {
                    listener.notifyError(error);
                }
            }
        } else{
            if (renderer instanceof HtmlRenderer) {
                rd = (HtmlRenderer)renderer;
            } else {
                if (renderer != null) {
                    renderer.release();
                    renderer.destroy(engine != null ? 7000 : 0);
                }

                rd = new HtmlRenderer(context);
                HtmlRenderer rdr = (HtmlRenderer)rd;
                rdr.rendererListener = rendererListener;
                renderer = rd;
                attachView(rdr.view);
            }

            HtmlRenderer htmlRenderer = (HtmlRenderer)rd;
            htmlRenderer.listener = new ControllerListener(this);
            htmlRenderer.config = config;

            String html = htmlRenderer.config.html;

            if (html == null) {
                AdStateEvent error = AdStateEvent.LOAD_FAILED;
                AdViewHelper listener = this.listener;

                if (listener != null) {
                    listener.notifyError(error);
                }
            } else {
                HtmlWebView page = htmlRenderer.webView;
                // If the page has not been measured yet (zero width or height), the HTML is passed
                // to a layout listener instead of being set now.
                if (page.getMeasuredHeight() != 0 && page.getMeasuredWidth() != 0) {
                    page.setData(html);
                } else {
                    page.setOnLayoutListener(new e_2(28, htmlRenderer, html));
                }

                // Success is reported as shown as soon as the data is set or scheduled, through
                // the listener's owner controller.
                ControllerListener controllerListener = htmlRenderer.listener;

                if (controllerListener != null) {
                    BannerController owner = controllerListener.owner;

                    AdViewHelper listenerBase = owner.listener;

                    if (listenerBase != null) {
                        listenerBase.notifyShown();
                    }
                }
            }
        }

    }

    /**
     * Gives the view the container's size when a renderer exists, centers it at wrap-content size
     * and makes it the container's only child.
     */
    public void attachView(AdViewContainer adViewContainer) {
        if (renderer != null) {
            AdContainer adContainer = container;
            AdSize2 size = adContainer.getSize();
            AdViewContainer view = renderer.getView();

            view.width = size.width;
            view.height = size.height;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 17;
        adViewContainer.setLayoutParams(lp);
        // Removing all views first keeps an earlier renderer's view from staying beside the new
        // one.
        container.removeAllViews();
        container.addView(adViewContainer);

        AdChoicesInfo adChoicesInfo = config.adChoicesInfo;

        // Without ad choices info, the ad choices view is left unbound.
        if (adChoicesInfo == null) {
            return;
        }

        adChoices.bind(adViewContainer.getAdChoicesView(), new ControllerListener(this));

    }
}
