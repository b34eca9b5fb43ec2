/*
 * Starts the app with the backend running and reads the lobby's Compose regulation panel through
 * its semantics texts. Before login the panel holds only a clock; after player1 logs in it holds
 * the clock followed by a session timer that has just started.
 */
package com.bralevo.regulation.lobby

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable

/** The lobby's regulation panel, as the regulation config and the session panel style ask for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class LobbyRegulationPanelStartTest {

    private lateinit var backend: Closeable

    @Before
    fun start() {
        backend = LobbyStart.startBackend()
    }

    @After
    fun stop() = backend.close()

    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

    /**
     * Throws if the panel view holds no Compose root; the texts come out in semantics tree order.
     */
    private fun texts(lobby: android.app.Activity) =
        findRoot(lobby.findViewById(R.id.regulation_panel_compose))!!.semanticsOwner.unmergedRootSemanticsNode.texts()

    @Test
    fun lobbyPanelShowsTheClockAndAfterLoginTheSessionTimer() {
        val lobby = LobbyStart.startApp() as MainActivity
        // Runs pending main-looper work so the panel is composed before its texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val clock = Regex("\\d\\d:\\d\\d")
        assertTrue(texts(lobby).toString(), texts(lobby).single().matches(clock))

        val userService = lobby.middleLayer.userService
        userService.login("player1", "secret1", emptyMap(), false)
        // return@repeat ends only the current pass. Once the player is logged in, each remaining
        // pass returns at once without idling or sleeping, and login that never completes does not
        // fail here.
        repeat(100) {
            if (userService.getUserState().isLoggedIn) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // Four follow steps let the panel recompose with the session timer before it is read.
        LobbyStart.follow(lobby, 4)
        val shown = texts(lobby)
        assertEquals(shown.toString(), 2, shown.size)
        assertTrue(shown.toString(), shown[0].matches(clock) && shown[1].matches(Regex("00:00:\\d\\d")))
    }
}
