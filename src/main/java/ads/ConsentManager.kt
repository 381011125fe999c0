/*
 * Holds the UMP ConsentInformation for a context; the volatile companion field makes an assigned
 * instance visible across threads.
 */
package ads

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    companion object {
        @Volatile
        var instance: ConsentManager? = null

    }
}
