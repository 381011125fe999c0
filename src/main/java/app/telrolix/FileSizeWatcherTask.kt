/*
 * Runs on a java.util.Timer thread, reading the file length each tick and counting equal readings
 * in a row in the refs it shares with AudioProgressRunnable. Any change resets the count, and each
 * tick stores the new size. After three equal readings it releases the previous player, builds a
 * MediaPlayer on the file, starts async preparation in the view's lifecycle scope, installs the
 * player on the fragment and cancels itself.
 */
package app.telrolix

import android.media.MediaPlayer
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import java.io.File
import java.io.IOException
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Waits until the file stops growing for three checks in a row, then creates a player for it.
class FileSizeWatcherTask(private val filePath:String, private val lastSize: Ref.LongRef, private val stableCount: Ref.IntRef, private val fragment: TextToAudioFragment) : TimerTask(){

    override fun run() {

        val currentSize = File(filePath).length()
        // Example: with a seed of 1000, readings of 1000, 1500, 1500, 1500 and 1500 give counts of
        // 1, 0, 1, 2 and 3, so the player is built on the fifth tick.
        if (currentSize == lastSize.element) {
            stableCount.element++
            if (stableCount.element >= 3) {
                println("File size remains constant. Assuming it's fully written.")
                try {
                    if (fragment.isMediaPlayerInitialized()) fragment.mediaPlayer.let {
                        it.release()
                        fragment.isPrepared = false
                    }
                    val mediaPlayer = MediaPlayer().apply {
                        fragment.playerCount++
                        Log.d("TAG", "createMediaPlayer: ${fragment.playerCount}")
                        // Without a context the player is still installed, but it has no data
                        // source.
                        fragment.context?.let {
                            Log.d("TAG", "createMediaPlayer: path ${fragment.playerCount}")
                            try {
                                setDataSource(filePath)
                            } catch (e: Exception) {
                                release()
                                throw e
                            }

                        }
                    }

                    try {
                        // viewLifecycleOwner throws when there is no view, which is why this check
                        // comes first; without a view, prepareAsync is never started.
                        if (fragment.view != null) {
                            with(fragment.viewLifecycleOwner) {
                                lifecycleScope.launch { PrepareMediaCoroutine(mediaPlayer).prepare() }
                            }
                        }
                    } catch (e: Exception) {
                        Log.d("AUDIO EDITOR TAG", "createMediaPlayer: $e")
                    }

                    mediaPlayer.setOnPreparedListener { fragment.onSpeechPrepared(filePath) }
                    fragment.mediaPlayer = mediaPlayer
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                cancel()
            }
        } else {
            stableCount.element = 0
        }
        lastSize.element = currentSize


    }
}
