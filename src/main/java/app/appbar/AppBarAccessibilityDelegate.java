/*
 * Accessibility delegate for an app bar inside a CoordinatorLayout. Node setup reports the host
 * under ScrollView's class name. Action handling intercepts codes 4096 and 8192, which equal the
 * framework's ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD values, and hands every other
 * action to the parent delegate.
 */
package app.appbar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout$BaseBehavior;
import com.google.android.material.appbar.AppBarLayout$ScrollingViewBehavior;

import s0.h_2;

public final class AppBarAccessibilityDelegate extends r0.b_2 {
    public final AppBarLayout$BaseBehavior behavior;
    public final CoordinatorLayout layout;

    public AppBarAccessibilityDelegate(AppBarLayout$BaseBehavior baseBehavior, CoordinatorLayout coordinatorLayout) {

        this.behavior = baseBehavior;
        this.layout = coordinatorLayout;
    }

    @Override
    public final void d(View host, h_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        a.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        // Setting ScrollView's class name lets accessibility services treat the host node as a
        // scroll container.
        info.i(ScrollView.class.getName());
        throw null;
    }

    @Override
    public final boolean g(View host, int action, Bundle args) {
        if (action == 4096) {
            throw null;
        }
        if (action == 8192) {
            ViewOffsetHelper baseOffset = behavior.helper;
            // The app bar's current top offset comes from the behavior's helper, or is 0 before
            // the helper exists. At 0 the action returns false.
            int range = 0 + (baseOffset != null ? baseOffset.offsetTop : 0);
            if (range != 0) {
                ViewGroup layout = this.layout;
                int childCount = layout.getChildCount();
                View scrollableChild = null;
                int i = 0;
                // Scans children in order and keeps the first one whose layout params field a
                // holds an AppBarLayout ScrollingViewBehavior.
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View child = layout.getChildAt(i);
                    f0.d_2 layoutParams = (f0.d_2) child.getLayoutParams();
                    Object behavior1 = layoutParams.a;
                    if (behavior1 instanceof AppBarLayout$ScrollingViewBehavior) {
                        scrollableChild = child;
                        break;
                    } else {
                        i++;
                    }
                }
                if (scrollableChild.canScrollVertically(-1)) {
                    throw null;
                }
                throw null;
            }
            return false;
        }
        return super.g(host, action, args);
    }
}
