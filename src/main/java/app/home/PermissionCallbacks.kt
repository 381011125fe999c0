package app.home

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment

class PermissionCallbacks(
    private val fragment: HomeFragment,
    // selects which permission request these callbacks belong to
    private val kind: Int,
) : cf.a_2, cf.b_2, cf.c_2 {
    /**
     * Kind 0 shows the notification rationale. Kind 2 and every other kind share the general
     * message, so the 2 branch matches the default.
     */
    override fun a(scope: g5.c_2, permissions: List<String>) {
        when (kind) {
            0 -> scope.A(
                fragment.getString(R.string.notification_permission_rationale),
                permissions,
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            2 -> scope.A(
                fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue),
                permissions,
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            else -> scope.A(
                fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue),
                permissions,
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )
        }
    }

    /**
     * Kind 1 asks for notification permission in settings. Kind 3 and all other kinds use the
     * general settings message.
     */
    override fun b(scope: g5.e_2, deniedList: ArrayList<String>) {
        when (kind) {
            1 -> scope.G(
                fragment.getString(R.string.please_allow_notification_permission_in_settings),
                deniedList,
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            3 -> scope.G(
                fragment.getString(R.string.please_allow_following_permissions_in_settings),
                deniedList,
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            else -> scope.G(
                fragment.getString(R.string.please_allow_following_permissions_in_settings),
                deniedList,
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )
        }
    }

    override fun d(
        allGranted: Boolean,
        permissionsGranted: ArrayList<String>,
        permissionsDenied: ArrayList<String>,
    ) {
        // Nothing happens if any permission is denied. Kind 4 continues to the storage check, and
        // every other kind opens the selected feature.
        when (kind) {
            4 -> if (allGranted) {
                fragment.checkStoragePermission()
            }

            else -> if (allGranted) {
                fragment.openSelectedFeature()
            }
        }
    }
}
