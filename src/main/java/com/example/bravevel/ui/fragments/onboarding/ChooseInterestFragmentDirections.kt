/*
 * Supplies the two navigation actions that leave the interest screen, each as NavDirections
 * holding only an action id and no arguments; the private constructor leaves the companion's
 * factories as the only entry.
 */
package com.example.bravevel.ui.fragments.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.resort.audio.cutter.music.editor.R

/** The nav graph's actions from chooseInterestFragment. */
class ChooseInterestFragmentDirections private constructor() {
    companion object {
        fun actionChooseInterestFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chooseInterestFragment_to_homeFragment)

        fun actionChooseInterestFragmentToSubscriptionFragment2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chooseInterestFragment_to_subscriptionFragment2)
    }
}
