/*
 * Polls every 100 ms on one of the fragment's handlers. In mode 0 it reposts itself on
 * fragment.handler until outputFile exists and has data, then hands the file to a
 * FileSizeWatcherTask on a new Timer; if outputFile is null, polling just stops. In the other mode
 * it reposts on fragment.progressHandler only while the player is playing, so pausing, stopping or
 * any exception ends the loop, and it must be posted again to resume.
 */
package app.telrolix

import android.util.Log
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import java.util.Timer
import kotlin.jvm.internal.Ref
import utils.AudioUtils

// Mode 0 waits for the generated file to appear, any other mode updates the playback progress.
class AudioProgressRunnable(private val fragment: TextToAudioFragment, private val mode:Int):Runnable{

    override fun run() {


        when(mode){
            0->{
                val file = fragment.outputFile
                if(file!=null){
                    if (file.length() > 0 && file.exists()) {
                        Log.d("TAG", "generateAudio: Success")
                        val filePath = file.path
                        var lastSize = file.length()
                        var stableCount = Ref.IntRef()

                        val watcherTimer = Timer()
                        // The watcher starts at once and ticks every 200 ms, sharing a size seeded
                        // with the current length and a count that starts at zero.
                        watcherTimer.scheduleAtFixedRate(FileSizeWatcherTask(filePath,Ref.LongRef().apply { element = lastSize },stableCount,fragment), 0, 200)
                    } else {
                        Log.d("TAG", "run: else")
                        fragment.handler.postDelayed(this, 100)
                    }

                }
            }else->{
            try{
                if(fragment.mediaPlayer!=null && fragment.mediaPlayer!!.isPlaying){
                    val progress = AudioUtils.currentProgress(fragment.mediaPlayer!!)
                    fragment.binding.waveform.progress = progress
                    val currentPosition = fragment.mediaPlayer!!.currentPosition

                    fragment.binding.tvDuration.text = AudioUtils.formatDuration(currentPosition)

                    // Loop current progress
                    if (progress >= fragment.mediaPlayer!!.duration) {
                       fragment.mediaPlayer!!.seekTo(0)
                        fragment.mediaPlayer!!.start()
                    }
                    fragment.progressHandler.postDelayed(this, 100)
                }
            }catch(e:Exception){
                 AudioUtils.logDebug(e)
            }
        }
        }

    }
}
