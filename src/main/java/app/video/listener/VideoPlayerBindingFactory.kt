/*
 * Serves LibraryVideoPlayerFragment as a zero-argument function whose id selects either a view
 * binding to build or a UI action to perform. Ids 0 to 3 return the player, panel, player-controls
 * and list bindings, ids 4 and 5 open the options sheet or go back and return Unit, and any other
 * id returns a RenameDialogBinding. The caller must cast the result to the type that fits its id.
 * Id 0 builds VideoPlayerBinding by hand, checking required child views in a fixed order and
 * throwing with the name of the first one not found.
 */
package app.video.listener

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import app.audio.adapters.ItemActionClickListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import com.google.android.material.card.MaterialCardView
import ads.NativeAdContainerBinding
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.VideoPlayerBinding
import kotlin.jvm.internal.Lambda

/**
 * The id is fixed at construction, so each instance always produces the same kind of result.
 */
class VideoPlayerBindingFactory(
    private val videoFragment: LibraryVideoPlayerFragment,
    private val id: Int
) : Lambda<Any>(0), Function0<Any> {

    private fun getAction(): Any {

        when (id) {

            4 -> {

                videoFragment.mainActivity?.logAnalyticsEvent("options_from_playing_video")

                videoFragment.player?.let {
                    // Playback is paused by clearing playWhenReady, and only when the player is
                    // playing.
                    if (it.isPlaying) {
                        videoFragment.player?.playWhenReady = false
                    }
                }
                // savedPosition is read when the sheet opens and handed to the rename listener, so
                // a later change to it does not reach that listener.
                val position = videoFragment.savedPosition
                val optionsDailog = BottomSheetDialog(videoFragment.requireContext())


                (videoFragment.optionsBinding.root.parent as? ViewGroup)?.removeView(
                    videoFragment.optionsBinding.root
                )
                // The options binding is shared between calls, which is why its root was detached
                // from any earlier parent first.
                optionsDailog.setContentView(videoFragment.optionsBinding.root)

                videoFragment.optionsBinding.titleText.isSelected = true

                // Title and size are shown only when audioInfo is set.
                videoFragment.audioInfo?.let {
                    videoFragment.optionsBinding.titleText.text =
                        videoFragment.audioInfo!!.name
                    videoFragment.optionsBinding.infoText.text =
                        videoFragment.audioInfo!!.size
                }
                // Every row listener gets this sheet so it can dismiss it. Details, share and
                // delete use ids 0, 1 and 2 of VideoOptionsClickListener.
                videoFragment.optionsBinding.renameOption
                    .setOnClickListener(ItemActionClickListener(4, videoFragment, position, optionsDailog))

                videoFragment.optionsBinding.detailsOption
                    .setOnClickListener(VideoOptionsClickListener(videoFragment, optionsDailog, 0))
                videoFragment.optionsBinding.shareOption
                    .setOnClickListener(VideoOptionsClickListener(videoFragment, optionsDailog, 1))
                videoFragment.optionsBinding.deleteOption
                    .setOnClickListener(VideoOptionsClickListener(videoFragment, optionsDailog, 2))

                optionsDailog.show()

            }

            5 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("back_from_played_video_library")

                // The flag is set before navigating, so it stays true even when the destination
                // check below fails or navigation throws.
                videoFragment.mainActivity?.isVideoPlayerBackPressed =true
                try {
                    val navController = videoFragment.findNavController()
                    val currentDestination = navController.currentDestination

                    // popBackStack() is called only when the current destination's id equals
                    // R.id.libraryVideoPlayerFragment. Exceptions are swallowed.
                    if (currentDestination != null && currentDestination.id == R.id.libraryVideoPlayerFragment) {
                        // This pops only the top entry, returning to whatever screen opened the
                        // player.
                        navController.popBackStack()
                    }
                } catch (e: Exception) {

                }

            }


            0 -> {
                // The view is inflated with no parent. Its root must be a ConstraintLayout, since
                // it is cast to one when the binding is built.
                val view = videoFragment.layoutInflater.inflate(R.layout.fragment_library_video_player, null, false)
                // Id of the child view checked last, reported when a required view is missing
                var missingId = R.id.ibBack
                // Each step sets missingId before looking up the next view, so on failure
                // missingId names the first view that was absent. For example, if ibBack exists
                // but ibMore does not, the exception names ibMore.
                val backButton = ViewBindings.findChildViewById<View>(view, R.id.ibBack) as ImageButton?
                if (backButton != null) {
                    missingId = R.id.ibMore
                    val moreButton = ViewBindings.findChildViewById<View>(view, R.id.ibMore) as ImageButton?
                    if (moreButton != null) {
                        missingId = R.id.ivAlbumImage
                        val albumImage = ViewBindings.findChildViewById<View>(view, R.id.ivAlbumImage) as ImageView?
                        if (albumImage != null) {
                            missingId = R.id.materialCardViewPlayer
                            // materialCardViewPlayer, scrollView2, topbar and tvFragmentTitle must
                            // be present, but they are not passed to the binding.
                            if ((ViewBindings.findChildViewById<View>(view, R.id.materialCardViewPlayer) as MaterialCardView?) != null) {
                                missingId = R.id.native_ad_container3
                                val nativeAdContainer = ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3)
                                if (nativeAdContainer != null) {
                                    NativeAdContainerBinding.bind(nativeAdContainer)
                                    missingId = R.id.playerView
                                    val playerView = ViewBindings.findChildViewById<View>(view, R.id.playerView) as PlayerView?
                                    if (playerView != null) {
                                        missingId = R.id.scrollView2
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.scrollView2) as ScrollView?) != null) {
                                            missingId = R.id.topbar
                                            if ((ViewBindings.findChildViewById<View>(view, R.id.topbar) as ConstraintLayout?) != null) {
                                                missingId = R.id.tvFragmentTitle
                                                if ((ViewBindings.findChildViewById<View>(view, R.id.tvFragmentTitle) as TextView?) != null) {
                                                    missingId = R.id.tvMetadata
                                                    val metadataText = ViewBindings.findChildViewById<View>(view, R.id.tvMetadata) as TextView?
                                                    if (metadataText != null) {
                                                        missingId = R.id.tvMusicTitle
                                                        val musicTitleText =
                                                            ViewBindings.findChildViewById<View>(view, R.id.tvMusicTitle) as TextView?
                                                        if (musicTitleText != null) {
                                                            // Built only when all eleven lookups succeed, from
                                                            // the root and six of the found views.
                                                            return VideoPlayerBinding(
                                                                view as ConstraintLayout, backButton,
                                                                moreButton, albumImage, playerView,
                                                                metadataText, musicTitleText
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
                // getResourceName returns the full package:type/entry name for the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            // Ids 1, 2 and 3 use the generated inflate(LayoutInflater) of their binding classes,
            // with no parent view.
            1 -> {

                    return PanelBinding.inflate(videoFragment.layoutInflater)

            }

            2 -> {

                    return PlayerBinding.inflate(videoFragment.layoutInflater)


            }

            3 -> {

                    return ListBinding.inflate(videoFragment.layoutInflater)

            }

            else -> {

                    // Reached for any id outside 0 to 5, such as 6 or -1.
                    return RenameDialogBinding.inflate(videoFragment.layoutInflater)

            }

        }
        // Only ids 4 and 5 reach this line, after their UI work is done.
        return Unit
    }
    /**
     * Calling this object runs getAction for the stored id.
     */
    override fun invoke()= getAction()
}
