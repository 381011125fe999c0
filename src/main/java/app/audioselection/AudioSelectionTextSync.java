/*
 * Coroutine body that copies the audio picker's search text into the selection view model. The
 * debounced timer task for index 0 launches it on the main dispatcher, so the state update happens
 * on the UI thread after typing pauses.
 */
package app.audioselection;

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class AudioSelectionTextSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioSelectionFragment fragment;

    public AudioSelectionTextSync(AudioSelectionFragment audioSelectionFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = audioSelectionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioSelectionTextSync(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AudioSelectionTextSync) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Leading and trailing whitespace is trimmed before publishing, so "  rock " becomes
        // "rock" and a field of only spaces publishes an empty string.
        this.fragment.getSelectionViewModel().getSelectionState().setValue(StringsKt.trim(this.fragment.getBinding().etSearch.getText().toString()).toString());
        return Unit.INSTANCE;
    }
}
