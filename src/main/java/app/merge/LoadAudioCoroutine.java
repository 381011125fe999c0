/*
 * Coroutine body that checks a clip's length with the given MediaPlayer and then loads it into the
 * merge fragment's audio view. A clip an hour or longer triggers the fragment's too-long handling.
 * Otherwise it loads the path if one is present, else the uri, showing the loading view and hiding
 * the audio view while the AudioLoadCallback works. Each caught failure hides the progress
 * indicator.
 */
package app.merge;

import android.media.MediaPlayer;
import android.net.Uri;

import utils.AudioUtils;
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadAudioCoroutine extends SuspendLambda implements Function2 {

    public final MediaPlayer player;
    public final MergeAudiosFragment fragment;
    public final String path;
    public final Uri uri;

    public LoadAudioCoroutine(MediaPlayer mediaPlayer, Uri uri, MergeAudiosFragment mergeAudiosFragment, String str, Continuation continuation) {
        super(2, continuation);
        this.player = mediaPlayer;
        this.fragment = mergeAudiosFragment;
        this.path = str;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MediaPlayer mediaPlayer = this.player;
        MergeAudiosFragment mergeFragment = this.fragment;
        String str = this.path;
        return new LoadAudioCoroutine(mediaPlayer, this.uri, mergeFragment, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadAudioCoroutine coroutine = (LoadAudioCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend returns Unit on every path and never suspends, so its result is dropped
        // and Unit is returned directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        MergeAudiosFragment fragment = this.fragment;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        bc.b_2.H(obj);

        try {

            // Audio of an hour or longer is not loaded
            if (this.player.getDuration() >= 3600000) {

                int i = MergeAudiosFragment.STATIC_INIT;
                fragment.hideProgress();

                AudioUtils.hideView(fragment.getBinding().loadingView);

                MergeAudiosFragment.onDurationTooLong(fragment);

                return Unit.INSTANCE;
            }

            // Clearing the flag here means a clip under an hour resets an earlier too-long result,
            // even when neither a path nor a uri is set.
            fragment.durationTooLong = false;

        } catch (Exception e3) {
            // If reading the duration throws, nothing is loaded and the loading view is left as it
            // was.
            int i6 = MergeAudiosFragment.STATIC_INIT;
            fragment.hideProgress();
            return Unit.INSTANCE;
        }

        String path = this.path;

        // A file path takes precedence over the uri, and when both are null no load starts.
        if (path != null) {

            try {

                AudioUtils.showView(fragment.getBinding().loadingView);
                AudioUtils.hideView(fragment.getBinding().audioView);

                // The callback is built with 2 here and with 3 in the uri branch.
                fragment.getBinding().audioView.setSampleFrom(path, new AudioLoadCallback(fragment, 2));

            } catch (Exception e) {
                int i2 = MergeAudiosFragment.STATIC_INIT;
                fragment.hideProgress();
                // On failure the audio view stays hidden, because only progress and the loading
                // view are reset.
                AudioUtils.hideView(fragment.getBinding().loadingView);
            }

        } else {

            Uri uri = this.uri;

            if (uri != null) {
                try {

                    AudioUtils.showView(fragment.getBinding().loadingView);
                    AudioUtils.hideView(fragment.getBinding().audioView);

                    fragment.getBinding().audioView.setSampleFrom(uri, new AudioLoadCallback(fragment, 3));

                } catch (Exception e2) {
                    int i3 = MergeAudiosFragment.STATIC_INIT;
                    fragment.hideProgress();
                    AudioUtils.hideView(fragment.getBinding().loadingView);
                }
            }

        }

        return Unit.INSTANCE;
    }
}
