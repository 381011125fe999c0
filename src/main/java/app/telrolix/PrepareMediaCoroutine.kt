/*
 * Starts asynchronous preparation and logs any exception, such as one from an invalid player
 * state, then suspends 500 ms without blocking the thread.
 */
package app.telrolix

import android.media.MediaPlayer
import android.util.Log
import kotlinx.coroutines.delay

class PrepareMediaCoroutine(private val mediaPlayer: MediaPlayer){

    suspend fun prepare() {
        try {
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Log.d("AUDIO EDITOR TAG", "createMediaPlayer: $e")
        }
        delay(500)
    }
}
