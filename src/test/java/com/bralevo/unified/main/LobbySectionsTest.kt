/*
 * Robolectric tests that each serve an edited copy of the config set, start the app against it and
 * check what the lobby, welcome page, banner and drawer then show. A test must call serve before
 * start, because start launches the app that reads its config from the backend that serve started.
 * Each edit replaces the first occurrence of a snippet in one config file. If that snippet is
 * missing, the edit throws with the snippet as its message, so the test fails instead of running
 * on an unedited config.
 */
package com.bralevo.unified.main

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOverlay
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.all
import com.bralevo.unified.click
import com.bralevo.unified.find
import com.bralevo.unified.idle
import com.bralevo.unified.page
import com.bralevo.unified.tab
import com.bralevo.unified.texts
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.recycler.stickyheaders.StickyGridLayoutManager
import com.bralevo.unified.main.gamelist.sectiondetails.GameSectionDetailsFragment
import com.bralevo.unified.main.welcome.WelcomeScreenTabsWrapperFragment
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.view.bannerview.BannerView
import com.bralevo.unified.welcome_selector.PreferredWelcomePageFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.Closeable
import java.nio.file.Files

/** Game sections on the lobby page, the welcome page with its tabs and sections, the preferred welcome page and the drawer, each from a config variant. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class LobbySectionsTest {
    /**
     * A fresh temporary directory for each test instance; it is handed to configVariant with the
     * edits and deleted recursively in stop.
     */
    private val cdn = Files.createTempDirectory("cdn").toFile()
    /**
     * Set by serve; stop closes it with a safe call, so a test that throws before serve still has
     * its directory deleted.
     */
    private var backend: Closeable? = null

    /** Serves the config set with each (file, old, new) replacement made; file is under configs/. */
    private fun serve(vararg edits: Triple<String, String, String>) {
        // Turns each (file, old, new) into the file name paired with a transform of its text:
        // check throws when old is missing, then replaceFirst changes only the first match, so an
        // old that occurs twice edits only the earlier one.
        backend = LobbyStart.startBackend(LobbyStart.configVariant(cdn, *edits.map { (name, old, new) ->
            name to { text: String -> text.also { check(old in it) { old } }.replaceFirst(old, new) } }.toTypedArray()))
    }

    @After
    fun stop() { backend?.close(); cdn.deleteRecursively() }

    private val base = "shared/shared_base.json"

    /**
     * Launches the app and calls idle before returning it; the cast throws if the launched
     * activity is not MainActivity.
     */
    private fun start() = (LobbyStart.startApp() as MainActivity).also { idle() }

    @Test
    fun gameSectionShowsItsGamesOnTheLobbyAndViewAllOpensItsPage() {
        // The first edit inserts horizontal_screen_sections_enabled after filter_mode. The second
        // swaps the recommended section for a new one listing only roulette and fruits, so the
        // lobby should show New games with those two, no Gold Rush, and a View all label counting
        // 2.
        serve(Triple("brand/content.json", "\"filter_mode\": \"filters\",", """"filter_mode": "filters", "horizontal_screen_sections_enabled": true,"""),
            Triple("brand/content.json", """"recommended", "game_list": ["fruits", "roulette", "lucky_sevens"]""", """"new", "game_list": ["roulette", "fruits"]"""))
        val main = start()
        val lobby = main.page()!!.requireView().texts()
        assertTrue(lobby.toString(), lobby.containsAll(listOf("New games", "Roulette", "Fruits")) && "Gold Rush" !in lobby)
        // its View all opens the section's page
        main.page()!!.requireView().click("View all (2)")
        assertTrue(main.page().toString(), main.page() is GameSectionDetailsFragment)
    }

    @Test
    fun stickySearchStaysAtTheTopOfTheScrolledWelcomePage() {
        // Ten games rows of two tiles each, joined by joinToString's default comma separator so
        // they fit straight into the sections array after the search section.
        val rows = (1..10).joinToString { """{"type": "games", "name": "Row $it", "style_id": "game_tile:game_tile_default", "games": ["fruits", "roulette"]}""" }
        // One edit adds a Welcome tab-bar item just before More; the other gives the welcome
        // screen a single default Home tab whose first section is a search with sticky set,
        // followed by the ten rows.
        serve(
            Triple(base, "\"tabbar_element:more\"", """"tabbar_element:welcome": {"text": "Welcome", "action:action_": {"action": "OpenWelcome"}},
                "tabbar_element:more""""),
            Triple(base, "\"Simplified_Lobby_Config\": {}", """"Simplified_Lobby_Config": {"welcome_screen": {"inline_menu": {}, "generic_buttons_menu": {},
                "background_view": {"color:background": "#1B1F2A"}, "section_header_label": {"color:text": "#ECEFF4"}, "search": {"color:background": "#1B1F2A"},
                "tabs": {"order:sort": ["home"], "home": {"name": "Home", "default": true, "sections": [{"type": "search", "boolean:sticky": true}, $rows]}}}}"""))
        val main = start()
        main.tab("Welcome")
        val list = main.page()!!.requireView().all().filterIsInstance<RecyclerView>().first { it.isShown && it.layoutManager is StickyGridLayoutManager }
        // scrolled well past the search row's own height, the row still stands at the list's top and takes its taps
        list.scrollBy(0, 1500)
        idle()
        // The overlay's view group is private in ViewOverlay and is read by reflection. While the
        // list is scrolled, the sticky search row is expected there, and single throws unless that
        // group holds exactly one EditText.
        val overlay = ViewOverlay::class.java.getDeclaredField("mOverlayViewGroup").apply { isAccessible = true }.get(list.overlay) as ViewGroup
        val field = overlay.all().filterIsInstance<EditText>().single()
        val time = SystemClock.uptimeMillis()
        // Down and up at the same instant at x 60, y 10, near the list's top-left where the sticky
        // row stands; focus on the field shows that the taps reached it rather than a tile
        // scrolled beneath.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { list.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 60f, 10f, 0)) }
        idle()
        assertTrue(field.hasFocus())
    }

    @Test
    fun welcomePageOpensOnThePreferredTabAndShowsItsSections() {
        // Edits turn on user verification and put a Welcome item first in the tab bar. They add a
        // Home page menu item, the verify label style, a selector with home and slots choices and
        // one other app. They also give the welcome screen a home tab and a slots tab.
        serve(
            Triple(base, "\"Licensee_Settings\": {", "\"Licensee_Settings\": {\n    \"user_verification_enabled\": true,"),
            Triple(base, "\"tabbar_content:content\": {", """"tabbar_content:content": {
                "tabbar_element:welcome": {"text": "Welcome", "action:action_": {"action": "OpenWelcome"}},"""),
            Triple(base, "\"menu_app_element:about\"", """"menu_app_element:home_page": {"text": "Home page", "action:action_": {"action": "OpenPreferredWelcomePageSelector"}},
                "menu_app_element:about""""),
            Triple(base, "\"Lobby_Styles\": {", """"Lobby_Styles": {
                "label:verify": {"text": "Verify your account to play for real", "color:text": "#ECEFF4"},"""),
            Triple(base, "\"Lobby_Common_Styles\": {", """"Lobby_Common_Styles": {
                "screen_preferred_welcome_page_selector:preferred_welcome_page_selector": {"radioButtonsContent": {"order:sort": ["home", "slots"],
                    "home": {"key": "home", "text": "Home", "isDefault": true}, "slots": {"key": "slots", "text": "Slots tab"}}},"""),
            Triple(base, "\"Simplified_Lobby_Config\": {}", """"More_From_Config": {"more_items": [{"application_id": "com.bralevo.bingo", "title": "Bingo app"}]},
              "Simplified_Lobby_Config": {"welcome_screen": {"inline_menu": {}, "generic_buttons_menu": {},
                "background_view": {"color:background": "#1B1F2A"}, "section_header_label": {"color:text": "#ECEFF4"},
                "tabs": {"order:sort": ["home", "slots"],
                  "home": {"name": "Home", "default": true, "sections": [
                    {"type": "games", "name": "Top picks", "style_id": "game_tile:game_tile_default", "games": ["fruits", "roulette"]},
                    {"type": "other_apps"}, {"type": "user_verification", "style_id": "label:verify"}]},
                  "slots": {"name": "Slots tab", "sections": [
                    {"type": "games", "name": "Slot picks", "style_id": "game_tile:game_tile_default", "games": ["gold_rush"]}]}}}}"""))
        val main = start()
        main.tab("More")
        main.click("Home page")
        // The selector is a child fragment of the page that More opened; single throws if there is
        // none or more than one.
        val selector = main.page()!!.childFragmentManager.fragments.filterIsInstance<PreferredWelcomePageFragment>().single()
        selector.requireView().find("Slots tab")!!.performClick()
        // The choice is stored as the radio button's key, not its text.
        assertEquals("slots", main.middleLayer.settings.preferredWelcomePageTab)
        main.tab("Welcome")
        val welcome = main.page() as WelcomeScreenTabsWrapperFragment
        assertTrue(welcome.requireView().findViewById<View>(R.id.header_view).isShown)
        val tabs = welcome.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Two tabs, with slots at index 1 selected although home is the one marked default, so the
        // stored preference decides the opening tab.
        assertEquals(listOf(2, 1), listOf(tabs.tabCount, tabs.selectedTabPosition))
        assertTrue(welcome.requireView().texts().containsAll(listOf("Slot picks", "Gold Rush")))
        tabs.getTabAt(0)!!.select()
        idle()
        assertTrue(welcome.requireView().texts().containsAll(listOf("Top picks", "Fruits", "Roulette")))
        // the tiles fill the screen: the last sections show once the page is scrolled down
        welcome.requireView().all().filterIsInstance<RecyclerView>().filter { it.isShown }.forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        idle()
        val home = welcome.requireView().texts()
        assertTrue(home.toString(), home.containsAll(listOf("Bingo app", "Verify your account to play for real")))
    }

    @Test
    fun bannerOpensOnTheFirstOfItsPromotions() {
        // the second promotion shows in the banner too
        serve(Triple(base, "\"type\": \"PAGE\",", "\"type\": \"BANNER_PAGE\", \"image_banner_portrait\": \"http://127.0.0.1:8089/lobby_assets/promo/cashback.png\","))
        val pager = start().page()!!.requireView().all().filterIsInstance<BannerView>().single().pager
        // The pager's first child is taken as its RecyclerView. The holder at currentItem is the
        // page on show, and it must carry the first promotion's text but not the second's.
        val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.texts()
        assertTrue(shown.toString(), "Welcome bonus" in shown && "Weekend cashback" !in shown)
    }

    @Test
    fun drawerOpensFromTheLobbyAndSportsHeadersBackClosesItAndItemsOpenTheirPages() {
        serve(Triple(base, "\"string:menu_mode\": \"tab_bar\"", "\"string:menu_mode\": \"drawer\""))
        val main = start()
        val drawer = main.findViewById<View>(R.id.drawer_menu)
        // Taps the one shown view on the page whose content description holds "menu", then checks
        // that the drawer is shown with About and Bingo; single throws if none or several are
        // shown.
        fun openDrawer() {
            val found = ArrayList<View>()
            main.page()!!.requireView().findViewsWithText(found, "menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            found.single { it.isShown }.performClick()
            idle()
            assertTrue(drawer.isShown && drawer.texts().containsAll(listOf("About", "Bingo")))
        }
        openDrawer()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(!drawer.isShown && !main.isFinishing)
        openDrawer()
        drawer.find("Sports")!!.performClick()
        idle()
        assertTrue(main.page().toString(), !drawer.isShown && main.page() is BaseSportsWrapperFragment)
        openDrawer()
        // The drawer also opens over the sports page, and Help must replace that page.
        drawer.find("Help")!!.performClick()
        idle()
        assertTrue(main.page().toString(), main.page() !is BaseSportsWrapperFragment)
    }
}
