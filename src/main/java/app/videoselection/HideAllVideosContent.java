/*
 * Hides both content views of the all-videos selection fragment by setting them to GONE. invoke
 * builds a fresh instance through create with the same fragment and runs its invokeSuspend, which
 * makes both changes and returns w_2.a. ShowAllVideosContent sets the same two views back to
 * VISIBLE.
 */
package app.videoselection;

import android.view.View;

import cg.p_2;

import com.example.audioeditor.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment;

import of.w_2;

import tf.d_2;

import uf.a_2;

import bc.b_2;

import vf.h_2;

public final class HideAllVideosContent extends h_2 implements p_2 {


    public final AllVideosSelectionFragment fragment;

    public HideAllVideosContent(AllVideosSelectionFragment fragment1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new HideAllVideosContent(fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((HideAllVideosContent) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);

        // GONE removes the views from layout as well as from sight, so the space they took is
        // freed.
        fragment.getBinding().contentView.setVisibility(View.GONE);
        fragment.getBinding().secondaryContentView.setVisibility(View.GONE);
        return w_2.a;
    }
}
