/*
 * Coroutine body that closes the on-screen keyboard for the audio picker's search field. The
 * owning fragment is captured at construction and copied into every fresh instance made by create,
 * so invoke always runs a new instance against the same fragment. The body runs once, without
 * suspending, and returns Unit.
 */
package app.audioselection;

import androidx.fragment.app.FragmentActivity;

import com.example.bravevel.MainActivity;
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import utils.AudioUtils;
public final class AudioSelectionActivityBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioSelectionFragment fragment;

    public AudioSelectionActivityBinder(AudioSelectionFragment audioSelectionFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = audioSelectionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioSelectionActivityBinder(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AudioSelectionActivityBinder) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getActivity is null once the fragment is detached, and null fails the instanceof test.
        // The keyboard call is therefore skipped then, as well as under any other host activity.
        FragmentActivity ac = this.fragment.getActivity();
        if (ac instanceof MainActivity) {
            AudioUtils.hideKeyboard(ac, this.fragment.getBinding().etSearch);
        }
        return Unit.INSTANCE;
    }
}
