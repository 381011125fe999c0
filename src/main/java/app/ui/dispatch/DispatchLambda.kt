/*
 * Packs many unrelated zero-argument callbacks into one Function0, casting target and argument to
 * whatever the branch chosen by kind needs. invoke builds a preferences file for kind 0, sends
 * kinds 11 and 12 to descriptor and every other kind to perform, which only causes side effects.
 * The class keeps no state of its own: each branch reads and changes the fragment, registry,
 * loader or permission state passed in as target. A kind paired with the wrong target or argument
 * fails at that branch's first cast with a ClassCastException.
 */
package app.ui.dispatch

import ads.InterstitialAdManager
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import app.billing.PremiumState
import builders.createDescriptor
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.blank_audio.ZenteLixFragment
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.audioeditor.ui.fragments.home.recorder.listen.ListenFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import com.example.bravevel.ui.fragments.onboarding.OnBoardingFragment
import androidx.navigation.fragment.findNavController
import androidx.core.content.ContextCompat
import constraints.ChangeListener
import constraints.ListenerHolder
import app.velvara.binding.ZenteLixBinding
import descriptors.Descriptor
import descriptors.DescriptorKinds
import dialogs.VolumeDialog
import enums.ElementBuilder
import enums.EnumHolder
import grants.PermissionCheck
import app.bridge.ThumbnailLoader
import app.bridge.TrackLoader
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.l_2
import kotlin.jvm.internal.v
import permission.PermissionFragment
import requests.ItemRef
import scopes.InstanceScope
import app.serial.SerializerFunction
import storage.preferencesFile
import trackers.NetworkCallbackHandler
import utils.createOutputFile
import utils.navOptions
import utils.hideView
import utils.runFfmpegCommand
import utils.setSavingText
import utils.showToast
import utils.showView
import utils.currentTimestamp
// One class for several small callbacks; [kind] selects which one runs.
class DispatchLambda(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The result type depends on kind: a preferences file for 0, a Descriptor for 11 and 12, and
     * Unit from perform for the rest, so a caller must know the kind before using the value.
     */
    override fun invoke(): Any? =
        when (kind) {
            // The file name is the argument's name followed by ".preferences_pb".
            0 -> preferencesFile(target as Context, "${(argument as PrefsName).name}.preferences_pb")
            // Kind 11 reuses or builds an enum descriptor from an EnumHolder, and kind 12 wraps
            // one through createDescriptor.
            11, 12 -> descriptor()
            else -> perform()
        }

    /**
     * Kind 11 expects an EnumHolder as target and the serial name as argument. Any other kind that
     * reaches here is handled as kind 12, which expects the name String as target and the
     * EnumHolder as argument.
     */
    fun descriptor(): Descriptor =
        if (kind == 11) {
            val holder = target as EnumHolder
            val cached = holder.cachedDescriptor
            // Without a cached descriptor, build one listing every enum constant by name.
            cached ?: run {
                val entries = holder.entries
                // The builder is sized to the number of constants, so an enum with three constants
                // gets three elements, each added with false.
                val b = ElementBuilder(argument as String, entries.size)
                for (entry in entries) {
                    b.addElement(entry.name, false)
                }
                b
            }
        } else {
            // Builds an ENUM-kind descriptor with an empty array of child descriptors and hands
            // the holder to a SerializerFunction.
            createDescriptor(
                target as String,
                DescriptorKinds.ENUM,
                arrayOf<Descriptor>(),
                SerializerFunction(argument as EnumHolder, 4),
            )
        }

    /**
     * Every kind not matched below, including any value above 13, reaches the TrackLoader branch
     * in else.
     */
    fun perform() {
        when (kind) {
            1 -> {
                val h = target as ListenerHolder
                val l = argument as ChangeListener
                // The registry lock covers both the removal and the emptiness check. stopListening
                // runs only when this call actually removed the listener and left the set empty,
                // so removing an unknown listener from an empty set does not stop it again.
                synchronized(h.registry.lock) {
                    if (h.registry.listeners.remove(l) && h.registry.listeners.isEmpty()) {
                        h.registry.stopListening()
                    }
                }
            }
            2 -> {
                val f = target as ZenteLixFragment
                val b = argument as ZenteLixBinding
                // Acts as a toggle. A collapsed channel section is opened, and the format,
                // sample-rate and duration sections are closed so only one section is open at a
                // time. An open channel section is closed and both channel panels are hidden.
                if (!b.channelSection.isExpanded()) {
                    // The panel that matches the current mode text is shown and the other one is
                    // hidden.
                    if (b.channelModeText.text == "Mono") {
                        showView(b.monoPanel)
                        hideView(b.stereoPanel)
                    }
                    if (f.binding.channelModeText.text == "Stereo") {
                        showView(b.stereoPanel)
                        hideView(b.monoPanel)
                    }

                    // Each arrow shows its section's new state: up for the section being opened,
                    // down for the three being closed.
                    b.channelArrow.setImageResource(R.drawable.arrow_up_drop_down_icon)
                    b.formatArrow.setImageResource(R.drawable.arrow_down_drop_down_icon)
                    b.sampleRateArrow.setImageResource(R.drawable.arrow_down_drop_down_icon)
                    b.durationArrow.setImageResource(R.drawable.arrow_down_drop_down_icon)

                    b.formatSection.setExpanded(false)
                    b.sampleRateSection.setExpanded(false)
                    b.durationSection.setExpanded(false)

                    b.channelSection.setExpanded(true)
                } else {
                    b.channelArrow.setImageResource(R.drawable.arrow_down_drop_down_icon)
                    b.monoPanel.setVisibility(8)
                    b.stereoPanel.setVisibility(8)
                    b.channelSection.setExpanded(false)
                }
            }
            3 -> {
                val f = target as MixAudioFragment
                // When the chosen level equals the default, nothing is processed: the user gets a
                // toast and the volume dialog stays open.
                if (f.defaultVolume != f.volumeLevel) {
                    (argument as VolumeDialog).dismiss()
                    // The last index whose state is true wins; for example, [false, true, true]
                    // gives 2. If no state is true, selectedIndex keeps its previous value.
                    for (i in f.selectionStates.indices) {
                        if (f.selectionStates[i] == true) {
                            f.selectedIndex = i
                        }
                    }
                    if (f.context != null) {
                        val item = f.audioItems[f.selectedIndex]
                        // The item data and the output file are both forced non-null, so a null
                        // item, null data or null audioFormat throws here.
                        val p = item?.data!!
                        val audioFormat = f.audioFormat
                        val outputFile =
                            audioFormat?.let { af -> f.context?.let { createOutputFile(it, af, "temp_audio_${currentTimestamp()}") } }!!
                        f.outputFileVolume = outputFile
                        f.volumeFileName = outputFile.path
                        // The input path is wrapped in quote characters but the output path is
                        // not. -y lets the command overwrite an existing output file. A
                        // volumeLevel of 1.5 gives the filter argument volume=1.5.
                        val cmd = arrayOf("-y", "-i", "\"$p\"", "-af", "volume=${f.volumeLevel}", f.volumeFileName)
                        Log.d("TAG", "changeVolume: ${cmd.joinToString(" ")}")
                        runFfmpegCommand(cmd, f)
                    }
                    // The saving dialog is shown and labeled once the branch has passed the volume
                    // check, whether or not a context was present.
                    MixAudioFragment.showSavingDialog(f)
                    f.getSavingDialogBinding().setSavingText("Adjusting Volume")
                } else {
                    f.context?.let { showToast(it, "Selected volume is same as current volume") }
                }
            }
            4 -> {
                try {
                    // Passes the action id, the bundle given as argument (which may be null) and
                    // defaultNavOptions. Any exception is caught and ignored.
                    l_2.c0(target as ListenFragment).n(
                        R.id.action_mainRecorderFragment_to_editAudioFragment,
                        argument as Bundle?,
                        defaultNavOptions,
                    )
                } catch (e: Exception) {
                }
            }
            // The target callback runs first, then the Dialog held by the argument is dismissed.
            5 -> {
                (target as Function0<*>).invoke()
                ((argument as a0_2).b as Dialog).dismiss()
            }
            6 -> {
                try {
                    l_2.c0(target as AudioListFragment).n(
                        R.id.action_libraryFragment_to_libraryAudioPlayerFragment,
                        argument as Bundle?,
                        defaultNavOptions,
                    )
                } catch (e: Exception) {
                }
            }
            // Works like the audio list case but targets the video player destination and passes
            // null options instead of defaultNavOptions.
            7 -> {
                try {
                    l_2.c0(target as VideoListFragment).n(
                        R.id.action_libraryFragment_to_libraryVideoPlayerFragment,
                        argument as Bundle?,
                        null,
                    )
                } catch (e: Exception) {
                }
            }
            8 -> {
                val f = target as OnBoardingFragment
                // Nothing happens when the fragment has no context.
                if (f.context != null) {
                    // The BooleanRef is shared by reference, so whoever holds it sees the finish
                    // button as pressed. It is set before any navigation is tried.
                    val finished = argument as kotlin.jvm.internal.Ref.BooleanRef

                    // Reads a flag from the "app_data" preferences; null when there is no store.
                    fun readFlag(key: String): Boolean? =
                        f.preferenceStore?.let { it.context.getSharedPreferences("app_data", 0).getBoolean(key, false) }

                    // Pages 0 and 1 log their next-button event and move forward one page. Page 2
                    // finishes onboarding. Any other index does nothing.
                    when (f.binding.viewPager.getCurrentItem()) {
                        0 -> {
                            f.mainActivity?.logAnalyticsEvent("feature_screen1_next_button")
                            val pager = f.binding.viewPager
                            val current = f.binding.viewPager
                            // Moves forward by one page, for example from page 0 to page 1.
                            current.setCurrentItem(current.getCurrentItem() + 1)
                            pager.setCurrentItem(current.getCurrentItem())
                        }
                        1 -> {
                            f.mainActivity?.logAnalyticsEvent("feature_screen2_next_button")
                            val pager = f.binding.viewPager
                            val current = f.binding.viewPager
                            current.setCurrentItem(current.getCurrentItem() + 1)
                            pager.setCurrentItem(current.getCurrentItem())
                        }
                        2 -> {
                            f.mainActivity?.logAnalyticsEvent("feature_screen3_finish_button")
                            finished.element = true
                            // Restyles the window before leaving onboarding. The white status and
                            // navigation bar colors are applied only while a context is still
                            // available.
                            val w = f.requireActivity().getWindow()
                            w.addFlags(Int.MIN_VALUE)
                            w.clearFlags(67108864)
                            val c = f.context
                            if (c != null) {
                                w.setStatusBarColor(ContextCompat.getColor(c, R.color.white))
                                w.setNavigationBarColor(ContextCompat.getColor(c, R.color.white))
                            }
                            w.getDecorView().setSystemUiVisibility(8208)
                            Log.d("AUDIO EDITOR TAG", "onViewCreated: navogatuiophjkfgbs = ${!com.bumptech.glide.c_2.h} ${readFlag("first_launch_completed")} ... ${if (com.bumptech.glide.c_2.h) readFlag("first_launch_completed") == true else true}")
                            try {
                                // Destinations are checked in order. The choose-interest screen is
                                // picked when c_2.f is true and first launch is not recorded as
                                // completed. Otherwise a premium screen is picked for an online
                                // user who is not premium. Otherwise the user goes home. Each
                                // early return skips the rest.
                                if (com.bumptech.glide.c_2.f && readFlag("first_launch_completed") != true) {
                                    f.findNavController().navigate(R.id.action_onBoardingFragment_to_chooseInterestFragment, null, defaultNavOptions)
                                    return
                                }
                                // All four checks must pass: isPremium is false, premiumStatus is
                                // exactly false (null fails), the stored premium flag is exactly
                                // false (a missing store gives null, which fails), and the device
                                // is online. A missing key reads as false.
                                if (!PremiumState.isPremium &&
                                    PremiumState.premiumStatus.value == false &&
                                    readFlag("premium_user") == false &&
                                    f.context?.let { InterstitialAdManager.isOnline(it) } == true
                                ) {
                                    // A c_2.e value of 1 picks the second premium screen, and any
                                    // other value picks the A/B test screen. Both receive "from" =
                                    // "onboarding".
                                    if (com.bumptech.glide.c_2.e == 1) {
                                        f.findNavController().navigate(R.id.action_onBoardingFragment_to_premiumSecondFragment, bundleOf("from" to "onboarding"), defaultNavOptions)
                                    } else {
                                        f.findNavController().navigate(R.id.action_onBoardingFragment_to_premiumABTestFragment, bundleOf("from" to "onboarding"), defaultNavOptions)
                                    }
                                    return
                                }
                                // Only the home path marks onboarding as completed, so the
                                // interest and premium paths leave that flag unchanged.
                                InterstitialAdManager.onboardingCompleted.value = true
                                f.findNavController().navigate(R.id.action_onBoardingFragment_to_homeFragment, null, defaultNavOptions)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            // Kind 9 removes the network callback passed as argument from the ConnectivityManager
            // passed as target.
            9 -> (target as ConnectivityManager).unregisterNetworkCallback(argument as NetworkCallbackHandler)
            10 -> {
                val f = target as PermissionFragment
                val resultMap = argument as Map<String, Boolean>
                // A result is dropped entirely while isReady returns false.
                if (!f.isReady()) {
                    return
                }
                val permissionState = f.pb
                // The granted set is rebuilt from this result alone. The rationale and denied sets
                // carry over from earlier rounds and are only adjusted one permission at a time.
                permissionState.grantedPermissions.clear()
                val rationaleList = ArrayList<String>()
                val deniedList = ArrayList<String>()
                // Each result lands in one of three groups. A grant removes the permission from
                // both the rationale and denied sets. A refusal with a rationale adds it to the
                // rationale set. A refusal without a rationale moves it from the rationale set to
                // the denied set.
                for (entry in resultMap.entries) {
                    val permission = entry.key
                    if (entry.value) {
                        permissionState.grantedPermissions.add(permission)
                        permissionState.rationalePermissions.remove(permission)
                        permissionState.deniedPermissions.remove(permission)
                    } else if (f.shouldShowRequestPermissionRationale(permission)) {
                        rationaleList.add(permission)
                        permissionState.rationalePermissions.add(permission)
                    } else {
                        deniedList.add(permission)
                        permissionState.deniedPermissions.add(permission)
                        permissionState.rationalePermissions.remove(permission)
                    }
                }
                // Rechecks every remembered rationale or denied permission with PermissionCheck. A
                // permission that is now granted leaves the rationale set and joins the granted
                // set, but stays in the denied set.
                val rationaleOrDenied = ArrayList<String>()
                rationaleOrDenied.addAll(permissionState.rationalePermissions)
                rationaleOrDenied.addAll(permissionState.deniedPermissions)
                for (permission in rationaleOrDenied) {
                    if (PermissionCheck.isGranted(f.requireContext(), permission)) {
                        permissionState.rationalePermissions.remove(permission)
                        permissionState.grantedPermissions.add(permission)
                    }
                }
                // Completion compares sizes only. For example, with three permissions in
                // allPermissions, the task completes once the granted set holds three entries.
                if (permissionState.grantedPermissions.size == permissionState.allPermissions.size) {
                    f.task.complete()
                } else {
                    var shouldComplete = true
                    // The request callback takes priority when this round produced at least one
                    // rationale refusal. It receives every remembered rationale permission, and
                    // this round's denials are parked in pendingPermissions for a later round.
                    if (permissionState.requestCallback != null && rationaleList.isNotEmpty()) {
                        permissionState.requestCallback!!.onRequest(f.task.requestInfo, ArrayList(permissionState.rationalePermissions))
                        permissionState.pendingPermissions.addAll(deniedList)
                        shouldComplete = false
                    } else if (permissionState.rationaleCallback != null && (deniedList.isNotEmpty() || (permissionState.pendingPermissions.isNotEmpty() && deniedList.isEmpty()))) {
                        permissionState.pendingPermissions.clear()
                        permissionState.rationaleCallback!!.onRationale(f.task.rationaleInfo, ArrayList(permissionState.deniedPermissions))
                        shouldComplete = false
                    }
                    // The task completes when no callback ran or when keepWaiting is false.
                    // keepWaiting is then reset, so a true value holds back completion for one
                    // round only.
                    if (shouldComplete || !permissionState.keepWaiting) {
                        f.task.complete()
                    }
                    permissionState.keepWaiting = false
                }
            }
            // A load happens only when the cache has no value for the request scope's key. Once a
            // non-null value is stored, later calls for that key skip loading.
            13 -> {
                val loader = target as ThumbnailLoader
                val request = argument as ItemRef?
                if (loader.cache[(request?.scope as InstanceScope?)?.key] == null) {
                    loader.cache[(request!!.scope as InstanceScope).key] = loader.load(request)
                }
            }
            else -> {
                // The track is loaded on the first call. Later calls keep that result for as long
                // as it is non-null.
                val loader = target as TrackLoader
                if (loader.loadedTrack == null) {
                    loader.loadedTrack = loader.load(argument as ItemRef?)
                }
            }
        }
    }
}
