/*
 * On click, builds a VideoDialogConfig for the video, shows it in a FullscreenAdDialog and records
 * that dialog in the config through a weak reference.
 */
package ads2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import a0.VideoDialogConfig;
import uh.ViewBindings;

public final class VideoClickListener implements View.OnClickListener {

    public final VideoAd video;
    public final AdInteractionCallback callback;

    public VideoClickListener(VideoAd video, AdInteractionCallback callback) {
        this.video = video;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        final VideoDialogConfig config = new VideoDialogConfig(video);
        config.callback = callback;

        final Context context = v.getContext();
        Dialog videoDialog = new FullscreenAdDialog(config, context);
        config.dialogRef = new WeakReference<Dialog>(videoDialog);
        try {
            videoDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            ViewBindings.error(null, "Unable to start video dialog! Check myTarget MediaAdView, maybe it was created with non-Activity context");
            config.onDismiss();
        }
    }
}
