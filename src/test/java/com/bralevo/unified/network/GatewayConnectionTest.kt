package com.bralevo.unified.network

import android.content.Context
import backend.BackendStandIn
import com.bralevo.core.client.api.ConnectEvent
import com.bralevo.core.client.api.DisconnectEvent
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.core.client.keepalive.proxy.api.IKeepAliveService
import com.bralevo.core.messages.api.IMessage
import com.bralevo.gateway.api.messages.ClientPongMessage
import com.bralevo.gateway.api.messages.ServerPingMessage
import com.bralevo.gateway.protocols.json.GsonMessageDeserializer
import com.bralevo.middle.ums.message.UmsLoginByTokenRequest
import com.bralevo.middle.ums.message.UmsLoginByTokenResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_DynamicBalancesNotification
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GatewayConnectionTest {

    private lateinit var backend: BackendStandIn
    private lateinit var manager: NCNetworkManagerImpl
    private val events = LinkedBlockingQueue<IMessage>()

    @Before
    fun setUp() {
        backend = BackendStandIn(File("stubs/backend"), pingIntervalMs = 300).start()
        val connector = NCJsonSocketConnector("V1", InetAddress.getLoopbackAddress(), backend.gatewayPort)
        manager = object : NCNetworkManagerImpl(RuntimeEnvironment.getApplication() as Context, connector) {
            override fun hasConnection(context: Context) = true
            override fun getServerAddress() = "127.0.0.1"
        }
        listOf(ConnectEvent::class.java, DisconnectEvent::class.java, NCEventDispatcherThread.ReconnectEvent::class.java,
            ServerPingMessage::class.java, ClientPongMessage::class.java, UMSGW_DynamicBalancesNotification::class.java)
            .forEach { record(it) }
        runBlocking { manager.connectSuspendable() }
    }

    @After
    fun tearDown() {
        manager.disconnect()
        backend.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : IMessage> record(type: Class<T>) =
        manager.registerEventHandler(IEventHandler<T> { events.put(it) }, type)

    private fun <T> next(type: Class<T>): T {
        while (true) {
            val event = events.poll(5, TimeUnit.SECONDS) ?: fail("no ${type.simpleName} arrived")
            if (type.isInstance(event)) return type.cast(event)
        }
    }

    /** Logs in to the login service stand-in and takes a temporary token for the gateway, as the app's PAS client does. */
    private fun pasTempToken(user: String, password: String): String {
        val login = post("Login.php", "password=$password&username=$user", null)
        val cookie = login.getHeaderField("Set-Cookie").substringBefore(";")
        val answer = post("GetTemporaryAuthenticationToken.php", "", cookie).inputStream.reader().readText()
        return Regex("\"sessionToken\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
    }

    private fun post(script: String, body: String, cookie: String?) =
        (URL("http://127.0.0.1:${backend.pasPort}/$script").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            cookie?.let { setRequestProperty("Cookie", it) }
            outputStream.use { it.write(body.toByteArray()) }
            assertEquals(200, responseCode)
        }

    private fun loginByToken(user: String, token: String) = runBlocking {
        manager.apiCall(UmsLoginByTokenResponse::class.java, UMSGW_UMSLoginErrorResponse::class.java) {
            it.connector.write(UmsLoginByTokenRequest().apply {
                username = user
                temporaryToken = token
            })
        }
    }

    @Test
    fun logsInWithTheLoginServiceTokenAndGetsTheBalance() {
        next(ConnectEvent::class.java)
        val response = loginByToken("player1", pasTempToken("player1", "secret1"))
        assertEquals("player1", response.data.username)
        assertEquals("EUR", response.data.currencyCode)
        assertEquals("125.50", next(UMSGW_DynamicBalancesNotification::class.java).data.balances[0].balance.amount)

        backend.setBalance("player1", "99.00")
        assertEquals("99.00", next(UMSGW_DynamicBalancesNotification::class.java).data.balances[0].balance.amount)
    }

    @Test
    fun aRefusedTokenFailsTheCall() {
        try {
            loginByToken("player1", "not-a-token")
            fail("login with a wrong token succeeded")
        } catch (e: Exception) {
            assertTrue(e.message, e.message!!.contains("Invalid or expired temporary token"))
        }
    }

    @Test
    fun keepsAliveAndReconnectsAfterTheServerDrops() {
        next(ServerPingMessage::class.java)
        manager.getServiceImplementation(IKeepAliveService::class.java).ping()
        next(ClientPongMessage::class.java)

        backend.dropConnections()
        next(DisconnectEvent::class.java)
        next(NCEventDispatcherThread.ReconnectEvent::class.java)
        manager.getServiceImplementation(IKeepAliveService::class.java).ping()
        next(ClientPongMessage::class.java)
    }

    @Test
    fun readsAGatewayMessageById() {
        val text = """{"ID": 31019, "data": {"actions": [{"showMessageNotificationInfo": {"message": "Hi", "canBeNonModal": "1"}}]}}"""
        val deserializer = GsonMessageDeserializer(manager.getConnector().resolver)
        manager.getConnector().resolver.addType(UMSGW_GetWaitingMessagesResponse::class.java)
        val message = deserializer.deserialize(text) as UMSGW_GetWaitingMessagesResponse
        val info = message.data.actions[0].showMessageNotificationInfo
        assertEquals("Hi", info.message)
        assertEquals(true, info.canBeNonModal)
        assertNotNull(GsonMessageDeserializer.getInstance().gson.toJson(message))
    }
}
