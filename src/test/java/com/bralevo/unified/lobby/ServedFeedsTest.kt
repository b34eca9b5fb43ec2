/*
 * Checks how the app shows outside feeds: jackpot amounts on tiles, a section ordered by a game
 * feed, and the club finder. Each test calls start, which writes a copy of the config set into a
 * fresh temporary directory with text edits applied to two files, starts a backend on that copy
 * and launches the app. The tests then poll with settle until the screen shows what each feed
 * should produce. stop closes the backend, if one was started, and deletes the directory. The
 * jackpot test rewrites a file in that directory to drive the next poll.
 */
package com.bralevo.unified.lobby

import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.LobbyStart.settle
import com.bralevo.unified.all
import com.bralevo.unified.click
import com.bralevo.unified.page
import com.bralevo.unified.texts
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.dialogs.clubselector.ClubSelectorDialog
import com.bralevo.unified.view.BaseGameItemView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.io.File
import java.nio.file.Files

/** The outside feeds the stand-ins serve, from the app's start: jackpot tickers, Vaix game lists, the club finder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class ServedFeedsTest {
    /**
     * A new temporary directory for each test, since JUnit makes a new instance per test method;
     * the jackpot test edits a file inside it.
     */
    private val cdn = Files.createTempDirectory("cdn").toFile()
    /**
     * Stays null until start runs, so stop closes it only if it was started.
     */
    private var backend: Closeable? = null

    /** Serves a copy of the config set, its shared base config and content changed by [edits] (text and its replacement). */
    private fun start(vararg edits: Pair<String, String>): MainActivity {
        // Maps a path to a transform that applies every edit in turn, each replacing only the
        // first occurrence of its old text; an edit whose old text is absent leaves that file
        // unchanged. For example, ("a" to "b") turns "aa" into "ba".
        val edit = { file: String -> file to { text: String -> edits.fold(text) { t, (old, new) -> t.replaceFirst(old, new) } } }
        // Both files get the same edits, so each edit takes effect in whichever of the two
        // contains its old text.
        backend = LobbyStart.startBackend(LobbyStart.configVariant(cdn, edit("shared/shared_base.json"), edit("brand/content.json")))
        return LobbyStart.startApp() as MainActivity
    }

    @After
    fun stop() {
        backend?.close()
        cdn.deleteRecursively()
    }

    @Test
    fun jackpotTickerShowsTheFeedAndMovesOnTheNextPoll() {
        val main = start()
        // Collects the shown jackpot texts of every tile whose game id equals the argument; tiles
        // whose gameInfo cannot be read count as no match.
        val amounts = { game: String ->
            main.window.decorView.all().filterIsInstance<BaseGameItemView>().filter { runCatching { it.gameInfo.id }.getOrNull() == game }
                .mapNotNull { it.findViewById<TextView>(R.id.jackpot_value)?.takeIf { v -> v.isShown }?.text?.toString() }
        }
        // Expected amounts are formatted with the app's own formatter, in hundredths: 1234567
        // stands for the feed's 12345.67.
        val money = main.middleLayer.userService::formatMoney
        // the XML feed's amount, and the tickers feed's pool in the lobby's currency (the licensee's default, EUR, logged out)
        settle("the feeds' jackpots on the tiles") { money(1234567) in amounts("fruits") && money(580050) in amounts("demo_slot") }
        val feed = File(cdn, "jackpots/jackpots.xml")
        // Replaces every occurrence in the file; 12400.00 is then expected as 1240000.
        feed.writeText(feed.readText().replace(">12345.67<", ">12400.00<"))
        settle("the next poll's jackpot") { money(1240000) in amounts("fruits") }
    }

    @Test
    fun vaixFeedOrdersTheGamesOfItsSection() {
        // Inserts the horizontal sections flag right after the filter_mode entry, which must
        // appear exactly as written.
        val main = start("\"filter_mode\": \"filters\"," to "\"filter_mode\": \"filters\", \"horizontal_screen_sections_enabled\": true,")
        val games = listOf("Lucky Sevens", "Roulette", "Fruits")
        // the config lists the section's games as fruits, roulette, lucky_sevens; the lobby shows the feed's order
        settle("the feed's order on the lobby") {
            // The texts are read again on every poll. filter keeps their on-screen order, and only
            // the first two matching titles are compared with "Lucky Sevens" then "Roulette".
            val shown = main.page()?.view?.texts().orEmpty()
            "Recommended for you" in shown && shown.filter { it in games }.take(2) == games.take(2)
        }
    }

    @Test
    fun clubFinderShowsTheNearestClubsAndKeepsTheChosenOne() {
        // Three edits: in_club on, a Welcome tab placed first in the tab bar content, and a
        // welcome screen whose only home section is the club selector.
        val main = start("\"Licensee_Settings\": {" to "\"Licensee_Settings\": {\"in_club\": true,",
            "\"tabbar_content:content\": {" to """"tabbar_content:content": {"tabbar_element:welcome": {"text": "Welcome", "action:action_": {"action": "OpenWelcome"}},""",
            "\"Simplified_Lobby_Config\": {}" to """"Simplified_Lobby_Config": {"welcome_screen": {"inline_menu": {}, "generic_buttons_menu": {}, "background_view": {},
                "club_selector_section": {}, "club_selector_dialog": {"header": {"text": "LOBBY_LOCAL_CLUB_SECTION_NEAREST_CLUBS"}, "club_item": {}},
                "tabs": {"order:sort": ["home"], "home": {"name": "Home", "default": true, "sections": [{"type": "club_selector_section"}]}}}}""")
        val bar = main.bottomNavigationView!!
        // first throws if no menu item is titled "Welcome".
        val welcomeTab = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == "Welcome" }.itemId
        val welcome = { main.page()?.view?.texts().orEmpty() }
        // Welcome is the bar's first item, selected at the start: another tab first, then Welcome once the lobby has settled
        bar.selectedItemId = bar.menu.getItem(bar.menu.size() - 1).itemId
        // Welcome is selected again on every poll until the page shows the club section.
        settle("the nearest club on the welcome page") { bar.selectedItemId = welcomeTab; welcome().containsAll(listOf("Your local club", "Strand Club", "Change")) }
        main.window.decorView.click("Change")
        // Looked up by tag on each call; it is null while the dialog is not shown.
        val dialog = { main.supportFragmentManager.findFragmentByTag("CLUB_SELECTION_DIALOG") as? ClubSelectorDialog }
        settle("the club list") { dialog()?.view?.texts().orEmpty().containsAll(listOf("Nearest clubs", "Strand Club", "Brighton Club")) }
        // A club in the data that is not among the nearest must not be listed.
        assertTrue("Leeds Club" !in dialog()?.view?.texts().orEmpty())
        dialog()!!.requireView().click("Brighton Club")
        // Both the selector's stored club and the welcome page's text must change to the chosen
        // club.
        settle("the chosen club") { main.middleLayer.clubSelector.getCurrentClubName() == "Brighton Club" && "Brighton Club" in welcome() }
    }

}
