package com.example.bravevel.ui.fragments.premium

import android.graphics.Rect
import android.widget.ImageView

/** Reveals an image from its bottom-right corner, a given number of pixels at a time. */
object RevealUtil {
    /** Shows the bottom-right square of side [revealedPixels] (clipped to the view). */
    fun revealFromBottomRightStyleOptimized(view: ImageView, revealedPixels: Int) {
        val width = view.width
        val height = view.height
        if (width == 0 || height == 0) return
        view.clipBounds = Rect(
            (width - revealedPixels).coerceAtLeast(0),
            (height - revealedPixels).coerceAtLeast(0),
            width,
            height
        )
    }

    /** As [revealFromBottomRightStyleOptimized], the revealed size moving in [groups] equal steps. */
    fun revealFromBottomRightGroupedOptimized(view: ImageView, revealedPixels: Int, groups: Int) {
        val step = (1080 / groups.coerceAtLeast(1)).coerceAtLeast(1)
        val grouped = if (revealedPixels >= 1080) 1080 else revealedPixels / step * step + step
        revealFromBottomRightStyleOptimized(view, grouped)
    }
}
