/*
 * Applies the result of a successful split to the split screen. It shows the result layout and
 * clears isSingleAudio. It swaps the split control for the delete control, sets splitState to 1
 * and marks the midpoint of the main waveform. It then sets the progress view to done and 100,
 * prepares the media players and dismisses the dialog that SplitFragmentPauser opened. split1Path
 * and split2Path are only read for logging.
 */
package app.quabeza;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.bravevel.ui.fragments.home.split_audio.QuabeZaFragment;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import utils.AudioUtils;

public final class SplitSuccessHandler extends SuspendLambda implements Function2 {
    public final QuabeZaFragment fragment;

    public SplitSuccessHandler(QuabeZaFragment quabeZaFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = quabeZaFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplitSuccessHandler(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SplitSuccessHandler splitSuccessHandler = (SplitSuccessHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        splitSuccessHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.d("Split Audio", "Audio Split Successful");
        QuabeZaFragment quabeZaFragment = this.fragment;
        // 0 is View.VISIBLE; the check skips the call when the layout is already shown.
        if (quabeZaFragment.getBinding().resultLayout.getVisibility() != 0) {
            quabeZaFragment.getBinding().resultLayout.setVisibility(0);
        }
        quabeZaFragment.isSingleAudio = false;
        Log.d("Paths Check", quabeZaFragment.split1Path);
        Log.d("Paths Check", quabeZaFragment.split2Path);
        Log.d("Check", "Inside on Split Changes");
        // Greys the split icon and label and darkens the delete ones. It then shows the delete
        // layout (0, VISIBLE) and removes the split layout (8, GONE), so after a split only
        // deletion is offered.
        quabeZaFragment.getBinding().splitIcon.setImageResource(R.drawable.ic_split_unselected);
        quabeZaFragment.getBinding().deleteIcon.setImageResource(R.drawable.delete_bw_icon);
        // requireContext throws IllegalStateException if the fragment is detached, unlike the
        // null-checked getContext further down.
        quabeZaFragment.getBinding().splitLabel.setTextColor(quabeZaFragment.requireContext().getColor(R.color.light_grey));
        quabeZaFragment.getBinding().deleteLabel.setTextColor(quabeZaFragment.requireContext().getColor(R.color.text_color_black));
        quabeZaFragment.getBinding().deleteLayout.setVisibility(0);
        quabeZaFragment.getBinding().splitLayout.setVisibility(8);
        quabeZaFragment.splitState = 1;
        Context context = quabeZaFragment.getContext();
        if (context != null) {
            // Makes the split waveform's marker transparent and colors the main waveform's marker
            // light green; both steps are skipped when there is no context.
            quabeZaFragment.getBinding().splitWaveform.setMarkerColor(ContextCompat.getColor(context, R.color.transparent));
            quabeZaFragment.getBinding().mainWaveform.setMarkerColor(ContextCompat.getColor(context, R.color.light_green));
        }
        // Marks the split point in the middle of the waveform.
        HashMap hashMap = new HashMap();
        // The key is half of getMaxProgress and the value an empty string. A maximum of 1000 gives
        // 500.0f, and because the division is in float, 999 gives 499.5f instead of truncating.
        hashMap.put(new Float(quabeZaFragment.getBinding().mainWaveform.getMaxProgress() / ((float) 2)), "");
        quabeZaFragment.getBinding().mainWaveform.setMarker(hashMap);
        quabeZaFragment.getBinding().mainWaveform.setBackgroundResource(R.drawable.waveform_splitbox_bg);
        // getString has no fallback here, unlike the failure handler's label.
        quabeZaFragment.getProgressBinding().savingText.setText(quabeZaFragment.getString(R.string.done));
        quabeZaFragment.getProgressBinding().progressBar.setProgress(100);
        quabeZaFragment.setupMediaPlayers();
        AudioUtils.dismissDialog(quabeZaFragment.progressDialog, quabeZaFragment.progressLayout);
        return Unit.INSTANCE;
    }
}
