package com.bralevo.unified.lobby

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.dialogs.clubselector.ClubSelectorDialog
import com.bralevo.unified.view.BaseGameItemView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The outside feeds the stand-ins serve, from the app's start: jackpot tickers, Vaix game lists, the club finder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class ServedFeedsTest {
    private val cdn = Files.createTempDirectory("cdn").toFile()
    private var backend: Closeable? = null

    /** Serves a copy of the config set, its shared base config and content changed by [edits] (text and its replacement). */
    private fun start(vararg edits: Pair<String, String>): MainActivity {
        File("stubs/backend/cdn").copyRecursively(cdn)
        for (file in listOf("shared/shared_base.json", "brand/content.json").map { File(cdn, "configs/$it") })
            file.writeText(edits.fold(file.readText()) { text, (old, new) -> text.replaceFirst(old, new) })
        val servers = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
        val config = ConfigCdn(cdn).start()
        backend = Closeable { servers.close(); config.close() }
        return LobbyStart.startApp() as MainActivity
    }

    @After
    fun stop() {
        backend?.close()
        cdn.deleteRecursively()
    }

    /** Lets the main looper's clock run (the tiles tick each second) until [done]. */
    private fun settle(what: String, done: () -> Boolean) {
        repeat(60) {
            if (done()) return
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        fail("no $what")
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun View.click(text: String) {
        var view: View = all().firstOrNull { it is TextView && it.isShown && it.text.startsWith(text) } ?: return fail("no '$text'")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    @Test
    fun jackpotTickerShowsTheFeedAndMovesOnTheNextPoll() {
        val main = start()
        val amounts = { game: String ->
            main.window.decorView.all().filterIsInstance<BaseGameItemView>().filter { runCatching { it.gameInfo.id }.getOrNull() == game }
                .mapNotNull { it.findViewById<TextView>(R.id.jackpot_value)?.takeIf { v -> v.isShown }?.text?.toString() }
        }
        val money = main.middleLayer.userService::formatMoney
        // the XML feed's amount, and the tickers feed's pool in the lobby's currency (the licensee's default, EUR, logged out)
        settle("the feeds' jackpots on the tiles") { money(1234567) in amounts("fruits") && money(580050) in amounts("demo_slot") }
        val feed = File(cdn, "jackpots/jackpots.xml")
        feed.writeText(feed.readText().replace(">12345.67<", ">12400.00<"))
        settle("the next poll's jackpot") { money(1240000) in amounts("fruits") }
    }

    @Test
    fun vaixFeedOrdersTheGamesOfItsSection() {
        val main = start("\"filter_mode\": \"filters\"," to "\"filter_mode\": \"filters\", \"horizontal_screen_sections_enabled\": true,")
        val games = listOf("Lucky Sevens", "Roulette", "Fruits")
        // the config lists the section's games as fruits, roulette, lucky_sevens; the lobby shows the feed's order
        settle("the feed's order on the lobby") {
            val shown = texts(main.supportFragmentManager.findFragmentById(R.id.container)?.view)
            "Recommended for you" in shown && shown.filter { it in games }.take(2) == games.take(2)
        }
    }

    @Test
    fun clubFinderShowsTheNearestClubsAndKeepsTheChosenOne() {
        val main = start("\"Licensee_Settings\": {" to "\"Licensee_Settings\": {\"in_club\": true,",
            "\"tabbar_content:content\": {" to """"tabbar_content:content": {"tabbar_element:welcome": {"text": "Welcome", "action:action_": {"action": "OpenWelcome"}},""",
            "\"Simplified_Lobby_Config\": {}" to """"Simplified_Lobby_Config": {"welcome_screen": {"inline_menu": {}, "generic_buttons_menu": {}, "background_view": {},
                "club_selector_section": {}, "club_selector_dialog": {"header": {"text": "LOBBY_LOCAL_CLUB_SECTION_NEAREST_CLUBS"}, "club_item": {}},
                "tabs": {"order:sort": ["home"], "home": {"name": "Home", "default": true, "sections": [{"type": "club_selector_section"}]}}}}""")
        val bar = main.bottomNavigationView!!
        val welcomeTab = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == "Welcome" }.itemId
        val welcome = { texts(main.supportFragmentManager.findFragmentById(R.id.container)?.view) }
        // Welcome is the bar's first item, selected at the start: another tab first, then Welcome once the lobby has settled
        bar.selectedItemId = bar.menu.getItem(bar.menu.size() - 1).itemId
        settle("the nearest club on the welcome page") { bar.selectedItemId = welcomeTab; welcome().containsAll(listOf("Your local club", "Strand Club", "Change")) }
        main.window.decorView.click("Change")
        val dialog = { main.supportFragmentManager.findFragmentByTag("CLUB_SELECTION_DIALOG") as? ClubSelectorDialog }
        settle("the club list") { texts(dialog()?.view).containsAll(listOf("Nearest clubs", "Strand Club", "Brighton Club")) }
        assertTrue("Leeds Club" !in texts(dialog()?.view))
        dialog()!!.requireView().click("Brighton Club")
        settle("the chosen club") { main.middleLayer.clubSelector.getCurrentClubName() == "Brighton Club" && "Brighton Club" in welcome() }
    }

    private fun texts(view: View?) = view?.all().orEmpty().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}
