/*
 * Acts as a zero-argument function whose result depends on the action code fixed at construction,
 * so each instance does one job every time it is invoked. Code 0 inflates the text-to-audio layout
 * and builds a TelroLixBinding by hand, failing fast on any missing view. Codes 6 to 8 inflate
 * dialog bindings. Codes 2 to 5 change window, UI, keyboard or card state and return Unit. Every
 * other code, including 1, builds an AppDataHolder, or yields null without a context. Callers
 * receive Any? and must cast it to the type their code produces.
 */
package app.telrolix

import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.google.android.material.card.MaterialCardView
import ads.NativeAdContainerBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.TelroLixBinding
import storage.AppDataHolder
import utils.AudioUtils

// Actions of the text-to-audio screen, picked by the action code.
class TelroLixActions(private val fragment: TextToAudioFragment, private val action: Int) : Function0<Any?>{


    /**
     * Runs the branch for action on each call; code 0 repeats the full inflation every time, so
     * each call produces a fresh view tree and binding.
     */
    override fun invoke():Any? {
        // Branches that produce a value return from here directly; codes 2 to 5 fall through to
        // the Unit at the end, so their callers get Unit rather than null.
        when (action){
            0 -> {
                // Inflating with a null parent and attachToRoot false returns the layout's root
                // unattached, and its layout params are not resolved against any parent, so
                // whoever uses the binding must attach the root.
                var _rootView: View = fragment.layoutInflater.inflate(R.layout.fragment_text_to_audio, null, false)
                val btnBack: ImageView? = _rootView.findViewById(R.id.btnBack)
                // Every required view follows this pattern: a missing id throws
                // NullPointerException with the resource's full name from getResourceName, in
                // package:type/entry form, instead of failing later at first use.
                if (btnBack == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.btnBack)))
                }
                // btnPlayPause, like btnBack, is typed ImageView while btnSave is a TextView; the
                // declared type of each lookup must match the widget class in the layout.
                val btnPlayPause: ImageView? = _rootView.findViewById(R.id.btnPlayPause)
                if (btnPlayPause == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.btnPlayPause)))
                }
                val btnSave: TextView? = _rootView.findViewById(R.id.btnSave)
                if (btnSave == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.btnSave)))
                }
                // findViewById is generic, so a view of another type under this id causes a
                // ClassCastException at this assignment rather than a null.
                val cL: ConstraintLayout? = _rootView.findViewById(R.id.cL)
                if (cL == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.cL)))
                }
                // etText is the only EditText looked up; a plain TextView under this id would fail
                // the cast, because EditText is the subclass.
                val etText: EditText? = _rootView.findViewById(R.id.etText)
                if (etText == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.etText)))
                }
                // Flow here is the ConstraintLayout helper widget that arranges referenced views,
                // not a Kotlin flow, and like the others it must exist in the layout.
                val flow: Flow? = _rootView.findViewById(R.id.flow)
                if (flow == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.flow)))
                }
                val loader: LottieAnimationView? = _rootView.findViewById(R.id.loader)
                if (loader == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.loader)))
                }
                // materialCardView5 and textCard are both MaterialCardView; action 5 recolours a
                // textCard reached through fragment.binding.
                val materialCardView5: MaterialCardView? = _rootView.findViewById(R.id.materialCardView5)
                if (materialCardView5 == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.materialCardView5)))
                }
                val _nativeAdContainer3: View? = _rootView.findViewById(R.id.native_ad_container3)
                if (_nativeAdContainer3 == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.native_ad_container3)))
                }
                // The raw container is wrapped by NativeAdContainerBinding.bind, and that wrapper,
                // not the view itself, goes into the returned binding.
                val nativeAdContainer3 = NativeAdContainerBinding.bind(_nativeAdContainer3)
                // The root is cast without a check: if the layout's top element is not a
                // ConstraintLayout this throws ClassCastException, not the NullPointerException
                // used for missing children.
                val constraintLayout35: ConstraintLayout = _rootView as ConstraintLayout
                val scrollView2: ScrollView? = _rootView.findViewById(R.id.scrollView2)
                if (scrollView2 == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.scrollView2)))
                }
                val seekBarSpeed: SeekBar? = _rootView.findViewById(R.id.seekBarSpeed)
                if (seekBarSpeed == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.seekBarSpeed)))
                }
                val seekBarTempo: SeekBar? = _rootView.findViewById(R.id.seekBarTempo)
                if (seekBarTempo == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.seekBarTempo)))
                }
                val seekBarTone: SeekBar? = _rootView.findViewById(R.id.seekBarTone)
                if (seekBarTone == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.seekBarTone)))
                }
                val textCard: MaterialCardView? = _rootView.findViewById(R.id.textCard)
                if (textCard == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.textCard)))
                }
                val topbar: ConstraintLayout? = _rootView.findViewById(R.id.topbar)
                if (topbar == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.topbar)))
                }
                val tvAddText: TextView? = _rootView.findViewById(R.id.tvAddText)
                if (tvAddText == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvAddText)))
                }
                // The voice labels tvBoy, tvGirl, tvMale, tvFemale, tvRobot and tvCustom are all
                // TextViews, and each one must exist for this branch to succeed.
                val tvBoy: TextView? = _rootView.findViewById(R.id.tvBoy)
                if (tvBoy == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvBoy)))
                }
                // tvCharCount, tvDuration and the value texts are plain TextViews here; nothing in
                // this branch sets their text, so they show the layout's defaults until other code
                // updates them.
                val tvCharCount: TextView? = _rootView.findViewById(R.id.tvCharCount)
                if (tvCharCount == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvCharCount)))
                }
                val tvCustom: TextView? = _rootView.findViewById(R.id.tvCustom)
                if (tvCustom == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvCustom)))
                }
                val tvDuration: TextView? = _rootView.findViewById(R.id.tvDuration)
                if (tvDuration == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvDuration)))
                }
                val tvFemale: TextView? = _rootView.findViewById(R.id.tvFemale)
                if (tvFemale == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvFemale)))
                }
                val tvFragmentTitle: TextView? = _rootView.findViewById(R.id.tvFragmentTitle)
                if (tvFragmentTitle == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvFragmentTitle)))
                }
                val tvGirl: TextView? = _rootView.findViewById(R.id.tvGirl)
                if (tvGirl == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvGirl)))
                }
                val tvMale: TextView? = _rootView.findViewById(R.id.tvMale)
                if (tvMale == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvMale)))
                }
                val tvRecommended: TextView? = _rootView.findViewById(R.id.tvRecommended)
                if (tvRecommended == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvRecommended)))
                }
                val tvRobot: TextView? = _rootView.findViewById(R.id.tvRobot)
                if (tvRobot == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvRobot)))
                }
                val tvSpeed: TextView? = _rootView.findViewById(R.id.tvSpeed)
                if (tvSpeed == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvSpeed)))
                }
                val tvSpeedValue: TextView? = _rootView.findViewById(R.id.tvSpeedValue)
                if (tvSpeedValue == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvSpeedValue)))
                }
                val tvTempo: TextView? = _rootView.findViewById(R.id.tvTempo)
                if (tvTempo == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvTempo)))
                }
                val tvTempoValue: TextView? = _rootView.findViewById(R.id.tvTempoValue)
                if (tvTempoValue == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvTempoValue)))
                }
                val tvTone: TextView? = _rootView.findViewById(R.id.tvTone)
                if (tvTone == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvTone)))
                }
                val tvToneValue: TextView? = _rootView.findViewById(R.id.tvToneValue)
                if (tvToneValue == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.tvToneValue)))
                }
                // waveform must be the project's WaveformSeekBar; a standard SeekBar under this id
                // would fail the cast.
                val waveform: WaveformSeekBar? = _rootView.findViewById(R.id.waveform)
                if (waveform == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.waveform)))
                }
                // wholeView is accepted as any View, so only its presence is enforced.
                val wholeView: View? = _rootView.findViewById(R.id.wholeView)
                if (wholeView == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(_rootView.getResources()
                        .getResourceName(R.id.wholeView)))
                }
                // Arguments are positional and must follow the order of TelroLixBinding's
                // constructor; many neighbours share a type, such as the TextViews and the three
                // SeekBars, so a swap would still compile and bind the wrong view without any
                // error.
                return TelroLixBinding(constraintLayout35,btnBack,btnPlayPause,btnSave,cL,etText,loader,nativeAdContainer3,seekBarSpeed,seekBarTempo,seekBarTone,textCard,tvAddText,tvBoy,tvCharCount,tvCustom,tvDuration,tvFemale,tvGirl,tvMale,tvRobot,tvSpeed,tvSpeedValue,tvTempo,tvTempoValue,tvTone,tvToneValue,waveform,wholeView)
            }
            // Clears FLAG_NOT_TOUCHABLE on the host window so touches reach the screen again; with
            // no activity or window it does nothing.
            2 ->{
                val activity = fragment.activity
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
            // Delegates to the fragment class's static resetUi and passes this fragment.
            3->{
                TextToAudioFragment.resetUi(fragment)
            }
            // Hides the soft keyboard through AudioUtils with a null second argument; skipped when
            // the fragment has no activity.
            4->{
                fragment.activity?.let { AudioUtils.hideKeyboard(it, null) }
            }
            5->{
                Log.d("AUDIO EDITOR TAG", "onViewCreated: szdgwagaadddddddddddddddddddddddddddddddddddgafag")
                // Resolves appBlue through ContextCompat, so the colour follows the context's
                // theme on newer API levels; skipped when the fragment is detached.
                fragment.context?.let { fragment.binding.textCard.setStrokeColor(ContextCompat.getColor(it, R.color.appBlue)) }
            }
            // Codes 6, 7 and 8 inflate the saving, quit and rename dialog bindings from the
            // fragment's layoutInflater and return them uncast, so the caller casts each to its
            // matching binding type.
            6->{
                return SavingDialogBinding.inflate(fragment.layoutInflater)
            }
            7->{
                return QuitDialogBinding.inflate(fragment.layoutInflater)
            }
            8->{
                return RenameDialogBinding.inflate(fragment.layoutInflater)
            }
            else ->{
                // Every unmatched code, including 1 and any negative value, lands here and returns
                // a new AppDataHolder on each call, or null when the fragment has no context, so
                // callers must handle null as well as the cast.
                return fragment.context?.let { AppDataHolder(it) }
            }
        }
        // Only codes 2 to 5 reach this point.
        return Unit
    }
}
