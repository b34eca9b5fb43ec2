/*
 * Runs account flows from the app's start against a config server and a backend. Before each test
 * it starts the server from the config directory, starts the backend on ports 8090 and 8091, and
 * launches the lobby; after each test it closes both. The registration test loads the form page,
 * sends the form's post itself and passes the answer's redirect to the web view's client, then
 * waits for the auto-login. The username test fills the forgot-password form twice and checks the
 * backend's record of mails sent. waitFor and idle advance both real time and the main looper's
 * clock.
 */
package com.bralevo.unified.login

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment
import com.bralevo.unified.main.casino.CasinoScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The account screens from the app's start: change password, restore username, web login, auto-login, marketing preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class AccountScreensTest {
    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn
    private lateinit var lobby: MainActivity

    @Before
    fun start() {
        // The config server starts before the backend; stop closes them in the reverse order.
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
        lobby = LobbyStart.startApp() as MainActivity
    }

    @After
    fun stop() {
        backend.close()
        cdn.close()
    }

    /**
     * A getter, so each use reads the lobby's current user service.
     */
    private val userService get() = lobby.middleLayer.userService

    /** The registration page's form creates the account; its answer, the registersuccess htcmd with a temporary token, logs the new player in. */
    @Test
    fun autoLoginAfterRegistrationFromAToken() {
        lobby.findViewById<View>(R.id.btn_register_click_container).performClick()
        // Three 250 ms steps so the registration fragment and its web view get created.
        idle(3)
        val web = fragment<ExternalPageFragment>().requireView().all().filterIsInstance<WebView>().single()
        // Only the URL handed to the web view is checked; no page is rendered.
        assertEquals("http://127.0.0.1:8089/portal/registration.html", shadowOf(web).lastLoadedUrl)
        // the web view's form post (the page's script does not run here)
        val post = URL("http://127.0.0.1:8090/register/").openConnection() as HttpURLConnection
        // With redirects off, the Location header can be read instead of followed; reading it
        // sends the request.
        post.instanceFollowRedirects = false
        post.doOutput = true
        post.outputStream.use { it.write("username=newplayer&password=pass1".toByteArray()) }
        val answer = post.getHeaderField("Location")
        // The answer is also the failure message, so a wrong redirect shows up in the report.
        assertTrue(answer, answer.startsWith("htcmd://registersuccess?username=newplayer&temptoken="))
        // true means the app's client handled the htcmd link instead of letting the page load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, answer))
        waitFor("the auto-login") { userService.getUserState().isLoggedIn }
        // Further idling after the login so the profile and screens can update before they are
        // read.
        idle(4)
        assertEquals("newplayer", lobby.middleLayer.repository.userInfo.loginCredentials.userName)
        waitFor("the auto-login screen to close") { lobby.supportFragmentManager.fragments.none { it is AutoLoginFragment } }
        // the lobby shows its page again, with the player's balance in the header
        assertTrue(lobby.supportFragmentManager.findFragmentById(R.id.container) is CasinoScreenFragment)
        assertTrue(lobby.findViewById<View>(R.id.balance_button_container).isShown)
    }

    /** The login screen's forgot-password form sends a forgotten user name to the account's e-mail address. */
    @Test
    fun restoreUsernameFromTheForgotPasswordForm() {
        lobby.findViewById<View>(R.id.btn_login_click_container).performClick()
        val login = LobbyStart.follow(lobby, 10, LoginActivity::class.java) as LoginActivity
        login.findViewById<View>(R.id.btn_forgot_password).performClick()
        idle(2)
        val form = login.supportFragmentManager.fragments.filterIsInstance<ForgotPasswordFragment>().first().requireView()
        // The third EditText in tree order; the form's field order decides which one that is.
        val email = form.all().filterIsInstance<EditText>()[2]
        val restore = form.all().first { it is Button && it.text == "Forgot username?" }
        // The last TextView in tree order holds the server's answer, read again on every call.
        fun answer() = form.all().filterIsInstance<TextView>().last().text.toString()
        // An address with no account must get the refusal text.
        email.setText("nobody@example.test")
        restore.performClick()
        waitFor("the server's refusal") { answer().isNotEmpty() }
        assertEquals("The server could not process your request. Please check your details.", answer())

        email.setText("player1@example.test")
        restore.performClick()
        waitFor("the server's answer") { answer().startsWith("We have sent") }
        // The backend logs each username mail as an address and name pair; a single entry shows
        // the refused request sent nothing.
        assertEquals(listOf("player1@example.test" to "player1"), backend.usernameMails)
    }


    /**
     * first throws if no fragment of that type is attached to the lobby.
     */
    private inline fun <reified T : Fragment> fragment(): T = lobby.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun waitFor(what: String, done: () -> Boolean) {
        // At most 120 checks with one 250 ms step between them, about 30 s, then the test fails
        // naming what never happened.
        repeat(120) { if (done()) return; idle(1) }
        fail("no $what")
    }

    private fun idle(steps: Int) = repeat(steps) {
        // A real sleep gives other threads time to post, and idleFor then moves the looper clock
        // by the same 250 ms so delayed messages run.
        Thread.sleep(250)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
