/*
 * Calls TextToAudioFragment.updateStatus with the captured fragment and the statusText view of the
 * captured binding, and does nothing else. Its behaviour matches RefreshStatusLabel exactly.
 * invoke builds a fresh copy through create with the same two references and runs its
 * invokeSuspend once.
 */
package app.telrolix;

import android.widget.TextView;

import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;

import app.velvara.binding.TelroLixBinding;

import cg.p_2;

import of.w_2;

import tf.d_2;

import uf.a_2;

import bc.b_2;

import vf.h_2;

public final class RefreshStatusText extends h_2 implements p_2 {


    public final TelroLixBinding binding;

    public final TextToAudioFragment fragment;

    public RefreshStatusText(TelroLixBinding binding1, TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
        binding=binding1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new RefreshStatusText(binding, fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshStatusText) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);

        // Because the constructor takes the binding separately, the view is read from that object
        // even if the fragment's own binding has since been replaced.
        TextView statusText = binding.statusText;
        TextToAudioFragment.updateStatus(fragment,statusText);
        return w_2.a;
    }
}
