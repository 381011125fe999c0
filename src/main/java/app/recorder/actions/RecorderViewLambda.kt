/*
 * Runs one of seven recorder-screen actions, chosen by kind, each time it is invoked. Kinds 0, 4
 * and 5 inflate view bindings. Kind 1 requests the microphone permission. Kind 2 switches between
 * pause and resume. Kind 3 pauses and opens the discard dialog. Any other kind builds a
 * ProgressTicker. The result is typed Any?, so callers cast it to the type they expect, as kind 3
 * does with the binding from kind 5.
 */
package app.recorder.actions

import app.audioselection.FragmentDismissListener
import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.velvara.binding.RecorderFragmentBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.TwoTextBinding
import com.airbnb.lottie.LottieAnimationView
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.recorderwaveform.MovingWaveform
import utils.AudioUtils
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.google.android.material.card.MaterialCardView
import com.permissionx.guolindev.PermissionX
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class RecorderViewLambda(
    private val fragment: RecorderFragment,
    private val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {

            0 -> {
                val inflater = fragment.layoutInflater
                // The layout is inflated without a parent, and its root must be a ScrollView, or
                // the cast in the binding constructor throws a ClassCastException.
                val root = inflater.inflate(R.layout.fragment_recorder, null, false)
                // Each lookup throws a NullPointerException that names the missing id, so a layout
                // missing any of these nine views fails here, before a partial binding exists.
                val btnCancel = root.findViewById<ImageView>(R.id.btnCancel)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnCancel))
                val btnPlayPause = root.findViewById<ImageView>(R.id.btnPlayPause)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnPlayPause))
                val btnRecord = root.findViewById<ImageView>(R.id.btnRecord)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnRecord))
                val ivArrows = root.findViewById<LottieAnimationView>(R.id.ivArrows)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ivArrows))
                val materialCard = root.findViewById<MaterialCardView>(R.id.materialCardView)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.materialCardView))
                val tvStatus = root.findViewById<TextView>(R.id.tvRecorderStatus)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvRecorderStatus))
                val tvTime = root.findViewById<TextView>(R.id.tvRecordingTime)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvRecordingTime))
                val tvTap = root.findViewById<TextView>(R.id.tvTapToRecord)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvTapToRecord))
                val waveform = root.findViewById<MovingWaveform>(R.id.waveform)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.waveform))

                return RecorderFragmentBinding(
                    root as ScrollView,
                    btnCancel,
                    btnPlayPause,
                    btnRecord,
                    ivArrows,
                    materialCard,
                    tvStatus,
                    tvTime,
                    tvTap,
                    waveform
                )
            }

            1 -> {
                val activity = fragment.mainActivity
                // The result of the request reaches the fragment through this bound reference, by
                // way of PermissionResultCallback and its recheck of all required permissions.
                val callback: (Boolean) -> Unit = fragment::onMicrophoneResult

                val context = fragment.context
                context?.let {
                    val textColor = ContextCompat.getColor(it, R.color.textColorBlack)
                    val positiveButtonColor = ContextCompat.getColor(it, R.color.white)

                    // Kinds 0 and 1 give the same rationale text; only the explain/settings slot differs.
                    PermissionX.init(fragment).permissions(Manifest.permission.RECORD_AUDIO)
                        .setDialogTintColor(textColor, positiveButtonColor)
                        .onExplainRequestReason(PermissionRationaleHandler(fragment, 0))
                        .onForwardToSettings(PermissionRationaleHandler(fragment, 1))
                        .request(PermissionResultCallback(fragment, callback))
                }
                return Unit
            }

            2 -> {
                val activity = fragment.mainActivity

                // isPaused is tested before isRecording, so a paused recorder resumes instead of
                // pausing again. When neither flag is set, the click does nothing.
                if (fragment.isPaused) {
                    val recorder = fragment.recorder
                    recorder.resume()
                    fragment.isPaused = false

                    fragment.binding.btnPlayPause.setImageResource(R.drawable.ic_pause_light_blue)
                    fragment.binding.tvRecorderStatus.visibility = View.GONE

                    val tick = fragment.progressTicker
                    // The runnable is posted once, to run after intervalMillis (100 ms) on the
                    // main thread.
                    tick.handler.postDelayed(tick.runnable, tick.intervalMillis)
                } else if (fragment.isRecording) {
                    fragment.pauseRecording()
                }

                return Unit
            }

            3 -> {
                val activity = fragment.mainActivity
                activity?.logAnalyticsEvent("pause_record_click")

                // When nothing is being recorded, only the analytics event is logged and no dialog
                // appears.
                if (fragment.isRecording) {

                    // This is set before the dialog opens so that a discard from the dialog skips
                    // the back-stack pop in DiscardDialogClickListener.
                    fragment.cancelPressState = "pressed"
                    fragment.pauseRecording()

                    // All three listeners share this Ref, so each one sees the dialog that is
                    // created after them.
                    val dialogRef = Ref.ObjectRef<AlertDialog?>()

                    // Lazy inflation builds the discard layout only once. Every later .value
                    // returns the same views, so the listeners attach to the views shown in the
                    // dialog and not to fresh copies.
                    val dialogBindingLazy: Lazy<TwoTextBinding> =
                        kotlin.lazy { RecorderViewLambda(fragment, 5).invoke() as TwoTextBinding }

                    val ctx = fragment.context
                    val builder = ctx?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }

                    val dialogRoot = dialogBindingLazy.value.root

                    builder?.setView(dialogRoot)

                    dialogRef.element = builder?.create()

                    // titleText is bound to tvCancel and subtitleText to tvDiscard, so these two
                    // calls wire cancel to kind 0 and discard to kind 1.
                    dialogBindingLazy.value.titleText.setOnClickListener(
                        DiscardDialogClickListener(fragment, dialogRef, dialogRoot, 0)
                    )

                    dialogBindingLazy.value.subtitleText.setOnClickListener(
                        DiscardDialogClickListener(fragment, dialogRef, dialogRoot, 1)
                    )

                    dialogRef.element?.setOnDismissListener(
                        FragmentDismissListener(8, fragment, dialogRef, dialogRoot)
                    )

                    dialogRef.element!!.show()
                }

                return Unit
            }

            4 -> {
                return SavingDialogBinding.inflate(fragment.layoutInflater)
            }

            5 -> {

                val inflater = fragment.layoutInflater
                val root = inflater.inflate(R.layout.discard_dialog, null, false)

                val tvCancel = root.findViewById<TextView>(R.id.tvCancel)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvCancel))
                val tvDiscard = root.findViewById<TextView>(R.id.tvDiscard)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvDiscard))
                // tvDiscardDD and tvText must exist in the layout but are not kept in the binding.
                root.findViewById<TextView>(R.id.tvDiscardDD)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvDiscardDD))
                root.findViewById<TextView>(R.id.tvText)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvText))

                return TwoTextBinding(root as ConstraintLayout, tvCancel, tvDiscard)
            }

            else -> {
                // Each call for this kind, for example kind 6, returns a new ticker with its own
                // Handler and runnable.
                return ProgressTicker(fragment)
            }
        }
    }
}
