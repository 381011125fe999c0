/*
 * Copies the text typed in the library fragment's search bar into the search view model's query.
 * It is a Kotlin suspend lambda taking two arguments, the 2 passed to SuspendLambda. Each run
 * reads the current EditText text at that moment, so the query reflects whatever is in the field
 * when the job executes.
 */
package app.library;

import android.widget.EditText;

import kotlin.jvm.functions.Function2;

import com.example.audioeditor.ui.fragments.library.LibraryFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveSearchTextJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LibraryFragment fragment;
    public SaveSearchTextJob(LibraryFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; only the fragment and the new completion carry over to
        // the copy.
        return (SaveSearchTextJob)(new SaveSearchTextJob((LibraryFragment)this.fragment, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a new instance with the given completion and runs its body once, passing Unit as
        // the result.
        return ((SaveSearchTextJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed Result rethrows its exception here, so the query is left unchanged in that
        // case.
        kotlin.ResultKt.throwOnFailure(result);
        // Passes the trimmed search text on to the view model
        this.fragment.getSearchViewModel().getSearchQuery().setValue(kotlin.text.StringsKt.trim(((EditText) this.fragment.getBinding().includedBar.c).getText().toString()).toString());
        return Unit.INSTANCE;
    }
}
