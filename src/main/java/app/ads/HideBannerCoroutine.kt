/*
 * Hides the bottom layout and ad container so neither takes layout space.
 */
package app.ads

import android.view.View
import com.example.bravevel.MainActivity

fun hideBanner(activity: MainActivity) {
    activity.binding.bottomLayout.visibility = View.GONE
    activity.binding.adContainer.visibility = View.GONE
}
