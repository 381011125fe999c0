/*
 * Coroutine body that merges the fragment's current audio with its first clip. It runs
 * prepareMerge, then mergeAudio with audioUri and firstClipPath, without suspending. An exception
 * of any kind hides the progress indicator and is logged under the editor tag instead of
 * propagating.
 */
package app.merge;

import android.util.Log;

import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MergeFirstClipCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MergeAudiosFragment fragment;

    public MergeFirstClipCoroutine(MergeAudiosFragment mergeAudiosFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mergeAudiosFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergeFirstClipCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is created per call with the supplied continuation, and the result of
        // invokeSuspend is passed straight back.
        return ((MergeFirstClipCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MergeAudiosFragment fragment = this.fragment;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws only if the resume value is a failed Result, which Unit from invoke never is.
        kotlin.ResultKt.throwOnFailure(obj);

        try {

            int i = MergeAudiosFragment.STATIC_INIT;

            fragment.prepareMerge();

            fragment.mergeAudio(fragment.audioUri, fragment.firstClipPath);

            return Unit.INSTANCE;

        } catch (IllegalStateException e) {
            int i2 = MergeAudiosFragment.STATIC_INIT;
            fragment.hideProgress();
            // Log.e returns the count of bytes written, so a failure yields that Integer while
            // success yields Unit.
            return Integer.valueOf(Log.e("AUDIO EDITOR TAG", "mergeFirstClip failed: " + e, e));
        } catch (Exception e2) {
            int i3 = MergeAudiosFragment.STATIC_INIT;
            fragment.hideProgress();
            return Integer.valueOf(Log.e("AUDIO EDITOR TAG", "mergeFirstClip failed: " + e2, e2));
        }

    }
}
