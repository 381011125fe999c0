/*
 * Makes the all-videos fragment's main and secondary content views visible, which reverses
 * HideAllVideosContent. create copies the fragment into a new instance for a continuation. invoke
 * runs that copy's invokeSuspend, which sets both views and returns w_2.a.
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

public final class ShowAllVideosContent extends h_2 implements p_2 {


    public final AllVideosSelectionFragment fragment;

    public ShowAllVideosContent(AllVideosSelectionFragment fragment2, d_2 continuation) {
        super(2, continuation);
        fragment = fragment2;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ShowAllVideosContent(fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowAllVideosContent) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);

        // The local variable shadows the field but holds the same fragment, and the binding is
        // fetched anew for each of the two views.
        AllVideosSelectionFragment fragment = this.fragment;
        fragment.getBinding().contentView.setVisibility(View.VISIBLE);
        fragment.getBinding().secondaryContentView.setVisibility(View.VISIBLE);


        return w_2.a;
    }
}
