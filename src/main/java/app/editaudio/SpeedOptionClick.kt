/*
 * Maps a speed option index to its text view: indices 0 through 4 go in order from tv05x to tv15x,
 * and any other index goes to tv20x. It returns a lambda that passes that view and the binding to
 * the fragment's selectSpeed.
 */
package app.editaudio

import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import app.velvara.binding.SpeedOptionsBinding

fun SpeedOptionClick(fragment: EditAudioFragment, binding: SpeedOptionsBinding, indexOption: Int): () -> Unit {
        return {
            when(indexOption){
                0-> {
                    fragment.selectSpeed(binding,binding.tv05x)
                }
                1-> {
                    fragment.selectSpeed(binding,binding.tv075x)
                }
                2-> {
                    fragment.selectSpeed(binding,binding.tv10x)

                }
                3-> {
                    fragment.selectSpeed(binding, binding.tv125x)
                }
                4-> {
                    fragment.selectSpeed(binding, binding.tv15x)
                }
                else->{
                    fragment.selectSpeed(binding, binding.tv20x)
                }
            }
        }
}
