package app.library

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchShot {
    @After fun tearDown() = AppStart.reset()
    @Test fun shot() {
        val folder = File(HostMedia.root, Environment.DIRECTORY_MUSIC + "/BraveVel")
        TestAudio.tone(File(folder, "alpha.mp3"), 2); TestAudio.tone(File(folder, "beta.mp3"), 3)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        val activity = AppStart.launch().get()
        activity.binding.bottomNavigationView.selectedItemId = R.id.libraryFragment
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
        save(activity, "target/lib.png")
        println("DEST " + activity.resources.getResourceEntryName(AppStart.navHost(activity).navController.currentDestination!!.id))
    }
    fun save(activity: android.app.Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File(name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
