/*
 * Shows a banner inside a MyTargetActivity and drives its player through the activity lifecycle.
 * When the activity is created, attachEngine releases any prior AdEngine, creates a new one, picks
 * a holder-based or stats-based player by display type, and fills the container with the player's
 * view. Later hooks reach the player only through currentEngine's weak reference and skip it once
 * it is gone. Resume and pause also flip autoClose and start or stop the tracker. Destroy detaches
 * the view, destroys the player, stops the tracker and releases the engine.
 */
package ads2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stats.StatsParser;

public final class BannerAdPresenter extends InterstitialAdEngine2 {
    public final ArrayList items;
    public final boolean inline;
    public AdEngine controller;
    public AdSectionGroup banner;
    public WeakReference engineRef;
    public AdTracker engineEvents;

    public BannerAdPresenter(AdSectionGroup banner, AdSourceCounter sourceCounter, boolean inline, FullscreenListener fullscreenListener) {
        super(fullscreenListener);
        this.inline = inline;
        this.banner = banner;
        this.items = new ArrayList();
        androidx.appcompat.widget.j3_2 itemsHolder = banner.itemsHolder;
        // Copying through a HashSet drops duplicates, and the order of items follows hash
        // iteration rather than the source.
        this.items.addAll(new HashSet((Set) itemsHolder.b));
    }

    @Override
    public final void onStop() {
        AdPlayer adEngine = this.currentEngine();
        if (adEngine == null) {
            return;
        }
        adEngine.stop();
    }

    @Override
    public final void onActivityCreate(MyTargetActivity activity, Intent intent, FrameLayout layout) {
        super.onActivityCreate(activity, intent, layout);
        this.attachEngine(this.banner, layout);
    }

    @Override
    public final void onResume() {
        // Set before the player check, so auto-close is re-enabled even after the player is
        // collected; onPause clears it again.
        this.autoClose = true;
        AdPlayer adEngine = this.currentEngine();
        if (adEngine == null) {
            return;
        }
        adEngine.start();
        AdTracker tracker = this.engineEvents;
        if (tracker != null) {
            // Tracking starts only when a player exists, bound to that player's current view.
            tracker.start(adEngine.getView());
        }
    }

    @Override
    public final void onDestroy() {
        this.showing = false;
        this.activityRef = null;
        this.listener.onDismiss();
        this.appContext = null;
        WeakReference adEngine = this.engineRef;
        if (adEngine != null) {
            AdPlayer player = (AdPlayer)adEngine.get();
            if (player != null) {
                // The view is removed from its parent before destroy, so no layout keeps a
                // destroyed player's view.
                View view = player.getView();
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(view);
                }
                player.destroy();
            }
            // Clearing and nulling the reference makes currentEngine return null for any later
            // hook.
            this.engineRef.clear();
            this.engineRef = null;
        }
        AdTracker tracker = this.engineEvents;
        if (tracker != null) {
            tracker.stop();
            this.engineEvents = null;
        }
        AdEngine wrapper = this.controller;
        if (wrapper != null) {
            wrapper.release();
        }
    }

    @Override
    public final void onPause() {
        this.autoClose = false;
        AdPlayer adEngine = this.currentEngine();
        if (adEngine != null) {
            adEngine.pause();
        }
        // Unlike in onResume, the tracker is stopped even when the player is gone.
        AdTracker tracker = this.engineEvents;
        if (tracker != null) {
            tracker.stop();
        }
    }

    @Override
    public final boolean handleBack() {
        return this.banner.closeOnBack;
    }

    public final void attachEngine(AdSectionGroup ad, ViewGroup container) {
        // The earlier engine is released before it is replaced, so only the newest one stays
        // unreleased.
        AdEngine engine2 = controller;
        if (engine2 != null) {
            engine2.release();
        }

        VideoSettings videoSettings = ad.videoSettings;
        // Mode 3 is passed to AdEngine.create when video settings exist, and 2 otherwise.
        int fetchMode = videoSettings != null ? 3 : 2;

        AdPlayer engine;

        controller = AdEngine.create(ad, fetchMode, videoSettings, container.getContext());

        // A display type of 2 builds the stats-based player from the ad queue; any other value
        // wraps the engine in an AdHolder.
        if (ad.displayType != 2) {

            AdHolder holder = new AdHolder(this.controller, container.getContext(), 0);
            holder.inline = inline;

            AdHandler handler = new AdHandler(this, 2);

            engine = new HolderAdPlayer(holder, ad, handler, container.getContext());

        } else {

            StatsParser parser = new StatsParser(ad.queue, controller, container.getContext());
            parser.inline = inline;

            StatsAdPlayer statsPlayer = new StatsAdPlayer(parser, ad, new AdHandler(this, 2));
            engine = statsPlayer;

            PlaybackController playback = statsPlayer.playbackController;
            if (playback != null) {
                // With autoplay, the video is prepared and started during attach.
                boolean autoPlay = playback.settings.autoPlay;
                StatsAdPlayer player = playback.player;
                if (autoPlay) {
                    player.prepareVideo();
                    playback.play();
                } else {
                    // Not autoplaying: show the preview and keep controls and progress hidden
                    VideoContainer videoContainer = player.videoContainer;
                    videoContainer.setPreviewVisible(true);
                    videoContainer.setState(0, null);
                    videoContainer.setControlsVisible(false);
                    player.progressView.setVisible(false);
                }
            }
        }

        // Only a weak reference is kept, so every lifecycle hook must allow for the player being
        // collected.
        this.engineRef = new WeakReference(engine);
        container.addView(engine.getView(), new FrameLayout.LayoutParams(-1, -1));
        this.banner = ad;
    }

    /**
     * Returns null if no player was attached, onDestroy has already run, or the player was
     * collected.
     */
    public final AdPlayer currentEngine() {
        WeakReference player = this.engineRef;
        if (player == null) {
            return null;
        }
        return (AdPlayer)player.get();
    }
}
