/*
 * Checks that gateway JSON text with an "ID" and a "data" object becomes a typed response through
 * the connector's type resolver, that its nested fields are read, and that it serialises back.
 */
package com.bralevo.unified.network

import com.bralevo.gateway.protocols.json.GsonMessageDeserializer
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesResponse
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** The gateway's JSON framing; the connection itself (login, keep-alive, reconnect) is in UserServiceLoginTest. */
class GatewayConnectionTest {

    @Test
    fun readsAGatewayMessageById() {
        // Only the connector's resolver is used here; the address is loopback with port 0.
        val connector = NCJsonSocketConnector("V1", InetAddress.getLoopbackAddress(), 0)
        val text = """{"ID": 31019, "data": {"actions": [{"showMessageNotificationInfo": {"message": "Hi", "canBeNonModal": "1"}}]}}"""
        val deserializer = GsonMessageDeserializer(connector.resolver)
        // The deserializer shares this resolver, so the type must be registered before deserialize
        // is called, and the message's ID is expected to resolve to it.
        connector.resolver.addType(UMSGW_GetWaitingMessagesResponse::class.java)
        val message = deserializer.deserialize(text) as UMSGW_GetWaitingMessagesResponse
        val info = message.data.actions[0].showMessageNotificationInfo
        assertEquals("Hi", info.message)
        // The string "1" in the JSON is expected to be read as the boolean true.
        assertEquals(true, info.canBeNonModal)
        assertNotNull(GsonMessageDeserializer.getInstance().gson.toJson(message))
    }
}
