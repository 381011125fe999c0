/*
 * A deferred factory whose invoke picks its product by type. Types 0 and 1 build an AppDataHolder
 * for the activity, or null without one. Any other value inflates the free-trial dialog layout and
 * binds it. Binding checks each required child view in turn and throws, naming the first one
 * missing.
 */
package ads

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.app.resort.audio.cutter.music.editor.R
import com.google.android.material.card.MaterialCardView
import databinding.DialogFreeTrialBinding as FreeTrialDialogBinding
import storage.AppDataHolder

class DialogViewProvider(private val activity: Activity?, private val type: Int) :
    Function0<Any?> {

    private fun buildHolder(): AppDataHolder? {
        return activity?.let { AppDataHolder(it) }
    }

    /**
     * Types 0 and 1 give the same result.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                buildHolder()
            }
            1 -> {
                buildHolder()
            }

            else -> {
                // The view is inflated with no parent, so the caller decides where to attach it;
                // activity must be non-null on this path.
                val view: View =
                    activity!!.layoutInflater.inflate(R.layout.dialog_free_trial, null, false)
                // i always holds the id being looked up, so the throw below names the first
                // missing view. For example, if ivCross is absent, the message reports
                // R.id.ivCross.
                var i = R.id.btnStart
                val btnStart = ViewBindings.findChildViewById<MaterialCardView>(view, i)
                if (btnStart != null) {
                    i = R.id.imageView9
                    val imageView9 = ViewBindings.findChildViewById<ImageView>(view, i)
                    if (imageView9 != null) {
                        i = R.id.ivCross
                        val ivCross = ViewBindings.findChildViewById<ImageView>(view, i)
                        if (ivCross != null) {
                            i = R.id.textView67276
                            val textView67276 = ViewBindings.findChildViewById<TextView>(view, i)
                            if (textView67276 != null) {
                                i = R.id.tvHeader
                                val tvHeader = ViewBindings.findChildViewById<TextView>(view, i)
                                if (tvHeader != null) {

                                    // The layout's root must be a ConstraintLayout for this cast
                                    // to succeed.
                                    return FreeTrialDialogBinding((view as ConstraintLayout),
                                            btnStart,
                                            ivCross)
                                }
                            }
                        }
                    }
                }
                // This is reached only when one of the lookups above returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                    i))
            }
        }

    }
}
