/*
 * Handles item clicks for three kinds of target, chosen by actionId, with the clicked position
 * fixed at construction. Action 0 applies a settings option, action 1 passes a language option to
 * a handler held behind a reference, and any other value moves a pager from its dots indicator.
 */
package app.listeners

import android.view.View

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import ads.AdActionHandler
import ads.OptionListAdapter
import languages.LanguageOption
import pagers.ViewPagerBinding

class MultiClickListener (
    val target: Any, val position: Int, val actionId: Int
) : View.OnClickListener {


    override fun onClick(v: View) {
        when(actionId){
            0->{

                target as OptionsAdapter
                target.apply {

                   val activeIndex: Int = selectedIndex
                   val selected = controls
                   // Clicking the already-selected option changes nothing. The popup is closed in
                   // every case.
                   if (position != activeIndex) {
                        PlayerControls.applyValue(selected, values[position])
                    }

                    selected.settingsWindow.dismiss()
                }
            }
            1->{
                target as OptionListAdapter
                // Positions outside 0 until options.size are ignored. A cleared handler reference
                // also makes the click do nothing.
                if (position >= 0) {
                    val options = target.options
                    if (position < options.size) {
                        val language = options[position] as LanguageOption
                        (target.handlerRef.get() as AdActionHandler?)?.onOptionSelected(language)
                    }
                }
            }
            else->{
                target as DotsIndicator
                if (target.dotsClickable) {
                    val pager = target.pager
                    // Without a pager the count is taken as 0, so no position passes. Type 0 is
                    // handled as a ViewPager2, and any other type as a ViewPager with a smooth
                    // scroll.
                    if (position < (if (pager != null) (pager as ViewPagerBinding).count else 0)) {
                        val pagerAdapter = target.pager!! as ViewPagerBinding
                        when (pagerAdapter.viewPagerType) {
                            0 -> (pagerAdapter.pagerView as ViewPager2).b(position)
                            else -> (pagerAdapter.pagerView as ViewPager).setCurrentItem(position, true)
                        }
                    }
                }
            }
        }
    }

}
