/*
 * Touch listener for the text-to-audio screen whose behavior is set by kind. Every branch returns
 * false, so the touched view still handles the event itself.
 */
package app.telrolix

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

class TelroLixTouchListener(
    private val fragment: TextToAudioFragment,
    private val kind: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            // Kind 0 hides the keyboard when a press starts outside the focused text field,
            // comparing raw screen coordinates with the field's on-screen rectangle.
            0 -> {
                if (event.action == MotionEvent.ACTION_DOWN && fragment.binding.etText.isFocused) {
                    val outRect = Rect()
                    fragment.binding.etText.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        fragment.hideKeyboard(v)
                    }
                }
                return false
            }

            else -> {
                // Any other kind paints the card's stroke blue when the finger lifts, but only
                // while the fragment still has a context.
                if (MotionEvent.ACTION_UP == event.action) {
                    fragment.context?.let {
                        fragment.binding.cardView.setStrokeColor(
                            ContextCompat.getColor(
                                it,
                                R.color.appBlue
                            )
                        )
                    }
                }
                return false
            }
        }
    }
}
