/*
 * Loads audio samples into the split waveform view and hands the view a QuabeZaAction callback.
 * The path is tried first, the uri is used only when the path is null, and nothing is loaded when
 * both are null. Any Exception or OutOfMemoryError from the load is logged through
 * AudioUtils.logDebug and swallowed, so the coroutine finishes normally.
 */
package app.quabeza;

import android.net.Uri;

import com.example.bravevel.ui.fragments.home.split_audio.QuabeZaFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import utils.AudioUtils;

public final class SplitMarkerLoader extends SuspendLambda implements Function2 {
    /**
     * File path of the audio; when it is non-null the uri field is ignored.
     */
    public final String path;
    public final QuabeZaFragment fragment;
    public final Uri uri;

    public SplitMarkerLoader(String str, QuabeZaFragment quabeZaFragment, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.fragment = quabeZaFragment;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies all three captured values into the new instance so a relaunch loads the same
        // source.
        return new SplitMarkerLoader(this.path, this.fragment, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SplitMarkerLoader splitMarkerLoader = (SplitMarkerLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        splitMarkerLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.path;
        QuabeZaFragment quabeZaFragment = this.fragment;
        if (str != null) {
            try {
                // Path and uri loads pass different action codes to QuabeZaAction: 8 here and 9 in
                // the uri branch below.
                quabeZaFragment.getBinding().splitWaveform.setSampleFrom(str, new QuabeZaAction(quabeZaFragment, 8));
            } catch (Exception e) {
                AudioUtils.logDebug(e);
            } catch (OutOfMemoryError e2) {
                AudioUtils.logDebug(e2);
            }
        } else {
            Uri uri = this.uri;
            if (uri != null) {
                try {
                    quabeZaFragment.getBinding().splitWaveform.setSampleFrom(uri, new QuabeZaAction(quabeZaFragment, 9));
                } catch (Exception e3) {
                    AudioUtils.logDebug(e3);
                } catch (OutOfMemoryError e4) {
                    AudioUtils.logDebug(e4);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
