/*
 * Handles taps for the bitrate and format dialogs. Index 0 commits the fragment's pending bitrate,
 * index 1 its pending format, and every other index only closes the dialog. A commit lowercases
 * the pending string, stores it on the fragment, writes it to the BraveVelPrefs shared preferences
 * and shows it on the settings screen. The dialog sits in a Ref.ObjectRef, so the handler
 * dismisses whichever AlertDialog is in element at tap time.
 */
package app.settings

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import utils.AudioUtils
import com.example.bravevel.ui.fragments.settings.SettingsFragment

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import java.util.Locale

// Handles the bitrate/format dialog buttons; every case closes the dialog.
internal class FileOptionsClick(
    private val fragment: SettingsFragment,
    private val binding: Ref.ObjectRef<AlertDialog>,
    private val layout: ConstraintLayout,
    private val caseIndex: Int,
) : Lambda<Unit>(0),
    () -> Unit {
    private fun handleClick() {
        when (caseIndex) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_selected")
                val bitrate = fragment.selectedBitrate
                // If nothing was picked, the stored value and label stay unchanged, and the dialog
                // still closes below.
                if (bitrate != null) {
                    val lowerCase = bitrate.lowercase(Locale.ROOT)
                    fragment.bitrateValue = lowerCase
                    // Mode 0 is Context.MODE_PRIVATE, and apply() writes asynchronously. If
                    // activity is null the chain stops and nothing is saved, yet the field and
                    // label are still updated.
                    fragment.activity
                        ?.getSharedPreferences("BraveVelPrefs", 0)
                        ?.edit()
                        ?.putString("bitrateValue", fragment.bitrateValue)
                        ?.apply()
                    fragment.binding.tvBitrateValue.text = fragment.bitrateValue
                }
                AudioUtils.dismissDialog(binding.element, layout)
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_selected")
                val format = fragment.selectedFormat
                if (format != null) {
                    // Locale.ROOT gives locale-independent casing, so "FLAC" becomes "flac" on any
                    // device locale, including those with special rules for I.
                    val formatLower = format.lowercase(Locale.ROOT)
                    fragment.formatValue = formatLower
                    fragment.activity
                        ?.getSharedPreferences("BraveVelPrefs", 0)
                        ?.edit()
                        ?.putString("formatValue", fragment.formatValue)
                        ?.apply()
                    fragment.binding.tvFormatValue.text = fragment.formatValue
                }
                AudioUtils.dismissDialog(binding.element, layout)
            }
            // Index 2 and every other index behave alike, closing the dialog without saving
            // anything.
            2 -> {
                AudioUtils.dismissDialog(binding.element, layout)
            }
            else -> {
                AudioUtils.dismissDialog(binding.element, layout)
            }
        }
    }

    override fun invoke() {
        handleClick()
    }
}
