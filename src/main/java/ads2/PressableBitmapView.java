/*
 * Draws a bitmap inset by a fixed padding on all sides, dims it while pressed, and clicks when
 * released inside its bounds. The size is set by setBitmap rather than by the layout's measure
 * specs.
 */
package ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class PressableBitmapView extends View {

    public final Paint paint = new Paint();
    public final float scale;
    /**
     * 10dp, applied on every side around the bitmap.
     */
    public final int padding;
    public final Rect bounds;
    public final LightingColorFilter pressedFilter;

    public Bitmap bitmap;
    public int scaledHeight;
    public int scaledWidth;

    public PressableBitmapView(final Context context) {
        super(context);
        paint.setFilterBitmap(true);
        this.scale = DisplayMetricsHolder.density;
        this.padding = AdViewHelper.dpToPx(10, context);
        this.bounds = new Rect();
        // Multiplies each colour channel by 0xCC/0xFF and adds 1, which darkens the bitmap while
        // it is pressed.
        this.pressedFilter = new LightingColorFilter(0xFFCCCCCC, 1);
    }

    public final void setBitmap(final Bitmap b, final boolean adaptiveToDensity) {
        this.bitmap = b;
        if (b != null) {
            // Non-adaptive bitmaps keep their pixel size. Adaptive ones are treated as 2x assets
            // once density exceeds 1: at density 3, a bitmap 100px wide becomes 3 * (100 / 2) =
            // 150. At density 1 or below, the pixel size is kept.
            if (!adaptiveToDensity) {
                scaledWidth = b.getWidth();
                scaledHeight = bitmap.getHeight();
            } else {
                float densityScale = 1;
                if (scale > 1) {
                    densityScale = 2f;
                }
                scaledHeight = (int) (scale * (bitmap.getHeight() / densityScale));
                scaledWidth = (int) (scale * (bitmap.getWidth() / densityScale));
            }
        } else {
            scaledHeight = 0;
            scaledWidth = 0;
        }
        // The size is set here because onMeasure only repeats the current measured size; a null
        // bitmap leaves a view of 2 * padding square.
        setMeasuredDimension(scaledWidth + 2 * padding, scaledHeight + 2 * padding);
        requestLayout();
    }

    public int getPadding() {
        return padding;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            bounds.left = padding;
            bounds.top = padding;
            bounds.bottom = scaledHeight + padding;
            bounds.right = scaledWidth + padding;
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ignores the parent's specs and keeps the size from setBitmap; before the first setBitmap
        // this is 0x0.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                paint.setColorFilter(pressedFilter);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A click fires only when the release point lies inside the view; either way,
                // control falls through to clear the filter.
                if (event.getX() >= 0 && event.getX() <= getMeasuredWidth() && event.getY() >= 0 && event.getY() <= getMeasuredHeight()) {
                    performClick();
                }
                //fall through
            case MotionEvent.ACTION_CANCEL:
                paint.setColorFilter(null);
                invalidate();
                return true;
        }
        // Other actions, such as moves, go to the default View handling.
        return super.onTouchEvent(event);
    }
}
