/*
 * A no-argument factory that builds the audio list fragment's view bindings, picking one by the
 * kind it was constructed with. Kind 0 inflates the main list layout and wires its five child
 * views by hand. Kinds 1 to 4 call each binding's own inflate. Any other kind dismisses the
 * fragment's binding and returns Unit. All inflation goes through the fragment's layoutInflater.
 */
package app.audiolist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import app.velvara.binding.ListBinding
import app.velvara.binding.PanelBinding
import app.velvara.binding.PlayerBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.RootBinding

class AudioListBindingFactory(val fragment: AudioListFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> run {
                // A null parent with attachToRoot false returns the root view without attaching it
                // to anything.
                val view: View = fragment.layoutInflater.inflate(R.layout.fragment_audio_list, null, false)
                // Every lookup must succeed. A missing ID throws NullPointerException naming that
                // resource, so a layout edit that drops one of these views fails here, when the
                // binding is built.
                val ivNoAudio = view.findViewById<ImageView>(R.id.ivNoAudio)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ivNoAudio)))
                val loader = view.findViewById<LottieAnimationView>(R.id.loader)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.loader)))
                val pullToRefresh = view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.pullToRefresh)))
                val rvMyAudio = view.findViewById<RecyclerView>(R.id.rvMyAudio)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.rvMyAudio)))
                val tvNoAudio = view.findViewById<TextView>(R.id.tvNoAudio)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tvNoAudio)))
                // The cast requires the layout's root to be a ConstraintLayout; any other root
                // type throws ClassCastException.
                RootBinding(view as ConstraintLayout, ivNoAudio, loader, pullToRefresh, rvMyAudio, tvNoAudio)
            }
            1 -> PanelBinding.inflate(fragment.layoutInflater)
            2 -> PlayerBinding.inflate(fragment.layoutInflater)
            3 -> ListBinding.inflate(fragment.layoutInflater)
            4 -> RenameDialogBinding.inflate(fragment.layoutInflater)
            else -> {
                // value not used
                fragment.mainActivity
                // Dismisses the fragment's binding only when it is non-null; the result of this
                // branch is Unit, not a binding.
                fragment.binding?.dismiss()
                Unit
            }
        }
    }
}
