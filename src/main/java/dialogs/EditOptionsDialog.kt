package dialogs

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The recording editor's speed or trim sheet; ConfirmEditAction closes it when the edit starts. */
open class EditOptionsDialog(context: Context) : BottomSheetDialog(context)
