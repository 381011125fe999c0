/*
 * Runs one of several library-screen behaviours, chosen by an integer code, as a no-argument
 * function. Code 0 inflates the library layout and assembles its binding, and throws if any
 * required child view is missing. Code 4 builds the sort dialog. Its binding comes from a lazily
 * invoked instance of this class with code 5, and every listener shares that one lazy value, so
 * they all edit the same view tree. Search and sort state is kept on the LibraryFragment rather
 * than here.
 */
package app.library

import app.audioselection.FragmentDismissListener
import android.support.v4.media.e_2
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.google.android.material.tabs.TabLayout
import ads.NativeAdContainerBinding
import app.velvara.binding.BottomSheetBinding
import app.velvara.binding.SortDialogBinding
import app.velvara.binding.TabbedPagerBinding
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AudioUtils

/**
 * Action 0 builds the library layout binding, 1 to 4 are toolbar actions,
 * 5 and above build dialog bindings.
 */
class LibraryClickAction(
    private val fragment: LibraryFragment,
    private val action: Int
) : Lambda<Any>(0), Function0<Any> {

    /**
     * Codes 0 and 5 return a binding, as does any value outside 0 to 5. Codes 1 to 4 run only for
     * their side effects and return Unit.
     */
    override fun invoke(): Any {
        when (action) {
            0 -> {
                val view = fragment.layoutInflater.inflate(R.layout.fragment_library, null, false)
                // id follows the lookup in progress, so the exception below names the first view
                // that could not be found.
                var id = R.id.native_ad_container3
                val nativeAdContainer3 = ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3)
                if (nativeAdContainer3 != null) {
                    NativeAdContainerBinding.bind(nativeAdContainer3)
                    id = R.id.tabs
                    val tabLayout = ViewBindings.findChildViewById<View>(view, R.id.tabs) as TabLayout?
                    if (tabLayout != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                        if (toolbar != null) {
                            val toolbarBinding = e_2.c(toolbar)
                            val viewPager = ViewBindings.findChildViewById<View>(view, R.id.viewPager) as ViewPager?
                            if (viewPager != null) {
                                return TabbedPagerBinding(view as ConstraintLayout, tabLayout, toolbarBinding, viewPager)
                            }
                            // Set only after the pager lookup fails, so the message names
                            // viewPager in that case.
                            id = R.id.viewPager
                        }
                    }
                }
                // Reached when any lookup returns null. For example, with the toolbar absent, id
                // still holds R.id.toolbar and the message names it.
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
            }
            1 -> {
                // Does nothing when the fragment has no context, such as when it is detached.
                fragment.context?.let { ctx ->
                    val coming = fragment.getString(R.string.coming_soon)
                    AudioUtils.showToast(ctx, coming)
                }
            }
            2 -> {
                // Shows the search-mode views of the included bar, hides the rest, then requests
                // focus for the input.
                fragment.binding.includedBar.c.visibility = View.VISIBLE
                fragment.binding.includedBar.e.visibility = View.VISIBLE
                fragment.binding.includedBar.g.visibility = View.GONE
                fragment.binding.includedBar.h.visibility = View.GONE
                fragment.binding.includedBar.i.visibility = View.GONE
                fragment.binding.includedBar.c.requestFocus()

                // The keyboard appears after a 100 ms pause, back on the main thread, and only
                // when the host activity is a MainActivity.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(100L)
                    withContext(Dispatchers.Main) {
                        val activity = fragment.activity
                        if (activity is MainActivity) {
                            AudioUtils.showKeyboard(activity, fragment.binding.includedBar.c as EditText)
                        }
                    }
                }
            }
            3 -> {
                (fragment.binding.includedBar.c as EditText).setText("")
                // The input is cleared at once. clearSearchOnMain runs 100 ms later on the main
                // thread, after the query update and closeSearch below have already run.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(100L)
                    withContext(Dispatchers.Main) {
                        clearSearchOnMain(fragment)
                    }
                }
                // The text was cleared just above, so the query pushed here is normally the empty
                // string, since trim of "" stays "".
                fragment.searchViewModel.searchQuery.value =
                    (fragment.binding.includedBar.c as EditText).text.toString().trim()
                fragment.closeSearch()
            }
            4 -> {
                // Sort dialog
                val dialogBinding = lazy(LibraryClickAction(fragment, 5))
                // With no context the dialog is null, yet the binding is still inflated below and
                // all the listeners are still wired.
                val context = fragment.context
                val dialog: AlertDialog? = if (context != null) {
                    AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                        .setView((dialogBinding.value as SortDialogBinding).root)
                        .create()
                } else {
                    null
                }
                // Saved choices come from BraveVelPrefs in private mode (0). A missing key or a
                // missing activity yields null.
                fragment.titleRadioButton = fragment.activity
                    ?.getSharedPreferences("BraveVelPrefs", 0)?.getString("titleRadioButton", null)
                fragment.recentRadioButton = fragment.activity
                    ?.getSharedPreferences("BraveVelPrefs", 0)?.getString("recentRadioButton", null)
                fragment.ascSort = fragment.activity
                    ?.getSharedPreferences("BraveVelPrefs", 0)?.getString("ascSort", null)
                fragment.descSort = fragment.activity
                    ?.getSharedPreferences("BraveVelPrefs", 0)?.getString("descSort", null)
                Log.d("TAG", "onCreateView: " + fragment.titleRadioButton)
                Log.d("TAG", "onCreateView: " + fragment.recentRadioButton)
                Log.d("TAG", "onCreateView: " + fragment.ascSort)
                Log.d("TAG", "onCreateView: " + fragment.descSort)
                // Missing preferences default to title sort, ascending. On a first run with no
                // saved keys, titleRadioButton ends as "checked" and the title radio is selected.
                if (fragment.titleRadioButton == null) {
                    fragment.titleRadioButton = "checked"
                }
                if (fragment.recentRadioButton == null) {
                    fragment.recentRadioButton = "unchecked"
                }
                if (fragment.ascSort == null) {
                    fragment.ascSort = "checked"
                }
                if (fragment.descSort == null) {
                    fragment.descSort = "unchecked"
                }
                // This check and the next run independently. If both saved values were "checked",
                // the recently-added branch runs second and leaves isTitleSort false.
                if (fragment.titleRadioButton == "checked") {
                    fragment.isTitleSort = true
                    (dialogBinding.value as SortDialogBinding).titleRadio.isChecked = true
                    fragment.onTitleSortSelected(dialogBinding.value as SortDialogBinding)
                } else {
                    (dialogBinding.value as SortDialogBinding).titleRadio.isChecked = false
                }
                if (fragment.recentRadioButton == "checked") {
                    fragment.isTitleSort = false
                    (dialogBinding.value as SortDialogBinding).recentlyAddedRadio.isChecked = true
                    fragment.onRecentSortSelected(dialogBinding.value as SortDialogBinding)
                } else {
                    (dialogBinding.value as SortDialogBinding).recentlyAddedRadio.isChecked = false
                }
                // SortToggleAction codes 0 to 3 cover the ascending, descending, title and
                // recently-added taps. All four share this lazy binding.
                AudioUtils.setSafeOnClickListener(
                    (dialogBinding.value as SortDialogBinding).ascendingSortBtn,
                    SortToggleAction(fragment, dialogBinding, 0)
                )
                AudioUtils.setSafeOnClickListener(
                    (dialogBinding.value as SortDialogBinding).descendingSortBtn,
                    SortToggleAction(fragment, dialogBinding, 1)
                )
                AudioUtils.setSafeOnClickListener(
                    (dialogBinding.value as SortDialogBinding).viewTitle,
                    SortToggleAction(fragment, dialogBinding, 2)
                )
                AudioUtils.setSafeOnClickListener(
                    (dialogBinding.value as SortDialogBinding).viewRecentlyAdded,
                    SortToggleAction(fragment, dialogBinding, 3)
                )
                // SortDialogButtonAction also receives the dialog, which is null when there was no
                // context.
                AudioUtils.setSafeOnClickListener(
                    (dialogBinding.value as SortDialogBinding).tvCancelRD,
                    SortDialogButtonAction(fragment, dialog, dialogBinding, 0)
                )
                AudioUtils.setSafeOnClickListener(
                    (dialogBinding.value as SortDialogBinding).tvConfirmRD,
                    SortDialogButtonAction(fragment, dialog, dialogBinding, 1)
                )
                // The dismiss listener is attached, and the dialog shown, only when a dialog was
                // created.
                dialog?.setOnDismissListener(FragmentDismissListener(11, fragment, dialog, dialogBinding))
                dialog?.show()
            }
            5 -> {
                // Serves as the factory for the sort dialog's lazy binding. The lazy delegate
                // caches the result, so later reads of value return the same instance.
                return SortDialogBinding.inflate(fragment.layoutInflater)
            }
            else -> {
                // Any code outside 0 to 5, negatives included, inflates the bottom sheet binding.
                return BottomSheetBinding.inflate(fragment.layoutInflater)
            }
        }
        return Unit
    }
}
