package app.trim.audio

import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment

/** Shows the output format chosen in the settings (audioFormat, lowercase) on the trim screen. */
fun updateFormat(f: TrimAudioFragment) {
    f.binding.tvFormat.text = f.audioFormat?.uppercase()
}

/** The picked file becomes the first source of every edit, and its title shows on the screen. */
fun loadAudioFile(f: TrimAudioFragment) {
    val audio = f.selectedAudio ?: return
    f.audioPaths.clear()
    f.audioPaths.add(audio.data)
    f.binding.tvMusicTitle.text = audio.title.ifEmpty { audio.display_name }
}
