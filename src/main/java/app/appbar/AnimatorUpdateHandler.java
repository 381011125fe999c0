/*
 * Relays each frame of a ValueAnimator to one of two targets, chosen by the mode fixed at
 * construction. Mode 0 treats target as an AppBarLayout BaseBehavior and layout as a
 * CoordinatorLayout, and forwards the animated int value. Any other mode casts target to wb.e_2
 * and forwards the animated fraction together with layout and anchor.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.audioselection.ViewHelpers;

import com.google.android.material.appbar.AppBarLayout$BaseBehavior;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    public final View anchor;
    public final int mode;
    public final View layout;
    public final Object target;

    public AnimatorUpdateHandler(View layout, View anchor, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.layout = layout;
        this.anchor = anchor;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.mode;
        View anchor = this.anchor;
        View layout = this.layout;
        Object target = this.target;

        switch (i) {
            case 0:
                AppBarLayout$BaseBehavior appBarLayoutBaseBehavior = (AppBarLayout$BaseBehavior) target;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) layout;
                ViewHelpers.rejectNonNullView(anchor);
                // The animated value is cast to Integer, so in mode 0 the animator must be built
                // from int values or this throws ClassCastException.
                appBarLayoutBaseBehavior.w(coordinatorLayout, null, (Integer) valueAnimator.getAnimatedValue());
                break;

            default:
                wb.e_2 collapsingToolBarLayout = (wb.e_2) target;
                float animatedFraction = valueAnimator.getAnimatedFraction();
                int state = wb.e_2.d;
                collapsingToolBarLayout.c(layout, anchor, animatedFraction);
                break;
        }
    }
}
