/*
 * Reacts to a tap on one of six bitrate rows in a dialog, with caseIndex fixed at construction to
 * choose the row this instance stands for. invoke takes no arguments and runs the matching branch
 * on each tap. Each branch logs an analytics event through the fragment's activity and asks the
 * fragment to highlight one row against the full list of six, tagged "bitrate". Nothing is
 * persisted here; FileOptionsClick reads fragment.selectedBitrate when the dialog is committed.
 */
package app.settings

import com.example.bravevel.ui.fragments.settings.SettingsFragment

import app.velvara.binding.BitrateDialogBinding

import kotlin.jvm.internal.Lambda

// One click handler per caseIndex, one for each bitrate option.
internal class BitrateClick(
    private val fragment: SettingsFragment,
    private val bitrateDialogBinding: BitrateDialogBinding,
    private val caseIndex: Int,
) : Lambda<Unit>(0),
    () -> Unit {
    /**
     * Every branch has the same shape and differs only in the event name and the view passed
     * first. Adding a rate therefore means adding a branch and also adding its view to each of the
     * six lists.
     */
    private fun handleClick() {
        // Index mapping is 0→320, 1→256, 2→192, 3→128, 4→96. Any other value, including negatives
        // or 6 and above, lands in the else branch and selects the 64 kbps row, so caseIndex 7
        // logs file_bitrate_64_selected.
        when (caseIndex) {
            0 -> {
                // The safe call skips logging when mainActivity is null, but the highlight below
                // still runs.
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_320_selected")
                val tv320kbs = bitrateDialogBinding.tv320kbs
                // The list holds all six rows in the fixed order 320 down to 64, the selected one
                // included, and the third argument is "bitrate". FormatClick instead passes only
                // the unselected views and null, so the two callers use highlightSelected
                // differently.
                fragment.highlightSelected(
                    tv320kbs,
                    listOf(
                        bitrateDialogBinding.tv320kbs,
                        bitrateDialogBinding.tv256kbs,
                        bitrateDialogBinding.tv192kbs,
                        bitrateDialogBinding.tv128kbs,
                        bitrateDialogBinding.tv96kbs,
                        bitrateDialogBinding.tv64kbs,
                    ),
                    "bitrate",
                )
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_256_selected")
                val tv256kbs = bitrateDialogBinding.tv256kbs
                fragment.highlightSelected(
                    tv256kbs,
                    listOf(
                        bitrateDialogBinding.tv320kbs,
                        bitrateDialogBinding.tv256kbs,
                        bitrateDialogBinding.tv192kbs,
                        bitrateDialogBinding.tv128kbs,
                        bitrateDialogBinding.tv96kbs,
                        bitrateDialogBinding.tv64kbs,
                    ),
                    "bitrate",
                )
            }
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_192_selected")
                val tv192kbs = bitrateDialogBinding.tv192kbs
                fragment.highlightSelected(
                    tv192kbs,
                    listOf(
                        bitrateDialogBinding.tv320kbs,
                        bitrateDialogBinding.tv256kbs,
                        bitrateDialogBinding.tv192kbs,
                        bitrateDialogBinding.tv128kbs,
                        bitrateDialogBinding.tv96kbs,
                        bitrateDialogBinding.tv64kbs,
                    ),
                    "bitrate",
                )
            }
            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_128_selected")
                val tv128kbs = bitrateDialogBinding.tv128kbs
                fragment.highlightSelected(
                    tv128kbs,
                    listOf(
                        bitrateDialogBinding.tv320kbs,
                        bitrateDialogBinding.tv256kbs,
                        bitrateDialogBinding.tv192kbs,
                        bitrateDialogBinding.tv128kbs,
                        bitrateDialogBinding.tv96kbs,
                        bitrateDialogBinding.tv64kbs,
                    ),
                    "bitrate",
                )
            }
            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_96_selected")
                val tv96kbs = bitrateDialogBinding.tv96kbs
                fragment.highlightSelected(
                    tv96kbs,
                    listOf(
                        bitrateDialogBinding.tv320kbs,
                        bitrateDialogBinding.tv256kbs,
                        bitrateDialogBinding.tv192kbs,
                        bitrateDialogBinding.tv128kbs,
                        bitrateDialogBinding.tv96kbs,
                        bitrateDialogBinding.tv64kbs,
                    ),
                    "bitrate",
                )
            }
            else -> {
                // Fallback branch: besides index 5, it catches every index not matched above.
                fragment.mainActivity?.logAnalyticsEvent("file_bitrate_64_selected")
                val tv64kbs = bitrateDialogBinding.tv64kbs
                fragment.highlightSelected(
                    tv64kbs,
                    listOf(
                        bitrateDialogBinding.tv320kbs,
                        bitrateDialogBinding.tv256kbs,
                        bitrateDialogBinding.tv192kbs,
                        bitrateDialogBinding.tv128kbs,
                        bitrateDialogBinding.tv96kbs,
                        bitrateDialogBinding.tv64kbs,
                    ),
                    "bitrate",
                )
            }
        }
    }

    /**
     * Delegates straight to handleClick, so the branch is chosen on each tap from the stored index
     * rather than at construction.
     */
    override fun invoke() {
        handleClick()
    }
}
