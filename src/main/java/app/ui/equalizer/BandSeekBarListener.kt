/*
 * Reacts to one equalizer band slider and pushes its value into the shared EqualizerFragment. Each
 * progress change marks the fragment as edited, restyles its save button, and turns the raw
 * progress into a level with EqualizerFragment.progressToLevel. It stores that level in the band's
 * field and calls applyEqualizer so the new level takes effect. Touching a slider first switches
 * the preset selection to the custom preset.
 */
package app.ui.equalizer

import android.widget.SeekBar
import app.velvara.binding.EqualizerBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment

class BandSeekBarListener(private val fragment: EqualizerFragment, private val binding: EqualizerBinding, private val band: Int) : SeekBar.OnSeekBarChangeListener {

    /**
     * fromUser is never checked, so a programmatic setProgress also sets hasChanges and reapplies
     * the equalizer. Bands 0 to 3 map to band1Level through band4Level, and any other value, such
     * as 4 or -1, writes band5Level.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (band) {
            0 -> {
                fragment.hasChanges = true
                fragment.binding.btnSave.setBackgroundResource(R.drawable.button_bg)
                fragment.band1Level = EqualizerFragment.progressToLevel(fragment, progress)
                fragment.applyEqualizer()
            }
            1 -> {
                fragment.hasChanges = true
                fragment.binding.btnSave.setBackgroundResource(R.drawable.button_bg)
                fragment.band2Level = EqualizerFragment.progressToLevel(fragment, progress)
                fragment.applyEqualizer()
            }
            2 -> {
                fragment.hasChanges = true
                fragment.binding.btnSave.setBackgroundResource(R.drawable.button_bg)
                fragment.band3Level = EqualizerFragment.progressToLevel(fragment, progress)
                fragment.applyEqualizer()
            }
            3 -> {
                fragment.hasChanges = true
                fragment.binding.btnSave.setBackgroundResource(R.drawable.button_bg)
                fragment.band4Level = EqualizerFragment.progressToLevel(fragment, progress)
                fragment.applyEqualizer()
            }
            else -> {
                fragment.hasChanges = true
                fragment.binding.btnSave.setBackgroundResource(R.drawable.button_bg)
                fragment.band5Level = EqualizerFragment.progressToLevel(fragment, progress)
                fragment.applyEqualizer()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.selectPreset(binding.presetCustom, false)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
