package listeners

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment

/**
 * Layout listeners of the paywalls. Kind 5 (PremiumABTestFragment): the part of the window hidden
 * below the visible frame, less the navigation bar, becomes the scroll view's bottom padding, so
 * the content scrolls above the keyboard.
 */
class PremiumLayoutListener(private val fragment: Any, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            5 -> {
                val binding = (fragment as PremiumABTestFragment).binding ?: return
                val rect = Rect()
                binding.root.getWindowVisibleDisplayFrame(rect)
                val keypadHeight = binding.root.rootView.height - rect.bottom
                val resources = binding.root.resources
                val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                val navigationBar = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
                binding.scroll.setPadding(0, 0, 0, keypadHeight - navigationBar)
            }
        }
    }
}
