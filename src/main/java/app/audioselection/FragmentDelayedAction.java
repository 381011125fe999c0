package app.audioselection;

import androidx.fragment.app.Fragment;

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment;
import com.example.audioeditor.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment;
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;
import com.example.audioeditor.ui.fragments.library.LibraryFragment;

import app.telrolix.SetBackgroundButtonEnabled;
import app.telrolix.SetBackgroundButtonDisabled;

import app.folder.ui.FolderAudiosSearchUpdater;

import bravevel.imageselection.ImageSearchUpdater;

import app.folderimages.actions.FolderImagesSearchUpdater;

import app.ui.selection.VideoSearchUpdater;

import app.foldervideos.actions.FolderVideosSearchUpdater;

import app.library.SaveSearchTextJob;

import java.util.TimerTask;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

/**
 * Timer task that runs one fragment's deferred action, chosen by i. Codes 0 to 5 are the audio,
 * folder audio, image, folder image, video and folder video searches. Code 6 is the text-to-audio
 * input check, and any other value is the library search.
 */
public final class FragmentDelayedAction extends TimerTask {

    public final int i;
    public final Fragment fragment;

    /**
     * The fragment must be the type that i selects, or the cast in run throws on the timer thread.
     */
    public FragmentDelayedAction(int i, Fragment fragment) {
        this.i = i;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Each action is launched on the main dispatcher because it touches the UI
        if (i == 0) {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new AudioSelectionTextSync((AudioSelectionFragment) fragment, null), 3);
        }
        else if (i == 1) {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new FolderAudiosSearchUpdater((FolderAudiosSelectionFragment) fragment, null), 3);
        }
        else if (i == 2) {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new ImageSearchUpdater((ImageSelectionFragment) fragment, null), 3);
        }
        else if (i == 3) {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new FolderImagesSearchUpdater((FolderImagesSelectionFragment) fragment, null), 3);
        }
        else if (i == 4) {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new VideoSearchUpdater((VideoSelectionFragment) fragment, null), 3);
        }
        else if (i == 5) {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new FolderVideosSearchUpdater((FolderVideosSelectionFragment) fragment, null), 3);
        }
        else if (i == 6) {
            TextToAudioFragment fm = ((TextToAudioFragment)fragment);
            String tm = StringsKt.trim(fm.getBinding().textInput.getText().toString()).toString();
            // Length is checked after trimming, so input made only of spaces counts as empty and
            // disables the button.
            if (tm.length() > 0) {
                TextToAudioFragment.clearErrors(fm);
                TextToAudioFragment.hideHints(fm);
                g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new SetBackgroundButtonEnabled(fm, null), 3);
                // buttonEnabled is kept in step with the enabled or disabled background requested
                // just above.
                fm.buttonEnabled = true;
            }
            else {
                TextToAudioFragment.showHints(fm);
                g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new SetBackgroundButtonDisabled(fm, null), 3);
                fm.buttonEnabled = false;
            }
        }
        else {
            g5.f_2.C0(g5.f_2.J(Dispatchers.getMain()), null, 0, new SaveSearchTextJob((LibraryFragment) fragment, null), 3);
        }
    }
}
