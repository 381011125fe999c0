package app.library;

import android.widget.EditText;

import cg.p_2;

import com.example.audioeditor.ui.fragments.library.LibraryFragment;

import mg.b0_2;

import of.w_2;

import vf.h_2;

/**
 * Reads the search field when the job runs, not when it is created, so it sees the latest text.
 */
public final class SaveSearchTextJob extends h_2 implements p_2 {
    public final LibraryFragment fragment;
    public SaveSearchTextJob(LibraryFragment fragment, tf.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final tf.d_2 create(Object value, tf.d_2 completion) {
        return (SaveSearchTextJob)(new SaveSearchTextJob((LibraryFragment)this.fragment, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a new instance with the given completion and runs its body once, passing w_2.a as
        // the result.
        return ((SaveSearchTextJob)this.create((b0_2)scope, (tf.d_2)completion)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uf.a_2 $COROUTINE_SUSPENDED = uf.a_2.COROUTINE_SUSPENDED;
        bc.b_2.H(result);
        // Passes the trimmed search text on to the view model
        this.fragment.getViewModel().searchQuery.update(kg.k_2.I1(((EditText) this.fragment.getBinding().searchBar.searchInput).getText().toString()).toString());
        return w_2.a;
    }
}
