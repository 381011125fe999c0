/*
 * Supplies the onboarding screen's two outgoing navigation actions, to the interest screen or
 * straight home, each as argument-free NavDirections; the class cannot be instantiated, so only
 * its companion is used.
 */
package com.example.bravevel.ui.fragments.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.resort.audio.cutter.music.editor.R

/** The nav graph's actions from onBoardingFragment. */
class OnBoardingFragmentDirections private constructor() {
    companion object {
        fun actionOnBoardingFragmentToChooseInterestFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onBoardingFragment_to_chooseInterestFragment)

        fun actionOnBoardingFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onBoardingFragment_to_homeFragment)
    }
}
