package app.alvelio.ui

import android.content.DialogInterface
import utils.AudioUtils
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
                AudioUtils.dismissDialog(fragment.midVolumeTab, fragment.sliderTab)
            }

            1 -> {
                AudioUtils.dismissDialog(fragment.boostTab, fragment.maxTab)
            }

            else -> {
                AudioUtils.dismissDialog(fragment.lowVolumeTab, fragment.muteTab)
            }
        }
    }
}
