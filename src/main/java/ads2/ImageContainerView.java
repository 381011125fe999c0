/*
 * Frame holding one ImageView that displays given bitmaps.
 */
package ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public final class ImageContainerView extends FrameLayout {
    public final ImageView imageView;

    public ImageContainerView(final Context context) {
        super(context);
        this.imageView = new ImageView(context);
        final LayoutParams layoutParams = new LayoutParams(-2, -2);
        // Gravity 17 is centre, so the wrap-content image sits in the middle of the frame.
        layoutParams.gravity = 17;
        this.addView(this.imageView, layoutParams);
    }

    public void setImageBitmap(@Nullable final Bitmap imageBitmap) {
        this.imageView.setImageBitmap(imageBitmap);
    }
}
