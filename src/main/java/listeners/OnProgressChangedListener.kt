package listeners

/** Hears a knob's (AnalogController's) value change. */
fun interface OnProgressChangedListener {
    fun onProgressChanged(progress: Int)
}
