package app.audio.recorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the hosting activity's ViewModel factory or ViewModel store for
 * activity-scoped view model delegates. Odd kinds up to 11 return the store,
 * every other kind returns the factory.
 */
class FragmentViewModelSource(private val kind: Int, private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Zero, even kinds and any kind above 11 fall to the factory branch.
        1, 3, 5, 7, 9, 11 -> createViewModelStore()
        else -> createFactory()
    }

    /**
     * requireActivity throws when the fragment is not attached, so call these only while attached.
     */
    fun createFactory(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
    fun createViewModelStore(): ViewModelStore = fragment.requireActivity().viewModelStore
}
