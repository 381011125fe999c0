/*
 * Blocks touches on the host activity's window and then has the waveform view load samples from
 * the given path, passing a TelroLixCallback built from the fragment and the value 2. create
 * copies the fragment, path and binding into a new instance for the given continuation. invoke
 * runs that copy's invokeSuspend, which does all the work in one pass with no suspension point and
 * returns w_2.a.
 */
package app.telrolix;

import android.app.Activity;
import android.view.Window;

import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;

import app.velvara.binding.TelroLixBinding;

import cg.p_2;

import of.w_2;

import tf.d_2;

import uf.a_2;

import bc.b_2;

import vf.h_2;

public final class ApplyAudioFileSetup extends h_2 implements p_2 {


    public final TelroLixBinding binding;

    public final String path;

    public final TextToAudioFragment fragment;

    public ApplyAudioFileSetup(TextToAudioFragment fragment1, String str, TelroLixBinding binding1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
        path=str;
        binding=binding1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ApplyAudioFileSetup(fragment, path, binding, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ApplyAudioFileSetup) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);

        // getActivity returns null once the fragment is detached, so the window change is skipped
        // then, but the load below still starts when the path is set.
        Activity activity = fragment.getActivity();
        if (activity != null && path != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Make the window ignore touch input
                window.setFlags(16, 16);
            }
        }
        String str = this.path;
        // With a null path no load starts, and the block above is not applied.
        if (str != null) {
            binding.waveformView.setSampleFrom(str, new TelroLixCallback(fragment, 2));
        }

        return w_2.a;
    }
}
