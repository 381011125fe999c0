/*
 * Base CoordinatorLayout behavior that keeps a child view shifted by a vertical offset across
 * layout passes. After each layout it records the child's laid-out position in a ViewOffsetHelper,
 * which it creates lazily, and reapplies the stored offset. It then applies a one-time pending
 * offset and clears it.
 */
package app.appbar;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class HeaderBehavior extends f0.a_2 {
    public ViewOffsetHelper helper;
    public int pendingOffset = 0;

    public HeaderBehavior() {}

    public HeaderBehavior(int i) {
        super(0);
    }

    @Override
    public boolean k(CoordinatorLayout coordinatorLayout, View view, int i) {

        layoutChild(coordinatorLayout, view, i);

        if (this.helper == null) {
            this.helper = new ViewOffsetHelper(view);
        }

        ViewOffsetHelper viewOffsetHelper = this.helper;
        View view2 = viewOffsetHelper.view;
        // The base position is captured after layoutChild, so it reflects the new layout, and
        // before applyOffsets, which measures its shift from this base.
        viewOffsetHelper.layoutTop = view2.getTop();
        viewOffsetHelper.layoutLeft = view2.getLeft();
        this.helper.applyOffsets();

        // Apply an offset that was requested before the first layout
        int i2 = this.pendingOffset;
        if (i2 != 0) {

            ViewOffsetHelper viewOffsetHelper2 = this.helper;
            if (viewOffsetHelper2.offsetTop != i2) {
                viewOffsetHelper2.offsetTop = i2;
                viewOffsetHelper2.applyOffsets();
            }
            this.pendingOffset = 0;
        }
        return true;
    }

    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        coordinatorLayout.q(i, view);
    }
}
