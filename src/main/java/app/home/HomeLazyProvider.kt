/*
 * Supplies values for the home screen's lazy holders. Kind 0 builds an AppDataHolder, or gives
 * null when the fragment has no context, and any other kind inflates a bottom-sheet binding;
 * callers cast the untyped result.
 */
package app.home

import app.velvara.binding.BottomSheetBinding
import storage.AppDataHolder
import com.example.audioeditor.ui.fragments.home.HomeFragment

class HomeLazyProvider(
    private val fragment: HomeFragment,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val context = fragment.context
                if (context != null) AppDataHolder(context) else null
            }

            else -> {
                BottomSheetBinding.inflate(fragment.getLayoutInflater())
            }
        }
    }
}
