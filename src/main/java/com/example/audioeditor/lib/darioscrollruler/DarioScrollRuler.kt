package com.example.audioeditor.lib.darioscrollruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ruler.RulerAdapter
import app.ruler.RulerSpacingDecoration
import app.ruler.SliderListener
import app.ruler.SnapPositionListener
import com.app.resort.audio.cutter.music.editor.R
import kotlin.math.roundToInt

/**
 * A value picker drawn as a ruler that scrolls under a fixed centre line: ticks from
 * rulerStartValue to rulerEndValue, rulerStepsPerUnit ticks a unit. The tick under the line is the
 * current value.
 */
class DarioScrollRuler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val startValue: Float
    val endValue: Float
    val stepsPerUnit: Int

    /** The value under the centre line. */
    var currentPositionValue: Float
        private set

    var sliderListener: SliderListener? = null

    private val recyclerView = RecyclerView(context)
    private val snapHelper = LinearSnapHelper()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1E6FE8.toInt()
        strokeWidth = 2f * resources.displayMetrics.density
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DarioScrollRuler)
        startValue = a.getFloat(R.styleable.DarioScrollRuler_rulerStartValue, 0f)
        endValue = a.getFloat(R.styleable.DarioScrollRuler_rulerEndValue, 10f)
        stepsPerUnit = a.getInt(R.styleable.DarioScrollRuler_rulerStepsPerUnit, 10).coerceAtLeast(1)
        a.recycle()
        currentPositionValue = startValue
        setWillNotDraw(false)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = RulerAdapter(stepsPerUnit, startValue, endValue)
        recyclerView.addItemDecoration(RulerSpacingDecoration())
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(SnapPositionListener(snapHelper) { position ->
            if (position != RecyclerView.NO_POSITION) {
                currentPositionValue = valueAt(position)
                sliderListener?.onValueChanged(currentPositionValue)
            }
        })
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The value of the tick at the adapter position (position 0 and the last are end markers). */
    private fun valueAt(position: Int): Float {
        val last = recyclerView.adapter!!.itemCount - 2
        return startValue + (position.coerceIn(1, last) - 1).toFloat() / stepsPerUnit
    }

    /** Scrolls so the tick nearest the value is under the centre line. */
    fun scrollToValue(value: Float) {
        val clamped = value.coerceIn(minOf(startValue, endValue), maxOf(startValue, endValue))
        val position = ((clamped - startValue) * stepsPerUnit).roundToInt() + 1
        currentPositionValue = valueAt(position)
        recyclerView.scrollToPosition(position)
        post { recyclerView.smoothScrollToPosition(position) }
        sliderListener?.onValueChanged(currentPositionValue)
    }

    fun scrollToValue(value: Int) = scrollToValue(value.toFloat())

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), linePaint)
    }
}
