/*
 * Copies the search box text, trimmed, into the video selection view model's search query as one
 * non-suspending coroutine step.
 */
package app.ui.selection;

import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class VideoSearchUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoSelectionFragment fragment;

    public VideoSearchUpdater(VideoSelectionFragment videoSelectionFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = videoSelectionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoSearchUpdater(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance bound to the same fragment runs its body immediately with Unit and
        // returns Unit.
        VideoSearchUpdater videoSearchUpdater = (VideoSearchUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        videoSearchUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoSelectionFragment fragment = this.fragment;
        // Pushes the trimmed search text to the view model.
        fragment.getViewModel().getSearchQuery().setValue(StringsKt.trim(fragment.getBinding().editTextSearch.getText().toString()).toString());
        return Unit.INSTANCE;
    }
}
