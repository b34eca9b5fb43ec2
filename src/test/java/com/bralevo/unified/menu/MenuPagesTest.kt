/*
 * Robolectric test that starts the backend and the app, logs player1 in before each test and taps
 * menu items by their visible text. Web pages are checked by the URL a WebView last loaded, and
 * native screens by the next activity the lobby started.
 */
package com.bralevo.unified.menu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.membershipcard.MembershipCardActivity
import com.bralevo.unified.messaging.chat.ChatActivity
import com.bralevo.unified.messaging.inbox.InboxActivity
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

/** The config set's menus reach each page: the account menu the cashier and history pages, the inbox, chat and the
 *  membership card; the More menu the help page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class, qualifiers = "w411dp-h891dp-xhdpi")
class MenuPagesTest {
    private lateinit var backend: Closeable
    private lateinit var lobby: MainActivity

    @Before
    fun start() {
        backend = LobbyStart.startBackend()
        lobby = LobbyStart.startApp() as MainActivity
        val users = lobby.middleLayer.userService
        users.login("player1", "secret1", emptyMap(), false)
        LobbyStart.waitFor("login") { users.getUserState().isLoggedIn }
        LobbyStart.follow(lobby, 4)
    }

    @After
    fun stop() = backend.close()

    /**
     * The view followed by all its descendants, depth first, with parents before children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun item(text: String) = lobby.window.decorView.all().firstOrNull { it is TextView && it.isShown && it.text == text }

    private fun tap(text: String) {
        LobbyStart.waitFor(text, 30) { item(text) != null }
        tap(item(text)!!)
    }

    private fun tap(pressed: View) {
        var view = pressed
        // A label may not handle clicks itself, so the tap climbs to the nearest ancestor with a
        // click listener, stopping at the root.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        // Three rounds of a 100 ms sleep and a main-looper idle let work posted from other threads
        // reach the UI before the next step.
        repeat(3) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Matches on the end of the URL, so any host or path before the page name passes.
     */
    private fun loaded(page: String) = lobby.window.decorView.all().any { it is WebView && shadowOf(it).lastLoadedUrl?.endsWith(page) == true }

    @Test
    fun eachPageOpensFromAMenu() {
        tap(lobby.findViewById<View>(R.id.btn_my_account_logged_in))
        for ((text, page) in listOf("Withdraw" to "withdraw.html", "Transactions" to "transactions.html", "Game history" to "gamehistory.html")) {
            tap(text)
            LobbyStart.waitFor(page, 30) { loaded(page) }
            // Each tap leaves the account menu, so the test reopens it from the header before the
            // next item.
            lobby.showMyAccountFromHeader()
        }
        for ((text, screen) in listOf("Inbox" to InboxActivity::class, "Chat" to ChatActivity::class, "Membership card" to MembershipCardActivity::class)) {
            tap(text)
            // nextStartedActivity takes the record off the queue, so each check sees only the
            // activity that its own tap started.
            assertEquals(screen.java.name, shadowOf(lobby).nextStartedActivity?.component?.className)
            lobby.showMyAccountFromHeader()
        }
        // Index 3 of the bottom navigation is the item whose menu shows Help.
        lobby.bottomNavigationView!!.let { it.selectedItemId = it.menu.getItem(3).itemId }
        tap("Help")
        LobbyStart.waitFor("help page", 30) { loaded("help.html") }
        assertTrue(loaded("help.html"))
    }
}
