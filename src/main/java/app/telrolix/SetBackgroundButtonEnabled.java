/*
 * Puts the button_bg drawable back on the fragment's background button, which reverses
 * SetBackgroundButtonDisabled. create copies the fragment into a new instance for the given
 * continuation, and invoke runs that copy's invokeSuspend once.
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

public final class SetBackgroundButtonEnabled extends h_2 implements p_2 {


    public final TextToAudioFragment fragment;

    public SetBackgroundButtonEnabled( TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new SetBackgroundButtonEnabled(fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetBackgroundButtonEnabled) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);
        // The binding is read from the fragment when the block runs, so the change goes to the
        // button of the current binding, not to one captured earlier.
        View button = fragment.getBinding().backgroundButton;
        button.setBackgroundResource(R.drawable.button_bg);
        return w_2.a;
    }
}
