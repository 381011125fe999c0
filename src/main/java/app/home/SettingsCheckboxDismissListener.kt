/*
 * Saves a bottom sheet checkbox's state when the sheet is dismissed. Kind 0 writes "checked" or
 * "unchecked" to the fragment's microphone state and the recorderCheckbox key, and any other kind
 * to the storage state and storageCheckbox key, both in BraveVelPrefs. The binding is reached
 * through Lazy.value, which runs its initializer on first access.
 */
package app.home

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.Context
import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.HomeFragment
import app.velvara.binding.BottomSheetBinding

class SettingsCheckboxDismissListener(
    private val fragment: HomeFragment,
    private val bottomSheet: BottomSheetDialog,
    private val bottomSheetBinding: Lazy<BottomSheetBinding>,
    // 0 stores the recorder checkbox, anything else the storage checkbox
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                fragment.microphonePermissionState =
                    if (bottomSheetBinding.value.checkBox.isChecked) "checked" else "unchecked"

                // With no activity attached, the fragment field is still updated but nothing is
                // persisted. apply writes asynchronously.
                fragment.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                    ?.putString(
                        "recorderCheckbox",
                        fragment.microphonePermissionState
                    )?.apply()
            }

            else -> {
                fragment.storagePermissionState =
                    if (bottomSheetBinding.value.checkBox.isChecked) "checked" else "unchecked"

                fragment.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.edit()
                    ?.putString(
                        "storageCheckbox",
                        fragment.storagePermissionState
                    )?.apply()
            }
        }

        bottomSheet.dismiss()
    }
}
