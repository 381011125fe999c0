package app.home

import app.velvara.binding.BottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.example.audioeditor.ui.fragments.home.HomeFragment

class CheckboxSaveAction(
    private val fragment: HomeFragment,
    private val dialog: BottomSheetDialog,
    private val checkboxBinding: Lazy<BottomSheetBinding>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.mainActivity
                dialog.dismiss()
                // The checkbox is saved as "checked" or "unchecked" in BraveVelPrefs, under
                // recorderCheckbox for kind 0 and storageCheckbox otherwise. The dialog is
                // dismissed and the state saved before the permission request starts.
                fragment.microphonePermissionState = if (!checkboxBinding.value.checkBox.isChecked) "unchecked" else "checked"
                fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.edit()?.putString("recorderCheckbox", fragment.microphonePermissionState)?.apply()
                fragment.requestRecordAudioPermission()
            }

            else -> {
                fragment.mainActivity
                dialog.dismiss()
                fragment.storagePermissionState = if (!checkboxBinding.value.checkBox.isChecked) "unchecked" else "checked"
                fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.edit()?.putString("storageCheckbox", fragment.storagePermissionState)?.apply()
                fragment.requestMediaPermissions()
            }
        }
    }
}
