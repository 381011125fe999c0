/*
 * Coroutine body run when the left/right split finishes. It logs success, ends processing through
 * AudioUtils, and shows a full progress bar with the done label. It then reloads the players and
 * posts a delayed update on the fragment. Like the other coroutine bodies, create copies the
 * captured fragment into a fresh instance, and invokeSuspend completes without suspending.
 */
package app.cydavan.actions;

import android.util.Log;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import utils.AudioUtils;
public final class CydaVanCompletion extends SuspendLambda implements Function2 {
    public final CydaVanFragment fragment;

    public CydaVanCompletion(CydaVanFragment cydaVanFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = cydaVanFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CydaVanCompletion(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CydaVanCompletion) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if this body was resumed with a failed result, so none of the
        // completion steps run in that case.
        ResultKt.throwOnFailure(obj);
        Log.d("LR-Splitter", "Left Right Split Created Successfully");
        AudioUtils.finishProcessing();
        this.fragment.getProgressBinding().progressBar.setProgress(100);
        this.fragment.getProgressBinding().savingText.setText(this.fragment.getString(R.string.done));
        this.fragment.loadPlayers();
        this.fragment.postDelayedUpdate();
        return Unit.INSTANCE;
    }
}
