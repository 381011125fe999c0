/*
 * Inflates one of five view bindings for the video list fragment, picked by mode. It returns the
 * binding untyped, so callers must cast to the binding they expect. Mode 0 binds the main list
 * layout by hand, looking up each required child in turn and failing with the missing view's
 * resource name. Modes 1 to 3 and every other value use the generated inflate methods.
 */
package app.videolist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.VideoListBinding
import androidx.viewbinding.ViewBindings

class ViewBindingInflater(
        private val fragment: VideoListFragment,
        private val mode: Int
    ) :  Function0<Any> {

        /**
         * Implementing Function0 lets an instance be passed wherever a no-argument lambda is
         * expected.
         */
        override fun invoke(): Any {
            return when (mode) {
                0 -> {
                    // Inflated with no parent and not attached, so the caller decides where the
                    // root goes.
                    val view = fragment.layoutInflater.inflate(R.layout.fragment_video_list, null, false)
                    // Id of the first required child view that could not be found
                    var missingId = R.id.ivNoVideo
                    // Before each lookup, missingId is set to that view's id. If loader is absent,
                    // for example, the checks stop with missingId at R.id.loader and the exception
                    // names it.
                    val ivNoVideo = ViewBindings.findChildViewById<View>(view, R.id.ivNoVideo) as ImageView?
                    if (ivNoVideo != null) {
                        missingId = R.id.loader
                        val loader = ViewBindings.findChildViewById<View>(view, R.id.loader) as LottieAnimationView?
                        if (loader != null) {
                            missingId = R.id.pullToRefresh
                            val pullToRefresh = ViewBindings.findChildViewById<View>(view, R.id.pullToRefresh) as SwipeRefreshLayout?
                            if (pullToRefresh != null) {
                                missingId = R.id.rvMyVideo
                                val rvMyVideo = ViewBindings.findChildViewById<View>(view, R.id.rvMyVideo) as RecyclerView?
                                if (rvMyVideo != null) {
                                    missingId = R.id.tvNoVideo
                                    val tvNoVideo = ViewBindings.findChildViewById<View>(view, R.id.tvNoVideo) as TextView?
                                    if (tvNoVideo != null) {
                                        // The root must be a ConstraintLayout, or this cast
                                        // throws.
                                        return VideoListBinding(
                                            view as ConstraintLayout, ivNoVideo, loader, pullToRefresh, rvMyVideo, tvNoVideo
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // getResourceName returns the full "package:type/entry" form of the id.
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                1 -> PanelBinding.inflate(fragment.layoutInflater)
                2 -> PlayerBinding.inflate(fragment.layoutInflater)
                3 -> ListBinding.inflate(fragment.layoutInflater)
                else -> RenameDialogBinding.inflate(fragment.layoutInflater)
            }
        }
    }
