/*
 * Leaves the converting state by clearing the fragment's isConverting flag, showing the convert
 * button again and hiding the stop button. It reads the binding from the fragment at run time. As
 * with EnterConversionState, create and invoke just rebuild the block and run its single-pass body
 * once.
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

public final class ExitConversionState extends h_2 implements p_2 {


    public final TextToAudioFragment fragment;

    public ExitConversionState(TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ExitConversionState(fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ExitConversionState) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);

        fragment.isConverting = false;
        TelroLixBinding binding = fragment.getBinding();
        binding.convertButton .setVisibility(View.VISIBLE);
        binding.stopButton.setVisibility(View.GONE);
        // The progress, waveform and play icon views end up hidden and unclickable here, just as
        // on entry, so leaving conversion does not bring them back.
        binding.progressLayout .setVisibility(View.GONE);
        binding.waveformView.setVisibility(View.GONE);
        binding.playIcon.setVisibility(View.GONE);
        binding.waveformView.setClickable(false);
        binding.playIcon.setClickable(false);
        binding.progressLayout .setClickable(false);

        return w_2.a;
    }
}
