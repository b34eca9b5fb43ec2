package com.bralevo.unified.moreapp

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.io.File
import java.time.Duration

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

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun MainActivity.shown(text: String) = window.decorView.all().firstOrNull { it is TextView && it.isShown && it.text.startsWith(text) }

    private fun settle(what: String, done: () -> Boolean) {
        repeat(60) {
            if (done()) return
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        fail("no $what")
    }

    private fun MainActivity.click(text: String) {
        settle("'$text'") { shown(text) != null }
        var view = shown(text)!!
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** Taps the row of [app] and waits for the activity that the tap starts. */
    private fun MainActivity.tap(app: String): Intent {
        click(app)
        var next: Intent? = null
        settle("an activity started by '$app'") { shadowOf(this).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun installedAppOpensStoreLinkOpensTheStoreAndADownloadEndsWithItsInstall() {
        val poker = ComponentName("com.bralevo.poker", "com.bralevo.poker.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            installPackage(PackageInfo().apply { packageName = poker.packageName })
            addActivityIfNotPresent(poker)
            addIntentFilterForActivity(poker, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val main = LobbyStart.startApp() as MainActivity
        main.bottomNavigationView!!.apply { selectedItemId = menu.getItem(menu.size() - 1).itemId }
        main.click("More apps")
        assertEquals(poker, main.tap("Bralevo Poker").component)
        assertEquals("https://play.google.com/store/apps/details?id=com.bralevo.bingo", main.tap("Bralevo Bingo").dataString)
        val install = main.tap("Bralevo Sports")
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = File(main.filesDir, "more_apps/com.bralevo.sports.apk")
        assertTrue(apk.readBytes().contentEquals(File("stubs/backend/cdn/apps/sports.apk").readBytes()))
    }
}
