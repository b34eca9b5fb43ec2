/*
 * Turns requests into JSON with the shared Gson instance and turns incoming frames back into
 * messages. Reading first checks that the resolver knows the frame's ID, then deserializes the
 * whole text into the class that ID resolves to.
 */
package com.bralevo.unified.network

import com.bralevo.core.messages.api.IMessage
import com.bralevo.core.messages.api.ITypeResolver
import com.bralevo.core.messages.api.Message
import com.bralevo.core.messages.api.RequestMessage
import com.bralevo.gateway.api.messages.resolver.TypeResolver
import com.bralevo.gateway.protocols.json.GsonMessageDeserializer
import com.bralevo.gateway.protocols.json.GsonTypesResolver
import java.net.InetAddress
import javax.net.ssl.SSLContext

/**
 * Gateway connector speaking JSON: each frame is one message object whose "ID" picks its class
 * from [resolver].
 */
class NCJsonSocketConnector(version: String?, hostAddress: InetAddress?, port: Int, sslContext: SSLContext?) :
    NCAbstractSocketConnector(version, hostAddress, port, sslContext) {

    constructor(version: String?, hostAddress: InetAddress?, port: Int) : this(version, hostAddress, port, null)

    val resolver: ITypeResolver = TypeResolver()
    private val deserializer = GsonMessageDeserializer(resolver)

    override fun serialize(message: RequestMessage): String = GsonTypesResolver.getGson().toJson(message)

    /**
     * Parses the text twice: once as a plain Message only to read its ID, then in full. An ID the
     * resolver cannot resolve yields null instead of reaching the deserializer.
     */
    override fun deserialize(text: String): IMessage? {
        val id = GsonTypesResolver.getGson().fromJson(text, Message::class.java)?.getID()
        if (resolver.resolveType(id) == null) return null
        return deserializer.deserialize(text) as IMessage
    }
}
