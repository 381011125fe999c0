/*
 * Success case of AudioListStatus carrying the loaded AudioModel list.
 */
package app.audio.model

import app.model.AudioModel

data class AudioListSuccess(val audioList: List<AudioModel>) :
    AudioListStatus() {
    override fun toString(): String = "Success(audioList=$audioList)"
}
