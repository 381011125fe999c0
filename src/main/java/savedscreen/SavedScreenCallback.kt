/*
 * Runs one of three saved-screen callbacks chosen by `type`. Types 0 and 1 take a Boolean and show
 * or hide the fragment's native ad container. Any other type takes a nullable audio name and
 * shares the fragment's audio through `AudioUtils.shareAudioFile`.
 */
package savedscreen

import app.billing.PremiumState
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import utils.AudioUtils

// One class for several saved-screen callbacks; `type` selects which one runs.
class SavedScreenCallback(
    private val `fragment`: SavedScreenFragment,
    private val `type`: Int
) : Function1<Any?, Any> {
  override fun invoke(p1: Any?): Any {
    when (type) {
      0 -> {
        val isPremium = p1 as Boolean
        if (isPremium) {
          // The ad is shown only when the Boolean is true and three premium sources all say no:
          // the `PremiumState.isPremium` flag, `premiumStatus` being exactly false, and the
          // "premium_user" preference being false or absent.
          if (!PremiumState.isPremium) {
            if (PremiumState.premiumStatus.value == false) {
              val appPreferences = fragment.appPreferences
              // If `appPreferences` is null, `showAd` stays false and the container's visibility
              // is left as it is.
              var showAd = false
              if (appPreferences != null) {
                val sharedPreferences = appPreferences.context.getSharedPreferences("app_data", 0)
                if (!sharedPreferences.getBoolean("premium_user", false)) {
                  showAd = true
                }
              }
              if (showAd) {
                AudioUtils.showView(fragment.binding.nativeAdContainer3.root)
              }
            }
          }
        } else {
          AudioUtils.hideView(fragment.binding.nativeAdContainer3.root)
        }
      }
      1 -> {
        val isPremium = p1 as Boolean
        // A false value does nothing here, unlike type 0, which hides on false.
        if (isPremium) {
          AudioUtils.hideView(fragment.binding.nativeAdContainer3.root)
        }
      }
      else -> {
        val audioName = p1 as String?
        val activity = fragment.getActivity()
        if (activity != null) {
          val mainActivity = fragment.mainActivity
          if (mainActivity != null) {
            mainActivity.logAnalyticsEvent("share_audio_file_saved_screen")
          }
          // The two-audio branch reads indices 0 and 1, so `receivedAudioPaths` must hold at least
          // two entries or this throws.
          if (!fragment.hasTwoAudios) {
            if (audioName != null) {
              AudioUtils.shareAudioFile(activity, fragment.audioPath, audioName, null)
            } else {
              AudioUtils.shareAudioFile(activity, fragment.audioPath, null, null)
            }
          } else {
            val paths = fragment.receivedAudioPaths
            val audio1 = paths[0]
            val audio2 = paths[1]
            if (audioName != null) {
              AudioUtils.shareAudioFile(activity, audio1, audioName, audio2)
            } else {
              AudioUtils.shareAudioFile(activity, audio1, null, audio2)
            }
          }
        }
      }
    }
    return Unit
  }
}
