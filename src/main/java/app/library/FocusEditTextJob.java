/*
 * Shows the soft keyboard on the library fragment's search input. Each invoke call builds a fresh
 * copy through create, bound to the same fragment and the given completion, and runs invokeSuspend
 * on it once. invokeSuspend acts only when the fragment's activity is a MainActivity, and it
 * returns w_2.a in every case.
 */
package app.library;

import android.widget.EditText;

import cg.p_2;

import com.example.audioeditor.MainActivity;
import com.example.audioeditor.ui.fragments.library.LibraryFragment;

import mg.b0_2;

import of.w_2;

import utils.AudioUtils;
import vf.h_2;

public final class FocusEditTextJob extends h_2 implements p_2 {
    public final LibraryFragment fragment;
    public FocusEditTextJob(LibraryFragment fragment, tf.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final tf.d_2 create(Object value,
                               tf.d_2 completion) {
        return (FocusEditTextJob)(new FocusEditTextJob((LibraryFragment)this.fragment, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusEditTextJob)this.create((b0_2)scope, (tf.d_2)completion)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uf.a_2 $COROUTINE_SUSPENDED = uf.a_2.COROUTINE_SUSPENDED;
        bc.b_2.H(result);
        // instanceof is false for a null activity, so a detached fragment or a host other than
        // MainActivity skips the keyboard call.
        if(this.fragment.getActivity()instanceof MainActivity) {
            int noSelection = LibraryFragment.NO_SELECTION;
            AudioUtils.showKeyboard(this.fragment.getActivity(), (EditText) this.fragment.getBinding().searchBar.searchInput);
        }
        return w_2.a;
    }
}
