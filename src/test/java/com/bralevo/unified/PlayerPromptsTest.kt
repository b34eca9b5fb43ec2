/*
 * Runs each player prompt against its own edited copy of the shared base config, served from a
 * temporary CDN folder. serve applies each edit once, at the first opening of its key: for
 * example, ("UK", value) turns the text `"UK": {` into `"UK": {` followed by a new line with the
 * value and a comma. It then starts the backend on that variant and keeps it for teardown, which
 * closes the backend and deletes the folder. logIn and logOut drive the app's real login screen
 * and user service. Prompts that come during the login run in an after block while the login
 * screen is still open, because their dialogs live in its fragments; the other prompts are checked
 * in the lobby or through the tags the backend records.
 */
package com.bralevo.unified

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.BackendStandIn
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.dialogs.balancepopup.BalancePopupDialog
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.multiple.MultipleGamesActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date

/** From the app's start, each with its config variant: after a login, rate the app, the Slovak statistics, the KRise balance, the biometrics offer and login;
 *  logged out, the age question before a demo game. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class PlayerPromptsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own temporary folder and
     * config.
     */
    private val cdn = Files.createTempDirectory("cdn").toFile()
    /**
     * Stays null until serve runs, so stop only closes a backend that was actually started.
     */
    private var backend: Closeable? = null

    /** Serves the config set with each [edits] key of the shared base config followed by its value. */
    private fun serve(vararg edits: Pair<String, String>): BackendStandIn =
        LobbyStart.startBackend(LobbyStart.configVariant(cdn, "shared/shared_base.json" to { base ->
            edits.fold(base) { text, (key, add) -> text.replaceFirst("\"$key\": {", "\"$key\": {\n    $add,") } }))
            .also { backend = it }.servers

    @After
    fun stop() {
        // Closes the backend before deleting the folder it served from.
        backend?.close()
        cdn.deleteRecursively()
    }

    /**
     * Set by logIn or by the test itself, before any helper that reads it.
     */
    private lateinit var lobby: MainActivity

    /** The player logs in through the header's Login button and the login screen; [after] runs on the open login screen. */
    private fun logIn(after: (LoginActivity) -> Unit = {}) {
        lobby = LobbyStart.startApp() as MainActivity
        LobbyStart.logInThroughTheLoginScreen(lobby, after = after)
    }

    /** The player logs out through the user service. */
    private fun logOut() {
        // logout is launched as a coroutine in the lobby's lifecycle scope, and waitFor then polls
        // the user state until it shows the player logged out.
        val userService = lobby.middleLayer.userService
        lobby.lifecycleScope.launch { userService.logout() }
        waitFor("the logout") { !userService.userState.isLoggedIn }
    }

    /** The login screen's dialog under [tag], in its login fragment. */
    private fun LoginActivity.dialog(tag: String) =
        supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag(tag) } as DialogFragment?

    @Test
    fun ageQuestionComesBeforeALoggedOutPlayersDemoGame() {
        // The flag is inserted under the UK key. The lobby then runs a demo game with no player
        // logged in.
        serve("UK" to "\"age_verification_in_demo_mode_enabled\": true")
        lobby = LobbyStart.startApp() as MainActivity
        lobby.runGame(LaunchGameParams("demo_slot", isRealMode = false))
        waitFor("the age question") { lobby.supportFragmentManager.findFragmentByTag(CommonDialogsImpl.CONFIRM_AGE_TAG) != null }
        // No activity may start before the answer. Pressing Yes lets the waiting game open in
        // MultipleGamesActivity.
        assertEquals(null, shadowOf(lobby).peekNextStartedActivity())
        // Yes opens the game that waited for the answer
        (lobby.supportFragmentManager.findFragmentByTag(CommonDialogsImpl.CONFIRM_AGE_TAG) as DialogFragment)
            .requireDialog().findViewById<View>(R.id.positive_button).performClick()
        waitFor("the game") { shadowOf(lobby).peekNextStartedActivity()?.component?.className == MultipleGamesActivity::class.java.name }
    }

    @Test
    fun rateTheAppYesOpensTheStoreAndTagsTheAnswer() {
        // Adds the rate-my-app tag name and two player_tags templates. Each template fills its
        // tag's value from {arg1}, and after Yes both values must be "1".
        val servers = serve("Licensee_Settings" to "\"rate_my_app\": {\"rate_app_tag\": \"rateMyApp\"}",
            "player_tags" to "\"rate_my_app_rating\": {\"appRating\": {\"value\": \"{arg1}\", \"type\": \"string\"}}, " +
                "\"rate_my_app_appstore_navigation\": {\"appStoreNavigation\": {\"value\": \"{arg1}\", \"type\": \"string\"}}")
        logIn()
        // the server sets the player's rate-the-app tag, stamped now
        servers.changePlayerTag("player1", "rateMyApp", SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date()))
        waitFor("the rate-the-app question") { lobby.supportFragmentManager.findFragmentByTag(CommonDialogsImpl.RATE_MY_APP_TAG) != null }
        LobbyStart.follow(lobby, 1)
        val question = lobby.supportFragmentManager.findFragmentByTag(CommonDialogsImpl.RATE_MY_APP_TAG) as DialogFragment
        question.requireDialog().findViewById<View>(R.id.positive_button).performClick()
        waitFor("the store page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // generateSequence drains every recorded activity start until nextStartedActivity returns
        // null, because the store intent need not be the first one started.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.dataString }.toList()
        assertTrue(started.toString(), "market://details?id=${lobby.packageName}" in started)
        // Keeps only tags whose names start with "app", keyed by name; if a name repeats,
        // associate keeps the last value.
        fun answer() = servers.tagsSet.filter { it.name.startsWith("app") }.associate { it.name to it.value }
        waitFor("the answer's tags") { answer().size == 2 }
        assertEquals(mapOf("appRating" to "1", "appStoreNavigation" to "1"), answer())
    }

    /**
     * Takes precedence over the package-level View.texts, so this version also returns texts that
     * are not shown.
     */
    private fun View.texts(): List<String> = ((this as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    @Test
    fun slovakStatisticsShowAfterLoginAndContinueCloses() {
        serve("Licensee_Settings" to "\"slovakian_after_login_popup\": {\"enabled\": true, \"continue_button_delay\": 60}")
        logIn { login ->
            // the login screen's popups show in its login fragment
            fun popup() = login.dialog(CommonDialogsImpl.SLOVAKIAN_DIALOG_TAG)
            // popup() is queried again on every poll, because the dialog is only found once it has
            // been added to the login fragment's child manager.
            waitFor("the statistics") { popup()?.view?.texts()?.any { it.startsWith("Casino: bets") } == true }
            assertTrue(popup()!!.requireView().texts().contains("Casino: bets 210.00, wins 185.25 (this month 30.00 / 12.75). " +
                "Sports: bets 40.00, wins 22.50 (this month 5.00 / 0.00)."))
            // laid out in a window that wraps it, the statistics take their width
            assertTrue(popup()!!.requireView().findViewById<View>(R.id.textView).width > 0)
            // Continue closes the statistics, and the wait ends once the dialog is no longer found
            // under its tag.
            popup()!!.requireView().findViewById<View>(R.id.continueButton).performClick()
            waitFor("the statistics to close") { popup() == null }
        }
    }

    @Test
    fun kriseBalanceShowsInTheBalancePopup() {
        serve("Licensee_Settings" to "\"krise_enabled\": true")
        logIn()
        lobby.findViewById<View>(R.id.balance_button_container).performClick()
        // The balance popup is a child fragment of one of the lobby's fragments, so the child
        // manager of every top-level fragment is searched.
        fun popup() = lobby.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BalancePopupDialog>().firstOrNull()
        // the popup asks the gateway for the player's game suites; the KRise row is the last
        waitFor("the KRise row") { popup()?.view?.texts()?.contains("KRise tokens") == true }
        // In depth-first text order the row's label comes just before its value, so the two
        // entries from the label's index are compared.
        val rows = popup()!!.requireView().texts()
        assertEquals(listOf("KRise tokens", "340"), rows.subList(rows.indexOf("KRise tokens"), rows.indexOf("KRise tokens") + 2))
        popup()!!.dismiss()
        // the next player, with no KRise suite, sees none of the last player's tokens
        logOut()
        LobbyStart.logInThroughTheLoginScreen(lobby, user = "player2", password = "secret2")
        lobby.findViewById<View>(R.id.balance_button_container).performClick()
        // Waits only until any text is shown. The absence of the token count is then checked on
        // the full list, which is printed on failure.
        waitFor("player2's balance") { popup()?.view?.texts()?.isNotEmpty() == true }
        assertTrue(popup()!!.requireView().texts().toString(), "340" !in popup()!!.requireView().texts())
    }

    @Test
    fun passwordLoginOffersBiometricsThatThenLogIn() {
        serve("Licensee_Settings" to "\"touch_id\": {\"android_enabled\": true}")
        val app = enrolBiometrics()
        // Waits until the dialog under the tag has a view, then clicks the first view whose text
        // contains the button label.
        fun LoginActivity.press(tag: String, button: String) {
            waitFor(tag) { dialog(tag)?.view != null }
            val found = ArrayList<View>().also { dialog(tag)!!.requireView().findViewsWithText(it, button, View.FIND_VIEWS_WITH_TEXT) }
            found.first().performClick()
        }
        // Both dialogs appear in turn on the open login screen: first the offer, then the
        // confirmation.
        logIn { login ->
            login.press("SetupBiometricsDialog", "Yes, use it")
            login.press("BiometricsEnabledDialog", "Continue playing")
        }
        val middle = (app as LobbyApplication).middleLayer
        assertTrue(middle.biometricsLogin.areBiometricsEnabled())
        logOut()
        // the header's Login now asks for the biometric instead of the password
        lobby.findViewById<View>(R.id.btn_login_click_container).performClick()
        // The header's Login button starts the login screen, which is built here from the recorded
        // intent. With biometrics enabled, it must show a biometric prompt.
        waitFor("the login screen") { shadowOf(lobby).peekNextStartedActivity() != null }
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(lobby).nextStartedActivity).setup().get()
        waitFor("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // The Robolectric prompt is answered successfully; this must log player1 in and finish the
        // login screen.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor("the biometric login") { middle.userService.userState.isLoggedIn && login.isFinishing }
        assertEquals("player1", middle.repository.userInfo.loginCredentials.userName)
    }

    /** A device with a strong biometric enrolled. */
    private fun enrolBiometrics() = RuntimeEnvironment.getApplication().also { app ->
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            // Makes the BiometricManager shadow report that it can authenticate, using a strong
            // biometric.
            setCanAuthenticate(true)
            setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
    }

    @Test
    fun backOnTheBiometricsOfferIsNotNowAndTheLoginEnds() {
        serve("Licensee_Settings" to "\"touch_id\": {\"android_enabled\": true}")
        enrolBiometrics()
        // the login screen closes once the offer is answered (logIn waits for it)
        logIn { login ->
            waitFor("the offer") { login.dialog("SetupBiometricsDialog")?.dialog?.isShowing == true }
            // Back on the offer's dialog must leave biometrics off. logIn waits for the login
            // screen to close, so the check runs after the offer has been handled.
            login.dialog("SetupBiometricsDialog")!!.requireDialog().onBackPressed()
        }
        assertTrue(!lobby.middleLayer.biometricsLogin.areBiometricsEnabled())
    }

    @Test
    fun phoneVerificationMessageStaysUntilThePlayerClosesIt() {
        serve("Licensee_Settings" to "\"phone_verification_enabled\": true")
        logIn { login ->
            fun message() = login.supportFragmentManager.findFragmentByTag(CommonDialogsImpl.PHONE_VERIFICATION_TAG) as DialogFragment?
            waitFor("the message") { message()?.dialog?.isShowing == true }
            // Five idle calls, each made of three looper passes 0.1 s apart, let about 1.5 s pass;
            // after that the message must still show and the login screen must not be finishing.
            repeat(5) { idle() }
            assertTrue(message()!!.requireView().texts().contains("Please verify your phone number.") && !login.isFinishing)
            message()!!.requireDialog().findViewById<View>(R.id.positive_button).performClick()
        }
    }
}
