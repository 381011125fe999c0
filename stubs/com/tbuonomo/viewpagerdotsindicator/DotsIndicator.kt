// Stand-in for com.tbuonomo:dotsindicator's DotsIndicator, which no registry here serves: a row
// of dots, one per page of the attached ViewPager2, the current one drawn in the accent colour.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager2(viewPager2: ViewPager2) {
        val count = viewPager2.adapter?.itemCount ?: 0
        removeAllViews()
        // The library's XML attributes such as dotsColor, selectedDotColor and dotsSize are
        // ignored: every dot is a fixed 8 dp circle in one of two fixed colours.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        paint(viewPager2.currentItem)
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = paint(position)
        })
    }

    private fun paint(current: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == current) Color.parseColor("#1E6FE8") else Color.parseColor("#C5CAD3"))
            }
        }
    }
}
