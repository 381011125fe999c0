package app.audioselection;

import com.google.android.material.tabs.TabLayout;
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;

/** The pickers' tab listener; tag 0 is the audio picker, where a tab change closes the search. */
public final class TaggedValue implements TabLayout.OnTabSelectedListener {

    public final int tag;
    public final Object value;

    /**
     * Note the argument order: value first, then tag, the reverse of the field order.
     */
    public TaggedValue(Object value, int tag) {
        this.tag = tag;
        this.value = value;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tag == 0) {
            ((AudioSelectionFragment) value).resetSearchUi();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
