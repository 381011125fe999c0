/*
 * Dispatches taps in the equalizer presets panel by caseIndex. Ten indices choose a named preset,
 * index 8 chooses the custom preset, and indices 6 and 7 toggle bass boost and virtualizer.
 * Named-preset branches set the fragment's presetApply flag, restyle its spinnerPresets background
 * and pass the tapped view to selectPreset. Toggle branches flip a boolean on the fragment, swap
 * the switch icon and enable or disable the matching controller. All state lives on the fragment,
 * so each instance holds only its index.
 */
package app.ui.equalizer

import androidx.core.content.ContextCompat

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment

import databinding.EqualizerPresetsBinding

import kotlin.jvm.internal.Lambda

// One click handler per caseIndex: preset buttons, bass boost and virtualizer toggles.
internal class EqualizerPresetClick(
    private val fragment: EqualizerFragment,
    private val binding: EqualizerPresetsBinding,
    private val caseIndex: Int,
) : Lambda<Unit>(0),
    () -> Unit {
    private fun handleClick() {
        // Index map: 0 folk, 1 heavy metal, 2 blues, 3 hip hop, 4 jazz, 5 pop, 6 bass boost, 7
        // virtualizer, 8 custom, 9 normal, 10 classical, 11 dance. Anything else, including
        // negatives, selects rock.
        when (caseIndex) {
            0 -> {
                // A null mainActivity only skips the analytics call; the flag, background and
                // selection still change.
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_folk")
                // Set before selectPreset is called, so the flag is already true during that call.
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetFolk = binding.presetFolk
                fragment.selectPreset(presetFolk, true)
                return
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_heavy_metal")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetHeavyMetal = binding.presetHeavyMetal
                fragment.selectPreset(presetHeavyMetal, true)
                return
            }
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_blues")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetBlues = binding.presetBlues
                fragment.selectPreset(presetBlues, true)
                return
            }
            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_hiphop")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetHipHop = binding.presetHipHop
                fragment.selectPreset(presetHipHop, true)
                return
            }
            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_jazz")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetJazz = binding.presetJazz
                fragment.selectPreset(presetJazz, true)
                return
            }
            5 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_pop")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetPop = binding.presetPop
                fragment.selectPreset(presetPop, true)
                return
            }
            6 -> {
                fragment.mainActivity?.logAnalyticsEvent("bass_boost_click_in_equalizer")
                val context = fragment.context
                // Both icons are fetched before the branch. With no attached context both are
                // null, and passing null to setCompoundDrawablesWithIntrinsicBounds leaves the
                // slot empty rather than failing.
                val drawable = if (context != null) ContextCompat.getDrawable(context, R.drawable.ic_switch_on) else null
                val context2 = fragment.context
                val drawable2 = if (context2 != null) ContextCompat.getDrawable(context2, R.drawable.ic_switch_off) else null
                // The branch follows the fragment's current flag, so a tap turns an enabled effect
                // off and a disabled one on.
                if (fragment.isBassBoostOn) {
                    binding.tvBassBoost.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable2)
                    fragment.isBassBoostOn = false
                    val analogController = binding.bassBoostController
                    analogController.setEnabled(false)
                    analogController.setActivated(false)
                    // Turning off zeroes the progress. Turning on below does not restore the
                    // earlier value, so the controller comes back at 0.
                    analogController.setProgress(0)
                    return
                }
                // The icon goes in the bottom slot; start, top and end are cleared by passing
                // null.
                binding.tvBassBoost.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                fragment.isBassBoostOn = true
                val analogController2 = binding.bassBoostController
                analogController2.setEnabled(true)
                analogController2.setActivated(true)
                return
            }
            7 -> {
                // Same toggle logic as bass boost, but driven by isVirtualizerOn and
                // virtualizerController.
                fragment.mainActivity?.logAnalyticsEvent("virtualizer_click_in_equalizer")
                val context3 = fragment.context
                val drawable3 = if (context3 != null) ContextCompat.getDrawable(context3, R.drawable.ic_switch_on) else null
                val context4 = fragment.context
                val drawable4 = if (context4 != null) ContextCompat.getDrawable(context4, R.drawable.ic_switch_off) else null
                if (fragment.isVirtualizerOn) {
                    binding.tvVirtualizer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable4)
                    fragment.isVirtualizerOn = false
                    val analogController3 = binding.virtualizerController
                    analogController3.setEnabled(false)
                    analogController3.setActivated(false)
                    // As with bass boost, progress is only reset on the way off and is left at 0
                    // when the toggle is switched back on.
                    analogController3.setProgress(0)
                    return
                }
                binding.tvVirtualizer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable3)
                fragment.isVirtualizerOn = true
                val analogController4 = binding.virtualizerController
                analogController4.setEnabled(true)
                analogController4.setActivated(true)
                return
            }
            8 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_custom")
                // Custom is the only preset branch that sets presetApply to false and leaves the
                // spinner background unchanged.
                fragment.presetApply = false
                val presetCustom = binding.presetCustom
                fragment.selectPreset(presetCustom, true)
                return
            }
            9 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_normal")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetNormal = binding.presetNormal
                fragment.selectPreset(presetNormal, true)
                return
            }
            10 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_classical")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetClassical = binding.presetClassical
                fragment.selectPreset(presetClassical, true)
                return
            }
            11 -> {
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_dance")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetDance = binding.presetDance
                fragment.selectPreset(presetDance, true)
                return
            }
            else -> {
                // Fallback branch for rock, reached by every index not listed above.
                fragment.mainActivity?.logAnalyticsEvent("equalizer_selected_rock")
                fragment.presetApply = true
                fragment.binding.spinnerPresets.setBackgroundResource(R.drawable.button_bg)
                val presetRock = binding.presetRock
                fragment.selectPreset(presetRock, true)
                return
            }
        }
    }

    /**
     * Delegates to handleClick, which reads the fragment's flags at tap time, so repeated taps on
     * a toggle alternate its state.
     */
    override fun invoke() {
        handleClick()
    }
}
