package app.library

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import g5.c_2
import g5.e_2

/**
 * Supplies the permission prompts, with every message and button label taken from the fragment's
 * string resources.
 */
class LibraryPermissionHandler(
    private val fragment: LibraryFragment,
) : cf.a_2, cf.b_2 {

    /**
     * Asks for the listed permissions with the continue message and allow/deny labels.
     */
    override fun a(scope: c_2, list: List<String>) {
        scope.A(
            fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue),
            list,
            fragment.getString(R.string.allow),
            fragment.getString(R.string.deny)
        )
    }

    /**
     * Uses the same labels, but this message sends the user to settings for the listed
     * permissions.
     */
    override fun b(scope: e_2, list: ArrayList<String>) {
        scope.G(
            fragment.getString(R.string.please_allow_following_permissions_in_settings),
            list,
            fragment.getString(R.string.allow),
            fragment.getString(R.string.deny)
        )
    }
}
