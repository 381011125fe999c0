/*
 * Coroutine body that shows or hides the audio picker's button and sort rows together. The hide
 * flag is fixed at construction and carried into each instance made by create, so one instance
 * always applies the same choice to both rows.
 */
package app.audioselection;

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AudioSelectionVisibilityUpdate extends SuspendLambda implements Function2 {
    /**
     * True collapses both rows; false shows them again.
     */
    public final boolean hide;
    public final AudioSelectionFragment fragment;

    public AudioSelectionVisibilityUpdate(boolean hide, AudioSelectionFragment audioSelectionFragment, Continuation continuation) {
        super(2, continuation);
        this.hide = hide;
        this.fragment = audioSelectionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioSelectionVisibilityUpdate(this.hide, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AudioSelectionVisibilityUpdate) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (this.hide) {
            // 8 is View.GONE, so the rows also give up their layout space rather than just
            // becoming invisible.
            this.fragment.getBinding().buttonLayout.setVisibility(8);
            this.fragment.getBinding().sortLayout.setVisibility(8);
        }
        else {
            // 0 is View.VISIBLE, which restores both rows.
            this.fragment.getBinding().buttonLayout.setVisibility(0);
            this.fragment.getBinding().sortLayout.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
