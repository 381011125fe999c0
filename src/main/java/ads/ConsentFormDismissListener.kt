/*
 * Forwards the UMP consent form's dismissed event, with its optional FormError unchanged, to the
 * listener given at construction.
 */
package ads

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentFormDismissListener(private val onConsentGatheringCompleteListener: androidx.fragment.app.e_2) :
    ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        onConsentGatheringCompleteListener.onConsentFormDismissed(formError)
    }
}
