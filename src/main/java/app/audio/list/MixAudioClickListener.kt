package app.audio.list

import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import y4.h0_2

class MixAudioClickListener(
    val fragment: MixAudioFragment,
    val resourceId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (resourceId) {
            0 -> {
                h0_2.H(
                    fragment.pendingDialog,
                    fragment.loadingRoot
                )
            }

            else -> {
                kotlin.jvm.internal.l_2.c0(fragment).apply {
                    // p() runs only when h()?.j equals R.id.mixAudioFragment. A null h() skips it.
                    if (h()?.j == R.id.mixAudioFragment) {
                        p()
                    }
                }
                // Runs whether or not p() was called.
                h0_2.H(
                    fragment.pendingDialog,
                    fragment.loadingRoot
                )
            }
        }
    }

}
