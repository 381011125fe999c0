/*
 * Tracks whether it is attached to a window and whether that window has focus, and reports to a
 * VisibilityListener on attach, detach and each focus change.
 */
package ads2;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Custom view for checking app visibility
 */
public final class VisibilityView extends View {
    public boolean attached;

    @Nullable
    public VisibilityListener listener;

    public boolean focused;

    VisibilityView(Context context) {
        super(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        focused = hasWindowFocus();
        updateVisibility();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Focus is read again after detaching, so a detach that keeps focus sends no report.
        focused = hasWindowFocus();
        updateVisibility();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures 1x1 whatever the specs, so the view takes almost no room while still
        // being attached.
        setMeasuredDimension(1, 1);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        focused = hasWindowFocus;
        updateVisibility();
    }

    public void setStateChangedListener(@Nullable VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Example: attached and focused reports true; unfocused reports false whether attached or not;
     * not attached but focused reports nothing.
     */
    public final void updateVisibility() {
        VisibilityListener listener = this.listener;
        if (listener == null)
            return;

        if (attached && focused)
            ((androidx.core.app.g_2) listener).k(true);
        else if (!focused)
            ((androidx.core.app.g_2) listener).k(false);
    }
}
