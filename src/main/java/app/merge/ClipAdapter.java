/*
 * Keeps the merge fragment and an audio tile adapter, both set once in the constructor and never
 * reassigned.
 */
package app.merge;

import androidx.recyclerview.widget.h0_2;

import app.audio.adapters.AudioTileAdapter;

import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment;

public final class ClipAdapter extends h0_2 {

    public ClipAdapter(MergeAudiosFragment fragment, AudioTileAdapter audioAdapter) {

        this.fragment = fragment;
        this.audioAdapter = audioAdapter;
    }

    public final AudioTileAdapter audioAdapter;
    public final MergeAudiosFragment fragment;

}
