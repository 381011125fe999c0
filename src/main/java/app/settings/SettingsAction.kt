package app.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.os.bundleOf
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.settings.SettingsFragment
import ads.InterstitialAdManager
import app.billing.PremiumState
import app.velvara.binding.BitrateDialogBinding
import app.velvara.binding.CompressSizeDialogBinding
import app.velvara.binding.FormatDialogBinding
import app.velvara.binding.RateUsDialogBinding
import app.velvara.binding.SettingsBinding
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.home.DialogDismissListener
import app.home.RateUsRatingListener
import w9.AppDataHolder
import y4.AudioUtils
import y4.RatingSubmitListener

class SettingsAction(
    val fragment: SettingsFragment,
    val action: Int
): Lambda<Any?>(0),
    () -> Any? {

    /**
     * Only values 1 to 11 have their own branch. Everything else, which through invoke means only
     * 12, falls to the premium branch at the end.
     */
    fun performAction() {
        when (action) {
            1 -> {
                try {
                    val navController = kotlin.jvm.internal.l_2.c0(fragment)
                    val currentDestination = navController.h()

                    // The call runs only while currentDestination?.j equals R.id.settingsFragment.
                    // A null destination skips it, and any exception is swallowed.
                    if (currentDestination?.j == R.id.settingsFragment) {
                        navController.n(R.id.languageFragment2, null, null)
                    }
                } catch (_: Exception) {

                }
            }

            2 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("privacy_policy_settings")
                // startActivity throws ActivityNotFoundException when nothing can open the link.
                // In that case the user gets a toast instead of a crash.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://privacy-policy.example/home")
                    fragment.startActivity(intent)
                } catch (_: java.lang.Exception) {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            3 -> {
                // The language-screen navigation is not run here. A fresh SettingsAction with
                // action 1 is handed to showInterstitialAd instead.
                fragment.showInterstitialAd(SettingsAction(fragment, 1))
            }

            4 -> {
                try {
                    val navController = kotlin.jvm.internal.l_2.c0(fragment)
                    val currentDestination = navController.h()


                    if (currentDestination?.j == R.id.settingsFragment) {
                        navController.n(R.id.feedbackFragment, null, null)
                    }

                } catch (_: Exception) {

                }
            }

            5 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("feedback_settings")
                // The analytics event is logged before the ad call. The feedback navigation is
                // passed on as action 4.
                fragment.showInterstitialAd(SettingsAction(fragment, 4))

            }

            6 -> {
                // With no context the toast is skipped silently.
                fragment.context?.let {
                    AudioUtils.showToast(
                        it,
                        fragment.getString(R.string.coming_soon)
                    )
                }
            }

            7 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("file_format_click_from_settings")
                // The dialog sits in a shared ref, so the OK and dismiss listeners built below all
                // reach the same instance.
                val dialogHolder = Ref.ObjectRef<h.j_2?>()

                // The delegated lazy inflates at the first read of dialogBinding, which is the
                // root access just below.
                val dialogBinding by lazy {
                    FormatDialogBinding.inflate(fragment.layoutInflater)
                }

                val builder = fragment.context?.let {
                    h.i_2(it, R.style.CustomAlertDialogStyle)
                }
                val layout = dialogBinding.root
                builder?.setView(layout)

                // This is null when fragment.context is null, and then the !! before show() throws
                // NullPointerException. These dialogs need an attached context.
                dialogHolder.element = builder?.create()
                val binding = dialogBinding

                Log.d("AUDIO EDITOR TAG", "showFileFormatDialog: " + fragment.format)

                // The format is lowercased, so "MP3" matches "mp3". A null or unknown format
                // leaves every option unhighlighted.
                when (fragment.format?.lowercase()) {
                    "m4a" -> fragment.highlightSelected(
                        binding.tvM4A,
                        listOf(binding.tvFlac, binding.tvWav, binding.tvMp3),
                        null
                    )

                    "mp3" -> fragment.highlightSelected(
                        binding.tvMp3,
                        listOf(binding.tvFlac, binding.tvWav, binding.tvM4A),
                        null
                    )

                    "wav" -> fragment.highlightSelected(
                        binding.tvWav,
                        listOf(binding.tvFlac, binding.tvMp3, binding.tvM4A),
                        null
                    )

                    "flac" -> fragment.highlightSelected(
                        binding.tvFlac,
                        listOf(binding.tvMp3, binding.tvWav, binding.tvM4A),
                        null
                    )
                }

                // The index alone tells these listeners apart: 0 mp3, 1 wav, 2 flac, 3 m4a. Keep
                // each index paired with its view.
                AudioUtils.setOnClick(binding.tvMp3, FormatOptionClickListener(fragment, binding, 0))
                AudioUtils.setOnClick(binding.tvWav, FormatOptionClickListener(fragment, binding, 1))
                AudioUtils.setOnClick(binding.tvFlac, FormatOptionClickListener(fragment, binding, 2))
                AudioUtils.setOnClick(binding.tvM4A, FormatOptionClickListener(fragment, binding, 3))

                // The code 1 marks the format dialog. The bitrate dialog uses 0, the size dialog 2
                // and rate-us cancel 3. The dismiss codes 5, 7, 8 and 6 pair with them in the same
                // way.
                AudioUtils.setOnClick(
                    binding.tvOk,
                    DialogButtonClickListener(fragment, dialogHolder, layout, 1)
                )

                dialogHolder.element?.setOnDismissListener(
                    DialogDismissListener(
                        dialogHolder,
                        layout,
                        5
                    )
                )
                dialogHolder.element!!.show()
            }

            8 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("file_bitrate_click_from_settings")
                val dialogHolder = Ref.ObjectRef<h.j_2?>()

                val dialogBinding by lazy {
                    BitrateDialogBinding.inflate(fragment.layoutInflater)
                }

                val builder = fragment.context?.let {
                    h.i_2(it, R.style.CustomAlertDialogStyle)
                }
                val layout = dialogBinding.root
                builder?.setView(layout)

                dialogHolder.element = builder?.create()
                val binding = dialogBinding

                Log.d("AUDIO EDITOR TAG", "showFileFormatDialog: " + fragment.bitrate)
                // Unlike the format lists, this one holds every option, including the selected
                // one, and highlightSelected gets "bitrate" instead of null.
                val bitrates =
                    listOf(
                        binding.tv320kbs,
                        binding.tv256kbs,
                        binding.tv192kbs,
                        binding.tv128kbs,
                        binding.tv96kbs,
                        binding.tv64kbs
                    )

                // The accepted values are spelled "kbs", for example "128kbs". Anything else, or
                // null, highlights nothing.
                when (fragment.bitrate?.lowercase()) {
                    "64kbs" -> fragment.highlightSelected(binding.tv64kbs, bitrates, "bitrate")
                    "96kbs" -> fragment.highlightSelected(binding.tv96kbs, bitrates, "bitrate")
                    "128kbs" -> fragment.highlightSelected(binding.tv128kbs, bitrates, "bitrate")
                    "192kbs" -> fragment.highlightSelected(binding.tv192kbs, bitrates, "bitrate")
                    "256kbs" -> fragment.highlightSelected(binding.tv256kbs, bitrates, "bitrate")
                    "320kbs" -> fragment.highlightSelected(binding.tv320kbs, bitrates, "bitrate")
                }

                // The indices follow the list order, highest first: 0 is 320kbs and 5 is 64kbs.
                AudioUtils.setOnClick(binding.tv320kbs, BitrateOptionClickListener(fragment, binding, 0))
                AudioUtils.setOnClick(binding.tv256kbs, BitrateOptionClickListener(fragment, binding, 1))
                AudioUtils.setOnClick(binding.tv192kbs, BitrateOptionClickListener(fragment, binding, 2))
                AudioUtils.setOnClick(binding.tv128kbs, BitrateOptionClickListener(fragment, binding, 3))
                AudioUtils.setOnClick(binding.tv96kbs, BitrateOptionClickListener(fragment, binding, 4))
                AudioUtils.setOnClick(binding.tv64kbs, BitrateOptionClickListener(fragment, binding, 5))

                AudioUtils.setOnClick(
                    binding.tvOk,
                    DialogButtonClickListener(fragment, dialogHolder, layout, 0)
                )

                dialogHolder.element?.setOnDismissListener(
                    DialogDismissListener(
                        dialogHolder,
                        layout,
                        7
                    )
                )
                dialogHolder.element!!.show()
            }

            9 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("file_saved_to_location_settings")
                val dialogHolder = Ref.ObjectRef<h.j_2?>()

                val dialogBinding by lazy {
                    CompressSizeDialogBinding.inflate(fragment.layoutInflater)
                }

                val builder = fragment.context?.let {
                    h.i_2(it, R.style.CustomAlertDialogStyle)
                }
                val layout = dialogBinding.root
                builder?.setView(layout)

                dialogHolder.element = builder?.create()
                val binding = dialogBinding

                AudioUtils.setOnClick(
                    binding.tvOk,
                    DialogButtonClickListener(fragment, dialogHolder, layout, 2)
                )

                dialogHolder.element?.setOnDismissListener(
                    DialogDismissListener(
                        dialogHolder,
                        layout,
                        8
                    )
                )
                dialogHolder.element!!.show()
            }

            10 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("rate_us_settings")

                val dialogHolder = Ref.ObjectRef<h.j_2?>()
                // This is a Lazy object, not a delegate, because RateUsRatingListener takes it.
                // Each .value returns the same inflated binding, first created at the root access
                // below.
                val dialogBinding = lazy {
                    RateUsDialogBinding.inflate(fragment.layoutInflater)
                }

                val builder = fragment.context?.let {
                    h.i_2(it, R.style.CustomAlertDialogStyle)
                }
                val layout = dialogBinding.value.root
                builder?.setView(layout)

                dialogHolder.element = builder?.create()

                // Default rating (can be updated dynamically if needed)
                val userRating = Ref.FloatRef()
                // The rating starts at 5, so submitting without touching the bar passes 5.0. The
                // FloatRef lets the rating listener and the submit listener share the current
                // value.
                userRating.element = 5.0f
                dialogBinding.value.ratingBar.setOnRatingBarChangeListener(
                    RateUsRatingListener(
                        userRating,
                        dialogBinding,
                        1
                    )
                )

                AudioUtils.setOnClick(
                    dialogBinding.value.btnSubmit,
                    RatingSubmitListener(
                        2,
                        dialogHolder,
                        fragment,
                        userRating,
                        layout
                    )
                )

                // Cancel Button Action
                AudioUtils.setOnClick(
                    dialogBinding.value.ivCancel,
                    DialogButtonClickListener(fragment, dialogHolder, layout, 3)
                )

                dialogHolder.element?.setOnDismissListener(
                    DialogDismissListener(
                        dialogHolder,
                        layout,
                        6
                    )
                )
                dialogHolder.element!!.show()

            }

            11 -> {
                (fragment.mainActivity)?.logAnalyticsEvent("share_app_settings")
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name))
                    val urApp = fragment.getString(R.string.let_me_recommend_you_this_application)
                    val text =
                        urApp + "https://play.google.com/store/apps/details?id=" + fragment.activity?.packageName
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        g5.f_2.U0(text)
                    )
                    // Failures here are only logged, so the user sees nothing.
                    fragment.startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: Exception) {
                    Log.d("TAG", "onViewCreated: $e ")
                }
            }

            else -> {
                try {
                    // There are three premium gates: the flag, the live value, and the
                    // "premium_user" preference, which defaults to false. Any one of them can stop
                    // navigation, and being offline stops it too.
                    if (PremiumState.isPremium) {
                        return
                    }
                    // The != false check returns on both true and null, so only an explicit false
                    // continues towards the premium screen.
                    if (PremiumState.premiumStatus.value != false) {
                        return
                    }
                    // A null appData skips the rest of this branch.
                    fragment.appData?.let { appData ->
                        val premiumUser = appData.context
                            .getSharedPreferences("app_data", Context.MODE_PRIVATE)
                            .getBoolean("premium_user", false)
                        if (!premiumUser) {
                            fragment.context?.let {
                                // The premium screen is only opened while online.
                                if (InterstitialAdManager.isOnline(it)) {
                                    val navController = kotlin.jvm.internal.l_2.c0(fragment)


                                    try {
                                        // When e is 1 the branch opens premiumSecondFragment,
                                        // otherwise premiumABTestFragment. Both receive lastScreen
                                        // = "settings".
                                        if (com.bumptech.glide.c_2.e == 1) {
                                            val currentDestination = navController.h()
                                            if (currentDestination?.j == R.id.settingsFragment) {
                                                navController.n(
                                                    R.id.premiumSecondFragment,
                                                    bundleOf("lastScreen" to "settings"),
                                                    AudioUtils.navOptions
                                                )
                                            }
                                        } else {
                                            val currentDestination = navController.h()
                                            if (currentDestination?.j == R.id.settingsFragment) {
                                                navController.n(
                                                    R.id.premiumABTestFragment,
                                                    bundleOf("lastScreen" to "settings"),
                                                    AudioUtils.navOptions
                                                )
                                            }
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }
                    }
                } catch (_: Exception) {

                }
            }
        }
    }

    /**
     * Each instance does one thing, picked by action. 0 returns a SettingsBinding; 1 to 12 run
     * performAction and return Unit; 13 to 16 return a dialog binding; any other value, negative
     * included, returns an AppDataHolder, or null when the fragment has no context.
     */
    override fun invoke(): Any? {
        return when (action) {
            0 -> {
                SettingsBinding.bind(fragment.layoutInflater.inflate(R.layout.fragment_settings, null, false))
            }

            in 1..12 -> {
                performAction()
                Unit
            }

            13 -> {
                BitrateDialogBinding.inflate(fragment.layoutInflater)
            }

            14 -> {
                FormatDialogBinding.inflate(fragment.layoutInflater)
            }

            15 -> {
                CompressSizeDialogBinding.inflate(fragment.layoutInflater)
            }
            16 -> {
                RateUsDialogBinding.inflate(fragment.layoutInflater)
            }

            else -> {
                fragment.context?.let { AppDataHolder(it) }
            }
        }
    }

}
