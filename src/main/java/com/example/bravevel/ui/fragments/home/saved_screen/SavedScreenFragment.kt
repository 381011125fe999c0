package com.example.bravevel.ui.fragments.home.saved_screen

import ads.AppUtils
import ads.InterstitialAdManager
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import app.billing.PremiumState
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavedScreenBinding
import databinding.DialogFreeTrialBinding
import ads.DialogViewProvider
import events.AppEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import savedscreen.SavedScreenCallback
import savedscreen.SavedScreenLambda
import storage.AppDataHolder
import state.AudioStateHolder
import utils.AudioUtils
import viewmodel.AudioState
import viewmodel.EventViewModel
import java.io.File

class SavedScreenFragment : Fragment() {

    val binding: SavedScreenBinding by lazy { SavedScreenLambda(this, 0).invoke() as SavedScreenBinding }
    /**
     * The AudioState is shared through AudioStateHolder. It is created and stored only when the
     * holder is empty, so other screens see the same instance whose isSaved is set here.
     */
    private val audioState: AudioState = AudioStateHolder.audioState ?: AudioState().also { AudioStateHolder.audioState = it }
    val viewModel: EventViewModel by activityViewModels()

    var audioPath : String? = null
    /**
     * Assigned only when the arguments carry AUDIOS_PATHS. saveFile reads it only when
     * hasTwoAudios is true, which is set in that same branch.
     */
    lateinit var receivedAudioPaths : Array<String?>

    /**
     * isVideo and isAudioOnly tell showRenameDialog which row to edit. ivEdit sets isVideo for the
     * first name, and ivEdit2 sets isAudioOnly for the second.
     */
    var isVideo = false
    var isAudioOnly = false
    var hasTwoAudios = false

    /**
     * Compared against "yes". Any other value, including null, takes the library path in saveFile.
     */
    private var  isRecorder : String? = null
    var mainActivity: MainActivity? = null
    var appPreferences : AppDataHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Registered before super.onCreate with this fragment as owner. Failures are only
            // logged.
            AppEvents.appState.observe(this) { state ->
                Log.d("Saved Screen", "appState: $state")
            }
        } catch (e: Exception) {
            AudioUtils.logDebug("testing tag Dead Exception $e")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The argument keys are checked in order: AUDIO_URI, Video_URI, AUDIOS_PATHS, AUDIO_FILEPATH,
     * and the first present one wins. With none present, audioPath stays null, so saveFile writes
     * nothing but still counts a save and navigates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?

        if (arguments?.getString("AUDIO_URI") != null) {
            Log.d("Saved Screen" ,"Audio Received")
            audioPath = arguments?.getString("AUDIO_URI")
            binding.tvMusicTitle.text = audioPath?.let { File(it).name }?.let { AudioUtils.stripExtension(it) }

        } else if (arguments?.getString("Video_URI") != null) {
            Log.d("Saved Screen" ,"Video Received")
            audioPath  = arguments?.getString("Video_URI")
            binding.tvMetadata.text = arguments?.getString("METADATA")
            binding.tvMusicTitle.text = audioPath?.let { File(it).name }?.let { AudioUtils.stripExtension(it) }
        } else if (arguments?.getStringArray("AUDIOS_PATHS") != null){
            Log.d("Saved Screen" ,"Audios Received")
            // The !! cannot fail here because the condition above already read this key as
            // non-null.
            receivedAudioPaths = arguments?.getStringArray("AUDIOS_PATHS")!!
            val audioCount = receivedAudioPaths.size
            println(audioCount)
            // Only exactly two paths enable the second row. Any other count uses index 0 alone,
            // and an empty array throws on that index.
            if(receivedAudioPaths.size == 2)
            {
                audioPath = receivedAudioPaths[0]
                hasTwoAudios = true
                binding.tvMusicTitle2.visibility = View.VISIBLE
                binding.tvMetadata2.visibility = View.VISIBLE
                binding.layoutSecondAudio.visibility = View.VISIBLE
                binding.tvMetadata.text = arguments?.getString("METADATA1")
                binding.tvMetadata2.text = arguments?.getString("METADATA2")
                binding.tvMusicTitle.text = receivedAudioPaths[0]?.let { File(it).name }?.let { AudioUtils.stripExtension(it) }
                binding.tvMusicTitle2.text = receivedAudioPaths[1]?.let { File(it).name }?.let { AudioUtils.stripExtension(it) }
                binding.ivEdit2.visibility = View.VISIBLE
            } else {
                binding.tvMusicTitle.text = receivedAudioPaths[0]?.let { File(it).name }?.let { AudioUtils.stripExtension(it) }
                binding.tvMetadata.text = arguments?.getString("METADATA1")
                audioPath = receivedAudioPaths[0]
            }
        } else if (arguments?.getString("AUDIO_FILEPATH") != null) {
            audioPath = arguments?.getString("AUDIO_FILEPATH")
            Log.d("AUDIO EDITOR TAG", "getData: receivedPath $audioPath")
            binding.tvMetadata.text = arguments?.getString("METADATA")
            isRecorder = arguments?.getString("IS_RECORDER")
            Log.d("AUDIO EDITOR TAG", "getData: $isRecorder")
            binding.tvMusicTitle.text = audioPath?.let { File(it).name }?.let { AudioUtils.stripExtension(it) }
        }


        // Marquee scrolling on a TextView runs only while it is selected.
        binding.tvApp1.isSelected = true
        binding.tvApp2.isSelected = true
        binding.tvApp3.isSelected = true
        binding.tvApp4.isSelected = true
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.logScreenView("saved_screen_fragment")
        // Restores touch input in case the window was left not touchable on arrival.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        appPreferences = context?.let { AppDataHolder(it) }

        // The ad loads only when all three sources agree the user is free: isPremiumUser is false,
        // purchaseState is exactly false (null does not count), and "premium_user" in app_data is
        // false. With no AppPreferences, isFreeUser is false and no ad loads.
        if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false)
        {
            val isFreeUser = appPreferences?.let {
                !it.context.getSharedPreferences("app_data", 0).getBoolean("premium_user", false)
            } ?: false
            if (isFreeUser) {
                val hostActivity = activity as MainActivity
                hostActivity.loadNativeAd(
                    binding.nativeAdContainer3.nativeAdContainer as ConstraintLayout,
                    binding.nativeAdContainer3.admobNativeContainer as FrameLayout,
                    c_2.v,
                    c_2.l,
                    c_2.J,
                    nativeAdLoaded = {}
                )
            }
        }

        // Observed with the activity as owner, so the observer outlives this view. It only hides
        // the ad container once a purchase reports true.
        PremiumState.premiumStatus.observe(activity as MainActivity) { isPurchased ->
            SavedScreenCallback(this, 1).invoke(isPurchased == true)
        }

        val savedBinding = binding
        val openMoreApps = {
            findNavController().navigate(R.id.moreAppsFragment)
        }
        savedBinding.ivMore.setImageResource(R.drawable.more_logo)
        savedBinding.tvMore.text = "More"
        AudioUtils.setSafeOnClickListener(savedBinding.viewMore) { openMoreApps() }
        // The More entry is shown only when the check reports available apps.
        AppUtils.checkMoreAppsAvailable(savedBinding.root.context) { available ->
            savedBinding.viewMore.visibility = if (available) View.VISIBLE else View.GONE
            if (available) {
                AudioUtils.setSafeOnClickListener(savedBinding.viewMore) { openMoreApps() }
            }
        }

        AudioUtils.setSafeOnClickListener(binding.btnBack) {
            findNavController().popBackStack()
        }
        // The hub's kinds: 2 saves (logging the event first), 3 and 4 rename the first and the
        // second name; the share callback shares the file (or both) under the first name.
        AudioUtils.setSafeOnClickListener(binding.btnDone) {
            SavedScreenLambda(this, 2).invoke()
        }
        AudioUtils.setSafeOnClickListener(binding.ivEdit) {
            SavedScreenLambda(this, 3).invoke()
        }
        AudioUtils.setSafeOnClickListener(binding.ivEdit2) {
            SavedScreenLambda(this, 4).invoke()
        }
        AudioUtils.setSafeOnClickListener(binding.tvShare) {
            SavedScreenCallback(this, 2).invoke(binding.tvMusicTitle.text.toString())
        }
    }

    fun saveFile() {

        // The save is refused when both displayed names match. The comparison is on the TextView
        // text, so single-file mode also compares against tvAudioName2's current text.
        if (binding.tvMusicTitle.text != binding.tvMusicTitle2.text) {
            var audio1 : File? = null
            var audio2 : File? = null

            if(!hasTwoAudios)
            {
                audio1  = audioPath?.let { File(it) }
            }
            else
            {
                audio1  = receivedAudioPaths[0]?.let { File(it) }
                audio2 = receivedAudioPaths[1]?.let { File(it) }
            }

            if(!hasTwoAudios)
            {
                if (audio1 != null && audio1!!.exists()) {
                    // Recorder files go through saveRecordingFile with the name untrimmed. All
                    // other single files use saveAudioFile with the name trimmed.
                    if (isRecorder=="yes") {

                        audioPath?.let { path ->
                            context?.let { ctx ->
                                AppUtils.saveRecordingFile(ctx, path,
                                    binding.tvMusicTitle.text.toString(),
                                    audioPath?.let { File(it).name }?.let { it.substringAfterLast(".") }!!
                                )
                            }
                        }
                        context?.let { AudioUtils.refreshMediaStore(it) }
                    }
                    else{
                        audioPath?.let { path ->
                            mainActivity?.isVideoPlayerBackPressed =
                                path.substringAfterLast(".").lowercase() == "mp4"
                            context?.let { ctx ->
                                AppUtils.saveAudioFile(ctx, path,
                                    binding.tvMusicTitle.text.toString().trim(),
                                    audioPath?.let { File(it).name }?.let { it.substringAfterLast(".") }!!
                                )
                            }
                        }
                        context?.let { AudioUtils.refreshMediaStore(it) }
                    }
                }
            }
            else
            {
                // Both files must exist, otherwise neither is saved. Each is saved under the name
                // shown in its own row.
                if (audio1 != null && audio2 != null) {
                    if (audio1!!.exists() && audio2!!.exists()) {
                        receivedAudioPaths[0]?.let {path ->
                            context?.let { ctx ->
                                AppUtils.saveAudioFile(ctx, path,
                                    binding.tvMusicTitle.text.toString(),
                                    receivedAudioPaths[0]?.let { File(it).name }?.let { it.substringAfterLast(".") }!!
                                )
                            }
                        }
                        receivedAudioPaths[1]?.let {path ->
                            context?.let { ctx ->
                                AppUtils.saveAudioFile(ctx, path,
                                    binding.tvMusicTitle2.text.toString(),
                                    receivedAudioPaths[1]?.let { File(it).name }?.let { it.substringAfterLast(".") }!!
                                )
                            }
                        }
                    }
                }
            }
            // This is set whether or not a file was found and saved. A missing source file still
            // counts as a save and still triggers the navigation below.
            audioState.isSaved = true
            CoroutineScope(Dispatchers.IO).launch {
                delay(1500)
            }

            // The saved_items counter in the "app_data" preferences grows by one for every Done
            // press that passes the name check, even when no file was written. For example, a
            // stored 2 becomes 3, and newSaveCount is 3.
            val saveCount = appPreferences?.let {
                it.context.getSharedPreferences("app_data", 0).getInt("saved_items", 0)
            } ?: 0
            appPreferences?.let {
                val editor = it.context.getSharedPreferences("app_data", 0).edit()
                editor.putInt("saved_items", saveCount + 1).apply()
                editor.apply()
            }
            val newSaveCount = saveCount + 1
            Log.d("AUDIO EDITOR TAG","saveFile: savecount = $newSaveCount")

            // The routing below runs only for free users with network. Save counts other than 3, 6
            // and 7 go straight to a premium screen. Count 3 prefers premiumOfferFragment, count 6
            // prefers premium50OfferFragment, and count 7 prefers the free-trial dialog. Every
            // other case falls through to the recorder or library screen at the end.
            if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
                val isFreeUser = appPreferences?.let {
                    !it.context.getSharedPreferences("app_data", 0).getBoolean("premium_user", false)
                } ?: false
                if (isFreeUser) {
                    val hasNetwork = context?.let { InterstitialAdManager.isOnline(it) } ?: false
                    if (hasNetwork) {
                        // With counts 3, 6 and 7 excluded here, the code after this block sees
                        // only those three values. Count 3 is handled first, then 6, and anything
                        // left is 7.
                        if (newSaveCount != 3 && newSaveCount != 6 && newSaveCount != 7) {
                            if (isRecorder == "yes") {
                                mainActivity?.isAdRequested = true
                                viewModel.showTimeReEdit.value = true
                                try {
                                    if (c_2.e == 1) {
                                        findNavController().apply {
                                            val state = bundleOf(
                                                "from" to "saved_recorder",
                                                "lastScreen" to "saved",
                                            )
                                            // Each navigation first checks that the current
                                            // destination is still this screen. A second Done
                                            // press after leaving therefore does nothing.
                                            // popBackStack runs before navigate so Back from the
                                            // premium screen does not return here.
                                            if (currentDestination?.id == R.id.savedScreenFragment) {
                                                popBackStack()
                                                navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                            }
                                        }
                                        return
                                    }
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_recorder",
                                            "lastScreen" to "saved",
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                } catch (e: Exception) {
                                    // Any exception during navigation is swallowed and saveFile
                                    // returns, leaving the user on this screen.
                                    return
                                }
                            }
                            try {
                                viewModel.showTimeReEdit.value = true
                                // The value of c_2.e picks premiumSecondFragment when it is 1 and
                                // premiumABTestFragment otherwise. The same split repeats in every
                                // branch below.
                                if (c_2.e == 1) {
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_library",
                                            "lastScreen" to "saved",
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                findNavController().apply {
                                    val state = bundleOf(
                                        "from" to "saved_library",
                                        "lastScreen" to "saved",
                                    )
                                    if (currentDestination?.id == R.id.savedScreenFragment) {
                                        popBackStack()
                                        navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                    }
                                }
                                return
                            } catch (e: Exception) {
                                return
                            }
                        }
                        if (isRecorder == "yes") {
                            mainActivity?.isAdRequested = true
                            viewModel.showTimeReEdit.value = true
                            // Count 3 goes to premiumOfferFragment with toFrag "recorder" when
                            // wFormatRecorders(true) returns items. Otherwise it goes to one of
                            // the two premium screens.
                            if (newSaveCount == 3) {
                                try {
                                    if (PremiumState.offer30Products.isNotEmpty()) {
                                        val state = bundleOf(
                                            "toFrag" to "recorder",
                                            "lastScreen" to "saved"
                                        )
                                        findNavController().apply {
                                            if (currentDestination?.id == R.id.savedScreenFragment) {
                                                popBackStack()
                                                navigate(R.id.premiumOfferFragment, state, AudioUtils.navOptions)
                                            }
                                        }
                                        return
                                    }
                                    if (c_2.e == 1) {
                                        val state = bundleOf(
                                            "from" to "saved_recorder",
                                            "lastScreen" to "saved"
                                        )
                                        findNavController().apply {
                                            if (currentDestination?.id == R.id.savedScreenFragment) {
                                                popBackStack()
                                                navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                            }
                                        }
                                        return
                                    }
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_recorder",
                                            "lastScreen" to "home"
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                } catch (e: Exception) {
                                    return
                                }
                            }
                            try {
                                // Count 6 goes to premium50OfferFragment when
                                // fiftyPercentOffer(false) returns items. Otherwise it goes to one
                                // of the two premium screens.
                                if (newSaveCount == 6) {
                                    val navController = findNavController()
                                    if (PremiumState.offer50Products.isNotEmpty()) {
                                        val state = bundleOf(
                                            "toFrag" to "recorder",
                                            "lastScreen" to "saved"
                                        )
                                        if (navController.currentDestination?.id == R.id.savedScreenFragment) {
                                            navController.popBackStack()
                                            navController.navigate(R.id.premium50OfferFragment, state, AudioUtils.navOptions)
                                        }
                                        return
                                    }
                                    if (c_2.e == 1) {
                                        findNavController().apply {
                                            val state = bundleOf(
                                                "from" to "saved_recorder",
                                                "lastScreen" to "saved"
                                            )
                                            if (currentDestination?.id == R.id.savedScreenFragment) {
                                                popBackStack()
                                                navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                            }
                                        }
                                        return
                                    }
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_recorder",
                                            "lastScreen" to "saved"
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                // Reached only for save count 7. The dialog's Start button runs an
                                // empty action, so only the cross navigates onward, to
                                // newSlingFragment. This screen is not popped first.
                                if (PremiumState.freeTrialProducts.isNotEmpty()) {
                                    activity?.let {
                                        showFreeTrialDialog(it, {}, {
                                            findNavController().navigate(
                                                R.id.newSlingFragment,
                                                Bundle().apply {
                                                    putString("comingFrom", "home")
                                                }
                                            )
                                        })
                                    }
                                    return
                                }
                                if (c_2.e == 1) {
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_recorder",
                                            "lastScreen" to "saved"
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                findNavController().apply {
                                    val state = bundleOf(
                                        "from" to "saved_recorder",
                                        "lastScreen" to "saved"
                                    )
                                    if (currentDestination?.id == R.id.savedScreenFragment) {
                                        popBackStack()
                                        navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                    }
                                }
                                return
                            } catch (e: Exception) {
                                return
                            }
                        }
                        try {
                            viewModel.showTimeReEdit.value = true
                            if (newSaveCount == 3) {
                                if (PremiumState.offer30Products.isNotEmpty()) {
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "lastScreen" to "saved"
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumOfferFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                viewModel.showTimeReEdit.value = true
                                if (c_2.e == 1) {
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_library",
                                            "lastScreen" to "saved"
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                findNavController().apply {
                                    val state = bundleOf(
                                        "from" to "saved_library",
                                        "lastScreen" to "saved"
                                    )
                                    if (currentDestination?.id == R.id.savedScreenFragment) {
                                        popBackStack()
                                        navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                    }
                                }
                                return
                            }
                            if (newSaveCount == 6) {
                                if (PremiumState.offer50Products.isNotEmpty()) {
                                    findNavController().apply {
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            // The library path passes no arguments here, while the
                                            // recorder path sends toFrag and lastScreen.
                                            navigate(R.id.premium50OfferFragment, null, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                viewModel.showTimeReEdit.value = true
                                if (c_2.e == 1) {
                                    findNavController().apply {
                                        val state = bundleOf(
                                            "from" to "saved_library",
                                            "lastScreen" to "saved"
                                        )
                                        if (currentDestination?.id == R.id.savedScreenFragment) {
                                            popBackStack()
                                            navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                        }
                                    }
                                    return
                                }
                                findNavController().apply {
                                    val state = bundleOf(
                                        "from" to "saved_library",
                                        "lastScreen" to "saved"
                                    )
                                    if (currentDestination?.id == R.id.savedScreenFragment) {
                                        popBackStack()
                                        navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                    }
                                }
                                return
                            }
                            if (PremiumState.freeTrialProducts.isNotEmpty()) {
                                activity?.let {
                                    showFreeTrialDialog(it, {}, {
                                        findNavController().navigate(
                                            R.id.newSlingFragment,
                                            Bundle().apply {
                                                putString("comingFrom", "home")
                                            }
                                        )
                                    })
                                }
                                return
                            }
                            viewModel.showTimeReEdit.value = true
                            if (c_2.e == 1) {
                                findNavController().apply {
                                    val state = bundleOf(
                                        "from" to "saved_library",
                                        "lastScreen" to "saved"
                                    )
                                    if (currentDestination?.id == R.id.savedScreenFragment) {
                                        popBackStack()
                                        navigate(R.id.premiumSecondFragment, state, AudioUtils.navOptions)
                                    }
                                }
                                return
                            }
                            findNavController().apply {
                                val state = bundleOf(
                                    "from" to "saved_library",
                                    "lastScreen" to "saved"
                                )
                                if (currentDestination?.id == R.id.savedScreenFragment) {
                                    popBackStack()
                                    navigate(R.id.premiumABTestFragment, state, AudioUtils.navOptions)
                                }
                            }
                            return
                        } catch (e: Exception) {
                            return
                        }
                    }
                }
            }

            // Reached for premium users, users without network, or users not marked free in
            // preferences. The saved screen is popped, then the app returns to the recorder or the
            // library.
            if (isRecorder == "yes") {
                mainActivity?.isAdRequested = true
                try {
                    findNavController().apply {
                        if (currentDestination?.id == R.id.savedScreenFragment) {
                            viewModel.showTimeReEdit.value = true
                            popBackStack()
                            navigate(R.id.mainRecorderFragment, null, AudioUtils.navOptions)
                        }
                    }
                } catch (e: Exception) {
                }
            } else {
                try {
                    findNavController().apply {
                        if (currentDestination?.id == R.id.savedScreenFragment) {
                            viewModel.showTimeReEdit.value = true
                            popBackStack()
                            navigate(R.id.libraryFragment, null, AudioUtils.navOptions)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        else
        {
            // Shown when both rows carry the same name. Nothing is saved or counted.
            context?.let { AudioUtils.showToast(it, getString(R.string.cannot_save_files_with_same_name_please_rename)) }
        }
    }
    /**
     * Edits one of the two names in place. The text is taken as typed and is trimmed later only on
     * the non-recorder single-file save.
     */
    fun showRenameDialog() {

        val dialogView = lazy { SavedScreenLambda(this, 10).invoke() as RenameDialogBinding }
        // One-element arrays let the listeners replace or clear the references. Dismissal sets
        // both to null.
        val dialog = arrayOfNulls<Dialog>(1)
        val popupView = arrayOfNulls<ConstraintLayout>(1)

        // Without a context the builder is null, dialog[0] stays null, and the show() below
        // throws.
        val builder = context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
        val root = dialogView.value.root
        builder?.setView(root)
        dialog[0] = builder?.create()

        popupView[0] = root

        val text = when {
            isVideo -> binding.tvMusicTitle.text
            isAudioOnly -> binding.tvMusicTitle2.text
            else -> binding.tvMusicTitle.text
        }

        dialogView.value.nameInput.apply {
            setText(text)
            // Puts the cursor at the end now. setSelectAllOnFocus selects the whole name on later
            // focus.
            setSelection(this.length())
            setSelectAllOnFocus(true)
            this@SavedScreenFragment.context?.let {
                val color = ContextCompat.getColor(it, R.color.thirtyPrecentAppBlue)
                highlightColor = color
            }
        }


        dialogView.value.tvConfirmRD.setOnClickListener{
            val newText = dialogView.value.nameInput.text.toString()
            // A blank name is refused; its error clears after two seconds.
            if (newText.isBlank()) {
                dialogView.value.nameInput.error = getString(R.string.please_write_a_valid_name)
                viewLifecycleOwner.lifecycleScope.launch { savedscreen.clearErrorAfterDelay(dialogView) }
                return@setOnClickListener
            }
            // isAudioOnly is set only by ivEdit2, so every other rename writes to the first row.
            if (isAudioOnly) {
                binding.tvMusicTitle2.text = newText
            } else {
                binding.tvMusicTitle.text = newText
            }
            dialog[0]?.dismiss()
        }
        dialogView.value.tvCancelRD.setOnClickListener {
            dialog[0]?.dismiss()
        }


        dialog[0]?.setOnDismissListener {
            dialog[0] = null
            popupView[0] = null
        }
        dialog[0]!!.show()
    }

    /**
     * Shows a full-screen dialog with a transparent background. The cross dismisses and runs
     * manage, and Start dismisses and runs operation. Any exception is logged and no dialog
     * appears.
     */
    private fun showFreeTrialDialog(activity: FragmentActivity, operation : ()->Unit, manage : ()->Unit){

        mainActivity?.logAnalyticsEvent("free_trial_dialogue")
        val dialogView = lazy { DialogViewProvider(activity, 2)() as DialogFreeTrialBinding }
        try {

            val dialog = arrayOfNulls<Dialog>(1)
            dialog[0] = Dialog(activity).apply {
                setContentView(dialogView.value.root)
            }
            dialog[0]?.window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            val builder = dialog[0]
            // Clearing the reference on dismiss makes a later dismiss call a no-op.
            builder?.setOnDismissListener{
                dialog[0] = null
            }

            AudioUtils.setSafeOnClickListener(dialogView.value.ivCross) {
                dialog[0]?.dismiss()
                manage()
            }

            AudioUtils.setSafeOnClickListener(dialogView.value.btnStart) {
                dialog[0]?.dismiss()
                operation()
            }

            dialog[0]!!.show()
        } catch (e : Exception)
        {
            AudioUtils.logDebug(e)
        }
    }
}
