/*
 * Coroutine body that runs a merge with the fragment's selected audio file. It calls prepareMerge,
 * then mergeAudio with the fragment's audioUri and the file's path, or null when no file is set.
 * Any exception hides the progress indicator and is logged instead of propagating. No step
 * suspends, so the body finishes in one call.
 */
package app.merge;

import android.net.Uri;
import android.util.Log;

import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MergeFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MergeAudiosFragment fragment;

    public MergeFileCoroutine(MergeAudiosFragment mergeAudiosFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mergeAudiosFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergeFileCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MergeFileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        MergeAudiosFragment fragment = this.fragment;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the resume value is a failed Result; invoke passes Unit, so this check
        // passes.
        kotlin.ResultKt.throwOnFailure(obj);

        try {

            int i = MergeAudiosFragment.STATIC_INIT;

            // If prepareMerge throws, mergeAudio is skipped and the catch blocks below handle the
            // error.
            fragment.prepareMerge();

            Uri uri = fragment.audioUri;
            File file = fragment.audioFile;
            fragment.mergeAudio(uri, file != null ? file.getPath() : null);

            return Unit.INSTANCE;

        } catch (IllegalStateException e) {
            int i2 = MergeAudiosFragment.STATIC_INIT;
            fragment.hideProgress();
            // Log.e returns the number of bytes written, so a failure hands back that Integer
            // while success returns Unit.
            return Integer.valueOf(Log.e("AUDIO EDITOR TAG", "mergeFile failed: " + e, e));
        } catch (Exception e2) {
            int i3 = MergeAudiosFragment.STATIC_INIT;
            fragment.hideProgress();
            return Integer.valueOf(Log.e("AUDIO EDITOR TAG", "mergeFile failed: " + e2, e2));
        }

    }
}
