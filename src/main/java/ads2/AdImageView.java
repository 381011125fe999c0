/*
 * Wraps a single ImageView in a FrameLayout so that an ad bitmap is shown centered at its own
 * size.
 */
package ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public final class AdImageView extends FrameLayout {

    public final ImageView imageView;

    public AdImageView(Context context) {
        super(context);
        imageView = new ImageView(context);

        // -2 is WRAP_CONTENT and gravity 17 is center, so the image keeps its size in the middle
        // of the frame.
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = 17;
        addView(imageView, lp);
    }

    public void setImageBitmap(final @Nullable Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
