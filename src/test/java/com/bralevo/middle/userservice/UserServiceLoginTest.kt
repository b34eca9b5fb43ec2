package com.bralevo.middle.userservice

import android.os.Looper
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.commons.model.LoginCredentials
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.bralevo.middle.geturls.GetUrlsImpl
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

/** Logs in through the app's own user service, from the app's start, against the login service and gateway stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class UserServiceLoginTest {
    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn
    private val events = LinkedBlockingQueue<LoginEvent>()
    private val connected = LinkedBlockingQueue<Boolean>()

    /** The stand-ins on the ports the app's settings name. */
    @Before
    fun setUp() {
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091, pingIntervalMs = 1000).start()
    }

    @After
    fun tearDown() {
        backend.close()
        cdn.close()
    }

    private fun startApp(): LobbyApplication {
        LobbyStart.startApp()
        val app = RuntimeEnvironment.getApplication() as LobbyApplication
        app.middleLayer.userService.loginEventFlow.onEach { events.put(it!!) }.launchIn(GlobalScope)
        app.middleLayer.network.isConnectedFlow.onEach { connected.put(it) }.launchIn(GlobalScope)
        return app
    }

    /** Runs the main looper (the login's steps post to it) until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
        fail("no $what")
    }

    private fun nextEvent(): LoginEvent {
        var event: LoginEvent? = null
        waitFor("login event") { events.poll()?.let { event = it } != null }
        return event!!
    }

    private fun nextState() = nextEvent().loginState

    @Test
    fun logsInStaysAliveReconnectsAndLogsOut() {
        val middle = startApp().middleLayer
        val userService = middle.userService

        // the gateway refuses a token that the login service did not issue, with its own error
        val refused = GlobalScope.async {
            runCatching { middle.umsService.loginWithTempToken(LoginCredentials(userName = "player1", umsAuthToken = "forged")) }
        }
        waitFor("UMS answer") { refused.isCompleted }
        val refusal = runBlocking { refused.await() }.exceptionOrNull()?.message.orEmpty()
        assertTrue(refusal, refusal.contains("Invalid or expired temporary token"))

        userService.login("player1", "wrong", emptyMap(), false)
        assertEquals(LoginState.Loading, nextState())
        val error = nextEvent()
        assertEquals(LoginState.Error, error.loginState)
        assertEquals("The username or password you entered is incorrect.", error.data)
        assertFalse(userService.getUserState().isLoggedIn)

        userService.login("player1", "secret1", emptyMap(), false)
        assertEquals(LoginState.Loading, nextState())
        assertEquals(LoginState.LoggedIn, nextState())
        val state = userService.getUserState()
        assertEquals("player1", state.userName)
        assertEquals("100001", state.userId)
        assertEquals("€125.50", state.buttonBalances.values.first()?.formattedValue)
        // the login's urls, saved again, replace the stored ones of their types
        fun stored() = (middle.getUrls as GetUrlsImpl).prefs.MultiProcessPreferences().getString("LoggedInCachedUrls", "").orEmpty()
        val saved = stored()
        runBlocking { middle.getUrls.loadLoginUrls() }
        assertTrue(saved, saved.contains("\"urlType\"") && saved == stored())

        // pings every second: a client that stopped answering would be dropped after three
        connected.clear()
        Thread.sleep(4000)
        assertTrue(connected.toString(), connected.none { !it })

        backend.dropConnections()
        waitFor("disconnect") { connected.poll() == false }
        waitFor("re-login on a new connection") {
            backend.setBalance("player1", "99.00")
            userService.getUserState().buttonBalances.values.first()?.formattedValue == "€99.00"
        }

        // a closed socket has the network layer reconnect with a re-login through the login service (its casino token)
        middle.reconnectionManager.forceReconnect()
        waitFor("re-login through the login service") {
            backend.setBalance("player1", "98.00")
            userService.getUserState().buttonBalances.values.first()?.formattedValue == "€98.00"
        }
        // the re-login ends with its own LoggedIn, after the balance has come
        assertEquals(LoginState.LoggedIn, nextState())

        events.clear()
        val logout = GlobalScope.async { userService.logout() }
        waitFor("logout") { logout.isCompleted }
        assertEquals(LoginState.LoggingOut, nextState())
        assertEquals(LoginState.LoggedOut, nextState())
        assertFalse(userService.getUserState().isLoggedIn)
    }
}
