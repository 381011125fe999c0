/*
 * Shows a feedback form. onCreateView attaches a FeedbackClickHandler, built from this fragment
 * and a distinct integer code, to each issue option and to the back and submit buttons, then
 * stores the host activity. The boolean fields and issueCount are public state that those handlers
 * can read and change; this file only initializes them. onViewCreated logs the screen view and
 * relies on mainActivity having been set in onCreateView.
 */
package com.example.bravevel.ui.fragments.settings.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.bravevel.MainActivity
import databinding.FragmentFeedbackBinding
import feedback.FeedbackClickHandler
import utils.AudioUtils

class FeedbackFragment : Fragment() {
    val binding: FragmentFeedbackBinding by lazy {
        FeedbackClickHandler(this, 0).invoke() as FragmentFeedbackBinding
    }

    /**
     * Every option flag starts false and issueCount starts at 0 for each new fragment instance, so
     * choices are not carried over when the fragment is recreated.
     */
    var notRespondingSelected = false
    var adsSelected = false
    var functionDisabledSelected = false
    var premiumNotWorkingSelected = false
    var crashSelected = false
    var howToUseSelected = false
    var otherSelected = false
    var issueCount = 0
    var mainActivity: MainActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The binding is first created here, through the lazy delegate.
        with(binding) {
            AudioUtils.setSafeOnClickListener(tvCrash, FeedbackClickHandler(this@FeedbackFragment, 1))
            AudioUtils.setSafeOnClickListener(tvAppNotResponding, FeedbackClickHandler(this@FeedbackFragment, 2))
            AudioUtils.setSafeOnClickListener(tvAds, FeedbackClickHandler(this@FeedbackFragment, 3))
            AudioUtils.setSafeOnClickListener(tvFunctionDisabled, FeedbackClickHandler(this@FeedbackFragment, 4))
            AudioUtils.setSafeOnClickListener(tvPremiumNotWorking, FeedbackClickHandler(this@FeedbackFragment, 5))
            AudioUtils.setSafeOnClickListener(tvHowToUse, FeedbackClickHandler(this@FeedbackFragment, 6))
            AudioUtils.setSafeOnClickListener(tvOther, FeedbackClickHandler(this@FeedbackFragment, 7))
            AudioUtils.setSafeOnClickListener(btnBack, FeedbackClickHandler(this@FeedbackFragment, 8))
            AudioUtils.setSafeOnClickListener(btnSubmit, FeedbackClickHandler(this@FeedbackFragment, 9))
        }

        // This is set after the listeners are wired. It is null when the fragment is not attached,
        // and the cast throws if the host is not a MainActivity.
        mainActivity = activity as MainActivity?
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.logScreenView("feedback_fragment")
    }
}
