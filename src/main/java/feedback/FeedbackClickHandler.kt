/*
 * Turns a fixed event code into work on the feedback screen, and each instance pairs one fragment
 * with one code. Invoking it either returns a newly inflated FragmentFeedbackBinding or acts on
 * the fragment and returns Unit. The option toggles and the submit path share state kept on the
 * fragment: seven selected flags, an issueCount tally and the binding's views, so the binding must
 * exist before any other code is invoked. Submission reads that state inside a one-shot
 * connectivity check and passes a plain text report to a mail intent. A separate half-second timer
 * reports that there is no internet if that check has not answered by then.
 */
package feedback

import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.settings.feedback.FeedbackFragment
import databinding.FragmentFeedbackBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import network.connectivityCallback
import utils.AudioUtils
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Action 0 inflates the feedback binding, 1..7 toggle the issue options,
 * 8 navigates back and any other value submits the feedback.
 */
class FeedbackClickHandler(val fragment: FeedbackFragment, val action: Int) : () -> Any {

    /**
     * The return type is Any because the two kinds of call return different things: code 0 returns
     * the binding itself, and every other code returns Unit after its side effects. The caller
     * must cast the result of code 0.
     */
    override fun invoke(): Any {
        // This branch builds the binding from scratch and never reads fragment.binding, which is
        // why it can run before that property has been set.
        if (action == 0) {
            // Inflates with no parent and attachToRoot false, so the root's layout params are not
            // resolved against a parent here. The caller decides where the returned root goes.
            val view = fragment.layoutInflater.inflate(R.layout.fragment_feedback, null, false)
            // missingId always holds the id of the lookup about to be tested, so a null result
            // leaves it naming the view that failed. For example, if btnBack is found but
            // btnSubmit is not, missingId is R.id.btnSubmit when the exception is thrown.
            var missingId = R.id.btnBack
            val btnBack = ViewBindings.findChildViewById<ImageView>(view, R.id.btnBack)
            if (btnBack != null) {
                missingId = R.id.btnSubmit
                val btnSubmit = ViewBindings.findChildViewById<TextView>(view, R.id.btnSubmit)
                if (btnSubmit != null) {
                    missingId = R.id.constraintLayout7
                    // constraintLayout7 only has to be present. It is not kept and is not passed
                    // to the binding.
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout7) != null) {
                        missingId = R.id.etDetails
                        val etDetails = ViewBindings.findChildViewById<EditText>(view, R.id.etDetails)
                        if (etDetails != null) {
                            // The cast requires the layout's root to be a ConstraintLayout. Any
                            // other root type throws ClassCastException here instead of the
                            // NullPointerException below.
                            val root = view as ConstraintLayout
                            missingId = R.id.textView24
                            // textView24, tvDetails and tvFeedbackQuestion are checked in the same
                            // way as constraintLayout7 and are then dropped.
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textView24) != null) {
                                missingId = R.id.tvAds
                                val tvAds = ViewBindings.findChildViewById<TextView>(view, R.id.tvAds)
                                if (tvAds != null) {
                                    missingId = R.id.tvAppNotResponding
                                    val tvAppNotResponding =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.tvAppNotResponding)
                                    if (tvAppNotResponding != null) {
                                        missingId = R.id.tvCrash
                                        val tvCrash = ViewBindings.findChildViewById<TextView>(view, R.id.tvCrash)
                                        if (tvCrash != null) {
                                            missingId = R.id.tvDetails
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tvDetails) != null) {
                                                missingId = R.id.tvFeedbackQuestion
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tvFeedbackQuestion) != null) {
                                                    missingId = R.id.tvFunctionDisabled
                                                    val tvFunctionDisabled =
                                                        ViewBindings.findChildViewById<TextView>(view, R.id.tvFunctionDisabled)
                                                    if (tvFunctionDisabled != null) {
                                                        missingId = R.id.tvHowToUse
                                                        val tvHowToUse =
                                                            ViewBindings.findChildViewById<TextView>(view, R.id.tvHowToUse)
                                                        if (tvHowToUse != null) {
                                                            missingId = R.id.tvOther
                                                            val tvOther =
                                                                ViewBindings.findChildViewById<TextView>(view, R.id.tvOther)
                                                            if (tvOther != null) {
                                                                missingId = R.id.tvPremiumNotWorking
                                                                val tvPremiumNotWorking =
                                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvPremiumNotWorking)
                                                                if (tvPremiumNotWorking != null) {
                                                                    // Eleven arguments in a fixed order: the root, then
                                                                    // ten child views. A change to the layout's required
                                                                    // views has to change both this list and the chain
                                                                    // of checks above it.
                                                                    return FragmentFeedbackBinding(
                                                                        root, btnBack, btnSubmit, etDetails,
                                                                        tvAds, tvAppNotResponding, tvCrash,
                                                                        tvFunctionDisabled, tvHowToUse, tvOther,
                                                                        tvPremiumNotWorking
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. getResourceName gives the full
            // package:type/name form of the missing id, which goes into the message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Every nonzero code works through fragment.binding and the fragment's flags, so the
        // binding from code 0 must already be assigned.
        handleClick()
        return Unit
    }

    /**
     * Codes 1 to 7 each use one pattern on their own view and flag, code 8 navigates, and every
     * remaining code sends the report.
     */
    private fun handleClick() {
        when (action) {
            // The toggle pattern: a selected option gets the five-percent-blue background and
            // black text, its flag cleared and issueCount lowered by one. An unselected option
            // gets the plain button background, white text, its flag set and issueCount raised by
            // one. For example, with crash and ads selected issueCount is 2, and tapping crash
            // again makes it 1.
            1 -> {
                if (fragment.crashSelected) {
                    fragment.binding.tvCrash.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvCrash = fragment.binding.tvCrash
                    // If context is null, requireContext is evaluated, and it throws
                    // IllegalStateException when the fragment has no context.
                    tvCrash.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.crashSelected = false
                    // issueCount matches the number of true flags only as long as these branches
                    // are the only place the flags and the count change together.
                    fragment.issueCount--
                } else {
                    fragment.crashSelected = true
                    fragment.issueCount++
                    fragment.binding.tvCrash.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvCrash = fragment.binding.tvCrash
                    tvCrash.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Same toggle as code 1, applied to tvAppNotResponding and notRespondingSelected.
            2 -> {
                if (fragment.notRespondingSelected) {
                    fragment.binding.tvAppNotResponding.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvAppNotResponding = fragment.binding.tvAppNotResponding
                    tvAppNotResponding.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.notRespondingSelected = false
                    fragment.issueCount--
                } else {
                    fragment.notRespondingSelected = true
                    fragment.issueCount++
                    fragment.binding.tvAppNotResponding.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvAppNotResponding = fragment.binding.tvAppNotResponding
                    tvAppNotResponding.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Same toggle for tvAds and adsSelected.
            3 -> {
                if (fragment.adsSelected) {
                    fragment.binding.tvAds.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvAds = fragment.binding.tvAds
                    tvAds.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.adsSelected = false
                    fragment.issueCount--
                } else {
                    // Here the count is raised before the flag is set, the reverse of code 1. The
                    // end state is the same.
                    fragment.issueCount++
                    fragment.adsSelected = true
                    fragment.binding.tvAds.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvAds = fragment.binding.tvAds
                    tvAds.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Same toggle for tvFunctionDisabled and functionDisabledSelected.
            4 -> {
                if (fragment.functionDisabledSelected) {
                    fragment.binding.tvFunctionDisabled.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvFunctionDisabled = fragment.binding.tvFunctionDisabled
                    tvFunctionDisabled.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.functionDisabledSelected = false
                    fragment.issueCount--
                } else {
                    fragment.functionDisabledSelected = true
                    fragment.issueCount++
                    fragment.binding.tvFunctionDisabled.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvFunctionDisabled = fragment.binding.tvFunctionDisabled
                    tvFunctionDisabled.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Same toggle for tvPremiumNotWorking and premiumNotWorkingSelected.
            5 -> {
                if (fragment.premiumNotWorkingSelected) {
                    fragment.binding.tvPremiumNotWorking.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvPremiumNotWorking = fragment.binding.tvPremiumNotWorking
                    tvPremiumNotWorking.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.premiumNotWorkingSelected = false
                    fragment.issueCount--
                } else {
                    fragment.issueCount++
                    fragment.premiumNotWorkingSelected = true
                    fragment.binding.tvPremiumNotWorking.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvPremiumNotWorking = fragment.binding.tvPremiumNotWorking
                    tvPremiumNotWorking.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Same toggle for tvHowToUse and howToUseSelected.
            6 -> {
                if (fragment.howToUseSelected) {
                    fragment.binding.tvHowToUse.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvHowToUse = fragment.binding.tvHowToUse
                    tvHowToUse.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.howToUseSelected = false
                    fragment.issueCount--
                } else {
                    fragment.issueCount++
                    fragment.howToUseSelected = true
                    fragment.binding.tvHowToUse.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvHowToUse = fragment.binding.tvHowToUse
                    tvHowToUse.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Same toggle for tvOther and otherSelected.
            7 -> {
                if (fragment.otherSelected) {
                    fragment.binding.tvOther.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg_five_percent_blue)
                    val tvOther = fragment.binding.tvOther
                    tvOther.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.textColorBlack)
                    )
                    fragment.otherSelected = false
                    fragment.issueCount--
                } else {
                    fragment.otherSelected = true
                    fragment.issueCount++
                    fragment.binding.tvOther.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.button_bg)
                    val tvOther = fragment.binding.tvOther
                    tvOther.setTextColor(
                        ContextCompat.getColor(fragment.context ?: fragment.requireContext(), R.color.white)
                    )
                }
            }
            // Leaves the feedback screen through the navigation back stack.
            8 -> {
                // findNavController throws IllegalStateException when the fragment has no
                // NavController. The empty catch turns that failure, or any other, into no action.
                try {
                    val destination = fragment.findNavController().currentDestination
                    // Pops only while the feedback destination is on top. A second tap after the
                    // first pop has already moved to another screen does not pop that screen too.
                    if (destination != null && destination.id == R.id.feedbackFragment) {
                        fragment.findNavController().popBackStack()
                    }
                } catch (e: Exception) {
                }
            }
            else -> {
                // sentMsg is shared by the connectivity block and the timer below. It turns true
                // on the first connectivity emission, and the timer only checks it after its
                // delay.
                var sentMsg = false
                Log.d("AUDIO EDITOR TAG", "clickEvents:tttttttttt ")
                // With a detached fragment and no context, the connectivity check is skipped. The
                // timer still starts and does its own context check.
                val context = fragment.context
                if (context != null) {
                    // The block runs only for the first emission of the connectivity flow.
                    // Collection is tied to the fragment's lifecycleScope and stops after that
                    // emission or when that scope is cancelled.
                    connectivityCallback(context).take(1).onEach { isConnected ->
                        sentMsg = true
                        Log.d("AUDIO EDITOR TAG", "clickEvents: dhhhhhhh")
                        if (isConnected) {
                            Log.d("TAG", "clickEvents: sgsgsg")
                            val enteredText: CharSequence? = fragment.binding.etDetails.text
                            // Both an issue count above zero and non-empty detail text are needed.
                            // The else-if chain picks which one to report: with issueCount 0 the
                            // "Select an option" toast appears whatever the text is, and with
                            // issueCount 2 and empty text the "Share your thoughts" toast appears.
                            if (fragment.issueCount > 0 && !enteredText.isNullOrEmpty()) {
                                val calendar = Calendar.getInstance()
                                // The pattern gives a full month name and 24-hour time in the
                                // default locale, and the value is taken at the moment of
                                // submission.
                                val date = SimpleDateFormat("dd-MMMM-yyyy HH:mm:ss").format(calendar.time)
                                // The header lists the device, model, brand and manufacturer from
                                // android.os.Build before the issue lines.
                                val builder = StringBuilder(
                                    "Device Info:\n\nDevice:" + Build.DEVICE + "\nModel:" + Build.MODEL +
                                        "\nbrand:" + Build.BRAND + "\nmanufacturer :" + Build.MANUFACTURER +
                                        "\n\nIssues marked by User:\n"
                                )
                                // Issue lines are built in a fixed order (crash, not responding,
                                // ads, function disabled, premium, how to use, other), whatever
                                // order the user tapped them in. Each line is "\n-" followed by
                                // the option's displayed text.
                                var issues = if (fragment.crashSelected) {
                                    "\n-" + fragment.binding.tvCrash.text
                                } else {
                                    ""
                                }
                                if (fragment.notRespondingSelected) {
                                    issues = issues + "\n-" + fragment.binding.tvAppNotResponding.text
                                }
                                if (fragment.adsSelected) {
                                    issues = issues + "\n-" + fragment.binding.tvAds.text
                                }
                                if (fragment.functionDisabledSelected) {
                                    issues = issues + "\n-" + fragment.binding.tvFunctionDisabled.text
                                }
                                if (fragment.premiumNotWorkingSelected) {
                                    issues = issues + "\n-" + fragment.binding.tvPremiumNotWorking.text
                                }
                                if (fragment.howToUseSelected) {
                                    issues = issues + "\n-" + fragment.binding.tvHowToUse.text
                                }
                                // The other option is added last, inside the append. For example,
                                // with crash and other selected, the text appended is "\n-" +
                                // crash text + "\n-" + other text.
                                val report = builder.append(
                                    if (fragment.otherSelected) issues + "\n-" + fragment.binding.tvOther.text else issues
                                ).toString()
                                val details = fragment.binding.etDetails.text
                                // The test uses the untrimmed text, but the appended section is
                                // trimmed. Input made only of spaces therefore passes the checks
                                // and adds a details heading followed by nothing.
                                val withDetails = if (details.length > 0) {
                                    report + "\n\nUser Text feedback:\n\n" +
                                        fragment.binding.etDetails.text.toString().trim()
                                } else {
                                    report
                                }
                                // The date ends the message, after a blank line and one space.
                                val message = withDetails + "\n\n " + date
                                try {
                                    // The action and extra keys are the literal values of
                                    // Intent.ACTION_SEND_MULTIPLE, EXTRA_EMAIL, EXTRA_SUBJECT and
                                    // EXTRA_TEXT. EXTRA_EMAIL takes a String array of recipients.
                                    val intent = Intent("android.intent.action.SEND_MULTIPLE")
                                    intent.type = "plain/text/images"
                                    intent.putExtra("android.intent.extra.EMAIL", arrayOf("feedback@mail.example"))
                                    intent.putExtra("android.intent.extra.SUBJECT", "Audio Editor")
                                    intent.putExtra("android.intent.extra.TEXT", message)
                                    // The intent is limited to this single package. If that app is
                                    // not installed, startActivity throws
                                    // ActivityNotFoundException. The catch below prints it and
                                    // shows the user a message.
                                    intent.setPackage("com.google.android.gm")
                                    // Launches from the fragment. Any exception from building or
                                    // starting the intent goes to the catch below.
                                    fragment.startActivity(intent)
                                } catch (e: Exception) {
                                    // The exception text goes to standard output only and is not
                                    // logged through Log.
                                    System.out.print(e.toString())
                                    Toast.makeText(fragment.context, "No mail app available", Toast.LENGTH_SHORT).show()
                                }
                            } else if (fragment.issueCount <= 0) {
                                Toast.makeText(fragment.context, "Select an option for feedback", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(fragment.context, "Share your thoughts", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // A false first emission means no connection. The user gets a toast if
                            // the fragment still has a context.
                            Log.d("TAG", "clickEvents: afafafaf")
                            val currentContext = fragment.context
                            if (currentContext != null) {
                                AudioUtils.showToast(currentContext, "No Internet Available")
                            }
                        }
                    }.launchIn(fragment.lifecycleScope)
                }
                // Without a connectivity result after half a second, report that there is no internet.
                CoroutineScope(Dispatchers.Main).launch {
                    // Waits half a second on the main thread's dispatcher without blocking it.
                    // This scope is not tied to the fragment's lifecycle, so it also runs after
                    // the fragment is gone.
                    delay(500L)
                    // If the connectivity block has run within 500 ms, this does nothing.
                    // Otherwise it shows the same no-internet toast as the disconnected branch. A
                    // slow but connected check can therefore show this toast first and then
                    // continue to the mail intent.
                    if (!sentMsg) {
                        Log.d("TAG", "clickEvents: afafafaf")
                        val currentContext = fragment.context
                        // Guards against a fragment that was detached while the delay ran.
                        if (currentContext != null) {
                            AudioUtils.showToast(currentContext, "No Internet Available")
                        }
                    }
                }
            }
        }
    }
}
