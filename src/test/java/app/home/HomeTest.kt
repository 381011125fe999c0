/*
 * Checks the home screen under Robolectric: that its tiles are present, that a tile opens the
 * picker with its feature number, the microphone sheet and the box it stores, the recorder acting
 * as a bottom bar tab, and the rating dialog on the second open. Each test starts at home through
 * AppStart.home, optionally with permissions already granted, and then drives views directly.
 * After each tap it drains the main looper so that navigation and dialogs settle before the
 * checks. Outcomes are read from the nav controller, the latest shown dialog and shared
 * preferences.
 */
package app.home

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RatingBar
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.bravevel.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Each test runs on a fresh app because AppStart is reset afterwards.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After
    fun tearDown() = AppStart.reset()

    /**
     * AppStart.screen is cast to HomeFragment, so a launch that does not land on home fails here.
     */
    private fun openHome(): Pair<MainActivity, HomeFragment> {
        val activity = AppStart.home()
        return activity to AppStart.screen(activity) as HomeFragment
    }

    @Test
    fun homeShowsItsTiles() {
        val binding = openHome().second.getHomeBinding()
        assertTrue(binding.trimAudio.isShown)
        assertEquals("Trim Audio", binding.trimAudio.text)
        assertTrue(binding.recordAudio.isShown)
        // All 20 tiles share the Trim Audio tile's parent container.
        assertEquals(20, (binding.trimAudio.parent as android.view.ViewGroup).childCount)
    }

    @Test
    fun tileOpensThePickerWithItsFeatureCode() {
        val (activity, home) = openHome()
        val nav = AppStart.navHost(activity).navController
        // Merge is the tile that hands the picker feature code 5.
        home.getHomeBinding().mergeAudios.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.audioSelectionFragment, nav.currentDestination?.id)
        assertEquals(5, nav.currentBackStackEntry?.arguments?.getInt("selected_feature"))
    }

    /**
     * No microphone permission is granted here, so the record tile shows a sheet instead of
     * opening the recorder.
     */
    @Test
    fun recordTileShowsTheMicrophoneSheetAndKeepsItsBox() {
        val (activity, home) = openHome()
        home.getHomeBinding().recordAudio.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        // Ticking the box and then Allow makes the app store "checked" under recorderCheckbox.
        sheet.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        sheet.findViewById<View>(R.id.btnAllow)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("checked", activity.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE).getString("recorderCheckbox", null))
    }

    @Test
    fun recorderIsABarTabAndHomeLeavesIt() {
        // With the microphone already granted, the record tile opens the recorder directly.
        val activity = AppStart.home(Manifest.permission.RECORD_AUDIO)
        val nav = AppStart.navHost(activity).navController
        val bar = activity.binding.bottomNavigationView
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().recordAudio.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.mainRecorderFragment, nav.currentDestination?.id)
        assertEquals(R.id.mainRecorderFragment, bar.selectedItemId)
        // The bar's item views carry the destination ids, so tapping the home item's view is a tab
        // switch back home.
        bar.findViewById<View>(R.id.homeFragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        assertEquals(R.id.homeFragment, bar.selectedItemId)
    }

    @Test
    fun rateDialogShowsAtTheSecondOpen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // MainActivity counts this start as the second.
        app.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putInt("app_open_count", 1).commit()
        // The rating dialog is the latest dialog once home has opened.
        openHome()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<RatingBar>(R.id.rbRateUs))
    }
}
