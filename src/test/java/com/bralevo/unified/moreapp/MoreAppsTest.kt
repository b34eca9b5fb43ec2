/*
 * Robolectric test of the More apps screen. It registers one app as installed with a launcher
 * activity, starts the lobby, opens the screen from the last bottom navigation item and taps three
 * rows. The result of each tap is read from the intent of the activity started next. One backend
 * serves the whole class; it is started before all its tests and closed after them.
 */
package com.bralevo.unified.moreapp

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.LobbyStart.settle
import com.bralevo.unified.click
import com.bralevo.unified.find
import com.bralevo.unified.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.io.File

/** The More Apps screen from the More menu: an installed app opens, a store link opens the store, another app is downloaded and installed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class, qualifiers = "w411dp-h891dp") // a phone screen: the More menu's last item shows
class MoreAppsTest {
    companion object {
        private var backend: Closeable? = null

        @BeforeClass @JvmStatic
        fun startBackend() { backend = LobbyStart.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() { backend?.close() }
    }

    /** Taps [text] once it shows. */
    private fun MainActivity.clickOnceShown(text: String) {
        settle("'$text'") { window.decorView.find(text) != null }
        window.decorView.click(text)
    }

    /** Taps the row of [app] and waits for the activity that the tap starts. */
    private fun MainActivity.tap(app: String): Intent {
        clickOnceShown(app)
        var next: Intent? = null
        // Polls until the shadow reports a started activity and keeps its intent; settle returning
        // means the condition held, so next is set.
        settle("an activity started by '$app'") { shadowOf(this).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun installedAppOpensStoreLinkOpensTheStoreAndADownloadEndsWithItsInstall() {
        val poker = ComponentName("com.bralevo.poker", "com.bralevo.poker.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            installPackage(PackageInfo().apply { packageName = poker.packageName })
            addActivityIfNotPresent(poker)
            // The MAIN/LAUNCHER filter lets the package manager resolve a launch intent for this
            // package, and the expected component is checked against that intent.
            addIntentFilterForActivity(poker, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val main = LobbyStart.startApp() as MainActivity
        main.bottomNavigationView!!.apply { selectedItemId = menu.getItem(menu.size() - 1).itemId }
        main.clickOnceShown("More apps")
        assertEquals(poker, main.tap("Bralevo Poker").component)
        // Bingo is not installed, so its row opens a store page that carries its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.bralevo.bingo", main.tap("Bralevo Bingo").dataString)
        val install = main.tap("Bralevo Sports")
        // The intent carries the standard APK MIME type. The file is downloaded under
        // files/more_apps, named by its package, and must match the stub on the CDN byte for byte.
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = File(main.filesDir, "more_apps/com.bralevo.sports.apk")
        assertTrue(apk.readBytes().contentEquals(File("stubs/backend/cdn/apps/sports.apk").readBytes()))
    }
}
