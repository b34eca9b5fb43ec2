/*
 * Sends the login form for accounts that the backend answers with a checkpoint, then completes
 * each checkpoint in the app: a two-factor code, terms and conditions, a required password change,
 * and a fit-to-play confirmation. Before each test a config server and the backend start, and
 * after each test both close. logIn opens the login screen from the lobby and submits the form
 * without waiting. await then polls the login activity's whole fragment tree until the
 * checkpoint's fragment has a view, and assertLogsIn waits for the LoggedIn event. All waiting
 * goes through waitFor, which fails after about 30 s and reports the last login state.
 */
package com.bralevo.unified.login

import android.os.Looper
import android.text.Spannable
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.R
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport
import com.bralevo.unified.dialogs.validationBy2FAToken.ValidationBy2FATokenDialog
import com.bralevo.unified.login.changepassword.ChangePasswordFragment
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The checkpoints the login service (accounts.json "checkpoints") asks for after the login form is sent, answered in the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class LoginCheckpointsTest {
    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
    }

    @After
    fun tearDown() {
        backend.close()
        cdn.close()
    }

    /**
     * Taken from the application, so it works whichever activity is in front.
     */
    private val userService get() = (RuntimeEnvironment.getApplication() as LobbyApplication).middleLayer.userService

    /** From the app's start through the header's Login button: the login form sent with [user] and [password]. */
    private fun logIn(user: String, password: String): FragmentActivity {
        // Returns the login activity as soon as the form is sent; the checkpoint's fragment shows
        // inside it later.
        val main = LobbyStart.startApp()
        main.findViewById<View>(R.id.btn_login_click_container).performClick()
        val login = LobbyStart.follow(main, 10, LoginActivity::class.java) as FragmentActivity
        val form = login.findViewById<View>(R.id.controls_container)
        form.findViewById<EditText>(R.id.username_field).setText(user)
        form.findViewById<EditText>(R.id.password_field).setText(password)
        form.findViewById<View>(R.id.btn_login).performClick()
        return login
    }

    private fun assertLogsIn() {
        // Waits for the latest event to be LoggedIn, then also checks that the user state agrees.
        waitFor { userService.latestLoginEvent.loginState == LoginState.LoggedIn }
        assertTrue(userService.getUserState().isLoggedIn)
    }

    @Test
    fun twoFactorWrongCodeShowsItsErrorResendSendsANewOneTheRightOneLogsIn() {
        val dialog = logIn("player3", "secret3").await<ValidationBy2FATokenDialog> { true }.requireView()
        assertEquals("Enter the 6-digit code we sent to your phone.", dialog.findViewById<TextView>(R.id.txt_message).text.toString())
        // Each entry pairs a recipient with a code; single also asserts that exactly one code was
        // sent so far.
        val first = backend.checkpoints.sentCodes.single().second

        val error = dialog.findViewById<TextView>(R.id.txt_error)
        // The next number modulo one million, padded to six digits, always differs from the real
        // code: "000123" becomes "000124" and "999999" becomes "000000".
        dialog.enterCode("%06d".format((first.toInt() + 1) % 1_000_000))
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("The code you entered is not valid.", error.text.toString())

        val resend = dialog.findViewById<TextView>(R.id.txt_resend_code)
        // An ACTION_UP one pixel inside the padding lands on the first character, so the text's
        // movement method passes the tap to whatever span starts the text.
        resend.movementMethod.onTouchEvent(resend, resend.text as Spannable,
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, resend.totalPaddingLeft + 1f, resend.totalPaddingTop + 1f, 0))
        waitFor { backend.checkpoints.sentCodes.size == 2 }
        // The newest code is used, so the first code may no longer be valid.
        dialog.enterCode(backend.checkpoints.sentCodes.last().second)
        assertLogsIn()
    }

    @Test
    fun termsDeclinedKeepTheLoginOpenShownAgainAndAcceptedLogIn() {
        val login = logIn("player4", "secret4")
        val declined = login.await<AlertDialogFragmentSupport> { it.tag == "terms_and_conditions" }
        // Declining must end in LoggedOut while the login screen stays open for another try.
        declined.requireView().findViewById<View>(R.id.negative_button).performClick()
        waitFor { userService.latestLoginEvent.loginState == LoginState.LoggedOut }
        assertFalse(login.isFinishing)

        login.findViewById<View>(R.id.controls_container).findViewById<View>(R.id.btn_login).performClick()
        // Identity comparison, so only a newly shown terms dialog is accepted, not the declined
        // one.
        val terms = login.await<AlertDialogFragmentSupport> { it !== declined && it.tag == "terms_and_conditions" }.requireView()
        val text = shadowOf(terms.findViewById<WebView>(R.id.content_webview))
        // The terms arrive through loadDataWithBaseURL, which is null until the content has
        // loaded.
        waitFor { text.lastLoadDataWithBaseURL != null }
        assertTrue(text.lastLoadDataWithBaseURL.data.contains("Version tc-2026-12"))
        terms.findViewById<View>(R.id.positive_button).performClick()
        assertLogsIn()
    }

    @Test
    fun requiredPasswordChangeWithANewPasswordLogsIn() {
        val screen = logIn("player5", "secret5").await<ChangePasswordFragment> { true }.requireView()
        screen.findViewById<EditText>(R.id.old_password_field).setText("secret5")
        screen.findViewById<EditText>(R.id.new_password_field).setText("newSecret5")
        screen.findViewById<EditText>(R.id.re_enter_new_password_field).setText("newSecret5")
        screen.findViewById<View>(R.id.submit_btn).performClick()
        assertLogsIn()
        // getValue throws if the backend has no such account; the stored password must be the new
        // one.
        assertEquals("newSecret5", backend.accounts.getValue("player5").password)
    }

    @Test
    fun fitToPlayConfirmedLogsIn() {
        val alert = logIn("player6", "secret6").await<AlertDialogFragmentSupport> { it.tag == "fit_to_play" }.requireView()
        assertEquals("Please confirm that you are fit to play.", alert.findViewById<TextView>(R.id.message_textview).text.toString())
        alert.findViewById<View>(R.id.positive_button).performClick()
        assertLogsIn()
    }

    private fun View.enterCode(code: String) {
        // Typing the code alone sends nothing; the positive button submits it.
        findViewById<EditText>(R.id.edit_code).setText(code)
        findViewById<View>(R.id.btn_positive).performClick()
    }

    /** The first fragment of type [T] shown anywhere in the activity that [accept] takes, once it shows. */
    private inline fun <reified T : Fragment> FragmentActivity.await(crossinline accept: (T) -> Boolean): T {
        var found: T? = null
        // found is set inside the condition, so the match seen on the last check is what gets
        // returned. Only fragments that already have a view qualify.
        waitFor { found = all(supportFragmentManager).filterIsInstance<T>().firstOrNull { accept(it) && it.view != null }; found != null }
        return found!!
    }

    /**
     * Walks the fragment tree recursively, each fragment before its child fragments.
     */
    private fun all(fragments: FragmentManager): List<Fragment> = fragments.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** Lets the app run until [done] holds, at most 30 s. */
    private fun waitFor(done: () -> Boolean) {
        repeat(120) {
            if (done()) return
            Thread.sleep(250)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        // The failure message names the login state reached, showing where the flow stopped.
        fail("timed out in " + userService.latestLoginEvent.loginState)
    }
}
