/*
 * Once an animator finishes, schedules a ShowRunnable on the fragment's own handler 100 ms later,
 * and the value of kind decides the fragment type. The fragment must match kind, because it is
 * only cast when the animation ends.
 */
package app.premium

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.fragment.app.Fragment
import app.tasks.ShowRunnable
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment

class AnimationEndListener(private val fragment: Fragment, private val kind: Int) :
    AnimatorListenerAdapter() {
    /**
     * Kind 0, the value of KIND_SHOW, expects a PremiumABTestFragment and passes 4. Every other
     * kind expects a PremiumSecondFragment and passes 7. A mismatched fragment throws
     * ClassCastException here.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                (fragment as PremiumABTestFragment).mainHandler.postDelayed(
                    ShowRunnable(
                        fragment,
                        2000L,
                        4
                    ),
                    100
                )
            }

            else -> {
                (fragment as PremiumSecondFragment).handler.postDelayed(
                    ShowRunnable(
                        fragment,
                        2000L,
                        7
                    ),
                    100
                )
            }
        }
    }

    companion object {
        const val KIND_SHOW = 0
    }


}
