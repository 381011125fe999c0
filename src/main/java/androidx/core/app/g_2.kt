package androidx.core.app

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.permissionx.guolindev.callback.RequestCallback

/**
 * Kind 21: consent information could not be updated; the splash goes on as after a dismissed
 * consent form.
 * Kind 26: a PermissionX request is over, granted or not; the target runs next.
 */
class g_2(private val target: Any, private val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateFailureListener, RequestCallback {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        if (kind == 21) {
            (target as ConsentForm.OnConsentFormDismissedListener).onConsentFormDismissed(error)
        }
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (kind == 26) {
            (target as () -> Unit).invoke()
        }
    }
}
