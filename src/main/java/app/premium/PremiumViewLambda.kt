/*
 * Produces the premium screen's view binding or its data holder, chosen by the type given at
 * construction. Type 0 inflates fragment_premium and passes each required child id with the view
 * to uh.a_2.r. It returns a PremiumBinding built from the root and four of the results, or throws
 * if any result is null. Any other type returns an AppDataHolder for the fragment's context, or
 * null when the fragment has none.
 */
package app.premium

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.velvara.binding.PremiumBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumFragment
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Lambda
import storage.AppDataHolder

class PremiumViewLambda(private val fragment: PremiumFragment,
    private val type:Int): Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                // A null parent with attachToRoot false returns the layout's own root without
                // attaching it anywhere.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_premium, null, false)
                // id always names the lookup in progress, so after a null result triggers
                // return@run it still identifies that view. For example, a null ivCross lookup
                // leaves R.id.ivCross for the message below.
                var id = R.id.btnStart
                // Looks up every required child view; stops at the first one that is missing
                run {
                    val btnStart = uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.cl
                    uh.a_2.r(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.imageView4
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.imageView46
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.ivCross
                    val ivCross = uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.materialCardView2
                    uh.a_2.r(id, view) as MaterialCardView? ?: return@run
                    id = R.id.scroll
                    val scroll = uh.a_2.r(id, view) as ScrollView? ?: return@run
                    // Lookups whose results are not stored must still succeed. The root cast has
                    // no null fallback, so a root that is not a ConstraintLayout throws
                    // ClassCastException here.
                    val root = view as ConstraintLayout
                    id = R.id.textView4
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.textView7
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.textViewpro
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvBillingDescription
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub1
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub2
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub3
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub4
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvPriceAfterTrial
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvTryLimited
                    val tvTryLimited = uh.a_2.r(id, view) as TextView? ?: return@run
                    // This return exits invoke itself, skipping the throw below; root fills both
                    // the first and fifth arguments.
                    return PremiumBinding(root, btnStart, ivCross, scroll, root, tvTryLimited)
                }
                // Reached only after a null lookup; the saved id becomes its full resource name in
                // the message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> fragment.context?.let { AppDataHolder(it) }
        }
    }
}
