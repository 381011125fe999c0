package listeners

/** Hears the touch actions (MotionEvent actions) on a knob (AnalogController). */
fun interface UserActionListener {
    fun onEventAction(action: Int)
}
