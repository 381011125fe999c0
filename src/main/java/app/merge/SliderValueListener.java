/*
 * Slider listener for the fade controls that copies each new value into the matching label and
 * into the fragment's fade setting.
 */
package app.merge;

import app.ruler.SliderListener;

import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment;

/**
 * Index 0 drives the fade-in ruler. Every other index, not only 1, drives the fade-out one.
 */
public final class SliderValueListener implements SliderListener {
    public final int index;
    public final MergeAudiosFragment fragment;

    public SliderValueListener(MergeAudiosFragment mergeAudiosFragment, int i) {

        this.index = i;
        this.fragment = mergeAudiosFragment;
    }

    @Override
    public final void onValueChanged(float value) {

        int i = this.index;
        MergeAudiosFragment fragment = this.fragment;

        switch (i) {
            case 0:
                int i2 = MergeAudiosFragment.STATIC_INIT;
                fragment.getFadeInBinding().valueText.setText(value + "s");
                fragment.setFadeInSelected(String.valueOf(value));
                break;

            default:
                int i3 = MergeAudiosFragment.STATIC_INIT;
                fragment.getFadeOutBinding().valueText.setText(value + "s");
                fragment.setFadeOutSelected(String.valueOf(value));
                break;
        }
    }
}
