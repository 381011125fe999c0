/*
 * Runs one of eleven saved-screen actions chosen by `type`, returning a value that depends on the
 * type. Type 0 inflates the saved-screen layout and checks each required child before building a
 * `SavedScreenBinding`. Types 1–8 run side effects through `performAction` and return Unit: a quit
 * dialog, saving, rename setup and three guarded navigations. Type 9 returns an inflated
 * quit-dialog binding, and any other type returns a rename-dialog binding.
 */
package savedscreen

import ads.NativeAdContainerBinding
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavedScreenBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import app.obravia.language.QuitDialogDismissListener
import kotlin.jvm.internal.Ref
import utils.AudioUtils
import androidx.viewbinding.ViewBindings

// One class for several saved-screen lambdas; `type` selects which one runs.
class SavedScreenLambda(
    private val `fragment`: SavedScreenFragment,
    private val `type`: Int
) : Function0<Any> {
  override fun invoke(): Any {
    return when (type) {
      0 -> {
        val view = fragment.getLayoutInflater().inflate(R.layout.fragment_saved_screen, null, false)
        // Id of the view being looked up, reported if it is missing
        var i = R.id.btnBack
        // Each lookup that finds nothing returns from this block early. `i` then still holds the
        // ID of the first missing view, and the code after the block reports it.
        run lookup@{
          val btnBack = ViewBindings.findChildViewById<View>(view, R.id.btnBack) as ImageView? ?: return@lookup
          i = R.id.btnDone
          val btnDone = ViewBindings.findChildViewById<View>(view, R.id.btnDone) as TextView? ?: return@lookup
          i = R.id.ivAlbumImage
          // The result is discarded, but the view must still exist, or the binding fails. The same
          // holds for the other unassigned lookups below.
          ViewBindings.findChildViewById<View>(view, R.id.ivAlbumImage) as ImageView? ?: return@lookup
          i = R.id.ivAlbumImage2
          val ivAlbumImage2 = ViewBindings.findChildViewById<View>(view, R.id.ivAlbumImage2) as ImageView? ?: return@lookup
          i = R.id.ivApp1
          val ivApp1 = ViewBindings.findChildViewById<View>(view, R.id.ivApp1) as ImageView? ?: return@lookup
          i = R.id.ivApp2
          val ivApp2 = ViewBindings.findChildViewById<View>(view, R.id.ivApp2) as ImageView? ?: return@lookup
          i = R.id.ivApp3
          val ivApp3 = ViewBindings.findChildViewById<View>(view, R.id.ivApp3) as ImageView? ?: return@lookup
          i = R.id.ivApp4
          val ivApp4 = ViewBindings.findChildViewById<View>(view, R.id.ivApp4) as ImageView? ?: return@lookup
          i = R.id.ivEdit
          val ivEdit = ViewBindings.findChildViewById<View>(view, R.id.ivEdit) as ImageView? ?: return@lookup
          i = R.id.ivEdit2
          val ivEdit2 = ViewBindings.findChildViewById<View>(view, R.id.ivEdit2) as ImageView? ?: return@lookup
          i = R.id.ivMore
          val ivMore = ViewBindings.findChildViewById<View>(view, R.id.ivMore) as ImageView? ?: return@lookup
          i = R.id.native_ad_container3
          val nativeAdContainer3 = ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3) ?: return@lookup
          // The ad container view is wrapped in its own nested binding, which the saved-screen
          // binding then holds.
          val nativeAdContainerBinding = NativeAdContainerBinding.bind(nativeAdContainer3)
          i = R.id.scrollView2
          ViewBindings.findChildViewById<View>(view, R.id.scrollView2) as ScrollView? ?: return@lookup
          i = R.id.topbar
          ViewBindings.findChildViewById<View>(view, R.id.topbar) as ConstraintLayout? ?: return@lookup
          i = R.id.tvAlarmSound
          ViewBindings.findChildViewById<View>(view, R.id.tvAlarmSound) as TextView? ?: return@lookup
          i = R.id.tvApp1
          val tvApp1 = ViewBindings.findChildViewById<View>(view, R.id.tvApp1) as TextView? ?: return@lookup
          i = R.id.tvApp2
          val tvApp2 = ViewBindings.findChildViewById<View>(view, R.id.tvApp2) as TextView? ?: return@lookup
          i = R.id.tvApp3
          val tvApp3 = ViewBindings.findChildViewById<View>(view, R.id.tvApp3) as TextView? ?: return@lookup
          i = R.id.tvApp4
          val tvApp4 = ViewBindings.findChildViewById<View>(view, R.id.tvApp4) as TextView? ?: return@lookup
          i = R.id.tvCallRingtone
          ViewBindings.findChildViewById<View>(view, R.id.tvCallRingtone) as TextView? ?: return@lookup
          i = R.id.tvContactsRingtone
          ViewBindings.findChildViewById<View>(view, R.id.tvContactsRingtone) as TextView? ?: return@lookup
          i = R.id.tvFragmentTitle
          ViewBindings.findChildViewById<View>(view, R.id.tvFragmentTitle) as TextView? ?: return@lookup
          i = R.id.tvMetadata
          val tvMetadata = ViewBindings.findChildViewById<View>(view, R.id.tvMetadata) as TextView? ?: return@lookup
          i = R.id.tvMetadata2
          val tvMetadata2 = ViewBindings.findChildViewById<View>(view, R.id.tvMetadata2) as TextView? ?: return@lookup
          i = R.id.tvMore
          val tvMore = ViewBindings.findChildViewById<View>(view, R.id.tvMore) as TextView? ?: return@lookup
          i = R.id.tvMusicTitle
          val tvMusicTitle = ViewBindings.findChildViewById<View>(view, R.id.tvMusicTitle) as TextView? ?: return@lookup
          i = R.id.tvMusicTitle2
          val tvMusicTitle2 = ViewBindings.findChildViewById<View>(view, R.id.tvMusicTitle2) as TextView? ?: return@lookup
          i = R.id.tvNotificationSound
          ViewBindings.findChildViewById<View>(view, R.id.tvNotificationSound) as TextView? ?: return@lookup
          i = R.id.tvSetAs
          ViewBindings.findChildViewById<View>(view, R.id.tvSetAs) as TextView? ?: return@lookup
          i = R.id.tvShare
          val tvShare = ViewBindings.findChildViewById<View>(view, R.id.tvShare) as TextView? ?: return@lookup
          i = R.id.viewApp1
          val viewApp1 = ViewBindings.findChildViewById<View>(view, R.id.viewApp1) ?: return@lookup
          i = R.id.viewApp2
          val viewApp2 = ViewBindings.findChildViewById<View>(view, R.id.viewApp2) ?: return@lookup
          i = R.id.viewApp3
          val viewApp3 = ViewBindings.findChildViewById<View>(view, R.id.viewApp3) ?: return@lookup
          i = R.id.viewApp4
          val viewApp4 = ViewBindings.findChildViewById<View>(view, R.id.viewApp4) ?: return@lookup
          i = R.id.viewMore
          val viewMore = ViewBindings.findChildViewById<View>(view, R.id.viewMore) ?: return@lookup
          i = R.id.layoutSecondAudio
          val layoutSecondAudio = ViewBindings.findChildViewById<View>(view, R.id.layoutSecondAudio) ?: return@lookup

          // Because `run` is inline, this `return` leaves `invoke` itself, so the throw below is
          // reached only when a lookup failed.
          return SavedScreenBinding(view as ConstraintLayout, btnBack, btnDone,
              ivAlbumImage2, ivApp1, ivApp2, ivApp3, ivApp4, ivEdit, ivEdit2, ivMore,
              nativeAdContainerBinding, tvApp1, tvApp2, tvApp3, tvApp4, tvMetadata, tvMetadata2,
              tvMore, tvMusicTitle, tvMusicTitle2, viewApp1, viewApp2, viewApp3, viewApp4, viewMore,
              layoutSecondAudio, tvShare)
        }
        // Example: if `ivApp3` is absent, `i` is `R.id.ivApp3` and the exception message names
        // that resource.
        val resourceName = view.getResources().getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
      }
      1 -> {
        performAction()
        Unit
      }
      2 -> {
        performAction()
        Unit
      }
      3 -> {
        performAction()
        Unit
      }
      4 -> {
        performAction()
        Unit
      }
      5 -> {
        performAction()
        Unit
      }
      6 -> {
        performAction()
        Unit
      }
      7 -> {
        performAction()
        Unit
      }
      8 -> {
        performAction()
        Unit
      }
      9 -> QuitDialogBinding.inflate(fragment.getLayoutInflater())
      else -> RenameDialogBinding.inflate(fragment.getLayoutInflater())
    }
  }

  private fun performAction() {
    // The navigation types 5–8 pass these options to `navigate`.
    val bundleBottomNavigation = AudioUtils.navOptions
    when (type) {
      1 -> {
        // The dialog and its root view are held in `Ref` holders so that the click and dismiss
        // listeners can share them.
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        // The lazy binding is inflated on first access, which happens when `root` is read below.
        val quitDialogBinding by lazy  {
            QuitDialogBinding.inflate(fragment.getLayoutInflater())
        }
        val viewRef = Ref.ObjectRef<ConstraintLayout?>()

        val context = fragment.getContext()
        // With no context the builder is null, so `dialogRef` stays null and the dialog is never
        // shown. The click listeners are still attached to the inflated binding.
        var dialog = if (context != null) {
            AlertDialog.Builder(
                context,
                R.style.CustomAlertDialogStyle
            )
        } else {
            null
        }
        // The root view is stored in `viewRef` before the listeners are created, so every listener
        // sees the same view.
        var mView = quitDialogBinding.root
        viewRef.element = mView
        dialog?.setView(mView)
        dialogRef.element = dialog?.create()
        // `tvNo` and `tvYes` get the same listener class with selectors 1 and 2. The dismiss
        // listener below gets selector 3.
        quitDialogBinding.tvNo.setOnClickListener(
            DialogClickListener(
                fragment,
                dialogRef,
                viewRef,
                1
            )
        )
        quitDialogBinding.tvYes.setOnClickListener(
            DialogClickListener(
                fragment,
                dialogRef,
                viewRef,
                2
            )
        )
        // The dismiss listener is set after `create()`, so it is attached to the built dialog and
        // not to the builder.
        dialogRef.element?.setOnDismissListener(QuitDialogDismissListener(dialogRef, viewRef, 3))
        dialogRef.element?.show()
      }
      2 -> {
        val mainActivity = fragment.mainActivity
        if (mainActivity != null) {
          mainActivity.logAnalyticsEvent("save_audio_saved_screen")
        }
        // Any exception from saving is reported to the user in a short toast. The analytics event
        // above is still logged.
        try {
          fragment.saveFile()
        } catch (e: Exception) {
          fragment.context?.let { Toast.makeText(it, "Could not save the file", Toast.LENGTH_SHORT).show() }
        }
      }
      3 -> {
        val mainActivity = fragment.mainActivity
        if (mainActivity != null) {
          mainActivity.logAnalyticsEvent("rename_after_saving_1_saved_screen")
        }
        // These flags are set before `showRenameDialog` so the dialog sees them. Type 3 sets
        // `isVideo` true and `isAudioOnly` false, and type 4 does the reverse.
        fragment.isVideo = true
        fragment.isAudioOnly = false
        fragment.showRenameDialog()
      }
      4 -> {
        val mainActivity = fragment.mainActivity
        if (mainActivity != null) {
          mainActivity.logAnalyticsEvent("rename_after_saving_2_saved_screen")
        }
        fragment.isVideo = false
        fragment.isAudioOnly = true
        fragment.showRenameDialog()
      }
      5 -> {
        // Passes "recorder" as the target and "saved" as the last screen. Type 7 reaches the same
        // destination without arguments.
        val args = bundleOf(Pair("toFrag", "recorder"), Pair("lastScreen", "saved"))
        val navController = fragment.findNavController()
        val currentDestination = navController.currentDestination
        // Navigation happens only while this fragment is the current destination, so a second tap
        // after leaving does nothing.
        if (currentDestination != null && currentDestination.id == R.id.savedScreenFragment) {
          // The saved screen is popped before navigating, so it is not left on the back stack
          // behind the premium screen.
          navController.popBackStack()
          navController.navigate(R.id.premiumWeeklyTrialFragment, args, bundleBottomNavigation)
        }
      }
      6 -> {
        val navController = fragment.findNavController()
        val currentDestination = navController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.savedScreenFragment) {
          // Only types 6 and 8 raise `savedScreenClosed`. It is set before popping, while the
          // fragment is still current.
          fragment.viewModel.savedScreenClosed.value = true
          navController.popBackStack()
          navController.navigate(R.id.mainRecorderFragment, null, bundleBottomNavigation)
        }
      }
      7 -> {
        val navController = fragment.findNavController()
        val currentDestination = navController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.savedScreenFragment) {
          navController.popBackStack()
          navController.navigate(R.id.premiumWeeklyTrialFragment, null, bundleBottomNavigation)
        }
      }
      8 -> {
        val navController = fragment.findNavController()
        val currentDestination = navController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.savedScreenFragment) {
          // Same order as type 6, but the target is the library screen.
          fragment.viewModel.savedScreenClosed.value = true
          navController.popBackStack()
          navController.navigate(R.id.libraryFragment, null, bundleBottomNavigation)
        }
      }
    }
  }
}
