/*
 * Debounced text watcher shared by the search boxes of seven screens. Each constructor records a
 * type number for its fragment class and starts with its own Timer and a 500 ms delay.
 * afterTextChanged then cancels the pending timer and schedules a FragmentDelayedAction for that
 * type, so the search work runs only after 500 ms without further edits. The other two TextWatcher
 * callbacks do nothing.
 */
package app.audioselection;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment;
import com.example.audioeditor.ui.fragments.library.LibraryFragment;

import java.util.Timer;

public final class SearchDebounceWatcher implements TextWatcher {
    /**
     * Selects the cast and the FragmentDelayedAction index in afterTextChanged. Each constructor
     * sets it once, from 0 for the audio picker to 6 for the library screen.
     */
    public final int type;
    public final Fragment fragment;
    /**
     * Replaced on each edit, because a cancelled Timer cannot schedule new tasks. It holds at most
     * one pending search task.
     */
    public Timer timer;
    /**
     * Milliseconds from the last edit to the search; every constructor sets 500.
     */
    public final long delay;

    /**
     * The constructors differ only in the type number; all share the same timer setup and delay.
     */
    public SearchDebounceWatcher(AudioSelectionFragment fragment) {
        type = 0;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    public SearchDebounceWatcher(FolderAudiosSelectionFragment fragment) {
        type = 1;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    public SearchDebounceWatcher(ImageSelectionFragment fragment) {
        type = 2;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    public SearchDebounceWatcher(FolderImagesSelectionFragment fragment) {
        type = 3;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    public SearchDebounceWatcher(VideoSelectionFragment fragment) {
        type = 4;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    public SearchDebounceWatcher(FolderVideosSelectionFragment fragment) {
        type = 5;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    public SearchDebounceWatcher(LibraryFragment fragment) {
        type = 6;
        this.fragment = fragment;
        timer = new Timer();
        delay = 500L;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit restarts the timer, so the search only runs once typing pauses
        switch (type) {
            case 0:
                // Worked example: edits at 0, 200 and 400 ms each cancel the previous timer, so
                // only the task scheduled at 400 ms runs, at 900 ms.
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(0, (AudioSelectionFragment) fragment), delay);
                return;
            case 1:
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(1, (FolderAudiosSelectionFragment) fragment), delay);
                return;
            case 2:
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(2, (ImageSelectionFragment) fragment), delay);
                return;
            case 3:
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(3, (FolderImagesSelectionFragment) fragment), delay);
                return;
            case 4:
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(4, (VideoSelectionFragment) fragment), delay);
                return;
            case 5:
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(5, (FolderVideosSelectionFragment) fragment), delay);
                return;
            default:
                // The library type passes action index 7, not 6. Index 6 there belongs to the
                // text-to-audio branch, and 7 reaches the final else, which launches the library's
                // search-text job.
                timer.cancel();
                (timer = new Timer()).schedule(new FragmentDelayedAction(7, (LibraryFragment) fragment), delay);
                return;
        }
    }
}
