package androidx.core.app

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * Kind 21: consent information could not be updated; the splash goes on as after a dismissed
 * consent form.
 */
class g_2(private val target: Any, private val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        if (kind == 21) {
            (target as ConsentForm.OnConsentFormDismissedListener).onConsentFormDismissed(error)
        }
    }
}
