package app.recorder.actions

import cf.a_2
import cf.b_2
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import g5.c_2
import g5.e_2

/**
 * The kind value picks a branch in each callback, but both branches of each method pass the same
 * text, so any kind gives the same prompt.
 */
class PermissionRationaleHandler(
    private val fragment: RecorderFragment,
    private val kind: Int,
) : a_2, b_2 {

    /**
     * Passes the rationale message, the permission list and the allow/deny labels to scope.A. The
     * strings are resolved through the fragment at call time, so the fragment must still be
     * attached.
     */
    override fun a(scope: c_2, list: List<String>) {
        when (kind) {
            0 -> {
                val message = fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                scope.A(message, list, allow, deny)
            }

            else -> {
                val message = fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                scope.A(message, list, allow, deny)
            }
        }
    }

    /**
     * Same as a, but with the message that points the user to settings; the list is passed through
     * unchanged.
     */
    override fun b(scope: e_2, list: ArrayList<String>) {
        when (kind) {
            1 -> {
                val message = fragment.getString(R.string.please_allow_following_permissions_in_settings)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                scope.G(message, list, allow, deny)
            }

            else -> {
                val message = fragment.getString(R.string.please_allow_following_permissions_in_settings)
                val allow = fragment.getString(R.string.allow)
                val deny = fragment.getString(R.string.deny)

                scope.G(message, list, allow, deny)
            }
        }
    }
}
