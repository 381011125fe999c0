/*
 * Toggles one suggestion option on each click. Kind picks the option's view and its pair of
 * analytics event names, and the shared BooleanRef records whether that option is selected. A
 * click on a selected option logs the unselected event, clears the flag and restores the faint
 * blue background with dark grey text. Otherwise it logs the selected event, sets the flag and
 * applies the filled background with white text. Any kind outside 0 to 6 maps to the others
 * option.
 */
package app.home

import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import databinding.SuggestionBinding
import kotlin.jvm.internal.Ref
import utils.AudioUtils

class SuggestionToggleClickListener(
    private val fragment: HomeFragment,
    private val flag: Ref.BooleanRef,
    private val binding: SuggestionBinding,
    // selects which suggestion option this listener toggles
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a context the click is ignored, and the flag keeps its old value.
        fragment.context?.let {
            val (textView, unselectedEvent, selectedEvent) = when (kind) {
                0 -> Triple(binding.tooCostly, "sugg_too_costly_unselected", "sugg_too_costly_selected")
                1 -> Triple(binding.needDiscount, "sugg_need_discount_unselected", "sugg_need_discount_selected")
                2 -> Triple(binding.requestTrial, "sugg_req_trial_unselected", "sugg_req_trial_selected")
                3 -> Triple(binding.dontWantToBuy, "sugg_dont_want_buy_unselected", "sugg_dont_want_buy_selected")
                4 -> Triple(binding.watchAds, "sugg_watch_ads_unselected", "sugg_watch_ads_selected")
                5 -> Triple(binding.dontNeedApp, "sugg_dont_need_app_unselected", "sugg_dont_need_app_selected")
                6 -> Triple(binding.premiumNotWorking, "sugg_prem_not_work_unselected", "sugg_prem_not_work_selected")
                else -> Triple(binding.others, "sugg_others_unselected", "sugg_others_selected")
            }

            // The event depends on the state before the click. For example, with kind 0 and the
            // flag true, sugg_too_costly_unselected is logged and the flag ends false.
            if (flag.element) {
                // A null mainActivity skips only the event, and the toggle and colours still
                // change.
                fragment.mainActivity?.logAnalyticsEvent(unselectedEvent)
                flag.element = false
                AudioUtils.setBackgroundAndTextColor(
                    textView,
                    R.drawable.button_bg_five_percent_blue,
                    it,
                    R.color.textColorDarkGrey
                )

            } else {
                fragment.mainActivity?.logAnalyticsEvent(selectedEvent)
                flag.element = true
                AudioUtils.setBackgroundAndTextColor(
                    textView,
                    R.drawable.button_bg,
                    it,
                    R.color.white
                )
            }
        }

    }
}
