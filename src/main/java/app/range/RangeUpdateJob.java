/*
 * Applies a start and end value to a RangeView and redraws it. create copies the view and both
 * bounds into a new instance with the given completion, and invoke runs invokeSuspend on that copy
 * once. The body sets the range, requests a new layout pass and posts an invalidate, then returns
 * w_2.a.
 */
package app.range;

import cg.p_2;

import com.example.audioeditor.lib.rangeview.RangeView;

import mg.b0_2;

import of.w_2;

import vf.h_2;

public final class RangeUpdateJob extends h_2 implements p_2 {
    public final RangeView rangeView;
    public final float start;
    public final float end;
    public RangeUpdateJob(RangeView rangeView,
                          float start, float end, tf.d_2 completion) {
        super(2, completion);
        this.rangeView = rangeView;
        this.start = start;
        this.end = end;
    }

    @Override
    public final tf.d_2 create(Object value, tf.d_2 completion) {
        return new RangeUpdateJob(this.rangeView,
                this.start, this.end, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RangeUpdateJob)this.create((b0_2)scope, (tf.d_2)completion)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uf.a_2 $COROUTINE_SUSPENDED = uf.a_2.COROUTINE_SUSPENDED;
        bc.b_2.H(result);
        ((RangeView)this.rangeView).setRange(this.start, this.end);
        ((RangeView)this.rangeView).requestLayout();
        rangeView.postInvalidate();
        return w_2.a;
    }
}
