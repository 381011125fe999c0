/*
 * Opens the soft keyboard on the library fragment's search input, with the same steps as its
 * sibling job. invoke clones the job through create, keeping the fragment and taking the new
 * completion, then runs invokeSuspend directly. That body does nothing unless the fragment is
 * attached to a MainActivity.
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

public final class FocusEditTextRetryJob extends h_2 implements p_2 {
    public final LibraryFragment fragment;
    public FocusEditTextRetryJob(LibraryFragment fragment, tf.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final tf.d_2 create(Object value,
                               tf.d_2 completion) {
        return (FocusEditTextRetryJob)(new FocusEditTextRetryJob((LibraryFragment)this.fragment, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusEditTextRetryJob)this.create((b0_2)scope, (tf.d_2)completion)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uf.a_2 $COROUTINE_SUSPENDED = uf.a_2.COROUTINE_SUSPENDED;
        // The keyboard step runs only if this call returns normally for the incoming result.
        bc.b_2.H(result);
        if(this.fragment.getActivity()instanceof MainActivity) {
            int noSelection = LibraryFragment.NO_SELECTION;
            AudioUtils.showKeyboard(this.fragment.getActivity(), (EditText) this.fragment.getBinding().searchBar.searchInput);
        }
        return w_2.a;
    }
}
