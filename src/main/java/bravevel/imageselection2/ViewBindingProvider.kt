/*
 * Inflates a fresh binding from the fragment's layout inflater on every call, as a no-argument
 * factory returning Any.
 */
package bravevel.imageselection2

import app.velvara.binding.MainBinding
import app.velvara.binding.SavingDialogBinding
import com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment

class ViewBindingProvider(private val fragment: AllImagesSelectionFragment, private val index: Int) :
    () -> Any {
    override fun invoke(): Any {
        // Index 0 gives MainBinding; any other index, negatives included, gives
        // SavingDialogBinding.
        return when (index) {
            0 -> MainBinding.inflate(fragment.layoutInflater)
            else -> SavingDialogBinding.inflate(fragment.layoutInflater)
        }
    }
}
