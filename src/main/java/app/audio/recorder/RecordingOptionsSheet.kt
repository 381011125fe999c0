package app.audio.recorder

import android.content.Context
import app.model.AudioFileInfo
import app.velvara.binding.RecordingOptionsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import utils.AudioUtils
import java.io.File

/**
 * A recording's options: rename (the new name is read from etName once the sheet closes) and delete
 * (the file goes at once). The owner learns the choice through onRename and onDelete.
 */
class RecordingOptionsSheet(context: Context, audio: AudioFileInfo) : BottomSheetDialog(context) {
    val binding = RecordingOptionsBinding.inflate(layoutInflater)
    var onRename: (() -> Unit)? = null
    var onDelete: ((Boolean) -> Unit)? = null
    var onEdit: (() -> Unit)? = null

    init {
        setContentView(binding.root)
        binding.etName.setText(audio.name)
        binding.tvEdit.setOnClickListener {
            onEdit?.invoke()
            dismiss()
        }
        binding.tvRename.setOnClickListener {
            onRename?.invoke()
            dismiss()
        }
        binding.tvDelete.setOnClickListener {
            val file = File(audio.path)
            val deleted = AudioUtils.deleteFile(file)
            AudioUtils.scanFile(context, file)
            onDelete?.invoke(deleted)
            dismiss()
        }
    }
}
