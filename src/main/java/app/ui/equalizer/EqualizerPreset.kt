/*
 * Pairs a preset name with one integer value per equalizer band.
 */
package app.ui.equalizer

data class EqualizerPreset(
    val name: String,
    val bandValues: List<Int>,
)
