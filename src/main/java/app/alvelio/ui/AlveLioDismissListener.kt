package app.alvelio.ui

import android.content.DialogInterface
import app.utils.AudioUtils
import com.example.bravevel.ui.fragments.home.volume_boost.AlveLioFragment

/**
 * caseIndex picks the pair passed to switchTab. Any value above 1 uses the progress dialog and
 * view stored by AlveLioClickListener.
 */
class AlveLioDismissListener(
    private val fragment: AlveLioFragment,
    private val caseIndex: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        when (caseIndex) {
            0 -> {
                AudioUtils.switchTab(fragment.midVolumeTab, fragment.sliderTab)
            }

            1 -> {
                AudioUtils.switchTab(fragment.boostTab, fragment.maxTab)
            }

            else -> {
                AudioUtils.switchTab(fragment.lowVolumeTab, fragment.muteTab)
            }
        }
    }
}
