/*
 * Supplies the two PermissionX callbacks for the library screen. Each one turns the permission
 * list it receives into a dialog whose message and button labels are localized strings from the
 * fragment. onExplainReason shows a reason dialog for the listed permissions, and
 * onForwardToSettings shows a dialog that sends the user to settings.
 */
package app.library

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class LibraryPermissionHandler(
    private val fragment: LibraryFragment,
) : ExplainReasonCallback, ForwardToSettingsCallback {

    /**
     * Fragment.getString needs an attached context and throws if the fragment is detached when the
     * callback fires.
     */
    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        scope.showRequestReasonDialog(
            list,
            fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue),
            fragment.getString(R.string.allow),
            fragment.getString(R.string.deny)
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        scope.showForwardToSettingsDialog(
            list,
            fragment.getString(R.string.please_allow_following_permissions_in_settings),
            fragment.getString(R.string.allow),
            fragment.getString(R.string.deny)
        )
    }
}
