/*
 * Runs the native login form against a backend that is started before each test and closed after
 * it. openLogin launches the lobby, stores it in main and follows the header's Login button to the
 * LoginActivity. logIn fills and submits the form, then waits until the login either succeeds with
 * the screen closing or ends in a state outside waiting. The tests cover back handling, input
 * checks, a full login with balance and logout, remember me, forgot password and a wrong password.
 * The user service is read from the application, so it is the same service no matter which
 * activity is showing.
 */
package com.bralevo.unified.login

import android.app.Activity
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.R
import com.bralevo.unified.dialogs.balancepopup.BalancePopupDialog
import com.bralevo.unified.header.balance.BalanceButtonContainer
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment
import java.io.Closeable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

/** The native login form, opened from the lobby header's Login button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class NativeLoginTest {
    /**
     * Closed after every test; setUp starts it with the default config.
     */
    private lateinit var backend: Closeable

    @Before
    fun setUp() {
        backend = LobbyStart.startBackend()
    }

    @After
    fun tearDown() = backend.close()

    private val userService get() = (RuntimeEnvironment.getApplication() as LobbyApplication).middleLayer.userService

    /**
     * Set by openLogin or by a test that starts the lobby itself; later steps go back to the lobby
     * through it.
     */
    private lateinit var main: Activity

    /** From the app's start to the login screen through the header's Login button. */
    private fun openLogin(): Activity {
        main = LobbyStart.startApp()
        main.findViewById<View>(R.id.btn_login_click_container).performClick()
        // follow's result is asserted to be a LoginActivity before it is returned.
        return LobbyStart.follow(main, 10, LoginActivity::class.java).also { assertTrue(it is LoginActivity) }
    }

    /** Types the credentials into the login form and presses its Login button; waits until the login is answered. */
    private fun logIn(login: Activity, user: String, password: String) {
        val form = login.findViewById<View>(R.id.controls_container)
        form.findViewById<EditText>(R.id.username_field).setText(user)
        form.findViewById<EditText>(R.id.password_field).setText(password)
        form.findViewById<View>(R.id.btn_login).performClick()
        // && binds tighter than ||: it stops once the state is LoggedIn and the screen is
        // finishing, or once the state is neither NONE, Loading nor LoggedIn, such as an error. A
        // LoggedIn state alone keeps it waiting.
        waitFor { userService.latestLoginEvent.loginState.let { it == LoginState.LoggedIn && login.isFinishing || it !in waiting } }
    }

    @Test
    fun loginOpenedWithBackDisabledStaysOnBack() {
        main = LobbyStart.startApp()
        // Builds the login screen directly from its intent with back disabled; setup takes it
        // through create, start and resume.
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.getIntent(main, disableBack = true)).setup().get()
        login.onBackPressedDispatcher.onBackPressed()
        // Runs the queued back handling before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
    }

    @Test
    fun emptyFieldIsCaughtBeforeAnyRequest() {
        val login = openLogin()
        val form = login.findViewById<View>(R.id.controls_container)
        val username = form.findViewById<EditText>(R.id.username_field)
        val password = form.findViewById<EditText>(R.id.password_field)
        val button = form.findViewById<View>(R.id.btn_login)
        username.setText("player1")
        // A username alone leaves the Login button disabled.
        assertFalse(button.isEnabled)
        // A blank password of two spaces must be rejected with the form's error while the state
        // stays NONE, so no login request was sent.
        password.setText("  ")
        button.performClick()
        assertEquals(View.VISIBLE, login.findViewById<TextView>(R.id.txt_login_error).visibility)
        assertEquals(LoginState.NONE, userService.latestLoginEvent.loginState)
    }

    /** Good credentials log in, the header shows the balance and its popup; then the user logs out from the account menu. */
    @Test
    fun goodCredentialsLogInAndTheUserLogsOut() {
        val login = openLogin()
        logIn(login, "player1", "secret1")
        assertEquals(LoginState.LoggedIn, userService.latestLoginEvent.loginState)
        assertTrue(login.isFinishing)
        idle(4)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.logged_in_controls).visibility)
        // The balance text must already be formatted with the euro sign and two decimals.
        assertEquals("€125.50", main.findViewById<BalanceButtonContainer>(R.id.balance_button_container).getBalanceText().toString())
        // in the light text colour of the header's user control style
        val balance = main.findViewById<View>(R.id.balance_button_container).findViewsWithText("€125.50").single() as TextView
        // An opaque ARGB colour, the same value as "#ECEFF4".
        assertEquals(0xFFECEFF4.toInt(), balance.currentTextColor)

        // the balance button opens the balances popup with the player's balance
        main.findViewById<View>(R.id.balance_button_container).performClick()
        idle(2)
        val fragments = (main as FragmentActivity).supportFragmentManager
        // The popup is a child fragment of one of the top-level fragments, so only one level down
        // is searched.
        val popup = fragments.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BalancePopupDialog>().first()
        // The player has exactly one balance row.
        assertEquals(1, popup.requireView().findViewById<RecyclerView>(R.id.balances).adapter!!.itemCount)
        popup.dismissView()
        idle(1)

        main.findViewById<View>(R.id.btn_my_account_logged_in_click_container).performClick()
        idle(4)
        // Matching with FIND_VIEWS_WITH_TEXT ignores case and finds substrings, so the id narrows
        // it to a menu label.
        val item = main.window.decorView.findViewsWithText("Log out").first { it.id == R.id.settings_item_text }
        // Walks up from the label to the first ancestor with a click listener, the row that
        // handles the tap.
        generateSequence(item) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle(2)
        val dialog = fragments.findFragmentByTag("LogoutConfirmationDialog")!!
        dialog.requireView().findViewById<View>(R.id.positive_button).performClick()
        waitFor { userService.latestLoginEvent.loginState == LoginState.LoggedOut }
        assertEquals(LoginState.LoggedOut, userService.latestLoginEvent.loginState)
        assertFalse(userService.getUserState().isLoggedIn)
    }

    /**
     * States in which logIn keeps waiting; LoggedIn is among them so that a success also waits for
     * the screen to close.
     */
    private val waiting = listOf(LoginState.NONE, LoginState.Loading, LoginState.LoggedIn)

    /** Lets the app run until [done] holds, at most 30 s. */
    private fun waitFor(done: () -> Boolean) {
        // Returns quietly after 120 tries of one 250 ms step each, about 30 s; the caller's
        // assertions then report what did not happen.
        repeat(120) { if (done()) return; idle(1) }
    }

    private fun idle(steps: Int) = repeat(steps) {
        // A real sleep, then idleFor moves the looper clock by the same 250 ms so delayed messages
        // run.
        Thread.sleep(250)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    }

    /**
     * Collects into a new list the views whose text contains the given text.
     */
    private fun View.findViewsWithText(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** Remember me ticks and unticks its box (shown with the config's images) and the setting; the login screen opened again shows the stored choice. */
    @Test
    fun rememberMeIsKeptForTheNextLoginScreen() {
        val login = openLogin()
        val box = login.findViewById<ImageView>(R.id.img_remember_me)
        val settings = (RuntimeEnvironment.getApplication() as LobbyApplication).middleLayer.settings
        // The box gets its config images as a StateListDrawable only after they load.
        waitFor { box.drawable is StateListDrawable }
        assertTrue(box.drawable is StateListDrawable)
        box.performClick()
        assertTrue(box.isSelected && settings.isRememberMeEnabled)
        box.performClick()
        assertFalse(box.isSelected || settings.isRememberMeEnabled)
        // Three clicks tick, untick and tick again, so the stored choice is on.
        box.performClick()
        // The login screen is closed and the lobby reopens it, so the new screen must read the
        // stored setting.
        login.finish()
        idle(2)
        main.findViewById<View>(R.id.btn_login_click_container).performClick()
        val again = LobbyStart.follow(main, 10, LoginActivity::class.java)
        idle(1)
        // A new instance whose box starts ticked.
        assertTrue(again !== login && again.findViewById<View>(R.id.img_remember_me).isSelected)
    }

    @Test
    fun forgotPasswordOpensItsFormWithTheTypedName() {
        val login = openLogin() as FragmentActivity
        val form = login.findViewById<View>(R.id.controls_container)
        form.findViewById<EditText>(R.id.username_field).setText("player2")
        form.findViewById<View>(R.id.btn_forgot_password).performClick()
        idle(2)
        val forgot = login.supportFragmentManager.fragments.filterIsInstance<ForgotPasswordFragment>().first()
        // The name typed into the login form must appear in the forgot-password form.
        assertTrue(forgot.requireView().findViewsWithText("player2").isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = openLogin()
        logIn(login, "player1", "wrong")
        val error = login.findViewById<View>(R.id.controls_container).findViewById<TextView>(R.id.txt_login_error)
        // logIn returns once the state leaves the waiting states, and the form then shows the
        // server's message.
        assertEquals("The username or password you entered is incorrect.", error.text.toString())
    }
}
