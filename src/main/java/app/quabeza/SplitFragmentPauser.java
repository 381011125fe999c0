/*
 * Opens the split progress dialog on the fragment as a one-step coroutine body.
 * SplitSuccessHandler and SplitFailureHandler close that same dialog, so once this runs the dialog
 * stays up until one of them runs.
 */
package app.quabeza;

import com.example.bravevel.ui.fragments.home.split_audio.QuabeZaFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SplitFragmentPauser extends SuspendLambda implements Function2 {
    public final QuabeZaFragment fragment;

    public SplitFragmentPauser(QuabeZaFragment quabeZaFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = quabeZaFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplitFragmentPauser(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create gives a new instance holding the same fragment; its body runs straight through
        // with Unit and never suspends.
        SplitFragmentPauser splitFragmentPauser = (SplitFragmentPauser) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        splitFragmentPauser.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value; the Unit from invoke passes through.
        ResultKt.throwOnFailure(obj);
        // Only shows the dialog. Hiding it is done by the split success and failure handlers
        // through AudioUtils.dismissDialog.
        this.fragment.showProgressDialog(true);
        return Unit.INSTANCE;
    }
}
