package app.bravevel.tasks

import android.view.View
import com.example.bravevel.ui.fragments.settings.language.LanguageFragment
import kotlin.jvm.internal.Lambda

/**
 * The language screen's ad callbacks, picked by kind: 1 the ads switch (false hides the ad area),
 * 2 the native ad load result, 3 the premium status (true hides the ad area).
 */
class LanguageFragmentCallback(
    @JvmField val fragment: LanguageFragment,
    @JvmField val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        // Values that arrive before the view exists or after it is gone change nothing.
        if (fragment.view == null) return
        val adArea = fragment.binding.nativeAdContainer3.root
        when (kind) {
            1 -> if (value == false) adArea.visibility = View.GONE
            2 -> adArea.visibility = if (value == true) View.VISIBLE else View.GONE
            3 -> if (value == true) adArea.visibility = View.GONE
        }
    }
}
