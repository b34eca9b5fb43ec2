/*
 * Starts the app from its splash screen with the backend running, logs player1 in, launches a
 * real-money slot and reads the Compose regulation panel inside the game fragment through its
 * semantics texts. The panel must first show a clock, a session timer and a zero net position. A
 * round is then played by posting a round start and a round end message to the game page's
 * JavaScript bridge, with the round settled on the backend between them. The net position must
 * change only after the end message.
 */
package com.bralevo.regulation.game

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.html.game.HtmlGameFragment
import com.bralevo.unified.multiple.MultipleGamesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The regulation panel over a real-money slot, from the app's start with a logged-in player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class GameRegulationPanelStartTest {

    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
    }

    /**
     * The backend and the CDN start before each test and close after it, in reverse order.
     */
    @After
    fun stop() {
        backend.close()
        cdn.close()
    }


    /**
     * Searches the view tree depth-first and returns the first view that is a Compose test root,
     * or null if no view in the subtree is one.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Collects this node's Text values, then each child's texts recursively, so the panel's items
     * come out in semantics tree order.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

    /**
     * Searches the fragments, then each fragment's child fragments depth-first, and returns the
     * first HtmlGameFragment found.
     */
    private fun gameFragment(fragments: List<Fragment>): HtmlGameFragment? = fragments.firstNotNullOfOrNull {
        it as? HtmlGameFragment ?: gameFragment(it.childFragmentManager.fragments)
    }

    @Test
    fun realMoneySlotShowsClockSessionTimerAndNetPosition() {
        val lobby = LobbyStart.startApp() as MainActivity
        val userService = lobby.middleLayer.userService
        userService.login("player1", "secret1", emptyMap(), false)
        // Login completes asynchronously; waitFor idles the main looper up to 100 times, 100 ms
        // apart, and fails if login never completes.
        waitFor("login", 100) { userService.getUserState().isLoggedIn }
        LobbyStart.follow(lobby, 4)

        lobby.runGame(LaunchGameParams("demo_slot", isRealMode = true))
        val game = LobbyStart.follow(lobby, 20, MultipleGamesActivity::class.java) as MultipleGamesActivity
        var fragment: HtmlGameFragment? = null
        // The fragment and its panel appear some time after the activity starts, so both are
        // looked up again on each try until the panel view holds a Compose root.
        waitFor("game panel", 100) {
            fragment = gameFragment(game.supportFragmentManager.fragments)
            fragment?.view?.findViewById<View>(R.id.regulation_panel_compose)?.let { findRoot(it) } != null
        }
        fun texts() = findRoot(fragment!!.requireView().findViewById(R.id.regulation_panel_compose))!!
            .semanticsOwner.unmergedRootSemanticsNode.texts()
        // Three texts are expected, in this order: clock, session timer and net position.
        waitFor("panel items", 100) { texts().size == 3 }
        val (clock, timer, net) = texts()
        // The session has just begun, so the timer must read under one minute (00:00:ss).
        assertTrue("$clock $timer", clock.matches(Regex("\\d\\d:\\d\\d")) && timer.matches(Regex("00:00:\\d\\d")))
        assertEquals("€0.00", net)

        // the game plays a round (bet 1.00, win 0.40): the net position the server pushes shows once the round ended
        val page = shadowOf(fragment!!.webView)
        waitFor("game page", 100) { page.getJavascriptInterface("windowPost") != null }
        val bridge = page.getJavascriptInterface("windowPost")
        // The bridge's class is not known at compile time, so handleMessage is called by
        // reflection with a JSON object holding only _type.
        fun post(type: String) = bridge.javaClass.getMethod("handleMessage", String::class.java).invoke(bridge, """{"_type":"$type"}""")
        post("ucip.gameround.g2wGameRoundStartNotification")
        backend.settleRound("player1", bet = "1.00", win = "0.40")
        LobbyStart.follow(game, 3)
        // The round is settled but has not ended, so the panel still shows the old net position.
        assertEquals("€0.00", texts().last())
        post("ucip.gameround.g2wGameRoundEndNotification")
        waitFor("net position", 100) { texts().last() != net }
        // Net position = win − bet = 0.40 − 1.00 = −0.60.
        assertEquals("€-0.60", texts().last())
    }
}
