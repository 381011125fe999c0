/*
 * Runs one speed-screen action per instance, picked by kind: kinds 0 to 5 select 0.5, 0.75, 1.0,
 * 1.25, 1.5 or 2.0 times speed, and any other kind toggles playback. Each preset highlights its
 * own option view from the shared AudioSpeedBinding, sets the speed on the fragment's MediaPlayer
 * through its playback parameters, and calls onSpeedChanged. On devices below Android P it also
 * restarts playback at the new speed from the current position and calls onSpeedChanged a second
 * time. The toggle keeps the play/pause icon and the fragment's progress updates in step with the
 * player.
 */
package app.speed

import android.util.Log
import databinding.AudioSpeedBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import kotlin.jvm.internal.Lambda

/**
 * fragment and binding must belong to the same screen, because the highlighted views come from
 * binding while the player comes from fragment.
 */
class SpeedOptionHandler(private val fragment: AudioSpeedFragment, private val binding: AudioSpeedBinding, private val kind: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit = when (kind) {
        0 -> run {
      fragment.mainActivity?.logAnalyticsEvent("speed_0_5x_selected")
      fragment.highlightSpeedOption(binding.tv05x)
      fragment.mediaPlayer.apply {
          // setSpeed changes only the speed on the params just read, so the other fields stay as
          // read. The result must be assigned back to playbackParams for the player to use it.
          playbackParams = playbackParams.setSpeed(0.5f)
      }
      fragment.onSpeedChanged()
      
      // Fallback for devices below Android P
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            // currentPosition is read before restartAtSpeed runs, so playback resumes where it
            // was. For example, at 12000 ms, 0.5x playback restarts from 12000.
            AudioSpeedFragment.restartAtSpeed(fragment, 0.5f, fragment.mediaPlayer.currentPosition)
          fragment.onSpeedChanged()
      }
    }
        1 -> run {
      fragment.mainActivity?.logAnalyticsEvent("speed_0_75x_selected")
      fragment.highlightSpeedOption(binding.tv075x)
      fragment.mediaPlayer.apply {
          playbackParams = playbackParams.setSpeed(0.75f)
      }
      fragment.onSpeedChanged()
      
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AudioSpeedFragment.restartAtSpeed(fragment, 0.75f, fragment.mediaPlayer.currentPosition)
          fragment.onSpeedChanged()
      }
    }
        2 -> run {
      fragment.mainActivity?.logAnalyticsEvent("speed_1_0x_selected")
      fragment.highlightSpeedOption(binding.tv10x)
      fragment.mediaPlayer.apply {
          playbackParams = playbackParams.setSpeed(1.0f)
      }
      fragment.onSpeedChanged()
      
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AudioSpeedFragment.restartAtSpeed(fragment, 1.0f, fragment.mediaPlayer.currentPosition)
          fragment.onSpeedChanged()
      }
    }
        3 -> run {
      fragment.mainActivity?.logAnalyticsEvent("speed_1_25x_selected")
      fragment.highlightSpeedOption(binding.tv125x)
      fragment.mediaPlayer.apply {
          playbackParams = playbackParams.setSpeed(1.25f)
      }
      fragment.onSpeedChanged()
      
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AudioSpeedFragment.restartAtSpeed(fragment, 1.25f, fragment.mediaPlayer.currentPosition)
          fragment.onSpeedChanged()
      }
    }
        4 -> run {
      fragment.mainActivity?.logAnalyticsEvent("speed_1_5x_selected")
      fragment.highlightSpeedOption(binding.tv15x)
      fragment.mediaPlayer.apply {
          playbackParams = playbackParams.setSpeed(1.5f)
      }
      fragment.onSpeedChanged()
      
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AudioSpeedFragment.restartAtSpeed(fragment, 1.5f, fragment.mediaPlayer.currentPosition)
          fragment.onSpeedChanged()
      }
    }
        5 -> run {
      fragment.mainActivity?.logAnalyticsEvent("speed_2_0x_selected")
      fragment.highlightSpeedOption(binding.tv20x)
      fragment.mediaPlayer.apply {
          playbackParams = playbackParams.setSpeed(2.0f)
      }
      fragment.onSpeedChanged()
      
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AudioSpeedFragment.restartAtSpeed(fragment, 2.0f, fragment.mediaPlayer.currentPosition)
          fragment.onSpeedChanged()
      }
    }
        else -> run {
      // Any kind outside 0 to 5, negative included, lands here as the play/pause toggle.
      fragment.mainActivity?.logAnalyticsEvent("play_selected_audio_speed")
      fragment.context
      val mp = fragment.mediaPlayer
      val handler = fragment.handler
      val runnable = fragment.progressRunnable
      
      // start resumes from the paused position, and the progress runnable is first posted 100 ms
      // later. Pausing removes pending posts of that runnable, so progress stops updating. A null
      // player matches neither branch, and nothing changes.
      if (mp != null && !mp.isPlaying) {
          Log.d("AUDIO EDITOR TAG", "onViewCreated: mp start")
          mp.start() // just start, do not seekTo(0)
          Log.d("AUDIO EDITOR TAG", "onViewCreated: mp startedddd")
          binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
          Log.d("AUDIO EDITOR TAG", "onViewCreated: mp setImageResource")
          handler.postDelayed(runnable, 100)
      } else if (mp != null && mp.isPlaying) {
          Log.d("AUDIO EDITOR TAG", "onViewCreated: mp pause")
          mp.pause()
          Log.d("AUDIO EDITOR TAG", "onViewCreated: mp pauseddddddddddd")
          binding.btnPlayPause.setImageResource(R.drawable.ic_play)
          Log.d("AUDIO EDITOR TAG", "onViewCreated: mp setImageResource")
          handler.removeCallbacks(runnable)
      }
    }
    }
}
