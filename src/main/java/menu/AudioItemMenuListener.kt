package menu

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.model.AudioFileInfo
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import utils.AudioUtils

/** An item menu (audio_item_menu) on one audio; kind 2 is the recording editor's, before any edit. */
class AudioItemMenuListener(
    private val fragment: EditAudioFragment,
    private val item: AudioFileInfo,
    private val position: Int,
    private val kind: Int,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Rename goes through the save dialog; with no edit it only renames the recording.
            R.id.menuRename -> fragment.saveAudio(position, item)
            R.id.menuShare -> AudioUtils.shareAudioFile(fragment.activity, item.path, fragment.getString(R.string.share), null)
            else -> return false
        }
        return true
    }
}
