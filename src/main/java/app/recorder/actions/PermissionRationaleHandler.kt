/*
 * Supplies the two PermissionX dialogs shown during a permission request. onExplainReason runs for
 * permissions that can still be explained, and offers them again with allow and deny texts.
 * onForwardToSettings runs for permissions that must be granted in system settings. In both
 * methods every branch builds the same strings, so kind only records which slot the handler was
 * registered for. Each getString call needs the fragment to be attached to a context.
 */
package app.recorder.actions

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class PermissionRationaleHandler(
    private val fragment: RecorderFragment,
    private val kind: Int,
) : ExplainReasonCallback, ForwardToSettingsCallback {

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        when (kind) {
            0 -> {
                val message = fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                // list holds only the permissions PermissionX passes for this round, not every
                // requested permission.
                scope.showRequestReasonDialog(list, message, allow, deny)
            }

            else -> {
                val message = fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                scope.showRequestReasonDialog(list, message, allow, deny)
            }
        }
    }

    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        when (kind) {
            1 -> {
                val message = fragment.getString(R.string.please_allow_following_permissions_in_settings)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                // The message asks the user to allow the permissions in settings. The allow and
                // deny labels are the same as in the explain dialog.
                scope.showForwardToSettingsDialog(list, message, allow, deny)
            }

            else -> {
                val message = fragment.getString(R.string.please_allow_following_permissions_in_settings)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                scope.showForwardToSettingsDialog(list, message, allow, deny)
            }
        }
    }
}
