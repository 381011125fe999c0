/*
 * Hides the soft keyboard for the video selection search field through AudioUtils.hideKeyboard, as
 * a one-step coroutine body. It acts only when the fragment's activity is a MainActivity.
 */
package app.ui.selection;

import androidx.fragment.app.FragmentActivity;

import com.example.bravevel.MainActivity;
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import utils.AudioUtils;

public final class VideoSelectionLauncher extends SuspendLambda implements Function2 {
    public final VideoSelectionFragment fragment;

    public VideoSelectionLauncher(VideoSelectionFragment videoSelectionFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = videoSelectionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoSelectionLauncher(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create makes a new instance on the same fragment; its body runs at once and never
        // suspends.
        VideoSelectionLauncher videoSelectionLauncher = (VideoSelectionLauncher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        videoSelectionLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoSelectionFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and instanceof is false for
        // null. So a detached fragment, or any other host activity, leaves the keyboard as it is.
        if (activity instanceof MainActivity) {
            AudioUtils.hideKeyboard(activity, fragment.getBinding().searchEditText);
        }
        return Unit.INSTANCE;
    }
}
