/*
 * Drives MainActivity, started by LobbyStart, against one local backend shared by the whole class.
 * It checks bottom navigation, the category page, search, favourites, back navigation, the More
 * menu, promotions, and the sorting and filtering of a game section. Each test starts a fresh
 * activity and calls idle() after actions so fragment transactions and loaded data settle.
 * Assertions depend on the games and promotions the backend serves, such as Fruits, Roulette and
 * Lucky Sevens.
 */
package com.bralevo.unified.lobby

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.click
import com.bralevo.unified.find
import com.bralevo.unified.idle
import com.bralevo.unified.page
import com.bralevo.unified.tab
import com.bralevo.unified.texts
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.about.AboutFragment
import com.bralevo.unified.inappsearch.SearchFragment
import com.bralevo.unified.main.casino.CasinoScreenFragment
import com.bralevo.unified.mygames.MyGamesFragment
import com.bralevo.unified.main.gamelist.filters.FilterDialog
import com.bralevo.unified.main.gamelist.sectiondetails.GameSectionDetailsFragment
import com.bralevo.unified.main.gamelist.sort.SortingDialog
import com.bralevo.unified.view.bannerview.BannerView
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.submenu.submenuContainerFragment.SubmenuContainerFragment
import com.bralevo.middle.model.config.promotions.PromotionRaw
import com.bralevo.middle.model.config.promotions.getDateFilter
import com.bralevo.middle.promotions.DateFilter
import java.util.Calendar
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.Closeable

/** The lobby's jobs from the app's start: the bottom menu's pages, categories, search, favourites, promotions, About. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class LobbyJobsTest {
    companion object {
        /**
         * Started once before the first test and closed after the last, so all tests share one
         * backend.
         */
        private var backend: Closeable? = null

        @BeforeClass @JvmStatic
        fun startBackend() { backend = LobbyStart.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() { backend?.close() }
    }

    /**
     * idle() after the start lets the first page build before the test reads it.
     */
    private fun start() = (LobbyStart.startApp() as MainActivity).also { idle() }

    @Test
    fun bottomMenuSwitchesPages() {
        val main = start()
        val bar = main.bottomNavigationView!!
        // The four titles are checked in order.
        assertEquals(listOf("Casino", "Promotions", "My Games", "More"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        assertTrue(main.page() is CasinoScreenFragment)
        main.tab("My Games")
        // main.page().toString() is the failure message, naming the fragment actually shown.
        assertTrue(main.page().toString(), main.page() is MyGamesFragment)
        main.tab("Casino")
        assertTrue(main.page().toString(), main.page() is CasinoScreenFragment)
    }

    @Test
    fun categoryOpensWithItsTiles() {
        val main = start()
        // The casino page must show the "Slots" section and the "Fruits" tile before "View all"
        // opens the section.
        assertTrue(main.page()!!.requireView().texts().containsAll(listOf("Slots", "Fruits")))
        main.click("View all")
        val category = main.page()
        assertTrue(category.toString(), category is GameSectionDetailsFragment)
        val games = category!!.requireView().texts()
        // Roulette must be absent, so the page shows only this section's games.
        assertTrue(games.toString(), games.containsAll(listOf("Fruits", "Gold Rush", "Lucky Sevens")) && "Roulette" !in games)
    }

    /**
     * Depth-first search that returns the first view of the given class, checking the view itself
     * before its children, or null if none matches.
     */
    private fun <T : View> View.first(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).first(type) } }

    @Test
    fun searchFindsGamesByPartOfTheName() {
        val main = start()
        val found = ArrayList<View>()
        // The search button is found by the content description "search" inside the header;
        // single() fails unless there is exactly one match.
        main.page()!!.requireView().findViewById<View>(R.id.header_view).findViewsWithText(found, "search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
        idle()
        val search = main.page() as SearchFragment
        val query = search.requireView().first(EditText::class.java)!!
        // Mixed case checks that the search ignores case and matches part of a name.
        query.setText("lUcK")
        idle()
        assertTrue(search.requireView().texts().contains("Lucky Sevens"))
        query.setText("zzz")
        idle()
        // A query with no hits must show the no_data view.
        assertTrue(search.requireView().findViewById<View>(R.id.no_data).isShown)
    }

    @Test
    fun favouriteShowsUnderMyGames() {
        val main = start()
        // Taps the first favourite icon on the casino page, which the next assert expects to
        // belong to Fruits.
        main.page()!!.requireView().findViewById<View>(R.id.view_game_icon_favourite).performClick()
        idle()
        main.tab("My Games")
        assertTrue(main.page()!!.requireView().texts().contains("Fruits"))
    }

    /**
     * Goes through the dispatcher, so registered callbacks handle it as they would a device back
     * press.
     */
    private fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Device back closes the page on top (a category, the account menu); tabs switched back and forth pile nothing up. */
    @Test
    fun backClosesThePageOnTopAndTabsPileNothingUp() {
        val main = start()
        main.click("View all")
        main.back()
        assertTrue(main.page().toString(), main.page() is CasinoScreenFragment)
        // Two full rounds through the tabs must leave the back stack at one entry, so tab switches
        // add nothing to it.
        repeat(2) { listOf("More", "My Games", "Casino").forEach { main.tab(it) } }
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
        // the account menu from the header, once logged in: back closes it, and so does the bar's Casino
        val user = main.middleLayer.userService
        // The account button sits in the logged-in header, so the test logs in and waits for the
        // logged-in state before tapping it.
        user.login("player1", "secret1", emptyMap(), false)
        LobbyStart.waitFor("the login") { user.getUserState().isLoggedIn }
        // Each lambda is one way out of the account menu, device back and then the Casino tab, and
        // both must lead back to the casino page.
        listOf<MainActivity.() -> Unit>({ back() }, { tab("Casino") }).forEach { leave ->
            main.findViewById<View>(R.id.btn_my_account_logged_in_click_container).performClick()
            idle()
            assertTrue(main.page().toString(), main.page() is SubmenuContainerFragment)
            main.leave()
            assertTrue(main.page().toString(), main.page() is CasinoScreenFragment)
        }
        // With only the casino page left, back finishes the activity.
        main.back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aboutOpensFromTheMoreMenu() {
        val main = start()
        main.tab("More")
        main.click("About")
        // About is a child fragment of the More page, found through its childFragmentManager.
        val about = main.page()!!.childFragmentManager.fragments.filterIsInstance<AboutFragment>().firstOrNull()
        assertTrue(about!!.requireView().isShown && about.requireView().texts().any { it.startsWith("Version") })
    }

    /**
     * Returns the first view, in depth-first order and starting with the view itself, that has a
     * click listener.
     */
    private fun View.clickable(): View? = if (hasOnClickListeners()) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).clickable() } }

    @Test
    fun promotionsShowAsBannersAndOnTheirPage() {
        val main = start()
        val banner = main.page()!!.requireView().first(BannerView::class.java)!!
        assertTrue(banner.isShown)
        // the banner's pager holds the config's banner promotion; a tap opens the promotion's page
        assertTrue(banner.pager.adapter!!.itemCount > 0)
        banner.pager.clickable()!!.performClick()
        idle()
        assertTrue(main.page().toString(), main.page() is ExternalPageFragment)
        main.tab("Promotions")
        assertTrue(main.page()!!.requireView().texts().containsAll(listOf("Welcome bonus", "Weekend cashback")))
        // the config names no date format: a promotion's 24-hour times keep their hour
        val noon = PromotionRaw(startDate = "2026-12-18T12:30").getDateFilter(main.middleLayer.repository) as DateFilter.DateRangeFilter
        assertEquals(12, Calendar.getInstance().apply { time = noon.from!! }.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun sectionSortsItsGames() {
        val main = start()
        main.click("View all")
        // Keeps only texts that are titles of lobby games, so labels and headings stay out of the
        // order check; as a lambda it rereads the current view on each call.
        val titles = { main.page()!!.requireView().texts().filter { t -> main.middleLayer.gamesRepository.getLobbyGames().any { it.title == t } } }
        // The initial order must be unsorted, otherwise the sort check below could pass without
        // doing anything.
        assertTrue(titles() != titles().sorted())
        main.click("Sort by")
        val dialog = main.page()!!.childFragmentManager.fragments.filterIsInstance<SortingDialog>().first().dialog!!
        // The dialog lives in its own window, so its decor view is searched instead of the
        // activity's tree.
        dialog.window!!.decorView.find("A to Z")!!.performClick()
        idle()
        assertEquals(titles().sorted(), titles())
    }

    /**
     * The tall screen qualifier lets the list lay out enough rows for every filtered game to exist
     * as a child view.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun filterLeavesOnlyTheMatchingGames() {
        val main = start()
        val page = main.page()!!
        // The filter button's grandparent is taken as the bar row, and that row's parent must be
        // the RecyclerView holding the games.
        val bar = page.requireView().findViewById<View>(R.id.button_filter).also { it.performClick() }.parent.parent as View
        idle()
        val list = bar.parent as RecyclerView
        // Titles are read only from children after the bar, with empty texts dropped, so the bar's
        // own labels are left out.
        val titles = { (list.indexOfChild(bar) + 1 until list.childCount).flatMap { list.getChildAt(it).texts() }.filter { it.isNotEmpty() } }
        assertTrue(titles().containsAll(listOf("Fruits", "Roulette")))
        // The click goes to the "Table games" label's parent row rather than to the label itself.
        val dialog = page.childFragmentManager.fragments.filterIsInstance<FilterDialog>().first().dialog!!
        (dialog.window!!.decorView.find("Table games")!!.parent as View).performClick()
        idle()
        dialog.window!!.decorView.findViewById<View>(R.id.button_apply).performClick()
        idle()
        // After filtering for table games, exactly Roulette and Blackjack must remain, in this
        // order.
        assertEquals(listOf("Roulette", "Blackjack"), titles())
    }
}
