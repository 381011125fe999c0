/*
 * Produces one of four values for the recorder fragment, chosen by mode. Mode 0 inflates the
 * recorder layout and builds its binding, checking each required child in turn. Mode 1 handles a
 * back press, and mode 2 inflates the quit dialog binding. Any other mode builds an AppDataHolder
 * from the fragment's context. Since the result is Any?, each caller must cast it to the type its
 * mode returns.
 */
package app.recorder.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import ads.NativeAdContainerBinding
import app.velvara.binding.MainRecorderBinding
import app.velvara.binding.QuitDialogBinding
import storage.AppDataHolder
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Lambda
import androidx.viewbinding.ViewBindings

class RecorderViewFactory(private val fragment: MainRecorderFragment, private val mode: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val view: View = fragment.layoutInflater.inflate(R.layout.fragment_main_recorder, null, false)
                // Id of the first required child that is missing, reported on failure
                var id = R.id.btnBack
                // Before each lookup, id is set to that child, so a null result leaves the error
                // naming the first missing child.
                val btnBack = ViewBindings.findChildViewById<View>(view, R.id.btnBack) as ImageView?
                if (btnBack != null) {
                    id = R.id.native_ad_container3
                    val nativeAdView = ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3)
                    if (nativeAdView != null) {
                        val nativeAdContainer = NativeAdContainerBinding.bind(nativeAdView)
                        id = R.id.tabs
                        val tabs = ViewBindings.findChildViewById<View>(view, R.id.tabs) as TabLayout?
                        if (tabs != null) {
                            id = R.id.tvFragmentTitle
                            // The title view must exist but is not kept in the binding.
                            if ((ViewBindings.findChildViewById<View>(view, R.id.tvFragmentTitle) as TextView?) != null) {
                                id = R.id.viewPager
                                val viewPager = ViewBindings.findChildViewById<View>(view, R.id.viewPager) as ViewPager?
                                if (viewPager != null) {
                                    // The root is cast to ConstraintLayout, so the layout's top
                                    // view must be one.
                                    return MainRecorderBinding(view as ConstraintLayout, btnBack, nativeAdContainer, tabs, viewPager)
                                }
                            }
                        }
                    }
                }
                // This is reached only after some lookup returned null.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1 -> {
                fragment.mainActivity
                // On page 0 a back press opens the exit dialog, and on any other page it returns
                // to page 0 instead.
                if (fragment.binding.viewPager.currentItem == 0) {
                    MainRecorderFragment.showExitDialog(fragment)
                } else {
                    fragment.binding.viewPager.currentItem = 0
                    // The tabs are linked to the pager again after the page change.
                    fragment.binding.tabs.setupWithViewPager(fragment.binding.viewPager)
                }
                return Unit
            }
            2 -> {
                return QuitDialogBinding.inflate(fragment.layoutInflater)
            }
            else -> {
                val context = fragment.context
                // Yields null when the fragment has no context, so callers must handle a missing
                // holder.
                return if (context != null) AppDataHolder(context) else null
            }
        }
    }
}
