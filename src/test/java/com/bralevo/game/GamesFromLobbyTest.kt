package com.bralevo.game

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.html.game.HtmlGameFragment
import com.bralevo.unified.multiple.MultipleGamesActivity
import androidx.fragment.app.DialogFragment
import java.io.Closeable
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Games opened from the lobby the way a tile click does, against the games CDN stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class GamesFromLobbyTest {
    private lateinit var backend: Closeable

    @Before
    fun setUp() {
        backend = LobbyStart.startBackend()
    }

    @After
    fun tearDown() = backend.close()

    private fun gameFragment(activity: FragmentActivity): HtmlGameFragment? {
        fun find(fragments: List<Fragment>): HtmlGameFragment? = fragments.firstNotNullOfOrNull {
            it as? HtmlGameFragment ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    private fun openGame(params: LaunchGameParams): Pair<MultipleGamesActivity, HtmlGameFragment> {
        val main = LobbyStart.startApp() as MainActivity
        main.runGame(params)
        val game = LobbyStart.follow(main, 20, MultipleGamesActivity::class.java) as MultipleGamesActivity
        var fragment: HtmlGameFragment? = null
        repeat(40) {
            fragment = fragment ?: gameFragment(game)
            if (fragment != null && shadowOf(fragment!!.webView).lastLoadDataWithBaseURL != null) return game to fragment!!
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return game to requireNotNull(fragment) { "no game screen" }
    }

    @Test
    fun demoGameLoadsItsPageWithTheInGameMenu() {
        val (_, fragment) = openGame(LaunchGameParams("demo_slot", isRealMode = false))
        val page = shadowOf(fragment.webView)
        assertEquals("http://127.0.0.1:8089/games/sga/demo_slot/index.html", page.lastLoadDataWithBaseURL?.baseUrl)
        // the page tells the lobby over UCIP that it is ready (what its script posts through the wrapper)
        val bridge = page.getJavascriptInterface("windowPost")
        bridge.javaClass.getMethod("handleMessage", String::class.java)
            .invoke(bridge, """{"_type":"ucip.loadingstatus.g2wGameReadyNotification"}""")
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(View.VISIBLE, fragment.menuButton?.visibility)
    }

    @Test
    fun gameToDownloadIsFetchedUnpackedAndPlayedFromTheDevice() {
        val (_, fragment) = openGame(LaunchGameParams("dl_slot", isRealMode = false))
        assertEquals("http://mimic.localhost/games/dl_slot/index.html", shadowOf(fragment.webView).lastLoadDataWithBaseURL?.baseUrl)
        // the page the web view asks the mimic host for comes from the unpacked module
        assertTrue(URL("http://localhost:8080/games/dl_slot/index.html").readText().contains("Downloaded Slot"))
    }

    @Test
    fun failedDownloadShowsItsError() {
        val (game, fragment) = openGame(LaunchGameParams("dl_missing", isRealMode = false))
        assertEquals(null, shadowOf(fragment.webView).lastLoadDataWithBaseURL)
        assertTrue(game.supportFragmentManager.fragments.any { it is DialogFragment })
    }

    @Test
    fun gameDetailsOpenFromTheTilesInfoButton() {
        val main = LobbyStart.startApp() as MainActivity
        val game = requireNotNull(main.middleLayer.gamesRepository.getLobbyGame("demo_slot", false))
        main.showGameDetailsForce(game, null, "home_screen")
        val details = LobbyStart.follow(main, 10, com.bralevo.unified.gamedetails.GameDetailsActivity::class.java)
        assertTrue(details is com.bralevo.unified.gamedetails.GameDetailsActivity)
        repeat(5) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is android.widget.TextView && v.isShown) texts += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(details.window.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("Demo Slot") })
    }
}
