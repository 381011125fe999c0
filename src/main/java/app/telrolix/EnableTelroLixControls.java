/*
 * Turns the text-to-audio result area back to its active look. create copies the binding and
 * fragment into a new instance for a continuation, and invoke runs that copy. invokeSuspend
 * applies every change in one pass and returns w_2.a without suspending. Like the disabling block,
 * it works on the captured binding, not on fragment.getBinding().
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
 * Restores black label text and enables play, pause and save. This is the exact reverse of
 * DisableTelroLixControls, so both must name the same views.
 */
public final class EnableTelroLixControls extends h_2 implements p_2 {


    public final TelroLixBinding binding;

    public final TextToAudioFragment fragment;

    public EnableTelroLixControls(TelroLixBinding binding1, TextToAudioFragment fragment1, d_2 continuation) {
        super(2, continuation);
        binding=binding1;
        fragment=fragment1;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new EnableTelroLixControls(binding, fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EnableTelroLixControls) create(coroutineScope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        b_2.H(obj);


                // Colours are read through fragment.getResources(), which needs the fragment
                // attached to a context when the block runs.
                binding.titleLabel.setTextColor(fragment.getResources().getColor(R.color.textColorBlack));
                binding.subtitleLabel.setTextColor(fragment.getResources().getColor(R.color.textColorBlack));
                binding.durationLabel.setTextColor(fragment.getResources().getColor(R.color.textColorBlack));
                binding.formatLabel.setTextColor(fragment.getResources().getColor(R.color.textColorBlack));
                binding.sizeLabel.setTextColor(fragment.getResources().getColor(R.color.textColorBlack));
                binding.statusLabel.setTextColor(fragment.getResources().getColor(R.color.textColorBlack));
                // All three buttons are turned on together, so play, pause and save become usable
                // at once, whatever state each had before.
                binding.playButton.setEnabled(true);
                binding.pauseButton.setEnabled(true);
                binding.saveButton.setEnabled(true);


        return w_2.a;
    }
}
