/*
 * Waits 200 ms, then passes the original and new file references and the audio item to the
 * fragment's saveEditedAudio.
 */
package app.editaudio

import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import kotlinx.coroutines.delay
import app.model.AudioFileInfo
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun delayedUpdate(fragment: EditAudioFragment, originalFile: Ref.ObjectRef<File>, newFile: Ref.ObjectRef<File>, audioItem: AudioFileInfo){
    delay(200)
    fragment.saveEditedAudio(originalFile,newFile,audioItem)
}
