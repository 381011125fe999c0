package androidx.fragment.app

import android.app.Activity
import com.example.bravevel.ui.fragments.splash.StartFragment
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * The splash screen's consent steps, picked by kind:
 * 16: consent information is up to date, so the consent form shows if one is required;
 * 19: consent is settled (form dismissed, not required or failed), so the splash progress runs.
 */
class e_2(private val kind: Int, private val target: Any, private val extra: Any?) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentInfoUpdateSuccess() {
        if (kind == 16) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                target as Activity, ads.ConsentFormDismissListener(extra as e_2)
            )
        }
    }

    override fun onConsentFormDismissed(error: FormError?) {
        if (kind == 19) {
            val fragment = target as StartFragment
            fragment.isProgressRunning = true
            fragment.handler.post(fragment.runnable)
        }
    }
}
