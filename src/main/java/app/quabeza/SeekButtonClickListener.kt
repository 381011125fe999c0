/*
 * Steps the active player one second backward (buttonAction 0) or forward (any other value), and
 * moves the matching waveform, marker and time labels to the new spot. splitState picks the
 * target: the first player for state 1, or for state 0 when isFirstSeekBlocked is false, and the
 * second player for state 2; any other state does nothing. Every press is ignored until
 * keepScreenOn is true, which PlayerPreparedListener sets once the waveform samples are loaded.
 * Positions come from the player in milliseconds, are handled in seconds as Float, and are turned
 * back into milliseconds for seekTo.
 */
package app.quabeza

import android.view.View
import utils.AudioUtils
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment

class SeekButtonClickListener(private val fragment: QuabeZaFragment, private val buttonAction: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (buttonAction) {
            0 -> { // Minus button
                fragment.apply {
                    // The keepScreenOn gate also keeps the analytics event from being logged for
                    // presses made before the waveform is ready.
                    if (keepScreenOn) {
                        mainActivity?.logAnalyticsEvent("split_audio_minus")
                        when {
                            // State 0 shares the first-player branch only when isFirstSeekBlocked
                            // is false; in state 0 with the block set, no when branch matches and
                            // the press does nothing.
                            splitState == 1 || (splitState == 0 && !isFirstSeekBlocked) -> {
                                if (mediaPlayer1 != null) {
                                    val currentPositionSeconds =
                                        mediaPlayer1!!.currentPosition
                                            .toFloat() / 1000
                                    val totalDuration = mediaPlayer1!!.duration
                                        .toFloat() / 1000
                                    // A step back needs at least one full second of play. Example:
                                    // at 3400 ms this gives 3.4 s and the new spot is 2.4 s; with
                                    // a 10 s track, progress becomes 24. At 800 ms nothing moves,
                                    // so the seek never goes below 0.
                                    if (currentPositionSeconds >= 1) {
                                        val currentPosition = currentPositionSeconds - 1
                                        binding.selectedTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.currentTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.waveform.progress = (currentPosition / totalDuration * 100)
                                        // toInt truncates, so 2.4 s seeks to 2400 ms and any
                                        // fraction of a millisecond is dropped.
                                        mediaPlayer1!!.seekTo((currentPosition * 1000).toInt())
                                        val markerMap1 = HashMap<Float, String>()

                                        // The marker is kept off the very edges: progress under
                                        // 0.5 puts it at 1.5, progress over 99.5 puts it at 99.5,
                                        // and anything else puts it at the progress itself. Each
                                        // press builds a new map with one entry.
                                        when {
                                            binding.waveform.progress < 0.5 -> markerMap1[1.5f] = ""

                                            binding.waveform.progress > 99.5 -> markerMap1[99.5f] = ""

                                            else -> markerMap1[binding.waveform.progress] = ""
                                        }
                                        binding.waveform.setMarker(markerMap1)
                                    }
                                }
                            }

                            // This is the same step for the second player and waveform2.
                            splitState == 2 -> {
                                if (mediaPlayer2 != null) {
                                    val currentPositionSeconds =
                                        mediaPlayer2!!.currentPosition
                                            .toFloat() / 1000
                                    val totalDuration = mediaPlayer2!!.duration
                                        .toFloat() / 1000
                                    // The same one-second floor applies to the second player,
                                    // using its own position and duration.
                                    if (currentPositionSeconds >= 1) {
                                        val currentPosition = currentPositionSeconds - 1
                                        binding.selectedTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.currentTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        // Progress is the share of waveform2's track, so 2.4 s of
                                        // an 8 s track gives 30.
                                        binding.waveform2.progress = (currentPosition / totalDuration * 100)
                                        mediaPlayer2!!.seekTo((currentPosition * 1000).toInt())
                                        val markerMap2 = HashMap<Float, String>()

                                        when {
                                            binding.waveform2.progress < 0.5 -> markerMap2[1.5f] = ""

                                            binding.waveform2.progress > 99.5 -> markerMap2[99.5f] = ""

                                            else -> markerMap2[binding.waveform2.progress] = ""
                                        }
                                        binding.waveform2.setMarker(markerMap2)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> { // Plus button
                fragment.apply {
                    if (keepScreenOn) {
                        mainActivity?.logAnalyticsEvent("split_audio_plus")

                        when {
                            splitState == 1 || (splitState == 0 && !isFirstSeekBlocked) -> {
                                if (mediaPlayer1 != null) {
                                    val currentPositionSeconds =
                                        mediaPlayer1!!.currentPosition
                                            .toFloat() / 1000
                                    val totalDuration = mediaPlayer1!!.duration
                                        .toFloat() / 1000
                                    // A forward step requires at least one second left. Example:
                                    // on a 10 s track, a press at 8.7 s passes the check, moves to
                                    // 9.7 s and sets progress to 97. At 9.5 s the check 9.5 <= 9
                                    // fails and nothing happens, so the seek never passes the end.
                                    if (currentPositionSeconds <= totalDuration - 1) {
                                        val currentPosition = currentPositionSeconds + 1
                                        binding.selectedTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.currentTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.waveform.progress = (currentPosition / totalDuration * 100)
                                        mediaPlayer1!!.seekTo((currentPosition * 1000).toInt())
                                        val markerMap1 = HashMap<Float, String>()

                                        when {
                                            binding.waveform.progress < 0.5 -> markerMap1[1.5f] = ""

                                            // On a 10 s track, a press at exactly 9.0 s steps to
                                            // 10.0 s with progress 100, and the marker is drawn at
                                            // 99.5.
                                            binding.waveform.progress > 99.5 -> markerMap1[99.5f] = ""

                                            else -> markerMap1[binding.waveform.progress] = ""
                                        }
                                        binding.waveform.setMarker(markerMap1)
                                    }
                                }
                            }

                            splitState == 2 -> {
                                if (mediaPlayer2 != null) {
                                    val currentPositionSeconds =
                                        mediaPlayer2!!.currentPosition
                                            .toFloat() / 1000
                                    val totalDuration = mediaPlayer2!!.duration
                                        .toFloat() / 1000
                                    // The same end guard applies to the second player, measured
                                    // against its own duration.
                                    if (currentPositionSeconds <= totalDuration - 1) {
                                        val currentPosition = currentPositionSeconds + 1
                                        // Both players share currentTimeText and selectedTimeText,
                                        // so these labels show whichever player was stepped last.
                                        binding.selectedTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.currentTimeText.text =
                                            AudioUtils.formatDuration((currentPosition * 1000).toInt())
                                        binding.waveform2.progress = (currentPosition / totalDuration * 100)
                                        mediaPlayer2!!.seekTo((currentPosition * 1000).toInt())
                                        val markerMap2 = HashMap<Float, String>()

                                        when {
                                            binding.waveform2.progress < 0.5 -> markerMap2[1.5f] = ""

                                            binding.waveform2.progress > 99.5 -> markerMap2[99.5f] = ""

                                            else -> markerMap2[binding.waveform2.progress] = ""
                                        }
                                        binding.waveform2.setMarker(markerMap2)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
