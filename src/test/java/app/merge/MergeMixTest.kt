/*
 * Robolectric tests of the merge and mix tools, run on ffmpeg tones. openTool opens home and sets
 * the WAV format in BraveVelPrefs. It then writes one tone per given length into Music, sets them
 * as the activity's selectedAudioList the way the picker does, and navigates to the tool. Results
 * are checked by duration through MediaFiles.durationMs within 150 ms, by ffmpeg volumedetect
 * levels, and by the saved screen's AUDIO_FILEPATH argument.
 */
package app.merge

import android.content.Context
import android.os.Environment
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.host.TestAudio
import app.start.AppStart
import app.start.MediaFiles
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.bravevel.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Merge and mix from home on real files, edited and saved to the saved screen. */
@RunWith(RobolectricTestRunner::class)
class MergeMixTest {
    @After
    fun tearDown() = AppStart.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Home, the picker's choice of tones (seconds each), the settings' format, and the tool opened as the picker does. */
    private fun openTool(tool: Int, args: android.os.Bundle?, vararg seconds: Int): Pair<MainActivity, Fragment> {
        val activity = AppStart.home()
        activity.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE).edit().putString("formatValue", "WAV").commit()
        val nav = AppStart.navHost(activity).navController
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        // Ids start at 1 and the frequency rises 200 Hz per index: lengths 2 and 3 give tone0 at
        // 300 Hz for 2 s and tone1 at 500 Hz for 3 s.
        activity.selectedAudioList.value = seconds.mapIndexed { i, s ->
            TestAudio.model(TestAudio.tone(File(music, "tone$i.mp3"), s, 300 + 200 * i), id = i + 1L)
        }.toMutableList()
        nav.navigate(tool, args)
        idle()
        return activity to AppStart.screen(activity)
    }

    @Test
    fun twoFilesMergeInOrderThenTrimFadeAndSave() {
        val (activity, fragment) = openTool(R.id.mergeAudiosFragment, bundleOf("FIRST" to true), 2, 3)
        val merge = fragment as MergeAudiosFragment
        // The merge leaves one file in fileList, and each later edit appends one, so sizes 2 and 3
        // mark the trim and the fade.
        AppStart.waitFor(50) { merge.fileList.size == 1 }
        // The 2 s and 3 s tones join to 5000 ms.
        assertEquals(5000.0, MediaFiles.durationMs(File(merge.fileList[0]))!!.toDouble(), 150.0)
        assertEquals(5000.0, merge.mediaPlayer.duration.toDouble(), 150.0)
        // The result trimmed to its 1 s to 4 s part, then faded in over 1 s; then undo and redo.
        merge.binding.trimButton.performClick()
        // 0.2 and 0.8 of 5 s mark 1 s to 4 s, so the trimmed result lasts 3000 ms.
        merge.startPercent = 0.2f
        merge.endPercent = 0.8f
        merge.trimBinding.doneButton.performClick()
        AppStart.waitFor(50) { merge.fileList.size == 2 }
        assertEquals(3000.0, MediaFiles.durationMs(File(merge.fileList[1]))!!.toDouble(), 150.0)
        merge.binding.fadeInButton.performClick()
        merge.fadeInBinding.volumeSlider.scrollToValue(1f)
        merge.fadeInBinding.doneButton.performClick()
        AppStart.waitFor(50) { merge.fileList.size == 3 }
        assertEquals("1.0", merge.fadeInValue)
        assertTrue(merge.binding.undoButton.isClickable)
        merge.binding.undoButton.performClick()
        // position indexes fileList: undo goes from 2 to 1, and redo returns to 2.
        assertEquals(1, merge.position)
        merge.binding.redoButton.performClick()
        assertEquals(2, merge.position)
        // Saved under a new name in the settings' format, then the saved screen.
        merge.binding.saveButton.performClick()
        merge.renameBinding.nameInput.setText("joined")
        merge.renameBinding.tvConfirmRD.performClick()
        idle()
        val nav = AppStart.navHost(activity).navController
        assertEquals(R.id.savedScreenFragment, nav.currentDestination?.id)
        // The saved file is read from the back stack entry's AUDIO_FILEPATH.
        val saved = File(nav.currentBackStackEntry!!.arguments!!.getString("AUDIO_FILEPATH")!!)
        assertEquals("joined.wav", saved.name)
        // The saved file keeps the trimmed 3 s length, in the WAV format set in openTool.
        assertEquals(3000.0, MediaFiles.durationMs(saved)!!.toDouble(), 150.0)
    }

    /** The mean level (dB) of the file between two times, as ffmpeg's volumedetect reads it. */
    private fun meanVolume(file: File, from: Double, to: Double): Double {
        // -ss and -t placed before -i cut the input to the from..to span.
        val process = ProcessBuilder("ffmpeg", "-ss", "$from", "-t", "${to - from}", "-i", file.path, "-af", "volumedetect", "-f", "null", "-")
            .redirectErrorStream(true).start()
        // Output is read before waiting, so a full pipe cannot stall the process.
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor(30, TimeUnit.SECONDS)
        // volumedetect's log reaches stdout through redirectErrorStream; "mean_volume: -21.3 dB"
        // gives -21.3.
        return Regex("mean_volume: (-?[0-9.]+) dB").find(out)!!.groupValues[1].toDouble()
    }

    @Test
    fun twoFilesMixAsLongAsTheLongestHoldingBothThenSave() {
        val (activity, fragment) = openTool(R.id.mixAudioFragment, null, 2, 3)
        val mix = fragment as MixAudioFragment
        AppStart.waitFor(50) { mix.mixedOutputFile != null }
        val mixed = mix.mixedOutputFile!!
        // The mix lasts as long as the longest input, 3 s.
        assertEquals(3000.0, MediaFiles.durationMs(mixed)!!.toDouble(), 150.0)
        // Both tones while both play, the longer one alone after the shorter ends.
        val both = meanVolume(mixed, 0.2, 1.8)
        val second = meanVolume(mixed, 2.2, 2.9)
        // From 0.2 to 1.8 s both tones sound; from 2.2 to 2.9 s only the 3 s tone does. The mix
        // must be over 2 dB louder while both play, and the lone tone must stay above -30 dB.
        assertTrue(second > -30 && both > second + 2)
        // The second audio at 0 %: only the first is left, the rest is silence.
        mix.mainBinding.audioList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.tvVolume).performClick()
        mix.volumeBinding.seekBar.value = 0f
        mix.volumeBinding.btnDone.performClick()
        // A new mixedOutputFile marks the finished remix.
        AppStart.waitFor(50) { mix.mixedOutputFile != mixed }
        // With row 1 at 0 %, the part after the first tone ends is below -60 dB.
        assertTrue(meanVolume(mix.mixedOutputFile!!, 2.2, 2.9) < -60)
        mix.mainBinding.btnSave.performClick()
        idle()
        val nav = AppStart.navHost(activity).navController
        assertEquals(R.id.savedScreenFragment, nav.currentDestination?.id)
        val saved = File(nav.currentBackStackEntry!!.arguments!!.getString("AUDIO_FILEPATH")!!)
        assertEquals("wav", saved.extension)
        assertEquals(3000.0, MediaFiles.durationMs(saved)!!.toDouble(), 150.0)
    }

    @Test
    fun removeAnsweredNoClosesTheDialogAndRemoveAgainThenYesRemovesTheRow() {
        // Three 2 s tones; row 1 is the one removed.
        val (_, fragment) = openTool(R.id.mixAudioFragment, null, 2, 2, 2)
        val mix = fragment as MixAudioFragment
        AppStart.waitFor(50) { mix.mixedOutputFile != null }
        val remove = { mix.mainBinding.audioList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.tvRemove).performClick() }
        remove()
        mix.optionsBinding.noButton.performClick()
        idle()
        assertFalse(mix.pendingDialog?.isShowing == true)
        remove()
        assertTrue(mix.pendingDialog!!.isShowing)
        mix.optionsBinding.yesButton.performClick()
        idle()
        // Yes leaves 2 of the 3 rows.
        assertEquals(2, mix.mainBinding.audioList.adapter!!.itemCount)
        assertFalse(mix.pendingDialog?.isShowing == true)
    }

    @Test
    fun removingARowKeepsTheOtherRowsVolumes() {
        // Tones of 1, 1 and 3 s. Row 2 is set to 0 and then row 1 is removed, so the former row 2
        // sits at index 1 and must keep 0 while row 0 keeps 100.
        val (_, fragment) = openTool(R.id.mixAudioFragment, null, 1, 1, 3)
        val mix = fragment as MixAudioFragment
        AppStart.waitFor(50) { mix.mixedOutputFile != null }
        val mixed = mix.mixedOutputFile
        fun row(index: Int, id: Int) = mix.mainBinding.audioList.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<android.view.View>(id)
        row(2, R.id.tvVolume).performClick()
        mix.volumeBinding.seekBar.value = 0f
        mix.volumeBinding.btnDone.performClick()
        AppStart.waitFor(50) { mix.mixedOutputFile != mixed }
        row(1, R.id.tvRemove).performClick()
        mix.optionsBinding.yesButton.performClick()
        idle()
        assertEquals(listOf(100, 0), listOf(0, 1).map { mix.audioAdapter!!.volumeAt(it) })
    }

    @Test
    fun mergePlusStepKeepsTheTotalDuration() {
        val (_, fragment) = openTool(R.id.mergeAudiosFragment, bundleOf("FIRST" to true), 2, 3)
        val merge = fragment as MergeAudiosFragment
        // A duration of 00:05 shows that the 2 s and 3 s merge is done.
        AppStart.waitFor(50) { merge.binding.durationText.text.toString() == "00:05" }
        merge.binding.plusButton.performClick()
        idle()
        assertEquals("00:01", merge.binding.timeText.text.toString())
        assertEquals("00:05", merge.binding.durationText.text.toString())
    }
}
