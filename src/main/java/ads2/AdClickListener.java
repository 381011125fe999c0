/*
 * Runs one of six click behaviours, chosen by the action code given at construction; the code also
 * fixes what type the target is cast to. Code 0 handles a browser view's two buttons. Code 1
 * toggles playback from player controls. Code 2 shows ad-choices content, code 3 closes a video,
 * and code 4 opens a fixed web address from a Context. Any other code closes an owner's
 * AdProvider. A target of the wrong type for its code fails with a ClassCastException only when
 * the click happens.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import ads.AppUtils;
import web.ColorParser;
import logging.ViewBindings;
import listeners.ParseListener;

import java.util.ArrayList;

public final class AdClickListener implements View.OnClickListener {
     public final int action;
     public final Object target;

     /**
      * The code and the host must match the cast made in onClick, for example 1 with a
      * PlayerControls or 4 with a Context.
      */
     public AdClickListener(Object host, int code) {
          this.action = code; this.target = host;
     }

     @Override
     public final void onClick(View v) {
          Object host = target;
          switch (action) {
               case 0: {
                    AdBrowserView view = (AdBrowserView) host;
                    // Views are matched by identity, so a click from any view other than these two
                    // buttons does nothing.
                    if (v == view.backButton) {
                         BrowserListener listener = view.listener;
                         if (listener != null) {
                              ((ParseListener) listener).onClose();
                         }
                    } else if (v == view.closeButton) {
                         // The button held in closeButton opens the page's current URL in an
                         // outside activity, and a null or empty URL is skipped.
                         String url = view.webHolder.getUrl();
                         if (!TextUtils.isEmpty(url)) {
                              try {
                                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse (url));
                                   if (!(view.getContext() instanceof Activity)) {
                                        // Starting an activity from a non-Activity context
                                        // requires FLAG_ACTIVITY_NEW_TASK, or Android refuses the
                                        // start.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   }
                                   view.getContext().startActivity(intent);
                              } catch (Throwable t) {
                                   // Any failure to start, such as no app handling the URL, is
                                   // only logged, and the click ends quietly.
                                   ViewBindings.log(null, "WebViewBrowser: Unable to open url " + url);
                              }
                         }
                    }
                    break;
               }
               case 1: {
                    PlayerControls control = (PlayerControls) host;
                    if (control.listener != null) {
                         // When the player is neither loading nor playing, it is prepared only if
                         // not yet prepared, and the stored mute state is applied either way.
                         if (!control.isLoading() && !control.isPlaying()) {
                              PlaybackController controller = ((PlayerListener) control.listener).controller;
                              PlayerView playerView = controller.view;
                              if (!controller.prepared) {
                                   controller.play(playerView.getView().getContext());
                              }
                              playerView.setMuted(controller.muted);
                         } else {
                              // This branch runs while the player is loading or playing. If it is
                              // playing, the position is saved, stats stop and the view pauses.
                              boolean playing = control.isPlaying();
                              PlayerListener listener = (PlayerListener) control.listener;
                              if (playing) {
                                   PlaybackController controller = listener.controller;
                                   controller.savePosition(controller.view.getView().getContext());
                                   controller.stats.stop();
                                   controller.view.pause();
                              } else {
                                   PlaybackController controller = listener.controller;
                                   controller.stats.start();
                                   PlayerView playerView = controller.view;
                                   playerView.play();
                                   // If it was loading but not playing and is already prepared,
                                   // the position is saved and playback restarts from 0. If it is
                                   // not prepared, resume() is called instead.
                                   if (controller.prepared) {
                                        controller.savePosition(playerView.getView().getContext());
                                        playerView.seekTo(0);
                                   } else {
                                        controller.resume();
                                   }
                              }
                         }
                    }
                    break;
               }
               case 2: {
                    MraidView view = (MraidView) host;
                    AdBanner banner = view.banner;
                    // A missing banner or missing choices makes the click do nothing.
                    AdChoicesInfo choices = banner == null ? null : banner.choices;
                    if (choices != null) {
                         AdPlayer player = view.player;
                         // While the player is already active, a repeated tap returns without
                         // reopening it.
                         if (player != null && player.isActive()) {
                              return;
                         }
                         Activity activity = (Activity) view.activityRef.get();
                         // The player is shown over the activity only when both exist. Otherwise
                         // the choices URL and the app context are passed to ColorParser.open.
                         if (player != null && activity != null) {
                              player.show(activity);
                              break;
                         }
                         ColorParser.open((String) choices.url, null, null, null, view.appContext);
                    }
                    break;
               }
               case 3: {
                    CloseHandler handler = (CloseHandler) host;
                    PlaybackController controller = handler.controller;
                    if (controller != null) {
                         PlayerView view = controller.view;
                         view.markFinished(true);
                         controller.savePosition(view.getView().getContext());
                         // The "closedByUser" list goes to u0_2.k only for a completed video whose
                         // stats are not yet sent. handler.listener.close() runs even when there
                         // is no controller.
                         if (controller.completed && !controller.stats.isSent()) {
                              Tracker t = controller.stats;
                              ArrayList list = t.params.getList("closedByUser");
                              androidx.lifecycle.u0_2.k(t.context, list);
                         }
                    }
                    handler.listener.close();
                    break;
               }
               case 4: {
                    try {
                         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://target.my.com/"));
                         // Here the host itself is the Context, and it needs the new-task flag
                         // when it is not an Activity.
                         if (!(((Context) host) instanceof Activity)) {
                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         }
                         ((Context) host).startActivity(intent);
                    } catch (Throwable t) {
                         AppUtils.logError(t, new StringBuilder("FooterView$GoToMyTargetClickListener: Error - "), null);
                    }
                    break;
               }
               default: {
                    // Reached by every code other than 0 through 4, and a null provider leaves the
                    // click with no effect.
                    AdProvider provider = ((AdOwner) host).provider;
                    if (provider != null) {
                         ((AdHandler) provider).close();
                    }
                    break;
               }
          }
     }
}
