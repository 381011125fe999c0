package app.ruler

/** Hears a value picker's (ruler's) value change. */
fun interface SliderListener {
    fun onValueChanged(value: Float)
}
