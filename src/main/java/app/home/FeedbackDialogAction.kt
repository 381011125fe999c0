/*
 * Handles the two buttons of a feedback bottom sheet: kind 0 logs a submit event, any other kind
 * logs a cancel event, and then the sheet is dismissed. If the activity or the dialog is missing,
 * that step is skipped.
 */
package app.home

import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class FeedbackDialogAction(
    private val fragment: HomeFragment,
    private val dialog: BottomSheetDialog?,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("submit_suggestion_clicked")
                dialog?.dismiss()
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("sugg_cancel_clicked")
                dialog?.dismiss()
            }
        }
    }
}
