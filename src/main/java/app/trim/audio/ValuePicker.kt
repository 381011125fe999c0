package app.trim.audio

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * The value of a fade or volume sheet: the value shown, changed by the sheet's minus and plus
 * buttons (held, they repeat through TrimAudioStepTask), which also keep it in range.
 */
class ValuePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var currentPositionValue: Float = 0f
        private set

    fun selectValue(value: Float) {
        currentPositionValue = value
        text = String.format(Locale.US, "%.1f", value)
    }
}
