/*
 * One dismiss listener serves many screens: the integer kind given at construction decides which
 * type target is cast to and what cleanup runs when the dialog closes. Kinds 2, 3, 4, 6 and 7 pass
 * two of their fragment's layouts to the dismissDialog extension. The other kinds stop playback,
 * dismiss another dialog, clear a field or forward the event. A kind that does not match its
 * target's real type fails with a ClassCastException at dismissal, not at construction.
 */
package app.home

import ab.j_2
import android.app.Dialog
import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.audio_to_video.AudioToVideo
import com.example.audioeditor.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.noise_reducer.JalleRiaFragment
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.vungle.ads.internal.presenter.NativeAdPresenter
import ef.h_2
import kotlin.jvm.internal.Ref
import utils.dismissDialog
// kind selects what target is and how its dialog dismissal is handled
class DialogDismissHandler(private val target: Any, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as j_2).dismiss()
            1 -> (target as AudioToVideo).apply {
                isPlaying = false
                // The player is released only if it exists. Its progress callbacks are removed in
                // the same step, so progressRunnable is not left posted against a released player.
                mediaPlayer?.let {
                    it.release()
                    handler.removeCallbacks(progressRunnable)
                }
                // The play state is reset and the output saved even when no player was ever
                // created.
                updatePlayState(false)
                saveToGallery(outputPath, outputFile)
            }
            2 -> (target as InsertAudioFragment).apply {
                contentLayout.dismissDialog(progressLayout)
            }
            3 -> (target as JalleRiaFragment).apply {
                rootLayout.dismissDialog(progressLayout)
            }
            4 -> (target as RecorderFragment).apply {
                statusLayout.dismissDialog(recordLayout)
            }
            // The ObjectRef element is read only at dismissal, so the Dialog can be assigned after
            // this listener is built.
            5 -> ((target as Ref.ObjectRef<*>).element as Dialog).dismiss()
            6 -> (target as QuabeZaFragment).apply {
                progressLayout.dismissDialog(progressDialog)
            }
            7 -> (target as TextToAudioFragment).apply {
                loadingLayout.dismissDialog(contentLayout)
            }
            // This kind dismisses nothing. It only sets a field on the target to null.
            8 -> (target as h_2).f = null
            else -> NativeAdPresenter.b(target as NativeAdPresenter, dialog)
        }
    }
}
