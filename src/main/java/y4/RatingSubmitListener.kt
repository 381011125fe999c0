/*
 * Runs as a no-argument callback that reads the dialog and the rating through Ref holders. Values
 * set after construction, such as the stars picked, are seen when Submit is tapped.
 */
package y4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.settings.SettingsFragment
import kotlin.jvm.internal.Ref
import utils.AudioUtils

/**
 * The rate dialog's Submit in settings (kind 2): the rating is logged and remembered as given; 4
 * stars or more open the store page, fewer thank the user. The dialog closes either way.
 */
class RatingSubmitListener(
    private val kind: Int,
    private val dialogHolder: Ref.ObjectRef<AlertDialog>,
    private val fragment: SettingsFragment,
    private val userRating: Ref.FloatRef,
    private val layout: ConstraintLayout,
) : () -> Unit {
    override fun invoke() {
        // A fragment without a context stops here, before logging or saving, and the dialog stays
        // open.
        val ctx = fragment.context ?: return
        // The rating is truncated in the event name: 3.5 stars logs rate_us_settings_submit_3.
        fragment.mainActivity?.logAnalyticsEvent("rate_us_settings_submit_${userRating.element.toInt()}")
        ctx.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putBoolean("rate_us_given", true).apply()
        // The check uses the float itself, so 3.5 stars still gets the thank-you toast.
        if (userRating.element >= 4f) {
            try {
                // Tries a store app through the market scheme first.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${ctx.packageName}")))
            } catch (e: ActivityNotFoundException) {
                // Used when no activity handles the market link. The web page opens instead.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${ctx.packageName}")))
            }
        } else {
            Toast.makeText(ctx, R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show()
        }
        AudioUtils.dismissDialog(dialogHolder.element, layout)
    }
}
