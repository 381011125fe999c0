package language

import android.content.Context
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.bravevel.tasks.LanguageAdapter
import com.example.bravevel.ui.fragments.settings.language.LanguageFragment
import storage.AppDataHolder
import java.util.Locale

/**
 * The language screen's actions, picked by kind: 0 builds the list adapter, 1 goes back, 2 and 3
 * pick the current language again, 4 applies the pick, 5 gives the app_data holder.
 */
class LanguageFragmentAction(
    @JvmField val fragment: LanguageFragment,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val f = fragment
        when (kind) {
            0 -> return LanguageAdapter(f.otherLanguages) {
                // A row picked in the list takes the check mark from the header.
                f.binding.selectedImage.visibility = View.INVISIBLE
            }
            1 -> f.findNavController().popBackStack()
            2, 3 -> {
                f.adapter.select(RecyclerView.NO_POSITION)
                f.binding.selectedImage.visibility = View.VISIBLE
            }
            4 -> {
                val prefs = f.requireContext().getSharedPreferences("app_data", Context.MODE_PRIVATE)
                val picked = f.adapter.selected
                // Without a pick in the list, the current language is applied again.
                val code = picked?.code
                    ?: prefs.getString("change_language", Locale.getDefault().language)
                val name = picked?.name ?: f.binding.tvLanguage.text.toString()
                prefs.edit()
                    .putString("change_language", code)
                    .putString("change_language_name", name)
                    .apply()
                f.redirectToOnBoarding(f.findNavController())
                // The recreated activity applies the language in attachBaseContext.
                f.requireActivity().recreate()
            }
            5 -> return f.context?.let { AppDataHolder(it) }
        }
        return Unit
    }
}
