/*
 * Timer task that, once the search delay ends, hands work back to the UI thread for one of several
 * search screens. The index chosen at construction selects both the fragment type the stored
 * fragment is cast to and the coroutine body that is launched; the cast throws ClassCastException
 * if the two do not match. Every branch launches on Dispatchers.Main in a new scope, because run
 * itself executes on the Timer's background thread, where views and view-model state should not be
 * touched.
 */
package app.audioselection;

import androidx.fragment.app.Fragment;

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment;
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment;
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment;
import com.example.audioeditor.ui.fragments.library.LibraryFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.folder.ui.FolderAudiosSearchUpdater;

import bravevel.imageselection.ImageSearchUpdater;

import app.folderimages.actions.FolderImagesSearchUpdater;

import app.ui.selection.VideoSearchUpdater;

import app.foldervideos.actions.FolderVideosSearchUpdater;

import app.library.SaveSearchTextJob;

import java.util.TimerTask;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class FragmentDelayedAction extends TimerTask {

    /**
     * Branch selector: 0 to 5 map to the audio, folder audio, image, folder image, video and
     * folder video pickers, 6 maps to the text-to-audio screen, and any other value maps to the
     * library screen.
     */
    public final int i;
    public final Fragment fragment;

    public FragmentDelayedAction(int i, Fragment fragment) {
        this.i = i;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Each action is launched on the main dispatcher because it touches the UI
        if (i == 0) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AudioSelectionTextSync((AudioSelectionFragment) fragment, null));
        }
        else if (i == 1) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderAudiosSearchUpdater((FolderAudiosSelectionFragment) fragment, null));
        }
        else if (i == 2) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageSearchUpdater((ImageSelectionFragment) fragment, null));
        }
        else if (i == 3) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderImagesSearchUpdater((FolderImagesSelectionFragment) fragment, null));
        }
        else if (i == 4) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VideoSearchUpdater((VideoSelectionFragment) fragment, null));
        }
        else if (i == 5) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderVideosSearchUpdater((FolderVideosSelectionFragment) fragment, null));
        }
        else if (i == 6) {
            // The text-to-audio branch is written inline here instead of as a separate coroutine
            // class. The cast happens on the timer thread, before launch.
            TextToAudioFragment fm = ((TextToAudioFragment)fragment);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2<Object, Object, Object>) (scope, c) -> {
                // A null view means the fragment's view is gone, so its binding is not read and
                // the body returns without changing the button.
                if (fm.getView() == null) {
                    return Unit.INSTANCE;
                }
                String tm = StringsKt.trim(fm.getBinding().etText.getText().toString()).toString();
                // Text made only of whitespace counts as empty: "  " trims to length 0 and
                // disables the button, while " hi " trims to "hi" and enables it. The button's
                // look and the stored enabled flag are updated together.
                if (tm.length() > 0) {
                    fm.enableButton();
                    fm.setButtonEnabled(true);
                }
                else {
                    fm.disableButton();
                    fm.setButtonEnabled(false);
                }
                return Unit.INSTANCE;
            });
        }
        else {
            // Reached by index 7 from the library search watcher, and by any other index not
            // matched above.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSearchTextJob((LibraryFragment) fragment, null));
        }
    }
}
