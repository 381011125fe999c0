package callbacks

import androidx.activity.OnBackPressedCallback

/** A back-press handler for a screen. Kind 1: the paywall consumes Back, so it does nothing. */
class BackPressCallback(private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            1 -> {
                // Back navigation is disabled on this screen.
            }
        }
    }
}
