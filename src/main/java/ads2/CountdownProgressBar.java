/*
 * Horizontal progress bar driven through ProgressControl. Both the maximum and time updates are
 * scaled by 1000 into integer progress units, and setColor and setVisible restyle the bar.
 */
package ads2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public final class CountdownProgressBar extends ProgressBar implements ProgressControl {
    @Override
    public void setColor(int color) {
        ColorDrawable progressDrawable = new ColorDrawable(color);
        // The colour is clipped horizontally from the start edge in proportion to progress, and
        // the background layer becomes transparent.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, 8388611, 1);
        ColorDrawable backgroundDrawable = new ColorDrawable(0);
        // Assumes the current progress drawable is a LayerDrawable with background and progress
        // layers.
        LayerDrawable progressBarDrawable = (LayerDrawable) this.getProgressDrawable();
        progressBarDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
        progressBarDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
        this.setProgressDrawable(progressBarDrawable);
    }

    @Override
    public void setMaxTime(final float maxTime) {
        // The value is scaled by 1000 and truncated, so 15.5 gives a max of 15500; setTimeChanged
        // uses the same scale.
        this.setMax((int) (maxTime * 1000.0f));
    }

    @Override
    public void setTimeChanged(final float progressValue) {
        // API 26 adds an animated setProgress. Older versions animate the progress property from
        // its current value over 200 ms with deceleration.
        if (Build.VERSION.SDK_INT >= 26) {
            this.setProgress((int) (progressValue * 1000.0f), true);
        } else {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this, "progress", new int[]{this.getProgress(), (int) (progressValue * 1000.0f)});
            progressAnimator.setDuration(200L);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.start();
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        this.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CountdownProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
