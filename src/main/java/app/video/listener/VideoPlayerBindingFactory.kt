package app.video.listener

import android.view.ViewGroup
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
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * id 4 opens the options sheet and 5 navigates back; both return Unit. id 0 binds
 * fragment_library_video_player by hand. 1, 2 and 3 inflate PanelBinding, PlayerBinding and
 * ListBinding, and any other id inflates RenameDialogBinding.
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
                    if (it.i()) {
                        videoFragment.player?.V(false)
                    }
                }
                // The position is read when the sheet opens and is fixed for
                // ItemActionClickListener.
                val position = videoFragment.savedPosition
                val optionsDailog = ab.j_2(videoFragment.requireContext())


                (videoFragment.getOptionsBinding().root.parent as? ViewGroup)?.removeView(
                    videoFragment.getOptionsBinding().root
                )
                // The root is detached from any earlier parent first, because a View with a parent
                // cannot be set as content again.
                optionsDailog.setContentView(videoFragment.getOptionsBinding().root)

                // Selection is what starts marquee scrolling on a TextView whose layout sets
                // ellipsize to marquee.
                videoFragment.getOptionsBinding().titleText.isSelected = true

                videoFragment.audioInfo?.let {
                    videoFragment.getOptionsBinding().titleText.text =
                        videoFragment.audioInfo!!.title
                    videoFragment.getOptionsBinding().sizeText.text =
                        videoFragment.audioInfo!!.size
                }
                videoFragment.getOptionsBinding().actionButton
                    .setOnClickListener(ItemActionClickListener(4, videoFragment, position, optionsDailog))

                videoFragment.getOptionsBinding().detailsButton
                    .setOnClickListener(VideoOptionsClickListener(videoFragment, optionsDailog, 0))
                videoFragment.getOptionsBinding().shareButton
                    .setOnClickListener(VideoOptionsClickListener(videoFragment, optionsDailog, 1))
                videoFragment.getOptionsBinding().deleteButton
                    .setOnClickListener(VideoOptionsClickListener(videoFragment, optionsDailog, 2))

                optionsDailog.show()

            }

            5 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("back_from_played_video_library")

                // The flag is set before navigating, so it stays true even when navigation is
                // skipped or throws.
                videoFragment.mainActivity?.isVideoPlayerBackPressed =true
                try {
                    val navController = kotlin.jvm.internal.l_2.c0(videoFragment)
                    val currentDestination = navController.h()

                    // p() is called only when h() is non-null and its j equals
                    // R.id.libraryVideoPlayerFragment. Exceptions are swallowed.
                    if (currentDestination != null && currentDestination.j == R.id.libraryVideoPlayerFragment) {
                        navController.p()
                    }
                } catch (e: Exception) {

                }

            }


            0 -> {
                // With no parent, the root's layout_ attributes from the XML are not applied.
                val view = videoFragment.layoutInflater.inflate(R.layout.fragment_library_video_player, null, false)
                // Id of the child view checked last, reported when a required view is missing
                var missingId = R.id.ibBack
                // missingId is advanced before each lookup, so the exception names the first
                // required view that was not found.
                val backButton = uh.a_2.r(R.id.ibBack, view) as ImageButton?
                if (backButton != null) {
                    missingId = R.id.ibMore
                    val moreButton = uh.a_2.r(R.id.ibMore, view) as ImageButton?
                    if (moreButton != null) {
                        missingId = R.id.ivAlbumImage
                        val albumImage = uh.a_2.r(R.id.ivAlbumImage, view) as ImageView?
                        if (albumImage != null) {
                            missingId = R.id.materialCardViewPlayer
                            // materialCardViewPlayer, scrollView2, topbar and tvFragmentTitle are
                            // checked for presence only and are not passed to the binding.
                            if ((uh.a_2.r(R.id.materialCardViewPlayer, view) as MaterialCardView?) != null) {
                                missingId = R.id.native_ad_container3
                                val nativeAdContainer = uh.a_2.r(R.id.native_ad_container3, view)
                                if (nativeAdContainer != null) {
                                    // The ad container must exist and is bound, but the resulting
                                    // binding is not kept.
                                    NativeAdContainerBinding.bind(nativeAdContainer)
                                    missingId = R.id.playerView
                                    val playerView = uh.a_2.r(R.id.playerView, view) as PlayerView?
                                    if (playerView != null) {
                                        missingId = R.id.scrollView2
                                        if ((uh.a_2.r(R.id.scrollView2, view) as ScrollView?) != null) {
                                            missingId = R.id.topbar
                                            if ((uh.a_2.r(R.id.topbar, view) as ConstraintLayout?) != null) {
                                                missingId = R.id.tvFragmentTitle
                                                if ((uh.a_2.r(R.id.tvFragmentTitle, view) as TextView?) != null) {
                                                    missingId = R.id.tvMetadata
                                                    val metadataText = uh.a_2.r(R.id.tvMetadata, view) as TextView?
                                                    if (metadataText != null) {
                                                        missingId = R.id.tvMusicTitle
                                                        val musicTitleText =
                                                            uh.a_2.r(R.id.tvMusicTitle, view) as TextView?
                                                        if (musicTitleText != null) {
                                                            // The inflated root must be a ConstraintLayout, or
                                                            // this throws ClassCastException.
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
                // This is reached only when a lookup returned null. getResourceName gives the
                // "package:id/name" form.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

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

                    return RenameDialogBinding.inflate(videoFragment.layoutInflater)

            }

        }
        // Ids 4 and 5 return Unit. The other ids return a binding whose type depends on id, so
        // callers must cast.
        return Unit
    }
    override fun invoke()= getAction()
}
