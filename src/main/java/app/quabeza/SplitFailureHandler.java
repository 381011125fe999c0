/*
 * Reports a failed audio split on the split screen. It logs the failure, resets the progress bar
 * to 0, puts a failure label in the progress view and closes the progress dialog through
 * AudioUtils.dismissDialog. It reads the fragment's progress binding, so that binding has to exist
 * when the body runs.
 */
package app.quabeza;

import android.util.Log;
import android.widget.TextView;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.bravevel.ui.fragments.home.split_audio.QuabeZaFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import utils.AudioUtils;

public final class SplitFailureHandler extends SuspendLambda implements Function2 {
    public final QuabeZaFragment fragment;

    public SplitFailureHandler(QuabeZaFragment quabeZaFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = quabeZaFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplitFailureHandler(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the same fragment and runs its body at once with Unit;
        // the body never suspends, so Unit is returned directly.
        SplitFailureHandler splitFailureHandler = (SplitFailureHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        splitFailureHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a Result failure; the Unit passed from invoke is not
        // one.
        ResultKt.throwOnFailure(obj);
        Log.d("Split Audio", "Audio Split Failed");
        QuabeZaFragment quabeZaFragment = this.fragment;
        quabeZaFragment.getProgressBinding().progressBar.setProgress(0);
        TextView textView = quabeZaFragment.getProgressBinding().savingText;
        // Falls back to a fixed label when the fragment is detached.
        String string = quabeZaFragment.getContext() != null ? quabeZaFragment.getString(R.string.failed) : null;
        if (string == null) {
            string = "Failed";
        }
        textView.setText(string);
        // SplitSuccessHandler ends with the same call, so either outcome closes the dialog that
        // SplitFragmentPauser opens.
        AudioUtils.dismissDialog(quabeZaFragment.progressDialog, quabeZaFragment.progressLayout);
        return Unit.INSTANCE;
    }
}
