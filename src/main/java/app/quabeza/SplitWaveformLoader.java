/*
 * Loads audio samples into the main waveform view from a file path, or from a content uri when the
 * path is null. It does nothing when both are null. Each of the four combinations of source and
 * replaceMarkers passes its own QuabeZaAction code as the load callback. Load failures, including
 * OutOfMemoryError, are logged through AudioUtils.logDebug and not rethrown.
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

/**
 * Loads the main waveform from a path or a uri. replaceMarkers selects which QuabeZaAction code
 * is passed as the load callback.
 */
public final class SplitWaveformLoader extends SuspendLambda implements Function2 {
    public final String path;
    /**
     * Picks the action code: a path gives 4 when true and 5 when false, and a uri gives 6 and 7.
     */
    public final boolean replaceMarkers;
    public final QuabeZaFragment fragment;
    public final Uri uri;

    public SplitWaveformLoader(String str, boolean z, QuabeZaFragment quabeZaFragment, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.replaceMarkers = z;
        this.fragment = quabeZaFragment;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies all four captured values, so the new instance loads the same source with the same
        // callback choice.
        return new SplitWaveformLoader(this.path, this.replaceMarkers, this.fragment, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SplitWaveformLoader splitWaveformLoader = (SplitWaveformLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        splitWaveformLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean z = this.replaceMarkers;
        String str = this.path;
        QuabeZaFragment quabeZaFragment = this.fragment;
        // A file path takes precedence over the content uri.
        if (str != null) {
            try {
                if (z) {
                    quabeZaFragment.getBinding().mainWaveform.setSampleFrom(str, new QuabeZaAction(quabeZaFragment, 4));
                } else {
                    quabeZaFragment.getBinding().mainWaveform.setSampleFrom(str, new QuabeZaAction(quabeZaFragment, 5));
                }
            } catch (Exception e) {
                AudioUtils.logDebug(e);
            } catch (OutOfMemoryError e2) {
                AudioUtils.logDebug(e2);
            }
        } else {
            Uri uri = this.uri;
            // With both sources null it returns early without touching the waveform.
            if (uri == null) {
                return Unit.INSTANCE;
            }
            try {
                if (z) {
                    quabeZaFragment.getBinding().mainWaveform.setSampleFrom(uri, new QuabeZaAction(quabeZaFragment, 6));
                } else {
                    quabeZaFragment.getBinding().mainWaveform.setSampleFrom(uri, new QuabeZaAction(quabeZaFragment, 7));
                }
            } catch (Exception e3) {
                AudioUtils.logDebug(e3);
            } catch (OutOfMemoryError e4) {
                AudioUtils.logDebug(e4);
            }
        }
        return Unit.INSTANCE;
    }
}
