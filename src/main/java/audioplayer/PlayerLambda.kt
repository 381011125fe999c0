/*
 * Bundles several fragment-owned tasks behind one no-argument function, with id choosing which one
 * runs and what it returns. Id 0 inflates the player layout and checks every required child by
 * hand before building FragmentLibraryAudioPlayerBinding, ids 1 to 3 and anything else inflate
 * other bindings, and ids 4 and 5 carry out actions and return Unit. Because results differ in
 * type, each caller must cast the returned value to what its id produces. The options sheet from
 * id 5 reuses the fragment's optionsBinding view and wires its items to ItemActionClickListener
 * and SheetItemClickListener, which carry the details, share, delete and rename flows onward.
 */
package audioplayer

import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.navigation.fragment.findNavController
import app.audio.adapters.ItemActionClickListener
import ads.NativeAdContainerBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.FragmentLibraryAudioPlayerBinding
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import kotlin.jvm.internal.Lambda

/**
 * The 0 passed to Lambda is the function's arity, matching the no-argument invoke.
 */
class PlayerLambda(val libraryAudioPlayerFragment: LibraryAudioPlayerFragment, val id: Int) :
    Lambda<Any>(0), () -> Any {

    /**
     * Each call builds a new object or performs its action again; nothing is cached here.
     */
    override fun invoke(): Any {
        return when (id) {
            0 -> {
                // Passing a null parent with attach false means the root's own layout_ attributes
                // are not applied at inflation time.
                val inflate = libraryAudioPlayerFragment.layoutInflater.inflate(R.layout.fragment_library_audio_player, null, false)
                // i holds the id of the view being looked up, reported if it is missing
                var i = R.id.guideline
                // The guideline is only checked for presence and is not passed to the binding.
                if ((ViewBindings.findChildViewById<View>(inflate, R.id.guideline) as Guideline?) != null) {
                    i = R.id.ibBack
                    val imageButton = ViewBindings.findChildViewById<View>(inflate, R.id.ibBack) as ImageButton?
                    if (imageButton != null) {
                        i = R.id.ibMoreLP
                        val imageButton2 = ViewBindings.findChildViewById<View>(inflate, R.id.ibMoreLP) as ImageButton?
                        if (imageButton2 != null) {
                            i = R.id.imageView
                            val imageView = ViewBindings.findChildViewById<View>(inflate, R.id.imageView) as ImageView?
                            if (imageView != null) {
                                i = R.id.ivAvatar_libItem
                                val imageView2 = ViewBindings.findChildViewById<View>(inflate, R.id.ivAvatar_libItem) as ImageView?
                                if (imageView2 != null) {
                                    i = R.id.ivPlayerLP
                                    val imageView3 = ViewBindings.findChildViewById<View>(inflate, R.id.ivPlayerLP) as ImageView?
                                    if (imageView3 != null) {
                                        i = R.id.ivSkipNextLP
                                        val imageView4 = ViewBindings.findChildViewById<View>(inflate, R.id.ivSkipNextLP) as ImageView?
                                        if (imageView4 != null) {
                                            i = R.id.ivSkipPrevLP
                                            val imageView5 = ViewBindings.findChildViewById<View>(inflate, R.id.ivSkipPrevLP) as ImageView?
                                            if (imageView5 != null) {
                                                i = R.id.native_ad_container3
                                                // The ad container is only required to exist; the
                                                // binding created from it is discarded and not part
                                                // of the result.
                                                val nativeAdContainer = ViewBindings.findChildViewById<View>(inflate, R.id.native_ad_container3)
                                                if (nativeAdContainer != null) {
                                                    NativeAdContainerBinding.bind(nativeAdContainer)
                                                    i = R.id.sbLP
                                                    val seekBar = ViewBindings.findChildViewById<View>(inflate, R.id.sbLP) as SeekBar?
                                                    if (seekBar != null) {
                                                        // scrollView2, topbar and tvMAText are checked but,
                                                        // like the guideline, not handed to the binding
                                                        // constructor.
                                                        i = R.id.scrollView2
                                                        if ((ViewBindings.findChildViewById<View>(inflate, R.id.scrollView2) as ScrollView?) != null) {
                                                            i = R.id.topbar
                                                            if ((ViewBindings.findChildViewById<View>(inflate, R.id.topbar) as ConstraintLayout?) != null) {
                                                                i = R.id.tvEndLP
                                                                val textView = ViewBindings.findChildViewById<View>(inflate, R.id.tvEndLP) as TextView?
                                                                if (textView != null) {
                                                                    i = R.id.tvMAText
                                                                    if ((ViewBindings.findChildViewById<View>(inflate, R.id.tvMAText) as TextView?) != null) {
                                                                        i = R.id.tvMetadataLP
                                                                        val textView3 = ViewBindings.findChildViewById<View>(inflate, R.id.tvMetadataLP) as TextView?
                                                                        if (textView3 != null) {
                                                                            i = R.id.tvStartLp
                                                                            val textView4 = ViewBindings.findChildViewById<View>(inflate, R.id.tvStartLp) as TextView?
                                                                            if (textView4 != null) {
                                                                                i = R.id.tvTitleLP
                                                                                val textView5 = ViewBindings.findChildViewById<View>(inflate, R.id.tvTitleLP) as TextView?
                                                                                if (textView5 != null) {
                                                                                    // Arguments must follow the binding constructor's
                                                                                    // parameter order; the root cast fails if the
                                                                                    // layout's root is not a ConstraintLayout.
                                                                                    return FragmentLibraryAudioPlayerBinding(inflate as ConstraintLayout, imageButton, imageButton2, imageView, imageView2, imageView3, imageView4, imageView5, seekBar, textView, textView3, textView4, textView5)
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
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returns null; i then holds the id of the first missing
                // view, so if ivSkipNextLP is absent the message names ivSkipNextLP even though
                // later views were never checked.
                throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(i)))
            }
            // Ids 1, 2 and 3 each inflate a fresh binding on every call without a parent.
            1 -> PanelBinding.inflate(libraryAudioPlayerFragment.layoutInflater)
            2 -> PlayerBinding.inflate(libraryAudioPlayerFragment.layoutInflater)
            3 -> ListBinding.inflate(libraryAudioPlayerFragment.layoutInflater)
            4 -> {
                libraryAudioPlayerFragment.mainActivity?.logAnalyticsEvent("back_to_library_from_audio_play")
                try {
                    // findNavController throws if the fragment is not hosted in a navigation
                    // graph, which the catch below swallows along with any pop failure.
                    libraryAudioPlayerFragment.findNavController().popBackStack()
                } catch (e: Exception) {
                    // navigation failures are ignored
                }
                // Actions return Unit so the when still yields a value.
                Unit
            }
            5 -> {
                libraryAudioPlayerFragment.mainActivity?.logAnalyticsEvent("options_click_audio_file")
                // The position is read once when the sheet opens and handed to the rename
                // listener.
                val position = libraryAudioPlayerFragment.position
                val bottomSheetDialog = BottomSheetDialog(libraryAudioPlayerFragment.requireContext())
                // optionsBinding's root is reused each time the sheet opens, so it is detached
                // from any earlier parent first; adding a view that still has a parent throws.
                val parent = libraryAudioPlayerFragment.optionsBinding.root.parent
                val viewGroup = if (parent is ViewGroup) parent else null
                if (viewGroup != null) {
                    viewGroup.removeView(libraryAudioPlayerFragment.optionsBinding.root)
                }
                bottomSheetDialog.setContentView(libraryAudioPlayerFragment.optionsBinding.root)
                // Selecting the title lets a marquee-ellipsized TextView scroll a long name.
                libraryAudioPlayerFragment.optionsBinding.titleText.setSelected(true)
                val audio = libraryAudioPlayerFragment.audio
                // Without audio the title and info keep whatever text they showed last.
                if (audio != null) {
                    libraryAudioPlayerFragment.optionsBinding.titleText.setText(audio.name)
                    libraryAudioPlayerFragment.optionsBinding.infoText.setText(audio.size)
                }
                // Rename is handled by ItemActionClickListener with code 3, which also receives
                // the sheet so it can close it.
                libraryAudioPlayerFragment.optionsBinding.renameOption.setOnClickListener(ItemActionClickListener(3, libraryAudioPlayerFragment, position, bottomSheetDialog))
                // SheetItemClickListener actions 0, 1 and 2 are details, share and delete; each
                // dismisses this sheet itself.
                libraryAudioPlayerFragment.optionsBinding.detailsOption.setOnClickListener(SheetItemClickListener(libraryAudioPlayerFragment, bottomSheetDialog, 0))
                libraryAudioPlayerFragment.optionsBinding.shareOption.setOnClickListener(SheetItemClickListener(libraryAudioPlayerFragment, bottomSheetDialog, 1))
                libraryAudioPlayerFragment.optionsBinding.deleteOption.setOnClickListener(SheetItemClickListener(libraryAudioPlayerFragment, bottomSheetDialog, 2))
                bottomSheetDialog.show()
                Unit
            }
            else -> RenameDialogBinding.inflate(libraryAudioPlayerFragment.layoutInflater)
        }
    }
}
