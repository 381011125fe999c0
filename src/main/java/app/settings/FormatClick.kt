/*
 * Reacts to a tap on one of four output-format rows, with caseIndex binding each instance to one
 * row. On each tap it logs an analytics event and asks the fragment to highlight that row against
 * the other three, passing null as the third argument.
 */
package app.settings

import com.example.bravevel.ui.fragments.settings.SettingsFragment

import app.velvara.binding.FormatDialogBinding

import kotlin.jvm.internal.Lambda

// One click handler per caseIndex, one for each output format.
internal class FormatClick(
    private val fragment: SettingsFragment,
    private val binding: FormatDialogBinding,
    private val caseIndex: Int,
) : Lambda<Unit>(0),
    () -> Unit {
    private fun handleClick() {
        // 0 selects mp3, 1 wav and 2 flac; any other index, negatives included, falls to the else
        // branch and selects m4a.
        when (caseIndex) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_mp3_selected")
                val mp3Format = binding.tvMp3
                // The list holds only the rows not chosen, so for mp3 it is flac, wav and m4a. The
                // order of that list differs from branch to branch.
                fragment.highlightSelected(mp3Format, listOf(binding.tvFlac, binding.tvWav, binding.tvM4A), null)
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_wav_selected")
                val wavFormat = binding.tvWav
                fragment.highlightSelected(wavFormat, listOf(binding.tvFlac, binding.tvMp3, binding.tvM4A), null)
            }
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_flac_selected")
                val flacFormat = binding.tvFlac
                fragment.highlightSelected(flacFormat, listOf(binding.tvMp3, binding.tvWav, binding.tvM4A), null)
            }
            else -> {
                fragment.mainActivity?.logAnalyticsEvent("file_format_m4a_selected")
                val m4aFormat = binding.tvM4A
                fragment.highlightSelected(m4aFormat, listOf(binding.tvFlac, binding.tvWav, binding.tvMp3), null)
            }
        }
    }

    override fun invoke() {
        handleClick()
    }
}
