/*
 * Runs login flows whose config differs from the default set. serve writes a copy of the config
 * into a temporary directory, adds entries to the licensee settings and optionally a tab before
 * the More tab, starts the backend on that copy, keeps it for stop and returns its servers.
 * openLogin launches the lobby and follows its Login button. The tests cover the web login page,
 * the MitID answer sent back to the page, popups after the view is recreated, marketing
 * preferences after a login, and the scope dialog's choice of landing page. The page's scripts do
 * not run, so each test sends the page's htcmd links to the web view's client itself. stop closes
 * the backend and deletes the directory.
 */
package com.bralevo.unified.login

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import backend.BackendStandIn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import com.bralevo.unified.externalpage.DialogSupportChromeClient
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.login.weblogin.WebLoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.time.Duration

/** Web login through the portal's page and the marketing preferences popup after a login, each with its own config variant. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class WebLoginTest {
    /**
     * A new temporary directory for each test instance; serve writes the config variant into it.
     */
    private val cdn = Files.createTempDirectory("cdn").toFile()
    /**
     * Set by serve; stop closes it only when a test got that far.
     */
    private var backend: Closeable? = null

    /** Serves the config set with [settings] added to the licensee settings and [tab] before the More tab. */
    private fun serve(settings: String, tab: String = ""): BackendStandIn =
        LobbyStart.startBackend(LobbyStart.configVariant(cdn, "shared/shared_base.json" to { base ->
            base.replaceFirst("\"Licensee_Settings\": {", "\"Licensee_Settings\": {\n    $settings,")
                .replaceFirst("\"tabbar_element:more\"", "$tab\"tabbar_element:more\"") })).also { backend = it }.servers

    @After
    fun stop() {
        backend?.close()
        cdn.deleteRecursively()
    }

    private lateinit var lobby: MainActivity

    private fun openLogin(): LoginActivity {
        lobby = LobbyStart.startApp() as MainActivity
        lobby.findViewById<View>(R.id.btn_login_click_container).performClick()
        // Four 250 ms steps after the screen opens so its fragment and web view get created.
        return (LobbyStart.follow(lobby, 10, LoginActivity::class.java) as LoginActivity).also { idle(4) }
    }

    @Test
    fun webLoginPageLogsIn() {
        serve("\"web_login_enabled\": true")
        val login = openLogin()
        val page = login.supportFragmentManager.fragments.filterIsInstance<WebLoginFragment>().single()
        val web = page.requireView().all().filterIsInstance<WebView>().single()
        // Only the URL handed to the web view is checked; nothing is rendered.
        assertEquals("http://127.0.0.1:8089/portal/login.html", shadowOf(web).lastLoadedUrl)
        // the page's login form, sent (the page's script does not run here)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "htcmd://login?username=player1&password=secret1"))
        waitFor("the login") { lobby.middleLayer.userService.getUserState().isLoggedIn }
        // The user name stored with the login must be the one from the link.
        assertEquals("player1", lobby.middleLayer.repository.userInfo.loginCredentials.userName)
        waitFor("the login screen to close") { login.isFinishing }
    }

    @Test
    fun mitIdResultReachesThePageAsOneString() {
        serve("\"web_login_enabled\": true")
        val page = openLogin().supportFragmentManager.fragments.filterIsInstance<WebLoginFragment>().single()
        val web = page.requireView().all().filterIsInstance<WebView>().single()
        // The description is percent-encoded; %20 decodes to a space and %22 to a double quote.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "htcmd://mitIdAuth?error=cancelled&error_description=The%20%22MitID%22%20app%20was%20closed")
        idle(1)
        // The script handed back must hold the decoded text as one JSON string with its quotes
        // escaped, as in "The \"MitID\" app was closed", not split at the quotes.
        assertTrue(shadowOf(web).lastEvaluatedJavascript, shadowOf(web).lastEvaluatedJavascript.contains("\"errorDescription\":\"The \\\"MitID\\\" app was closed\""))
    }

    @Test
    fun aRecreatedLoginViewOpensPopupsInItsOwnContainer() {
        serve("\"web_login_enabled\": true")
        val login = openLogin()
        val page = login.supportFragmentManager.fragments.filterIsInstance<WebLoginFragment>().single()
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once.
        login.supportFragmentManager.beginTransaction().detach(page).commitNow()
        login.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // The web view is looked up again because the old one belongs to the destroyed view.
        val web = page.requireView().all().filterIsInstance<WebView>().single()
        // The chrome client of the new web view must point at the container of the new view, not
        // the old one.
        assertSame(page.requireView().findViewById<ViewGroup>(R.id.popupWebViewContainer),
            (shadowOf(web).webChromeClient as DialogSupportChromeClient).popupWebViewContainer)
    }

    @Test
    fun marketingPreferencesShowAfterLoginAndSave() {
        // Turns marketing preferences on with a start timestamp of 0, so the popup can show for
        // this account after its login.
        val servers = serve("\"marketing_preference\": {\"enabled\": true, \"start_from_timestamp\": 0, \"tag\": \"marketing_set\"}")
        val login = openLogin()
        val form = login.findViewById<View>(R.id.controls_container)
        form.findViewById<EditText>(R.id.username_field).setText("player1")
        form.findViewById<EditText>(R.id.password_field).setText("secret1")
        form.findViewById<View>(R.id.btn_login).performClick()
        // the login screen's popups show in its login fragment
        fun popup() = login.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("MARKETING_PREFERENCE_DIALOG_TAG") }
        // The popup appears only after the form's login has been answered.
        waitFor("the marketing preferences popup") { popup() != null }
        // More time for the popup's page fragment to create its web view and load its URL.
        idle(4)
        val dialog = popup()!!
        val web = dialog.childFragmentManager.fragments.filterIsInstance<ExternalPageFragment>().single().requireView()
            .all().filterIsInstance<WebView>().single()
        val url = shadowOf(web).lastLoadedUrl
        // The page is served by the backend on port 8090 with a token in its query.
        assertTrue(url, url.startsWith("http://127.0.0.1:8090/marketing/?token="))
        // the page's form, sent with one channel chosen
        val post = URL(url).openConnection() as HttpURLConnection
        // Redirects are off so the Location header can be read and handed to the client; reading
        // it sends the post.
        post.instanceFollowRedirects = false
        post.doOutput = true
        post.outputStream.use { it.write("email=on".toByteArray()) }
        val answer = post.getHeaderField("Location")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, answer))
        waitFor("the popup to close") { popup() == null }
        // Choices are recorded per player; only the email channel was sent as on.
        assertEquals(setOf("email"), servers.marketingPreferences.choices["player1"])
        waitFor("the login screen to close") { login.isFinishing }
    }

    /** With the scope dialog on, the player's choice after a login decides where the lobby lands, as the lobby resumes. */
    @Test
    fun scopeDialogsChoiceDecidesTheLandingPage() {
        // Turns the license dialog on and adds a Sports tab, ending in a comma, before the More
        // tab's element.
        serve("\"license_dialog\": {\"enabled\": true}", "\"tabbar_element:sports\": {\"text\": \"Sports\", \"action:action_\": {\"action\": \"OpenSportsWrapper\"}},\n")
        lobby = LobbyStart.startApp() as MainActivity
        LobbyStart.logInThroughTheLoginScreen(lobby) { login ->
            fun dialog() = (listOf(login.supportFragmentManager) + login.supportFragmentManager.fragments.map { it.childFragmentManager })
                .firstNotNullOfOrNull { it.findFragmentByTag(AlertDialogConstants.FRAGMENT_SCOPE_TAG) } as DialogFragment?
            waitFor("the scope dialog") { dialog() != null }
            (dialog()!!.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        }
        // Four steps after the login for the lobby to resume and switch its page.
        idle(4)
        val page = lobby.supportFragmentManager.findFragmentById(R.id.container)
        // The page's toString is the failure message, naming the fragment that showed instead.
        assertTrue(page.toString(), page is BaseSportsWrapperFragment)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // At most 120 checks with one 250 ms step between them, about 30 s, then the test fails
        // naming what never happened.
        repeat(120) { if (done()) return; idle(1) }
        fail("no $what")
    }

    private fun idle(steps: Int) = repeat(steps) {
        // A real sleep, then idleFor moves the looper clock by the same 250 ms so delayed messages
        // run.
        Thread.sleep(250)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    }

    /**
     * Lists the view and then each child's subtree depth-first; a view that is not a ViewGroup
     * yields only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
