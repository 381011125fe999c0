/*
 * Puts the text-to-audio screen into its converting state. It sets the fragment's isConverting
 * flag, swaps the convert button for the stop button and hides the progress, waveform and play
 * views. The binding is fetched from the fragment when the block runs. ExitConversionState does
 * the same except for the flag and the two buttons.
 */
package app.telrolix;

import android.view.View;

import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;

import app.velvara.binding.TelroLixBinding;

import cg.p_2;

import of.w_2;

import tf.d_2;

import uf.a_2;

import bc.b_2;

import vf.h_2;

public final class EnterConversionState extends h_2 implements p_2 {


    public final TextToAudioFragment fragment;

    public EnterConversionState(TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new EnterConversionState(fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EnterConversionState) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);
        // Setting the flag is the only change here outside the views, and ExitConversionState
        // clears it again.
        fragment.isConverting = true;
        TelroLixBinding binding = fragment.getBinding();
        binding.convertButton.setVisibility(View.GONE);
        binding.stopButton.setVisibility(View.VISIBLE);
        // The hidden views are also made unclickable, so they stay inert if something later shows
        // them without resetting clickability.
        binding.progressLayout .setVisibility(View.GONE);
        binding.waveformView.setVisibility(View.GONE);
        binding.playIcon.setVisibility(View.GONE);
        binding.waveformView.setClickable(false);
        binding.playIcon.setClickable(false);
        binding.progressLayout .setClickable(false);

        return w_2.a;
    }
}
