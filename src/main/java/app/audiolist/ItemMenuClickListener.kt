/*
 * Handles the two entries of an audio item's menu sheet. Action 0 replaces the menu with an info
 * sheet that reuses the fragment's player binding to show the item's name, date, path and
 * formatted info. Any other action closes the menu and shares the file.
 */
package app.audiolist

import android.view.View
import android.view.ViewGroup
import app.ads.ClickDispatcher
import app.model.AudioFileInfo
import utils.AudioUtils
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class ItemMenuClickListener(
    private val fragment : AudioListFragment,
    private val item: AudioFileInfo,
    private val bottomSheet : BottomSheetDialog,
    private val action : Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                try {
                    val bottomSheetDialog = fragment.context?.let { BottomSheetDialog(it) }
                    (fragment.playerBinding.root.parent as? ViewGroup)?.removeView(fragment.playerBinding.root)
                    // The reused root is detached from its previous sheet first, since a View can
                    // have only one parent.
                    bottomSheetDialog?.setContentView(fragment.playerBinding.root)
                    fragment.playerBinding.nameText.setText(item.name)
                    fragment.playerBinding.dateText.setText(item.date)
                    fragment.playerBinding.pathText.setText(item.path)
                    fragment.playerBinding.infoText.setText(AudioUtils.formatInfo(item.info))
                    bottomSheet.dismiss()
                    // The button is bound after the menu is dismissed and gets the new sheet,
                    // which is null when the fragment has no context.
                    fragment.playerBinding.actionButton.setOnClickListener(ClickDispatcher(17, fragment, bottomSheetDialog))
                    bottomSheetDialog?.show()
                } catch (e: Exception) {
                    AudioUtils.logDebug(e)
                }
            }

            else -> {
                bottomSheet.dismiss()
                val activity = fragment.requireActivity()
                AudioUtils.shareAudioFile(activity, item.path, null, null)
            }
        }
    }
}
