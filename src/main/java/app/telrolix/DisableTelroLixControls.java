/*
 * Switches the text-to-audio result area to an inactive look. invoke rebuilds the block through
 * create with the same binding and fragment, then calls invokeSuspend on the copy. Every change
 * goes to views of the captured binding rather than fragment.getBinding(), so it lands on
 * whichever binding was passed to the constructor.
 */
package app.telrolix;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;

import app.velvara.binding.TelroLixBinding;

import cg.p_2;

import of.w_2;

import tf.d_2;

import uf.a_2;

import bc.b_2;

import vf.h_2;

/**
 * Greys the result labels and disables play, pause and save. EnableTelroLixControls is the
 * exact reverse, so both must cover the same views.
 */
public final class DisableTelroLixControls extends h_2 implements p_2 {


    public final TelroLixBinding binding;

    public final TextToAudioFragment fragment;

    public DisableTelroLixControls(TelroLixBinding binding1, TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        binding=binding1;
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new DisableTelroLixControls(binding, fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DisableTelroLixControls) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);

        // Each colour is looked up through the fragment's resources when the block runs, so the
        // fragment must still be attached to a context; getResources throws on a detached
        // fragment.
        binding.titleLabel.setTextColor(fragment.getResources().getColor(R.color.textColorlightGrey));
        binding.subtitleLabel.setTextColor(fragment.getResources().getColor(R.color.textColorlightGrey));
        binding.durationLabel.setTextColor(fragment.getResources().getColor(R.color.textColorlightGrey));
        binding.formatLabel.setTextColor(fragment.getResources().getColor(R.color.textColorlightGrey));
        binding.sizeLabel.setTextColor(fragment.getResources().getColor(R.color.textColorlightGrey));
        binding.statusLabel.setTextColor(fragment.getResources().getColor(R.color.textColorlightGrey));
        // The buttons are disabled only after all six labels are greyed, and since nothing here
        // suspends, every change is applied before the block returns.
        binding.playButton.setEnabled(false);
        binding.pauseButton.setEnabled(false);
        binding.saveButton.setEnabled(false);

        return w_2.a;
    }
}
