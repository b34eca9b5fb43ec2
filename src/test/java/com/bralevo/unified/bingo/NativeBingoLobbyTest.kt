/*
 * Checks the native bingo lobby against a config variant that turns the web bingo lobby off and
 * swaps the bingo lobby action name. The single test logs player1 in through the user service and
 * opens Bingo from the More tab. It reads the rooms from the RecyclerView rows, turning each
 * minutes:seconds timer into seconds. It then filters the list by tab and advances the main
 * looper's clock past the soonest countdown, to see that room leave. Next it opens the other
 * room's game and checks the loaded page. Finally, it maps Game records directly to check how
 * their tabs text is parsed.
 */
package com.bralevo.unified.bingo

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.click
import com.bralevo.unified.tab
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.html.game.HtmlGameBingoFragment
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.google.android.material.tabs.TabLayout
import com.bralevo.middle.bingolobby.Game
import com.bralevo.middle.bingolobby.map
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.net.URL
import java.nio.file.Files
import java.time.Duration

/** The native bingo lobby from the More menu with the web bingo lobby off, served by the bingo server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class NativeBingoLobbyTest {
    /**
     * A new temporary folder for each test, holding the config variant; stop deletes it.
     */
    private val cdn = Files.createTempDirectory("cdn").toFile()
    private var backend: Closeable? = null

    @After
    fun stop() {
        // Closes the backend, if one was started, before deleting its folder.
        backend?.close()
        cdn.deleteRecursively()
    }

    /** The rooms shown, by name, with their countdowns in seconds. */
    private fun RecyclerView.rooms(): Map<String, Int> = (0 until childCount).map { getChildAt(it) }.associate { row ->
        val (min, sec) = row.findViewById<TextView>(R.id.bingo_room_timer).text.split(":").map { it.toInt() }
        // A timer of "1:05" gives 65 seconds. A timer without a colon would fail the
        // destructuring, and rows with the same name collapse to the last one.
        row.findViewById<TextView>(R.id.bingo_room_name).text.toString() to min * 60 + sec
    }

    @Test
    fun bingoLobbyShowsRoomsWithCountdownsAndARoomOpensItsGame() {
        // Each replace leaves the text unchanged when its target is absent, so both edits depend
        // on the exact text of the base file.
        backend = LobbyStart.startBackend(LobbyStart.configVariant(cdn, "shared/shared_base.json" to { base ->
            base.replace("\"web_bingo_lobby\": {\"enabled\": true", "\"web_bingo_lobby\": {\"enabled\": false")
                .replace("OpenBingoLobbyNextGen", "OpenBingoLobby") }))

        val main = LobbyStart.startApp() as MainActivity
        // Logs in directly through the user service rather than the login screen, and waitFor
        // polls until the user state shows the player logged in.
        main.middleLayer.userService.login("player1", "secret1", emptyMap(), false)
        waitFor("login") { main.middleLayer.userService.getUserState().isLoggedIn }
        LobbyStart.follow(main, 2)
        main.tab("More")
        main.window.decorView.click("Bingo")

        val lobby = main.supportFragmentManager.fragments.filterIsInstance<BingoLobbyFragment>().single().requireView()
        val list = lobby.findViewById<RecyclerView>(R.id.bingo_rooms)
        waitFor("rooms") { list.childCount > 0 }
        val tabs = lobby.findViewById<TabLayout>(R.id.bingo_tabs)
        assertEquals(listOf("All rooms", "75 ball", "90 ball"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the EUR player's region has two of the three rooms; games every minute and every five minutes
        val rooms = list.rooms()
        assertEquals(setOf("Speed 75", "Bingo 90 Lounge"), rooms.keys)
        // rooms is a snapshot taken before the clock moves. It is reused below to find the soonest
        // room and its seconds left.
        assertTrue(rooms.toString(), rooms.getValue("Speed 75") in 0..60 && rooms.getValue("Bingo 90 Lounge") in 0..300)
        // Tab 1 must list only the first room. Idling the looper lets the list update before it is
        // read.
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("Speed 75"), list.rooms().keys)
        tabs.getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()

        // the room whose game starts first leaves the list when its countdown ends
        val (first, left) = rooms.minBy { it.value }
        // Advances the looper clock by the soonest countdown plus 2 s (for example, 42 s for a
        // room at 40 s), after which only the other room stays listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 2L))
        val next = rooms.keys.single { it != first }
        assertEquals(setOf(next), list.rooms().keys)

        // click taps the text through its nearest clickable ancestor, and follow then waits for
        // MultipleGamesActivity.
        lobby.click(next)
        val game = LobbyStart.follow(main, 20, MultipleGamesActivity::class.java) as MultipleGamesActivity
        // Searches the fragments depth first through their child managers, stopping at the first
        // HtmlGameBingoFragment.
        fun find(fragments: List<Fragment>): HtmlGameBingoFragment? =
            fragments.firstNotNullOfOrNull { it as? HtmlGameBingoFragment ?: find(it.childFragmentManager.fragments) }
        waitFor("room page") { find(game.supportFragmentManager.fragments)?.let { shadowOf(it.webView).lastLoadedUrl } != null }
        val page = shadowOf(find(game.supportFragmentManager.fragments)!!.webView).lastLoadedUrl
        // URL.readText fetches the loaded page, whose HTML title must start with the room's name.
        assertTrue(page, URL(page).readText().contains("<title>$next"))
        // a room listed with spaces after the commas of its tabs, or with none, still maps
        val formatter = main.middleLayer.userService.getBalanceManager()
        // Tabs text "1, 3" maps to [1, 3] with the spaces dropped, and an empty string maps to an
        // empty list.
        assertEquals(listOf(1, 3), Game(tabs = "1, 3").map(formatter).tabs)
        assertEquals(emptyList<Int>(), Game(tabs = "").map(formatter).tabs)
    }
}
