/*
 * Runs end-to-end scenarios against a local backend started once for the whole class: removing a
 * downloaded game from game management, opening the bingo lobby and a room, and answering a
 * free-spin offer the gateway pushes. Each test starts the app afresh through LobbyStart and polls
 * with waitFor until the asynchronous state it needs appears. logIn, bingoPage and freeSpinOffer
 * wrap the steps the tests share; the offer test logs in first because the offer is sent to
 * player1.
 */
package com.bralevo.game

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bralevo.game.download.GameState
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.click
import com.bralevo.unified.find
import com.bralevo.unified.idle
import com.bralevo.unified.tab
import com.bralevo.unified.texts
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.bingo.nextgen.BingoActivity
import com.bralevo.unified.bingo.nextgen.BingoLobbyFragment
import com.bralevo.unified.commons.dialogs.FSB2Dialogs
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.dialogs.fsb2.dialog.confirmation.FSB2ConfirmationDialog
import com.bralevo.unified.gamemanagement.manual.GameManagementManualFragment
import com.bralevo.unified.view.BaseGameItemView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Game management, the bingo lobby and free-spin offers from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class GameManagementBingoFsbTest {
    companion object {
        /**
         * Shared by every test in the class, so anything it records, such as the dialog answers,
         * carries over from one test to the next.
         */
        private lateinit var backend: LobbyStart.Backend

        @BeforeClass @JvmStatic
        fun startBackend() { backend = LobbyStart.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.close()
    }

    @Test
    fun downloadedGameIsRemovedInGameManagement() {
        val main = LobbyStart.startApp() as MainActivity
        val layer = main.middleLayer.gameLayer
        val game = requireNotNull(main.middleLayer.gamesRepository.getLobbyGame("dl_slot", false))
        layer.downloadGame(game)
        // The download runs in the background, so the layer is polled until it reports Installed
        // before any file is looked for.
        waitFor("download") { layer.getGameState(game) == GameState.Installed }
        // Collects every file under the app's data directory whose path names the game, so the
        // later check can prove that removal deleted each one.
        val files = main.filesDir.parentFile!!.walk().filter { it.isFile && it.path.contains("dl_slot") }.toList()
        assertTrue(files.isNotEmpty())

        main.tab("More")
        main.window.decorView.click("Game management")
        // The game management fragment may sit directly in the activity or one level down in a
        // child manager, so both levels are searched and exactly one must be found.
        val screen = main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<GameManagementManualFragment>().single().requireView()
        // Recursively collects the game tiles in the screen's view tree; views that are neither
        // tiles nor groups contribute nothing.
        fun tiles(v: View): List<BaseGameItemView> = (v as? BaseGameItemView)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tiles(g.getChildAt(it)) } }.orEmpty()
        // The icon of the tile that shows the game is tapped before Delete, and the alert that
        // follows is confirmed with its positive button.
        tiles(screen).single { it.find("Downloaded Slot") != null }.icon.performClick()
        screen.click("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Removal is asynchronous too, and the game's state returns to Non once it is done.
        waitFor("removal") { layer.getGameState(game) == GameState.Non }
        assertFalse(files.any { it.exists() })
        // The screen's texts serve as the failure message, so a failure shows what the list still
        // holds.
        assertTrue(screen.texts().toString(), "Downloaded Slot" !in screen.texts())
    }

    private fun MainActivity.logIn() {
        middleLayer.userService.login("player1", "secret1", emptyMap(), false)
        // Login completes asynchronously, so the user state is polled before anything else runs as
        // the logged-in player.
        waitFor("login") { middleLayer.userService.getUserState().isLoggedIn }
        LobbyStart.follow(this, 2)
    }

    /** The bingo screen and the page its web view loads once it is up. */
    private fun bingoPage(main: MainActivity): Pair<BingoActivity, String> {
        // The bingo screen is its own activity; lastLoadedUrl stays null until its web view loads
        // something, so it is polled before it is read.
        val bingo = LobbyStart.follow(main, 10, BingoActivity::class.java) as BingoActivity
        val web = shadowOf(bingo.findViewById<WebView>(R.id.web_view))
        waitFor("bingo page") { web.lastLoadedUrl != null }
        return bingo to web.lastLoadedUrl
    }

    @Test
    fun bingoLobbyShowsTheRoomsAndARoomOpens() {
        val main = LobbyStart.startApp() as MainActivity
        main.logIn()
        main.tab("More")
        main.window.decorView.click("Bingo")
        val (_, lobby) = bingoPage(main)
        // The lobby page comes from the local backend on port 8089, and its body is fetched
        // directly to confirm that it lists the room.
        assertEquals("http://127.0.0.1:8089/bingo/lobby.html", lobby)
        assertTrue(URL(lobby).readText().contains("Speed 75"))

        // Running the bingo game makes the lobby open a bingo screen again, this time on the page
        // whose path ends with the game id speed_75.
        main.runGame(LaunchGameParams("speed_75", LobbyGameInfo.createBingoGame("speed_75")))
        val (bingo, room) = bingoPage(main)
        assertEquals("http://127.0.0.1:8089/bingo/rooms/speed_75.html", room)
        assertTrue(URL(room).readText().contains("75 balls"))
        // the page's close command (a configured close id) closes the room
        val bridge = shadowOf(bingo.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("AndroidBridge")
        (bridge as BingoLobbyFragment.JSBridge).onPostMessage("""{"classId":1}""")
        // The page's message with classId 1 must end in the bingo activity finishing.
        waitFor("room closed") { bingo.isFinishing }
    }

    /** The free spin offer the gateway sends, once it shows. */
    private fun MainActivity.freeSpinOffer(): FSB2ConfirmationDialog {
        // The backend pushes the offer to player1; once the dialog fragment with the confirmation
        // tag exists, idle() lets its view be built before it is cast and returned.
        backend.servers.openAction("player1", "free_spins")
        waitFor("offer") { supportFragmentManager.findFragmentByTag(FSB2Dialogs.FSB2_CONFIRMATION_DIALOG_TAG) != null }
        idle()
        return supportFragmentManager.findFragmentByTag(FSB2Dialogs.FSB2_CONFIRMATION_DIALOG_TAG) as FSB2ConfirmationDialog
    }

    @Test
    fun freeSpinOfferFromTheGatewayIsDeclinedOrAccepted() {
        val main = LobbyStart.startApp() as MainActivity
        main.logIn()
        val dialogs = main.supportFragmentManager
        val offer = main.freeSpinOffer()
        val texts = offer.requireDialog().window!!.decorView.texts()
        // The dialog's texts serve as the failure message; the offer's wording must name the game
        // and the spins.
        assertTrue(texts.toString(), texts.any { it.startsWith("You have free spins on Fruits") } && texts.any { it.contains(" free spins at ") })
        offer.binding.buttonsContainer.fsb2NegativeButton.performClick()
        // Declining sends the answer to the backend, which records it as a pair of the offer id
        // and the answer.
        waitFor("decline") { backend.servers.advancedDialogAnswers.isNotEmpty() }
        assertEquals("fsb-7" to "decline", backend.servers.advancedDialogAnswers.last())
        // The offer dialog must be dismissed after the answer.
        waitFor("offer closed") { dialogs.findFragmentByTag(FSB2Dialogs.FSB2_CONFIRMATION_DIALOG_TAG) == null }

        // accepted with the preselected bet (20 spins of 0.10), then confirmed
        main.freeSpinOffer().binding.buttonsContainer.fsb2PositiveButton.performClick()
        // Waiting for exactly 2 answers relies on the decline being the only earlier answer the
        // shared backend recorded.
        waitFor("accept") { backend.servers.advancedDialogAnswers.size == 2 }
        assertEquals("fsb-7" to "accept", backend.servers.advancedDialogAnswers.last())
        waitFor("confirmation") { dialogs.findFragmentByTag(FSB2Dialogs.FSB2_POST_CONFIRMATION_DIALOG_TAG) != null }
        idle()
        val done = dialogs.findFragmentByTag(FSB2Dialogs.FSB2_POST_CONFIRMATION_DIALOG_TAG) as DialogFragment
        // The post-confirmation dialog shows exactly the message and its OK button; the count of
        // 20 comes from the preselected bet.
        assertEquals(listOf("Your 20 free spins are ready.", "OK"), done.requireDialog().window!!.decorView.texts())
        done.requireDialog().window!!.decorView.click("OK")
        // There is no polling here: the dialog must be gone as soon as the click returns.
        assertEquals(null, dialogs.findFragmentByTag(FSB2Dialogs.FSB2_POST_CONFIRMATION_DIALOG_TAG))
    }
}
