/*
 * Reports the adapter position of the view a SnapHelper would snap to, calling the listener only
 * when that position changes. The mode is fixed to per-scroll reporting, so onScrolled drives
 * every check. The last reported position is kept in snapPosition.
 */
package app.ruler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapPositionListener(
    val snapHelper: SnapHelper,
    val listener: (Int) -> Unit,
) : RecyclerView.OnScrollListener() {
    /**
     * Fixed to NOTIFY_ON_SCROLL, so the idle-state path in onScrollStateChanged never dispatches.
     */
    val notifyMode: NotifyMode = NotifyMode.NOTIFY_ON_SCROLL
    var snapPosition: Int = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (notifyMode == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE)
            dispatchSnapPosition(recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (notifyMode == NotifyMode.NOTIFY_ON_SCROLL)
            dispatchSnapPosition(recyclerView)
    }

    fun dispatchSnapPosition(view: RecyclerView) {
        val layoutManager: RecyclerView.LayoutManager? = view.layoutManager
        // With no layout manager or no snap view, the result is NO_POSITION.
        val snapPosition =
            layoutManager
                ?.let { manager -> snapHelper.findSnapView(manager)?.let { manager.getPosition(it) } }
                ?: RecyclerView.NO_POSITION
        // Only changes are reported, so losing the snap view reports NO_POSITION once.
        if (this.snapPosition != snapPosition) {
            listener.invoke(snapPosition)
            this.snapPosition = snapPosition
        }
    }
}
