/*
 * Starts the config CDN and backend services from stubs/backend, launches the lobby with
 * LobbyStart.startApp and logs player1 in. The backend then pushes window-session events, and the
 * tests check what the lobby does with them. Popups are found by fragment tag and answered through
 * their buttons, and the backend records each answer in dialogAnswers as a pair of dialog id and
 * choice. LobbyStart.follow is called after each step that changes the screen, before anything on
 * it is inspected.
 */
package com.bralevo.middle.windowsession

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.main.casino.CasinoScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Server messages of the window session, from the app's start with a logged-in player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class ServerMessagesStartTest {

    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn
    /**
     * startApp must return a MainActivity, or the cast fails before any test runs.
     */
    private lateinit var lobby: MainActivity

    @Before
    fun start() {
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
        lobby = LobbyStart.startApp() as MainActivity
    }

    private fun logIn() {
        val userService = lobby.middleLayer.userService
        userService.login("player1", "secret1", emptyMap(), false)
        waitFor("login") { userService.getUserState().isLoggedIn }
        // Waits on the user state, then follows the lobby before the test sends any server event.
        LobbyStart.follow(lobby, 4)
    }

    @After
    fun stop() {
        backend.close()
        cdn.close()
    }


    /**
     * Collects the text of every TextView in the tree, depth first: a TextView yields its own
     * text, a ViewGroup yields the texts of its children in order, and any other view yields
     * nothing.
     */
    private fun View.texts(): List<String> = ((this as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    /** The popup on screen under [tag]; fails when there is none. */
    private fun popup(tag: String): DialogFragment =
        lobby.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment ?: throw AssertionError("no popup $tag")

    /**
     * Clicks the view with the given id inside the popup's dialog; requireDialog throws when the
     * fragment has no dialog.
     */
    private fun DialogFragment.press(button: Int) {
        requireDialog().findViewById<View>(button).performClick()
        LobbyStart.follow(lobby, 3)
    }

    @Test
    fun bonusNotificationAskedAndAnswered() {
        logIn()
        backend.openAction("player1", "bonus")
        LobbyStart.follow(lobby, 3)
        val bonus = popup(WindowSessionManager.DIALOG_TAG)
        assertTrue(bonus.requireDialog().window!!.decorView.texts().contains("You have received a 10 EUR bonus. Do you accept it?"))
        bonus.press(R.id.positive_button)
        waitFor("answer") { backend.dialogAnswers.isNotEmpty() }
        // Exactly one answer, accepting the bonus-100 dialog, reaches the backend, and the popup's
        // fragment is gone.
        assertEquals(listOf("bonus-100" to true), backend.dialogAnswers.toList())
        assertNull(lobby.supportFragmentManager.findFragmentByTag(WindowSessionManager.DIALOG_TAG))
    }

    @Test
    fun realityCheckHoldsTheLobbyUntilAnswered() {
        logIn()
        val userService = lobby.middleLayer.userService
        backend.openAction("player1", "reality_check")
        LobbyStart.follow(lobby, 3)
        val check = popup(RealityCheckDialogs.TAG)
        // The reality check cannot be dismissed without a choice.
        assertFalse(check.isCancelable)
        assertTrue(check.requireDialog().window!!.decorView.texts().contains("You have been playing for 60 minutes."))
        check.press(R.id.positive_button)
        waitFor("answer") { backend.dialogAnswers.isNotEmpty() }
        // Continuing play sends rc-1 with true and keeps the player logged in.
        assertEquals(listOf("rc-1" to true), backend.dialogAnswers.toList())
        assertTrue(userService.getUserState().isLoggedIn)

        // stopping play logs the player out
        backend.openAction("player1", "reality_check")
        LobbyStart.follow(lobby, 3)
        popup(RealityCheckDialogs.TAG).press(R.id.negative_button)
        waitFor("logout") { !userService.getUserState().isLoggedIn }
        // dialogAnswers still holds the earlier answer, so only its last entry is the refusal.
        assertEquals("rc-1" to false, backend.dialogAnswers.last())
    }

    @Test
    fun inboxMessageCountsAsUnread() {
        logIn()
        backend.inboxMessage("player1", "m1", "News", "A new tournament starts today.")
        // One inbox message brings the manager's unread count to 1.
        waitFor("unread message") { lobby.middleLayer.inboxMessagesManager.inboxMessagesStateFlow.value == 1 }
    }

    @Test
    fun serverLogoutEndsTheSession() {
        logIn()
        val userService = lobby.middleLayer.userService
        backend.logOutByServer("player1", "session expired")
        waitFor("logout") { !userService.getUserState().isLoggedIn }
        LobbyStart.follow(lobby, 4)
        // the lobby keeps its page, and its header offers the login again
        assertTrue(lobby.supportFragmentManager.findFragmentById(R.id.container) is CasinoScreenFragment)
        assertTrue(lobby.findViewById<View>(R.id.btn_login_click_container).isShown)
    }
}
