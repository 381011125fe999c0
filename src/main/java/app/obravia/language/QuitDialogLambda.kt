/*
 * Supplies one of several objects for FragmentObraVia's audio-to-text screen each time it is
 * invoked, with the mode given at construction choosing which. Mode 0 inflates the screen's layout
 * and binds it by hand into a PlayerSettingsBinding, and mode 3 inflates a QuitDialogBinding.
 * Modes 1 and 2 run handleClick and yield Unit, and any other mode opens an AppDataHolder on the
 * fragment's context. handleClick either pops this screen off the navigation stack or builds and
 * shows the confirm-quit AlertDialog. That dialog's buttons and dismiss hook are
 * QuitDialogClickListener and QuitDialogDismissListener, which share the dialog through Ref boxes.
 */
package app.obravia.language

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.velvara.binding.OptionRowBinding as LanguageIconHolder
import app.velvara.binding.PlayerSettingsBinding
import app.velvara.binding.QuitDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_text.FragmentObraVia
import com.google.android.material.card.MaterialCardView
import ads.NativeAdContainerBinding
import kotlin.jvm.internal.Ref
import net.cachapa.expandablelayout.ExpandableLayout
import storage.AppDataHolder
/**
 * The result type is Any? so every mode fits one Function0. A caller that wants the binding or the
 * holder has to cast it, and the cast must match the mode: for example, mode 3 yields
 * QuitDialogBinding and mode 1 yields Unit.
 */
class QuitDialogLambda(
    private val fragment: FragmentObraVia,
    private val mode: Int
) : Function0<Any?> {

    /**
     * Nothing is cached between calls. Modes 0 and 3 inflate new views, mode 2 builds a new
     * dialog, and the else branch builds a new AppDataHolder on every invocation.
     */
    override fun invoke(): Any? {

        when (mode) {
            // Binds fragment_audio_to_text, failing on the first missing view.
            0 -> {
                val layoutInflater = fragment.layoutInflater
                // Inflated with a null parent and attachToRoot false, so nothing is attached and
                // the root's layout_ attributes get no LayoutParams. The result is a new view
                // tree, separate from whatever FragmentObraVia already shows, and the caller must
                // place it itself.
                val root = layoutInflater.inflate(R.layout.fragment_audio_to_text, null as ViewGroup?, false)
                // findChildViewById searches the views below root, not root itself. Ids such as
                // CL1 that are checked but never stored are only required to exist. The message
                // names the missing id in package:type/entry form, as returned by getResourceName.
                if (ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.CL1) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.CL1)}")
                // Stored views are gathered under the names the PlayerSettingsBinding constructor
                // receives. Adding a view to the binding means a lookup and check here plus a
                // matching argument at the same position in the constructor call below.
                val CardLanguage = ViewBindings.findChildViewById<CardView>(root, R.id.CardLanguage)
                if (CardLanguage == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.CardLanguage)}")
                val btnBack = ViewBindings.findChildViewById<ImageView>(root, R.id.btnBack)
                if (btnBack == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btnBack)}")
                val btnRecord = ViewBindings.findChildViewById<ImageView>(root, R.id.btnRecord)
                if (btnRecord == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btnRecord)}")
                val btnSave = ViewBindings.findChildViewById<TextView>(root, R.id.btnSave)
                if (btnSave == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btnSave)}")
                val dropdownArrow = ViewBindings.findChildViewById<ImageView>(root, R.id.dropdownArrow)
                if (dropdownArrow == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dropdownArrow)}")
                val el1 = ViewBindings.findChildViewById<ExpandableLayout>(root, R.id.el1)
                if (el1 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.el1)}")
                val etText = ViewBindings.findChildViewById<EditText>(root, R.id.etText)
                if (etText == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.etText)}")
                val ivApp1 = ViewBindings.findChildViewById<ImageView>(root, R.id.ivApp1)
                if (ivApp1 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ivApp1)}")
                val ivApp2 = ViewBindings.findChildViewById<ImageView>(root, R.id.ivApp2)
                if (ivApp2 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ivApp2)}")
                val ivApp3 = ViewBindings.findChildViewById<ImageView>(root, R.id.ivApp3)
                if (ivApp3 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ivApp3)}")
                if (ViewBindings.findChildViewById<ImageView>(root, R.id.ivCopy) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ivCopy)}")
                val ivMore = ViewBindings.findChildViewById<ImageView>(root, R.id.ivMore)
                if (ivMore == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ivMore)}")
                val language1View = ViewBindings.findChildViewById<View>(root, R.id.language1)
                if (language1View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language1)}")
                // Each languageN id is an included row bound on its own through the aliased
                // OptionRowBinding. All 21 rows therefore give the caller the same set of child
                // fields, each reached through its own binding object.
                val language1 = LanguageIconHolder.bind(language1View)
                // Rows are looked up in string order of their ids rather than numeric order:
                // language1, then language10 to language19, then language2, language20 and
                // language21, then language3 to language9. The constructor call below takes them
                // in that same order. Every row has the same type, so a mismatch between the two
                // orders still compiles and silently hands rows to the wrong parameters.
                val language10View = ViewBindings.findChildViewById<View>(root, R.id.language10)
                if (language10View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language10)}")
                val language10 = LanguageIconHolder.bind(language10View)
                val language11View = ViewBindings.findChildViewById<View>(root, R.id.language11)
                if (language11View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language11)}")
                val language11 = LanguageIconHolder.bind(language11View)
                val language12View = ViewBindings.findChildViewById<View>(root, R.id.language12)
                if (language12View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language12)}")
                val language12 = LanguageIconHolder.bind(language12View)
                val language13View = ViewBindings.findChildViewById<View>(root, R.id.language13)
                if (language13View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language13)}")
                val language13 = LanguageIconHolder.bind(language13View)
                val language14View = ViewBindings.findChildViewById<View>(root, R.id.language14)
                if (language14View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language14)}")
                val language14 = LanguageIconHolder.bind(language14View)
                val language15View = ViewBindings.findChildViewById<View>(root, R.id.language15)
                if (language15View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language15)}")
                val language15 = LanguageIconHolder.bind(language15View)
                val language16View = ViewBindings.findChildViewById<View>(root, R.id.language16)
                if (language16View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language16)}")
                val language16 = LanguageIconHolder.bind(language16View)
                val language17View = ViewBindings.findChildViewById<View>(root, R.id.language17)
                if (language17View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language17)}")
                val language17 = LanguageIconHolder.bind(language17View)
                val language18View = ViewBindings.findChildViewById<View>(root, R.id.language18)
                if (language18View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language18)}")
                val language18 = LanguageIconHolder.bind(language18View)
                val language19View = ViewBindings.findChildViewById<View>(root, R.id.language19)
                if (language19View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language19)}")
                val language19 = LanguageIconHolder.bind(language19View)
                val language2View = ViewBindings.findChildViewById<View>(root, R.id.language2)
                if (language2View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language2)}")
                val language2 = LanguageIconHolder.bind(language2View)
                val language20View = ViewBindings.findChildViewById<View>(root, R.id.language20)
                if (language20View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language20)}")
                val language20 = LanguageIconHolder.bind(language20View)
                val language21View = ViewBindings.findChildViewById<View>(root, R.id.language21)
                if (language21View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language21)}")
                val language21 = LanguageIconHolder.bind(language21View)
                val language3View = ViewBindings.findChildViewById<View>(root, R.id.language3)
                if (language3View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language3)}")
                val language3 = LanguageIconHolder.bind(language3View)
                val language4View = ViewBindings.findChildViewById<View>(root, R.id.language4)
                if (language4View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language4)}")
                val language4 = LanguageIconHolder.bind(language4View)
                val language5View = ViewBindings.findChildViewById<View>(root, R.id.language5)
                if (language5View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language5)}")
                val language5 = LanguageIconHolder.bind(language5View)
                val language6View = ViewBindings.findChildViewById<View>(root, R.id.language6)
                if (language6View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language6)}")
                val language6 = LanguageIconHolder.bind(language6View)
                val language7View = ViewBindings.findChildViewById<View>(root, R.id.language7)
                if (language7View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language7)}")
                val language7 = LanguageIconHolder.bind(language7View)
                val language8View = ViewBindings.findChildViewById<View>(root, R.id.language8)
                if (language8View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language8)}")
                val language8 = LanguageIconHolder.bind(language8View)
                val language9View = ViewBindings.findChildViewById<View>(root, R.id.language9)
                if (language9View == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.language9)}")
                val language9 = LanguageIconHolder.bind(language9View)
                val languageValue = ViewBindings.findChildViewById<TextView>(root, R.id.languageValue)
                if (languageValue == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.languageValue)}")
                // The ad slot is wrapped with NativeAdContainerBinding instead of being passed on
                // as a raw View. The raw view is used only for the null check and for bind.
                val native_ad_container3 = ViewBindings.findChildViewById<View>(root, R.id.native_ad_container3)
                if (native_ad_container3 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.native_ad_container3)}")
                val native_ad_container3_ = NativeAdContainerBinding.bind(native_ad_container3)
                // scrollView2 here, and textCard, topbar, tvCopy, tvFragmentTitle, tvLanguage and
                // tvShare below, are checked but not kept. Removing any of them from the layout
                // still makes this mode throw, even though no field refers to it.
                if (ViewBindings.findChildViewById<ScrollView>(root, R.id.scrollView2) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.scrollView2)}")
                val shareGroup = ViewBindings.findChildViewById<Group>(root, R.id.shareGroup)
                if (shareGroup == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.shareGroup)}")
                if (ViewBindings.findChildViewById<MaterialCardView>(root, R.id.textCard) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.textCard)}")
                if (ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.topbar) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.topbar)}")
                val tvApp1 = ViewBindings.findChildViewById<TextView>(root, R.id.tvApp1)
                if (tvApp1 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvApp1)}")
                val tvApp2 = ViewBindings.findChildViewById<TextView>(root, R.id.tvApp2)
                if (tvApp2 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvApp2)}")
                val tvApp3 = ViewBindings.findChildViewById<TextView>(root, R.id.tvApp3)
                if (tvApp3 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvApp3)}")
                if (ViewBindings.findChildViewById<TextView>(root, R.id.tvCopy) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvCopy)}")
                if (ViewBindings.findChildViewById<TextView>(root, R.id.tvFragmentTitle) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvFragmentTitle)}")
                if (ViewBindings.findChildViewById<TextView>(root, R.id.tvLanguage) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvLanguage)}")
                val tvMore = ViewBindings.findChildViewById<TextView>(root, R.id.tvMore)
                if (tvMore == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvMore)}")
                if (ViewBindings.findChildViewById<TextView>(root, R.id.tvShare) == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvShare)}")
                // viewApp1 to viewApp3, viewCopy and viewMore are looked up as plain View, so any
                // widget class with these ids passes; only a missing id fails.
                val viewApp1 = ViewBindings.findChildViewById<View>(root, R.id.viewApp1)
                if (viewApp1 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewApp1)}")
                val viewApp2 = ViewBindings.findChildViewById<View>(root, R.id.viewApp2)
                if (viewApp2 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewApp2)}")
                val viewApp3 = ViewBindings.findChildViewById<View>(root, R.id.viewApp3)
                if (viewApp3 == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewApp3)}")
                val viewCopy = ViewBindings.findChildViewById<View>(root, R.id.viewCopy)
                if (viewCopy == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewCopy)}")
                val viewMore = ViewBindings.findChildViewById<View>(root, R.id.viewMore)
                if (viewMore == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewMore)}")
                // The root must itself be a ConstraintLayout, or this cast throws
                // ClassCastException after every lookup has already passed. The 45 arguments are
                // positional, so their order must match PlayerSettingsBinding's constructor. The
                // check-only views such as ivCopy and tvCopy have no slot here.
                return PlayerSettingsBinding(
                    root as ConstraintLayout,
                    CardLanguage,
                    btnBack,
                    btnRecord,
                    btnSave,
                    dropdownArrow,
                    el1,
                    etText,
                    ivApp1,
                    ivApp2,
                    ivApp3,
                    ivMore,
                    language1,
                    language10,
                    language11,
                    language12,
                    language13,
                    language14,
                    language15,
                    language16,
                    language17,
                    language18,
                    language19,
                    language2,
                    language20,
                    language21,
                    language3,
                    language4,
                    language5,
                    language6,
                    language7,
                    language8,
                    language9,
                    languageValue,
                    native_ad_container3_,
                    shareGroup,
                    tvApp1,
                    tvApp2,
                    tvApp3,
                    tvMore,
                    viewApp1,
                    viewApp2,
                    viewApp3,
                    viewCopy,
                    viewMore
                )
            }

            // handleClick branches on the same mode, so mode 1 pops the back stack and mode 2
            // builds and shows the quit dialog. Either way the caller receives Unit, never a view
            // or binding.
            1 -> {
                handleClick()
                return Unit
            }

            2 -> {
                handleClick()
                return Unit
            }

            3 -> {
                // A fresh QuitDialogBinding with no parent and no listeners. Unlike the one
                // handleClick builds, its buttons do nothing until the caller wires them.
                return QuitDialogBinding.inflate(fragment.layoutInflater)
            }

            else -> {
                // Reached by every mode other than 0 to 3, negative ones included.
                // fragment.context is null while the fragment is not attached, so the result is
                // then null instead of an AppDataHolder, and callers must handle both.
                val applicationContext = fragment.context
                return if (applicationContext != null) {
                    AppDataHolder(applicationContext)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Public, so it can be called with any mode. Only mode 1 takes the navigation branch; every
     * other mode, 0 and 3 included, builds and shows a new quit dialog each time it runs.
     */
    fun handleClick() {
        when (mode) {
            // Leave the screen only while it is still the current destination.
            1 -> {
                // findNavController throws when no NavController is found for the fragment, and
                // the empty catch turns that into a silent no-op. The boolean result of
                // popBackStack is not checked.
                try {
                    val navController = fragment.findNavController()
                    val currentDestination = navController.currentDestination?.id
                    // A second tap arriving after a successful pop sees the previous destination
                    // and leaves it alone, unless that one is also fragmentObraVia. The same check
                    // runs in the Yes branch of QuitDialogClickListener.
                    if (currentDestination == R.id.fragmentObraVia) {
                        navController.popBackStack()
                    }
                } catch (e: Exception) {
                }
            }

            // Asks the user to confirm leaving the screen.
            else -> {
                // Logged before any dialog exists, so the event is recorded even when the dialog
                // cannot be shown.
                fragment.mainActivity?.logAnalyticsEvent("quit_audio_to_text")
                // The dialog and its root view are kept in Ref.ObjectRef boxes shared by all three
                // listeners built below. Each listener reads .element when it fires, not when it
                // is constructed, so values stored after a listener is attached still reach it.
                val alertDialog = Ref.ObjectRef<AlertDialog?>()
                // The lazy is forced on the root line below, so the quit layout is inflated at
                // once on every call, even when no builder can be made.
                val quitDialogBinding = lazy { QuitDialogBinding.inflate(fragment.layoutInflater) }
                val dialogView = Ref.ObjectRef<ConstraintLayout?>()
                // Null when the fragment has no context; every later builder call is then skipped
                // through the safe call.
                val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                val root = quitDialogBinding.value.root
                builder?.setView(root)
                // create builds the dialog without showing it. It must run before the dismiss
                // listener is set below, because that listener attaches to whatever this box holds
                // at that point.
                alertDialog.element = builder?.create()
                // Holds the same root the dialog displays; it is later handed to dismissDialog
                // together with the dialog.
                dialogView.element = root
                // Set on every call, because each call inflates a new binding.
                quitDialogBinding.value.tvText.text =
                    fragment.context?.getString(R.string.are_you_sure_you_want_to_quit)
                // No gets mode 0: it logs the decline event and closes the dialog, staying on the
                // screen.
                quitDialogBinding.value.tvNo.setOnClickListener(
                    QuitDialogClickListener(
                        fragment = fragment,
                        alertDialog = alertDialog,
                        dialogView = dialogView,
                        mode = 0
                    )
                )
                // Yes gets mode 1: it logs two events, pops fragmentObraVia if that is still the
                // current destination, then closes the dialog.
                quitDialogBinding.value.tvYes.setOnClickListener(
                    QuitDialogClickListener(
                        fragment = fragment,
                        alertDialog = alertDialog,
                        dialogView = dialogView,
                        mode = 1
                    )
                )

                // The safe call skips this when create did not run. Otherwise, whatever dismisses
                // the dialog, this listener then hands the same two boxes to
                // AudioUtils.dismissDialog.
                alertDialog.element?.setOnDismissListener(
                    QuitDialogDismissListener(
                        alertDialog = alertDialog,
                        dialogView = dialogView,
                        mode = 0
                    )
                )

                // Precondition: the fragment must be attached. Without a context the builder was
                // null and alertDialog.element stayed null, so this !! throws
                // NullPointerException. By then the quit layout has already been inflated and its
                // button listeners set.
                alertDialog.element!!.show()
            }
        }
    }
}
