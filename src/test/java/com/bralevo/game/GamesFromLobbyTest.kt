/*
 * Opens games from the lobby along the app's own paths and checks what each game screen's web view
 * loads: demo and real-mode pages, downloaded and bundled games served through a local host, game
 * scroll driven by gestures, back handling, failed downloads, the details screen and login before
 * play. A fresh backend starts before each test and is closed after it. openGame calls runGame,
 * follows the app to MultipleGamesActivity and polls until the HtmlGameFragment's web view has
 * loaded data; ready, menu and choose then act on that fragment. Polling alternates Thread.sleep
 * with idling the Robolectric main looper, so background work can post its results back to the
 * main thread.
 */
package com.bralevo.game

import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.html.game.HtmlGameFragment
import com.bralevo.unified.multiple.MultipleGamesActivity
import androidx.fragment.app.DialogFragment
import java.io.Closeable
import java.nio.file.Files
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
import org.robolectric.shadows.ShadowPopupMenu
import android.widget.PopupMenu

/** Games opened from the lobby the way a tile click does, against the games CDN stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class GamesFromLobbyTest {
    /**
     * A var because the scroll test closes it and replaces it with a backend on another config;
     * tearDown closes whichever one is current.
     */
    private lateinit var backend: Closeable

    @Before
    fun setUp() {
        backend = LobbyStart.startBackend()
    }

    @After
    fun tearDown() = backend.close()

    /**
     * The game fragment may sit inside child fragment managers, so the search descends depth-first
     * and returns the first one found.
     */
    private fun gameFragment(activity: FragmentActivity): HtmlGameFragment? {
        fun find(fragments: List<Fragment>): HtmlGameFragment? = fragments.firstNotNullOfOrNull {
            it as? HtmlGameFragment ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    /**
     * By default a fresh app is started; run = false is for a game that something else has already
     * launched, such as the result of the details screen.
     */
    private fun openGame(params: LaunchGameParams, main: MainActivity = LobbyStart.startApp() as MainActivity, run: Boolean = true): Pair<MultipleGamesActivity, HtmlGameFragment> {
        if (run) main.runGame(params)
        val game = LobbyStart.follow(main, 20, MultipleGamesActivity::class.java) as MultipleGamesActivity
        var fragment: HtmlGameFragment? = null
        // Up to 40 rounds of 200 ms, about 8 s, returning as soon as the web view has had data
        // loaded. On timeout it still returns the fragment with nothing loaded, which the
        // failed-download test relies on; only a missing fragment throws.
        repeat(40) {
            fragment = fragment ?: gameFragment(game)
            if (fragment != null && shadowOf(fragment!!.webView).lastLoadDataWithBaseURL != null) return game to fragment!!
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return game to requireNotNull(fragment) { "no game screen" }
    }

    /** Two fingers 600 px apart closing to 100 px (pinch), or one finger swept 600 px to the left. */
    private fun gesture(activity: FragmentActivity, pinch: Boolean) {
        val down = SystemClock.uptimeMillis()
        // Every pointer sits at y = 800 with pointer ids 0, 1 and so on, and only the x positions
        // vary per event.
        fun event(t: Long, action: Int, vararg xs: Float): MotionEvent = MotionEvent.obtain(down, down + t, action, xs.size,
            Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 800f; pressure = 1f; size = 1f } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // Pinch: fingers at 200 and 800 (600 apart) each move 25 px toward the other over 10
        // moves, ending at 450 and 550 (100 apart), and (1 shl 8) puts pointer index 1 into the
        // action. Swipe: one finger starts at 800 and moves 100 px left six times to 200.
        val events = if (pinch) listOf(event(0, MotionEvent.ACTION_DOWN, 200f), event(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 200f, 800f)) +
            (1..10).map { event(10L + it * 10, MotionEvent.ACTION_MOVE, 200f + it * 25, 800f - it * 25) } +
            listOf(event(130, MotionEvent.ACTION_POINTER_UP or (1 shl 8), 450f, 550f), event(140, MotionEvent.ACTION_UP, 450f))
        else listOf(event(0, MotionEvent.ACTION_DOWN, 800f)) + (1..6).map { event(it * 10L, MotionEvent.ACTION_MOVE, 800f - it * 100) } +
            listOf(event(70, MotionEvent.ACTION_UP, 200f))
        // Events go through the activity's dispatchTouchEvent as real touches would, then five
        // rounds of sleep and idle let the resulting work run.
        events.forEach { activity.dispatchTouchEvent(it) }
        repeat(5) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The page tells the lobby over UCIP that it is ready (what its script posts through the wrapper). */
    private fun ready(fragment: HtmlGameFragment) {
        // The interface object is found by its registered name and its handleMessage is invoked by
        // reflection, because the shadow returns it untyped.
        val bridge = shadowOf(fragment.webView).getJavascriptInterface("windowPost")
        bridge.javaClass.getMethod("handleMessage", String::class.java)
            .invoke(bridge, """{"_type":"ucip.loadingstatus.g2wGameReadyNotification"}""")
        // Ten rounds of 100 ms give the ready notification time to reach the fragment, which shows
        // the menu button once it arrives.
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The in-game menu's items, as its button opens them. */
    private fun menu(fragment: HtmlGameFragment): PopupMenu {
        fragment.menuButton!!.performClick()
        // The menu is read from the Robolectric shadow's most recent popup, so it must be called
        // right after the button opens one.
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    private fun PopupMenu.titles() = (0 until menu.size()).map { menu.getItem(it).title.toString() }

    private fun PopupMenu.choose(title: String) {
        // Invokes the menu's click listener with the item whose title matches; first throws if no
        // item has that title.
        shadowOf(this).onMenuItemClickListener.onMenuItemClick((0 until menu.size()).map(menu::getItem).first { it.title == title })
        idle(2)
    }

    @Test
    fun demoGameLoadsItsPageWithTheInGameMenu() {
        val (game, fragment) = openGame(LaunchGameParams("demo_slot", isRealMode = false))
        val page = shadowOf(fragment.webView)
        // A demo launch loads the page with mode=demo and an empty token parameter.
        assertEquals("http://127.0.0.1:8089/games/sga/demo_slot/index.html?mode=demo&token=", page.lastLoadDataWithBaseURL?.baseUrl)
        ready(fragment)
        assertEquals(View.VISIBLE, fragment.menuButton?.visibility)
        // the menu of a logged-out player: login opens the login screen, home leaves the game
        val menu = menu(fragment)
        // A logged-out player's menu holds exactly Home and Login, in that order.
        assertEquals(listOf("Home", "Login"), menu.titles())
        menu.choose("Login")
        // The login screen is only checked as the next activity started; it is never run.
        assertEquals(LoginActivity::class.java.name, shadowOf(game).nextStartedActivity?.component?.className)
        menu(fragment).choose("Home")
        assertTrue(game.isFinishing)
    }

    @Test
    fun gameToDownloadIsFetchedUnpackedAndPlayedFromTheDevice() {
        val (_, fragment) = openGame(LaunchGameParams("dl_slot", isRealMode = false))
        // A downloaded game loads from the mimic host, and fetching the same path on port 8080
        // confirms that the page comes from the unpacked module.
        assertEquals("http://mimic.localhost/games/dl_slot/index.html", shadowOf(fragment.webView).lastLoadDataWithBaseURL?.baseUrl)
        // the page the web view asks the mimic host for comes from the unpacked module
        assertTrue(URL("http://localhost:8080/games/dl_slot/index.html").readText().contains("Downloaded Slot"))
    }

    @Test
    fun loggedInPlayerOpensAGameForRealWithASessionToken() {
        val main = LobbyStart.startApp() as MainActivity
        val user = main.middleLayer.userService
        user.login("player1", "secret1", emptyMap(), false)
        // Polls the login for up to 40 rounds of 200 ms, sleeping only while it is still pending.
        repeat(40) { if (!user.getUserState().isLoggedIn) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() } }
        val (game, fragment) = openGame(LaunchGameParams("demo_slot", isRealMode = true), main)
        // the logged-in player's menu: deposit opens the deposit page
        ready(fragment)
        val menu = menu(fragment)
        // A logged-in player's menu offers Deposit in place of Login.
        assertEquals(listOf("Home", "Deposit"), menu.titles())
        menu.choose("Deposit")
        // The deposit choice starts an activity whose extras name the deposit page, which is
        // polled for because it comes asynchronously.
        LobbyStart.waitFor("the deposit page") { shadowOf(game).nextStartedActivity?.extras?.toString()?.contains("portal/deposit.html") == true }
        val url = Uri.parse(shadowOf(fragment.webView).lastLoadDataWithBaseURL?.baseUrl)
        assertEquals("real", url.getQueryParameter("mode"))
        // the token is the player's: the login service takes it as a session of player1
        val login = URL("http://127.0.0.1:8090/Login.php?username=player1&sessionToken=${url.getQueryParameter("token")}").readText()
        assertTrue(login, login.contains("\"errorCode\":0"))
    }

    @Test
    fun pinchIntoScrollModeAndSwipeOpensTheNextGame() {
        // the config set with game scroll for the games of the demo slot's technology
        val cdn = LobbyStart.configVariant(Files.createTempDirectory("cdn").toFile(), "brand/content.json" to {
            // Game scroll is enabled for the sga technology by inserting a key before
            // one_click_game_launch_enabled; replaceFirst changes nothing if that key is missing
            // from the file.
            it.replaceFirst("\"one_click_game_launch_enabled\"", "\"game_scroll_allowed_technologies\": [\"sga\"], \"one_click_game_launch_enabled\"") })
        try {
            // The backend from setUp is closed before a new one starts on the changed config, and
            // tearDown later closes the new one.
            backend.close()
            backend = LobbyStart.startBackend(cdn)
            val (game, _) = openGame(LaunchGameParams("demo_slot", isRealMode = false))
            assertEquals("demo_slot", game.gameIdInForeground)
            // The pinch switches the game screen into scroll mode first, and only then does the
            // swipe move to the next game.
            gesture(game, pinch = true)
            gesture(game, pinch = false)
            // The expected next game is the entry after demo_slot in
            // LaunchGameParams.gameInfoList; if demo_slot were the last entry the index would run
            // past the end.
            val next = LaunchGameParams.gameInfoList[LaunchGameParams.gameInfoList.indexOfFirst { it.id == "demo_slot" } + 1].id
            assertEquals(next, game.gameIdInForeground)
            val page = game.supportFragmentManager.fragments.filterIsInstance<HtmlGameFragment>().map { shadowOf(it.webView).lastLoadDataWithBaseURL?.baseUrl }
            // The loaded URLs serve as the failure message, and any game fragment on the screen
            // may hold the next game's page.
            assertTrue(page.toString(), page.any { it.orEmpty().startsWith("http://127.0.0.1:8089/games/sga/$next/index.html") })
        } finally {
            cdn.deleteRecursively()
        }
    }

    @Test
    fun failedDownloadShowsItsError() {
        val (game, fragment) = openGame(LaunchGameParams("dl_missing", isRealMode = false))
        // A failed download loads nothing into the web view and leaves a dialog fragment on the
        // game screen.
        assertEquals(null, shadowOf(fragment.webView).lastLoadDataWithBaseURL)
        assertTrue(game.supportFragmentManager.fragments.any { it is DialogFragment })
    }

    @Test
    fun gameDetailsOpenFromTheTilesInfoButton() {
        val main = LobbyStart.startApp() as MainActivity
        val game = requireNotNull(main.middleLayer.gamesRepository.getLobbyGame("demo_slot", false))
        // Opens the details screen directly instead of through a tile tap, and the app follows to
        // GameDetailsActivity.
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
        // its play button hands the game back to the lobby, which opens it in the button's mode
        details.findViewById<View>(R.id.game_details_demo_button).performClick()
        // Robolectric does not deliver activity results on its own, so the request intent and the
        // details screen's result are handed to the lobby by hand.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        // run = false because the delivered result makes the lobby launch the game itself; the
        // params given here are unused.
        val (_, fragment) = openGame(LaunchGameParams("none"), main, run = false)
        // The demo button's result opens the game with mode=demo.
        assertEquals("demo", Uri.parse(shadowOf(fragment.webView).lastLoadDataWithBaseURL?.baseUrl).getQueryParameter("mode"))
    }

    /** Back in a game closes the page it opened in a window first, then (confirmed) the game, back to the lobby. */
    @Test
    fun backClosesTheGamesWindowThenTheGame() {
        val (game, fragment) = openGame(LaunchGameParams("demo_slot", isRealMode = false))
        val web = fragment.webView
        // onCreateWindow takes a message carrying a WebViewTransport; calling it directly acts as
        // if the page opened a window, which is placed in popupWebViewContainer.
        val message = android.os.Handler(Looper.getMainLooper()).obtainMessage().apply { obj = web.WebViewTransport() }
        shadowOf(web).webChromeClient.onCreateWindow(web, false, true, message)
        assertEquals(1, fragment.popupWebViewContainer.childCount)
        // The first back press removes only the popup window, so the container drops from 1 child
        // to 0.
        game.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, fragment.popupWebViewContainer.childCount)
        game.onBackPressedDispatcher.onBackPressed()
        // The second back press shows the exit dialog tagged GAME_EXIT_DIALOG, and its positive
        // button confirms leaving the game.
        idle(2)
        (game.supportFragmentManager.findFragmentByTag("GAME_EXIT_DIALOG") as DialogFragment).requireView().findViewById<View>(R.id.positive_button).performClick()
        idle(3)
        assertTrue(game.isFinishing)
    }

    @Test
    fun bundledGameStartsFromTheAppsAssets() {
        val (_, fragment) = openGame(LaunchGameParams("bundled_slot", isRealMode = false))
        assertEquals("http://mimic.localhost/games/bundled_slot/index.html", shadowOf(fragment.webView).lastLoadDataWithBaseURL?.baseUrl)
        assertTrue(URL("http://localhost:8080/games/bundled_slot/index.html").readText().contains("Bundled Slot"))
    }

    /**
     * Each round sleeps 200 ms and then drains the main looper.
     */
    private fun idle(times: Int = 1) = repeat(times) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun failedDownloadStartedFromTheLobbyShowsItsErrorOverTheLobby() {
        val main = LobbyStart.startApp() as MainActivity
        val user = main.middleLayer.userService
        user.login("player1", "secret1", emptyMap(), false)
        repeat(40) { if (!user.getUserState().isLoggedIn) idle() }
        // the header's search finds the game that must be downloaded (its zip is missing); a tap on the result plays it
        val found = ArrayList<View>()
        // The header's search button is found by its content description "search".
        main.window.decorView.findViewsWithText(found, "search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first().performClick()
        idle(2)
        val search = main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        val panel = search.findViewById<android.view.ViewGroup>(R.id.search_panel)
        (0 until panel.childCount).map(panel::getChildAt).filterIsInstance<EditText>().first().setText("Missing")
        found.clear()
        // Polls up to 30 times; each idle() is followed by a search for the result text, stopping
        // once a view is found.
        repeat(30) { if (found.isEmpty()) idle().also { search.findViewsWithText(found, "Missing Slot", View.FIND_VIEWS_WITH_TEXT) } }
        // Climbs from the text view to the first ancestor with a click listener, which is the
        // result row to tap.
        generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The game activity opens, yet the download error dialog is expected in the lobby's
        // fragment manager rather than the game's.
        LobbyStart.follow(main, 20, MultipleGamesActivity::class.java)
        repeat(30) { if (main.supportFragmentManager.findFragmentByTag(AlertDialogConstants.FM_GAME_DOWNLOAD_ERROR_DIALOG) == null) idle() }
        assertTrue(main.supportFragmentManager.findFragmentByTag(AlertDialogConstants.FM_GAME_DOWNLOAD_ERROR_DIALOG) is DialogFragment)
    }

    @Test
    fun loggedOutPlayersTileAsksForLoginThenTheGameOpens() {
        val main = LobbyStart.startApp() as MainActivity
        // the tile plays for real: its icon is tapped
        val found = ArrayList<View>()
        repeat(30) { if (found.isEmpty()) idle().also { main.window.decorView.findViewsWithText(found, "Demo Slot", View.FIND_VIEWS_WITH_TEXT) } }
        // Climbs from the title to the first ancestor that contains a game icon with a click
        // listener, then taps that icon.
        generateSequence(found.first()) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.view_game_icon)?.takeIf(View::hasOnClickListeners) }.performClick()
        val login = LobbyStart.follow(main, 10, LoginActivity::class.java)
        assertTrue(login is LoginActivity)
        val form = login.findViewById<View>(R.id.controls_container)
        form.findViewById<EditText>(R.id.username_field).setText("player1")
        form.findViewById<EditText>(R.id.password_field).setText("secret1")
        form.findViewById<View>(R.id.btn_login).performClick()
        // Polls up to 60 rounds for the login screen to finish after the form is sent.
        repeat(60) { if (!login.isFinishing) idle() }
        // the login screen's result reaches the lobby as the system hands it back
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        val game = LobbyStart.follow(main, 20, MultipleGamesActivity::class.java) as MultipleGamesActivity
        // the game's screen is added once the activity runs
        LobbyStart.waitFor("the game's screen") { runCatching { game.gameIdInForeground }.isSuccess }
        assertEquals("demo_slot", game.gameIdInForeground)
    }
}
