/*
 * Supplies the home fragment's PermissionX callbacks: one class implements the explain-reason,
 * forward-to-settings and result callbacks, and kind picks the wording or follow-up.
 * Explain-reason uses the notification text only for kind 0, and forward-to-settings only for kind
 * 1. The result callback acts only when every permission was granted, calling
 * checkStoragePermission for kind 4 and openSelectedFeature for any other kind.
 */
package app.home

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class PermissionCallbacks(
    private val fragment: HomeFragment,
    // selects which permission request these callbacks belong to
    private val kind: Int,
) : ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {
    /**
     * The dialog lists the given permissions with the chosen message and allow/deny buttons.
     */
    override fun onExplainReason(scope: ExplainScope, permissions: List<String>) {
        when (kind) {
            0 -> scope.showRequestReasonDialog(
                permissions,
                fragment.getString(R.string.notification_permission_rationale),
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            // This branch shows the same text as else, so every kind except 0 gets the general
            // permissions message.
            2 -> scope.showRequestReasonDialog(
                permissions,
                fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue),
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            else -> scope.showRequestReasonDialog(
                permissions,
                fragment.getString(R.string.audio_editor_needs_following_permissions_to_continue),
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )
        }
    }

    /**
     * PermissionX uses this for permissions the user can only grant from the app settings screen,
     * and the dialog offers to go there.
     */
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        when (kind) {
            1 -> scope.showForwardToSettingsDialog(
                deniedList,
                fragment.getString(R.string.please_allow_notification_permission_in_settings),
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            // Same text as the else branch, so every kind except 1 gets the general settings
            // message here.
            3 -> scope.showForwardToSettingsDialog(
                deniedList,
                fragment.getString(R.string.please_allow_following_permissions_in_settings),
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )

            else -> scope.showForwardToSettingsDialog(
                deniedList,
                fragment.getString(R.string.please_allow_following_permissions_in_settings),
                fragment.getString(R.string.allow),
                fragment.getString(R.string.deny)
            )
        }
    }

    override fun onResult(
        allGranted: Boolean,
        permissionsGranted: List<String>,
        permissionsDenied: List<String>,
    ) {
        // If any permission is denied nothing happens, and the granted and denied lists are not
        // read.
        when (kind) {
            // For kind 4, a full grant leads to the storage check instead of opening the selected
            // feature.
            4 -> if (allGranted) {
                fragment.checkStoragePermission()
            }

            else -> if (allGranted) {
                fragment.openSelectedFeature()
            }
        }
    }
}
