/*
 * Runs one action or builds one view binding for the folder audio selection screen, chosen by
 * caseId each time it is invoked as a zero-argument function. Ids 0 and 6 return the screen
 * binding and the saving dialog binding, and any id not listed (such as 7) returns a sort dialog
 * binding. The other ids run a button action and return Unit, so callers must cast the result to
 * what they expect. The sort branch creates one lazy sort binding and passes it to the option,
 * action and dismiss handlers, so they all work on the same dialog views. State lives in fields of
 * the fragment, which every branch reads or writes.
 */
package app.folder.ui

import android.content.Context.MODE_PRIVATE
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import app.velvara.binding.FolderAudiosSelectionBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.SortDialogBinding
import app.audioselection.FragmentDismissListener
import utils.AudioUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * caseId is fixed at construction, so an instance always takes the same branch each time it is
 * invoked.
 */
class FolderAudiosClickHandler(private val fragment: FolderAudiosSelectionFragment, private val caseId: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (caseId) {
            0 -> {
                // Inflated with a null parent and attachToRoot false, so the returned root is not
                // attached to any parent.
                val view = fragment.getLayoutInflater().inflate(R.layout.fragment_folder_audios_selection, null, false)
                // Id of the view looked up last, reported when it is missing
                var missingId = R.id.etSearch
                // Each lookup sets missingId just before it runs, so a failure names the first
                // view not found. For example, if etSearch and image_placeholder exist but ivCross
                // does not, the exception reports ivCross.
                val etSearch = ViewBindings.findChildViewById<EditText>(view, R.id.etSearch)
                if (etSearch != null) {
                    missingId = R.id.image_placeholder
                    val imagePlaceholder = ViewBindings.findChildViewById<ImageView>(view, R.id.image_placeholder)
                    if (imagePlaceholder != null) {
                        missingId = R.id.ivCross
                        val ivCross = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCross)
                        if (ivCross != null) {
                            missingId = R.id.nextBtn
                            val nextBtn = ViewBindings.findChildViewById<TextView>(view, R.id.nextBtn)
                            if (nextBtn != null) {
                                missingId = R.id.pageTitleText
                                val pageTitleText = ViewBindings.findChildViewById<TextView>(view, R.id.pageTitleText)
                                if (pageTitleText != null) {
                                    missingId = R.id.quitBtn
                                    val quitBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.quitBtn)
                                    if (quitBtn != null) {
                                        missingId = R.id.recyclerview
                                        val recyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
                                        if (recyclerview != null) {
                                            missingId = R.id.searchBtn
                                            val searchBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.searchBtn)
                                            if (searchBtn != null) {
                                                missingId = R.id.sortBtn
                                                val sortBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.sortBtn)
                                                if (sortBtn != null) {
                                                    missingId = R.id.text_placeholder
                                                    val textPlaceholder =
                                                        ViewBindings.findChildViewById<TextView>(view, R.id.text_placeholder)
                                                    if (textPlaceholder != null) {
                                                        missingId = R.id.topBar
                                                        // topBar must exist, but it is only checked and is
                                                        // not stored in the binding.
                                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar) != null) {
                                                            // The root is cast to ConstraintLayout, so the
                                                            // layout's root element must be that type or a
                                                            // ClassCastException is thrown.
                                                            return FolderAudiosSelectionBinding(
                                                                view as ConstraintLayout, etSearch, imagePlaceholder,
                                                                ivCross, nextBtn, pageTitleText, quitBtn, recyclerview,
                                                                searchBtn, sortBtn, textPlaceholder
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the id into its
                // full resource name for the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            6 -> {
                // Returns the saving dialog binding in place of Unit.
                return SavingDialogBinding.inflate(fragment.getLayoutInflater())
            }
            3 -> {
                val mainActivity = fragment.mainActivity
                mainActivity?.logAnalyticsEvent("sort_by_audio")

                Log.d("Vlm", "Sort Button Pressed")
                Log.d("TAG", "showSortDialog: aaaaaaa")
                // The handler with id 7 falls to the default branch and inflates a sort binding.
                // Wrapped in lazy, it is inflated on the first value read, and every later read
                // returns that same instance, which is shared by all handlers below.
                val sortDialogLazy = lazy(FolderAudiosClickHandler(fragment, 7))
                // dialog is null when the fragment has no context. The listeners below are still
                // set on the binding, but the dismiss listener and show are skipped through the
                // safe calls.
                val dialog = fragment.context?.let {
                    AlertDialog.Builder(
                        it,
                        R.style.CustomAlertDialogStyle
                    )
                        .setView((sortDialogLazy.value as SortDialogBinding).root)
                        .create()
                }
                // Loads the saved sort state. Each value stays null if the activity is gone or the
                // key was never stored.
                fragment.titleRadioButton =
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", MODE_PRIVATE)
                        ?.getString("titleRadioButton", null)
                fragment.recentRadioButton =
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", MODE_PRIVATE)
                        ?.getString("recentRadioButton", null)

                //for ascending and descending
                fragment.ascSort =
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", MODE_PRIVATE)
                        ?.getString("ascSort", null)
                fragment.descSort =
                    fragment.activity?.getSharedPreferences("BraveVelPrefs", MODE_PRIVATE)
                        ?.getString("descSort", null)

                Log.d("TAG", "onCreateView: ${fragment.titleRadioButton}")
                Log.d("TAG", "onCreateView: ${fragment.recentRadioButton}")
                Log.d("TAG", "onCreateView: ${fragment.ascSort}")
                Log.d("TAG", "onCreateView: ${fragment.descSort}")

                // The defaults for a first run are title sort, ascending: title checked, recent
                // unchecked, ascending checked and descending unchecked.
                if (fragment.titleRadioButton == null) {
                    fragment.titleRadioButton = "checked"
                }
                if (fragment.recentRadioButton == null) {
                    fragment.recentRadioButton = "unchecked"
                }

                //for ascending and descending
                if (fragment.ascSort == null) {
                    fragment.ascSort = "checked"
                }
                if (fragment.descSort == null) {
                    fragment.descSort = "unchecked"
                }

                // The two checks are independent. If both stored values were checked, the recent
                // branch runs last and isTitleSort ends false.
                if (fragment.titleRadioButton == "checked") {
                    fragment.isTitleSort = true
                    (sortDialogLazy.value as SortDialogBinding).titleRadio.isChecked = true
                    fragment.applyTitleSort(sortDialogLazy.value as SortDialogBinding)
                } else {
                    (sortDialogLazy.value as SortDialogBinding).titleRadio.isChecked = false
                }
                if (fragment.recentRadioButton == "checked") {
                    fragment.isTitleSort = false
                    (sortDialogLazy.value as SortDialogBinding).recentlyAddedRadio.isChecked = true
                    fragment.applyRecentSort(sortDialogLazy.value as SortDialogBinding)
                } else {
                    (sortDialogLazy.value as SortDialogBinding).recentlyAddedRadio.isChecked = false
                }

                // Option ids are 0 ascending, 1 descending, 2 title and 3 recently added; id 3
                // reaches the default branch of SortOptionClickHandler.
                AudioUtils.setSafeOnClickListener(
                    (sortDialogLazy.value as SortDialogBinding).ascendingSortBtn,
                    SortOptionClickHandler(fragment, sortDialogLazy, 0)
                )
                AudioUtils.setSafeOnClickListener(
                    (sortDialogLazy.value as SortDialogBinding).descendingSortBtn,
                    SortOptionClickHandler(fragment, sortDialogLazy, 1)
                )
                AudioUtils.setSafeOnClickListener(
                    (sortDialogLazy.value as SortDialogBinding).viewTitle,
                    SortOptionClickHandler(fragment, sortDialogLazy, 2)
                )
                AudioUtils.setSafeOnClickListener(
                    (sortDialogLazy.value as SortDialogBinding).viewRecentlyAdded,
                    SortOptionClickHandler(fragment, sortDialogLazy, 3)
                )
                // Cancel and confirm get ids 0 and 1, and unlike the option handlers they also
                // receive the dialog.
                AudioUtils.setSafeOnClickListener(
                    (sortDialogLazy.value as SortDialogBinding).tvCancelRD,
                    SortDialogActionHandler(fragment, dialog, sortDialogLazy, 0)
                )
                AudioUtils.setSafeOnClickListener(
                    (sortDialogLazy.value as SortDialogBinding).tvConfirmRD,
                    SortDialogActionHandler(fragment, dialog, sortDialogLazy, 1)
                )

                // The dismiss listener receives the same dialog and lazy binding as the buttons.
                dialog?.setOnDismissListener(
                    FragmentDismissListener(
                        1,
                        fragment,
                        dialog,
                        sortDialogLazy
                    )
                )
                dialog?.show()
            }
            4 -> {
                val mainActivity = fragment.mainActivity
                mainActivity?.logAnalyticsEvent("search_audio_selection")

                // Switches the top bar into search mode: the search field and clear icon are
                // shown, and the search, sort and title views are hidden.
                fragment.getBinding().etSearch.visibility = View.VISIBLE
                fragment.getBinding().ivCross.visibility = View.VISIBLE
                fragment.getBinding().searchBtn.visibility = View.GONE
                fragment.getBinding().sortBtn.visibility = View.GONE
                fragment.getBinding().pageTitleText.visibility = View.GONE
                fragment.getBinding().etSearch.requestFocus()
                // Shows the keyboard for the search field after a short delay
                CoroutineScope(Dispatchers.IO).launch {
                    delay(100)

                    // The 100 ms wait happens on the IO dispatcher, and the keyboard call is moved
                    // to Main because views must be touched on the main thread.
                    withContext(Dispatchers.Main) {
                        val activity = fragment.activity
                        // The keyboard is requested only when the host activity is MainActivity;
                        // otherwise the field keeps focus without it.
                        if (activity is MainActivity) {
                            AudioUtils.showKeyboard(
                                activity,
                                fragment.getBinding().etSearch
                            )
                        }
                    }
                }
            }
            5 -> {
                val mainActivity = fragment.mainActivity

                // Only empties the query text; the visibility set by case 4 is left unchanged.
                fragment.getBinding().etSearch.setText("")
            }
            1 -> {
                val mainActivity = fragment.mainActivity
                // The quit action is handled entirely by the fragment's companion function.
                FolderAudiosSelectionFragment.onQuitClicked(fragment)
            }
            2 -> {
                val mainActivity = fragment.mainActivity
                Log.d("Vlm", "Next Button Pressed")

                try {
                    val navController: NavController = fragment.findNavController()

                    // Check if the current destination is folderAudiosSelectionFragment
                    val currentDestination = navController.currentDestination
                    // Because of this check, a repeat tap after navigation has left this screen
                    // does nothing.
                    if (currentDestination?.id == R.id.folderAudiosSelectionFragment) {
                        // Pop back to the audioSelectionFragment
                        navController.popBackStack(R.id.audioSelectionFragment, true)
                        // The pop with inclusive true has already removed audioSelectionFragment
                        // and everything above it. featureId 1 and 111 both open mixing, and 5
                        // opens merging. Any other id only logs, after the back stack has already
                        // been popped.
                        when (fragment.featureId) {
                            1 -> navController.navigate(R.id.mixAudioFragment)
                            5 -> navController.navigate(R.id.mergeAudiosFragment)
                            111 -> navController.navigate(R.id.mixAudioFragment)
                            else -> Log.d("Vlm", "Next Button clicked error")
                        }
                    }
                } catch (e: Exception) {
                    // Navigation failures are ignored
                }
            }
            else -> {
                // Any id not listed above, including 7 from the sort branch, returns a newly
                // inflated sort dialog binding.
                return SortDialogBinding.inflate(fragment.getLayoutInflater())
            }
        }
        // The action branches all end here and return Unit.
        return Unit
    }
}
