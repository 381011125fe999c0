/*
 * Shows or hides the video selection loading indicator and its text together, as a one-step
 * coroutine body.
 */
package app.ui.selection;

import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class VideoSelectionProgressToggle extends SuspendLambda implements Function2 {
    /**
     * true hides both views and false shows them; there is no state in between.
     */
    public final boolean hidden;
    public final VideoSelectionFragment fragment;

    public VideoSelectionProgressToggle(boolean hidden, VideoSelectionFragment videoSelectionFragment, Continuation continuation) {
        super(2, continuation);
        this.hidden = hidden;
        this.fragment = videoSelectionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the flag so a relaunched instance applies the same visibility.
        return new VideoSelectionProgressToggle(this.hidden, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VideoSelectionProgressToggle videoSelectionProgressToggle = (VideoSelectionProgressToggle) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        videoSelectionProgressToggle.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean z = this.hidden;
        VideoSelectionFragment videoSelectionFragment = this.fragment;
        // 8 is View.GONE, which also removes the views from layout, and 0 is View.VISIBLE. Both
        // branches give the two views the same value, so hidden=true leaves neither the indicator
        // nor its text taking space.
        if (z) {
            videoSelectionFragment.getBinding().loadingIndicator.setVisibility(8);
            videoSelectionFragment.getBinding().loadingText.setVisibility(8);
        } else {
            videoSelectionFragment.getBinding().loadingIndicator.setVisibility(0);
            videoSelectionFragment.getBinding().loadingText.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
