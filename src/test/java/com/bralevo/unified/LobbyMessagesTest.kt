/*
 * Drives the lobby through one sequence of server-sent messages after a login through the login
 * screen, and checks that each message shows and that its buttons reach the backend or the right
 * screen. Setup starts the config CDN and the backend from the stubs folders before the app, and
 * teardown closes them in reverse order. The single test edits one player record before the login.
 * It then handles waiting messages, the inbox toast, engagement popups, a toaster, queued popups
 * and the deposit acknowledgement, in that order. Each step waits for the dialog or backend record
 * it expects, finds it by fragment tag or type, and presses it through the private helpers. Later
 * steps rely on earlier dialogs being gone, so the order of the steps matters.
 */
package com.bralevo.unified

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.system.common.types.api.security.authentication.requests.StringKeyValuePair
import com.bralevo.system.common.types.galaxy.ActionShowDialogInfo
import com.bralevo.system.common.types.galaxy.GalaxyActionDataWrapper
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.dialogs.popupmessages.EngagementDialogFragment
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.messaging.inbox.InboxActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Server messages in the lobby after a login through the login screen: each shows and its buttons do what they say. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class LobbyMessagesTest {

    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn
    private lateinit var lobby: MainActivity

    @Before
    fun start() {
        // Both servers are started before LobbyStart.startApp, so they are already listening when
        // the app starts. The cast assumes that startApp returns the lobby activity.
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
        lobby = LobbyStart.startApp() as MainActivity
    }

    @After
    fun stop() {
        // Closes the two servers in the reverse of their start order.
        backend.close()
        cdn.close()
    }


    /**
     * Collects text depth first: a TextView gives its own text, a ViewGroup gives its children's
     * texts in child order, and any other view gives nothing. For example, a group holding "OK"
     * and a subgroup with "Cancel" yields ["OK", "Cancel"]. As a member extension it takes
     * precedence over the package-level View.texts, so hidden TextViews count here too.
     */
    private fun View.texts(): List<String> = ((this as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    /**
     * Looks the tag up in the lobby's own fragment manager and returns null when nothing is added
     * under it. A fragment under that tag that is not a DialogFragment makes the cast throw.
     */
    private fun dialog(tag: String) = lobby.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun DialogFragment.view(): View = requireDialog().window!!.decorView

    private fun DialogFragment.press(text: String) {
        val view = view()
        // findViewsWithText matches views whose text contains the label, ignoring case, so the
        // first match in view order is clicked. With no match, the error lists every text in the
        // dialog to help with diagnosis.
        val button = ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() ?: error("no $text in ${view.texts()}")
        button.performClick()
        // After each press, LobbyStart.follow runs on the lobby before the caller checks the
        // outcome.
        LobbyStart.follow(lobby, 2)
    }

    /**
     * Presses by view id, for the shared positive and negative button ids that these message
     * dialogs use.
     */
    private fun DialogFragment.press(button: Int) {
        view().findViewById<View>(button).performClick()
        LobbyStart.follow(lobby, 2)
    }

    /** The player logs in through the header's Login button and the login screen, which then closes. */
    private fun logInThroughTheLoginScreen() = LobbyStart.logInThroughTheLoginScreen(lobby, tries = 100)

    @Test
    fun serverMessagesShowInTheLobbyAndTheirButtonsWork() {
        // besides the welcome message of the accounts file, the player has a bonus to confirm
        val player = backend.accounts.getValue("player1")
        // Appends to the waiting messages already in the accounts file (orEmpty covers a player
        // with none), so the bonus confirmation queues behind the welcome message. Its dialogId
        // and its one parameter's text are checked again below.
        player.waitingMessages = player.waitingMessages.orEmpty() + GalaxyActionDataWrapper().apply {
            actionShowDialogInfo = ActionShowDialogInfo().apply {
                dialogType = "bonusConfirmation"
                dialogId = "wb-1"
                parameters = arrayListOf(StringKeyValuePair("1", "Accept your 5 EUR welcome bonus?"))
            }
        }
        // The login has to come after the edit, because the waiting messages are read from the
        // player record.
        logInThroughTheLoginScreen()

        // The player's waiting messages follow the login, one at a time; OK closes the first
        waitFor("waiting message", 100) { dialog(WAITING_MESSAGE_TAG) != null }
        val waiting = dialog(WAITING_MESSAGE_TAG)!!
        assertTrue(waiting.view().texts().contains("Welcome back!"))
        waiting.press(R.id.positive_button)
        // the next one follows; declining it tells the server
        waitFor("bonus confirmation", 100) { dialog(WAITING_MESSAGE_TAG)?.takeIf { it !== waiting } != null }
        val bonus = dialog(WAITING_MESSAGE_TAG)!!
        assertTrue(bonus.view().texts().contains("Accept your 5 EUR welcome bonus?"))
        // The negative button answers false. The backend records (dialogId, answer) pairs, and
        // single() requires that exactly one was sent.
        bonus.press(R.id.negative_button)
        waitFor("answer", 100) { backend.dialogAnswers.isNotEmpty() }
        assertEquals("wb-1" to false, backend.dialogAnswers.single())
        assertNull(dialog(WAITING_MESSAGE_TAG))

        // A new inbox message shows as a bottom toast in the lobby; tapping it opens the inbox
        backend.inboxMessage("player1", "m1", "News", "A new tournament starts today.")
        // Toasts are added as children of messaging_container. Tapping child 0 must start
        // InboxActivity, which the activity shadow records as the next started activity, and must
        // also remove the toast.
        val toasts = lobby.findViewById<ViewGroup>(R.id.messaging_container)
        waitFor("bottom toast", 100) { toasts.texts().contains("News") }
        toasts.getChildAt(0).performClick()
        waitFor("inbox", 100) { shadowOf(lobby).nextStartedActivity?.component?.className == InboxActivity::class.java.name }
        assertEquals(0, toasts.childCount)

        // An engagement popup; "Later" closes it and tells the server, "Deposit now" opens the deposit page
        backend.openAction("player1", "engagement")
        waitFor("engagement popup", 100) { lobby.supportFragmentManager.fragments.any { it is EngagementDialogFragment } }
        var popup = lobby.supportFragmentManager.fragments.filterIsInstance<EngagementDialogFragment>().single()
        // The popup's fragment tag is the id that the backend receives with the answer, so it is
        // read before the press dismisses the popup.
        var id = popup.tag
        popup.press("Later")
        waitFor("answer", 100) { backend.advancedDialogAnswers.isNotEmpty() }
        assertEquals(id to "later", backend.advancedDialogAnswers.single())
        assertTrue(lobby.supportFragmentManager.fragments.none { it is EngagementDialogFragment })

        // A second popup is needed because the first one closed. advancedDialogAnswers then grows
        // to two, and the last entry belongs to this press.
        backend.openAction("player1", "engagement")
        waitFor("engagement popup", 100) { lobby.supportFragmentManager.fragments.any { it is EngagementDialogFragment } }
        popup = lobby.supportFragmentManager.fragments.filterIsInstance<EngagementDialogFragment>().single()
        id = popup.tag
        popup.press("Deposit now")
        waitFor("answer", 100) { backend.advancedDialogAnswers.size == 2 }
        assertEquals(id to "deposit", backend.advancedDialogAnswers.last())
        assertTrue(lobby.supportFragmentManager.fragments.any { it is ExternalPageFragment })

        // A toaster message; its Close button closes it
        backend.openAction("player1", "toaster")
        waitFor("toaster", 100) { dialog(AlertDialogConstants.TOASTER_MESSAGE_DIALOG_TAG) != null }
        val toaster = dialog(AlertDialogConstants.TOASTER_MESSAGE_DIALOG_TAG)!!
        assertTrue(toaster.view().texts().contains("A free spin is waiting for you."))
        toaster.press(R.id.positive_button)
        assertNull(dialog(AlertDialogConstants.TOASTER_MESSAGE_DIALOG_TAG))

        // Two popups sent together show one at a time
        fun popups() = lobby.supportFragmentManager.fragments.filterIsInstance<EngagementDialogFragment>()
        // Two popups are opened back to back. After follow, only one EngagementDialogFragment may
        // exist; pressing Later on it lets the second one in, so the count is 1 before and 1 again
        // after.
        repeat(2) { backend.openAction("player1", "engagement") }
        waitFor("engagement popup", 100) { popups().isNotEmpty() }
        LobbyStart.follow(lobby, 4)
        assertEquals(1, popups().size)
        popups().single().press("Later")
        waitFor("the second popup", 100) { popups().size == 1 }

        // The server sets the deposit-threshold tag; the player confirms and the app sets the acknowledgement tag
        backend.changePlayerTag("player1", "depositThresholdConfirmation", "required")
        waitFor("deposit acknowledgement", 100) { dialog(DEPOSIT_ACKNOWLEDGMENT_TAG) != null }
        dialog(DEPOSIT_ACKNOWLEDGMENT_TAG)!!.press(R.id.positive_button)
        waitFor("acknowledgement tag", 100) { backend.tagsSet.any { it.name == "depositThresholdConfirmation" } }
        // last() assumes that the acknowledgement is the newest tag the backend recorded.
        assertEquals("confirmed", backend.tagsSet.last().value)
        assertNull(dialog(DEPOSIT_ACKNOWLEDGMENT_TAG))
    }

    /**
     * The fragment tags under which the lobby adds these dialogs, matched as plain strings.
     */
    private companion object {
        const val WAITING_MESSAGE_TAG = "WaitingMessageFragment"
        const val DEPOSIT_ACKNOWLEDGMENT_TAG = "DepositAcknowledgmentDialog"
    }
}
