/*
 * Controls the views of one native ad. The constructor builds a card slider controller and an
 * impression/click tracker from the ad data. applyAspectRatio sizes the media container from the
 * video's dimensions. onWindowVisibilityChanged starts, restores, stops or pauses inline video as
 * the window shows or hides. releaseView undoes everything bound through mediaHolder, saving the
 * slider state and clearing click listeners. mediaHolder, videoController and the flags below are
 * shared between these methods, and releaseView nulls mediaHolder and mediaView.
 */
package ads2;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adviews.AdContainer;
import config.DrmConfig;
import images.ImageRef;
import logging.ViewBindings;

public final class NativeAdViewController implements AdBaseInterface {

    /**
     * A constructor argument of type AdCallbackHandler is stored here and cast back to that type
     * in onReady.
     */
    public final AdInteractionCallback host;
    public final NativeAdData ad;
    public final AdTracker cacheController;
    public final boolean hasCards;
    public final CardSliderController sliderController;
    public final AdHolder listener;
    public int viewState = 0;
    public NativeVideoController videoController;
    public Parcelable savedState;
    public ClickBinder mediaHolder;
    public final NativeVideoCallback videoCallback;
    public VideoClickListener mediaView;

    public boolean videoStarted;
    public boolean hasCompanion;
    public boolean videoPaused;

    public boolean autoPlay = true;

    public NativeAdViewController(NativeAdData adData, AdCallbackHandler host, AdHolder listener,
                                  DrmConfig drmConfig) {
        this.host = host;
        this.ad = adData;
        // True when the ad has at least one card, and findPromoSlider returns null without looking
        // when it is false.
        hasCards = adData.getCards().size() > 0;
        this.listener = listener;
        sliderController = new CardSliderController(adData.choices, drmConfig, host);
        AudioListViewModel audioData = adData.audio;
        // A companion counts only when both the audio data and its companion are non-null.
        hasCompanion = audioData != null && audioData.companion != null;
        // The tracker's third argument is true exactly when the ad has no audio data.
        cacheController = new AdTracker(adData.impressions, adData.clicks, audioData == null);
        videoCallback = new NativeVideoCallback(this);
    }

    public final void applyAspectRatio(AdContainer adView, ImageRef video) {
        if (video == null) {
            adView.setAspectRatio(0, 0);
        } else {
            int w = video.width;
            int h = video.height;
            // Once videoStarted is set, every later call uses 16:9. For example, a 1280x720 video
            // first gets 1280:720, but a first call with 0x0 sets 16:9 and flags videoStarted, so
            // even valid sizes then stay at 16:9.
            if (videoStarted || w <= 0 || h <= 0) {
                adView.setAspectRatio(16, 9);
                videoStarted = true;
            } else {
                adView.setAspectRatio(w, h);
            }
        }
    }

    public final void onWindowVisibilityChanged(boolean visible) {
        // Without a video controller, visibility changes are ignored, and hiding the window only
        // pauses playback.
        if (videoController == null) {
            return;
        }
        if (visible) {
            AdContainer parent = videoController.getContainer();
            VideoPlayerView videoView = null;
            if (parent == null) {
                // With no registered container the problem is logged, and control falls to the
                // stop below.
                ViewBindings.log(null, "NativeAdVideoController: Trying to play video in unregistered view");
            } else if (parent.getWindowVisibility() != View.VISIBLE) {
                // If the window is not visible, a playing controller (state 1) saves its position,
                // stops, moves to state 4 and detaches. In any other state it falls through to
                // stop.
                if (videoController.state == 1) {
                    if (videoController.engine != null) {
                        videoController.position = videoController.engine.getPosition();
                    }
                    videoController.stop();
                    videoController.state = 4;
                    videoController.attached = false;
                    videoController.updateState();
                    return;
                }
            } else {
                // An already attached controller returns at once, so repeated visible events do
                // not rebind.
                if (videoController.attached) {
                    return;
                }
                Reference contextRef = videoController.contextRef;
                Context context;
                if (contextRef != null) {
                    context = (Context) contextRef.get();
                } else {
                    context = null;
                }
                if (context != null) {
                    videoController.attachTo(parent, context);
                }
                // The controller is marked attached even when the weak context is gone and
                // attachTo was skipped.
                videoController.attached = true;
                // The video view is expected as the container's second child. Without it, control
                // falls through to stop.
                if (parent.getChildAt(1) instanceof VideoPlayerView) {
                    videoView = (VideoPlayerView) parent.getChildAt(1);
                }
                if (videoView != null) {
                    // An engine already holding a different URI is stopped before this view reuses
                    // it.
                    if (videoController.engine != null && !videoController.url.equals(videoController.engine.getUri())) {
                        videoController.stop();
                    }
                    // Before preparation, the play button is shown unless controls are hidden, and
                    // the progress bar is hidden.
                    if (!videoController.prepared) {
                        if (!videoController.controlsHidden) {
                            parent.getPlayButtonView().setVisibility(View.VISIBLE);
                        }
                        parent.getProgressBarView().setVisibility(View.GONE);
                    }
                    // A prepared, unfinished video reuses a prepared engine by setting display,
                    // size and listener, then playing. Otherwise bindView rebinds it, and in both
                    // cases the play state is updated to true.
                    if (videoController.prepared && !videoController.completed) {
                        if (videoController.engine != null && videoController.engine.isPrepared()) {
                            videoController.engine.setDisplay(videoView);
                            videoView.setSize(videoController.size.width,
                                    videoController.size.height);
                            videoController.engine.setListener(videoController);
                            videoController.engine.play();
                        } else {
                            videoController.bindView(videoView, true);
                        }
                        videoController.updatePlayState(true);
                    }
                    return;
                }
            }
            videoController.stop();
        } else {
            videoController.pause();
        }
    }

    public final PromoSliderView findPromoSlider(AdContainer adView) {
        if (!hasCards) {
            return null;
        }
        // Only direct children are scanned, and the first PromoCardSliderView wins.
        for (int i = 0; i < adView.getChildCount(); i++) {
            View child = adView.getChildAt(i);
            if (child instanceof PromoCardSliderView) {
                return (PromoSliderView) child;
            }
        }
        return null;
    }

    // Finds the first AdLabelView that is a direct child of `parent`; returns null if none found
    private static AdLabelView findAdLabelChild(AdContainer parent) {
        AdLabelView child;
        int n = parent.getChildCount();
        for (int i = 0; i < n; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof AdLabelView) {
                child = (AdLabelView) view;
                return child;
            }
        }
        child = null;

        return child;
    }

    public final void releaseView() {
        // Tracker and video are always reset, even when no media holder is bound.
        cacheController.stop();
        cacheController.listener = null;

        if (videoController != null) {
            videoController.reset();
        }

        if (mediaHolder == null) {
            return;
        }

        AdContainer adView = mediaHolder.getAdView();
        if (adView != null) {
            AdImageView imageView = (AdImageView) adView.getImageView();
            // The image request is cleared for the ad's image before the view's image data is
            // dropped.
            ImageRef source = ad.image;
            if (source != null) {
                ImageLoader.clear(source, imageView);
            }
            imageView.setImageData(null);
            adView.getProgressBarView().setVisibility(View.GONE);
            adView.getPlayButtonView().setVisibility(View.GONE);
            adView.setAspectRatio(0, 0);
            adView.setOnClickListener(null);
            adView.setBackgroundColor(0xFFEEEEEE);
            PromoCardSliderView lastSlider = findPromoSlider(adView);
            if (lastSlider != null) {
                // The slider's state is kept in savedState before reset, so it can be passed back
                // through restoreState later.
                savedState = lastSlider.getState();
                lastSlider.reset();
                ((View) lastSlider).setVisibility(View.GONE);
            }

            AdLabelView adLabelView = findAdLabelChild(adView);
            if (adLabelView != null) {
                adView.removeView(adLabelView);
            }
        }

        // The container is made visible again after the slider is released and its layout listener
        // removed.
        View container = (ViewGroup) mediaHolder.containerRef.get();
        if (container != null) {
            CardSliderController sliderController = this.sliderController;
            sliderController.release();
            LayoutChangeWatcher layoutListener = sliderController.layoutListener;
            if (layoutListener != null) {
                container.removeOnLayoutChangeListener(layoutListener);
            }
            container.setVisibility(View.VISIBLE);
        }

        ClickBinder holder = mediaHolder;
        Reference adViewRef = holder.adViewRef;
        if (adViewRef != null) {
            adViewRef.clear();
            holder.adViewRef = null;
        }
        ArrayList clickableViews = holder.clickableViews;
        // With an explicit list, only those views lose their click listeners. Without one,
        // clearClickListeners walks the whole container.
        if (clickableViews != null) {
            for (WeakReference reference : (ArrayList<WeakReference>) clickableViews) {
                View clickable = (View) reference.get();
                if (clickable != null) {
                    clickable.setOnClickListener(null);
                }
            }
        } else {
            ViewGroup group = (ViewGroup) holder.containerRef.get();
            if (group != null) {
                ClickBinder.clearClickListeners(group);
            }
        }

        // Clearing the holder makes a second releaseView stop after the tracker and video steps.
        mediaHolder = null;
        mediaView = null;
    }

    @Override
    public final void onReady(Context context) {
        ((AdCallbackHandler) host).onReady(context);
    }
}
