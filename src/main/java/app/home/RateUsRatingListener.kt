/*
 * Stores the rating the user picks in the rate-us dialog in a shared float holder, which the
 * dialog code can read after the bar changes. Both kinds behave the same.
 */
package app.home

import android.util.Log
import android.widget.RatingBar
import app.velvara.binding.RateUsDialogBinding
import kotlin.jvm.internal.Ref

class RateUsRatingListener(
    private val rateValueRef: Ref.FloatRef,
    private val rateUsDialogBinding: Lazy<RateUsDialogBinding>,
    private val kind: Int
) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        when (kind) {
            0 -> {
                // Changes not made by the user, such as a rating set in code, are ignored and
                // leave the holder as it was.
                if (fromUser) {
                    Log.d("AUDIO EDITOR TAG", "showRateUsDialog: $rating")
                    rateUsDialogBinding.value.ratingBar.rating
                    rateValueRef.element = rating
                }
            }

            else -> {
                if (fromUser) {
                    Log.d("AUDIO EDITOR TAG", "showRateUsDialog: $rating")
                    rateUsDialogBinding.value.ratingBar.rating
                    rateValueRef.element = rating
                }
            }
        }
    }
}
