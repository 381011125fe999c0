/*
 * Gives the fragment's background button the button_bg_disabled drawable. invoke makes a new
 * instance through create holding the same fragment and runs its invokeSuspend. That method makes
 * this one change and returns w_2.a. SetBackgroundButtonEnabled restores button_bg the same way.
 */
package app.telrolix;

import android.view.View;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;

import cg.p_2;

import of.w_2;

import tf.d_2;

import uf.a_2;

import bc.b_2;

import vf.h_2;

public final class SetBackgroundButtonDisabled extends h_2 implements p_2 {


    public final TextToAudioFragment fragment;

    public SetBackgroundButtonDisabled(TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new SetBackgroundButtonDisabled(fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetBackgroundButtonDisabled) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);
        // Only the background changes here; the button's enabled state and click handling are left
        // as they were.
        View button = fragment.getBinding().backgroundButton;
        button.setBackgroundResource(R.drawable.button_bg_disabled);
        return w_2.a;
    }
}
