package listeners

import app.range.MotionListener
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment

/** Follows a range view's handles (fractions 0..1); kind 2 sets the recording editor's trim span. */
class RangePositionListener(private val kind: Int, private val fragment: EditAudioFragment) : MotionListener {
    override fun onMotionX(motionX: Float) {
        fragment.trimStart = motionX
    }

    override fun onMotionY(motionY: Float) {
        fragment.trimEnd = motionY
    }
}
