package callbacks

import androidx.activity.OnBackPressedCallback

/**
 * An enabled back callback that consumes back presses; kind 4 is the language screen opened from
 * the splash, where back stays on the screen.
 */
class BackPressedCallback(val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Back is blocked: nothing happens.
    }
}
