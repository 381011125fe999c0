package events

import androidx.lifecycle.MutableLiveData

/** App-wide signals the screens observe. */
object AppEvents {
    /** The app's state as screens report it; the saved screen logs it. */
    @JvmField
    val appState = MutableLiveData<String>()

    /** Set true when a screen should show an interstitial (speech to text observes it). */
    @JvmField
    val flag = MutableLiveData<Boolean>()
}
