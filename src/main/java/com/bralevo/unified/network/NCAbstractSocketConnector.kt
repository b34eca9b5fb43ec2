/*
 * Connects a plain socket to hostAddress:port and layers TLS over it when an SSLContext is given.
 * A daemon thread then reads UTF-8 lines until the stream ends. Subclasses turn messages into
 * lines and back. The lock guards the socket, the writer and connectWanted together. A reader
 * whose socket is still current treats the end of its stream as a drop and reconnects.
 */
package com.bralevo.unified.network

import android.util.Log
import com.bralevo.core.client.api.ConnectEvent
import com.bralevo.core.client.api.DisconnectEvent
import com.bralevo.core.client.api.ErrorEvent
import com.bralevo.core.client.api.IConnector
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.core.messages.api.IMessage
import com.bralevo.core.messages.api.RequestMessage
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Socket connection to the gateway (optionally TLS). Messages are text frames, one per line.
 * Every received frame goes to the message listeners as text and, once read, to the event
 * handlers. When the server drops the connection the connector connects again on its own and
 * reports it with [NCEventDispatcherThread.ReconnectEvent].
 */
abstract class NCAbstractSocketConnector(
    val version: String?,
    val hostAddress: InetAddress?,
    val port: Int,
    private val sslContext: SSLContext?
) : IConnector {

    /**
     * eventManager receives a lambda that reads this property when invoked, not a value copied at
     * construction.
     */
    var mGameThreadExecutor: NCNetworkManager.GameThreadExecutor? = null
    var requestInterceptor: NCNetworkManager.RequestInterceptor? = null
    val eventManager = NCEventDispatcherThread { mGameThreadExecutor }

    /**
     * Copy-on-write, so the reader thread can iterate while other threads add or remove listeners.
     */
    private val messageListeners = CopyOnWriteArrayList<NCNetworkManager.MessageListener>()
    private val lock = Any()

    @Volatile
    private var socket: Socket? = null
    @Volatile
    private var writer: Writer? = null
    /**
     * True from connectSuspendable until disconnect; open and the retry loop check it, so a
     * disconnect stops them.
     */
    @Volatile
    private var connectWanted = false

    protected abstract fun serialize(message: RequestMessage): String

    /** Returns null for a frame of a type nobody reads. */
    protected abstract fun deserialize(text: String): IMessage?

    private val socketAddressStr: String
        get() = "${hostAddress?.hostName}:$port"

    /**
     * A failure is dispatched as OgwConnectionFailure and rethrown; ConnectEvent follows only a
     * completed open.
     */
    suspend fun connectSuspendable() = withContext(Dispatchers.IO) {
        connectWanted = true
        try {
            open()
        } catch (e: IOException) {
            eventManager.dispatchEvent(OgwConnectionFailure(socketAddressStr, e.message, e))
            throw e
        }
        eventManager.dispatchEvent(ConnectEvent())
    }

    private fun open() {
        val address = hostAddress ?: throw UnknownHostException("Gateway host is not resolved")
        val plain = Socket()
        val opened = try {
            plain.connect(InetSocketAddress(address, port), CONNECT_TIMEOUT_MS)
            // The TLS socket wraps the connected plain one with autoClose true, so closing it also
            // closes the plain socket.
            val secured = sslContext?.socketFactory?.createSocket(plain, address.hostName, port, true) ?: plain
            (secured as? SSLSocket)?.startHandshake()
            secured
        } catch (e: IOException) {
            // Closed here because nothing else holds the plain socket yet.
            runCatching { plain.close() }
            throw e
        }
        val reader = BufferedReader(InputStreamReader(opened.getInputStream(), Charsets.UTF_8))
        // If disconnect ran during the connect, the new socket is closed and the attempt fails
        // instead of reviving the connection.
        synchronized(lock) {
            if (!connectWanted) {
                runCatching { opened.close() }
                throw IOException("Disconnected")
            }
            // The earlier socket's reader finds it is no longer current and ends without reporting
            // a drop.
            socket?.close()
            socket = opened
            writer = BufferedWriter(OutputStreamWriter(opened.getOutputStream(), Charsets.UTF_8))
        }
        Thread({ read(opened, reader) }, "NCSocketReader").apply { isDaemon = true }.start()
    }

    private fun read(own: Socket, reader: BufferedReader) {
        try {
            while (true) {
                val line = reader.readLine() ?: break
                if (line.isNotBlank()) received(line)
            }
        } catch (e: IOException) {
            Log.d(TAG, "Read stopped: ${e.message}")
        }
        // Only the reader of the current socket clears it and reconnects; after a disconnect or a
        // newer open, this reader exits silently.
        val dropped = synchronized(lock) {
            (socket === own).also { if (it) { socket = null; writer = null } }
        }
        if (dropped) {
            runCatching { own.close() }
            eventManager.dispatchEvent(DisconnectEvent())
            reconnectAfterDrop()
        }
    }

    private fun reconnectAfterDrop() {
        // Up to 5 attempts, each after a 1 s wait; after that, the connector stays down until
        // connectSuspendable runs again.
        repeat(RECONNECT_ATTEMPTS) {
            try {
                Thread.sleep(RECONNECT_DELAY_MS)
                if (!connectWanted) return
                open()
                eventManager.dispatchEvent(ConnectEvent())
                // ConnectEvent comes first, then ReconnectEvent, so both kinds of handler see the
                // new connection.
                eventManager.dispatchEvent(NCEventDispatcherThread.ReconnectEvent())
                return
            } catch (e: IOException) {
                if (!connectWanted) return
                eventManager.dispatchEvent(OgwConnectionFailure(socketAddressStr, e.message, e))
            } catch (e: InterruptedException) {
                return
            }
        }
    }

    private fun received(text: String) {
        // Listeners get the raw text before parsing, including frames that fail to parse or map to
        // null.
        messageListeners.forEach { it.onMessage(text) }
        val message = try {
            deserialize(text)
        } catch (e: Exception) {
            // The bad frame is dropped and reading goes on.
            eventManager.dispatchEvent(ErrorEvent("SocketConnector: Failed to deserialize received message $text", e))
            return
        }
        message?.let { eventManager.dispatchEvent(it) }
    }

    fun write(message: RequestMessage) {
        requestInterceptor?.interceptRequest(message)
        val text = serialize(message)
        try {
            val out = writer ?: throw IOException("Socket is closed")
            // Locking the writer keeps frames from different threads whole, with the text, newline
            // and flush sent together.
            synchronized(out) {
                out.write(text)
                out.write("\n")
                out.flush()
            }
        } catch (e: IOException) {
            // IO failures are dispatched instead of thrown.
            eventManager.dispatchEvent(
                OgwConnectionFailure(socketAddressStr, "${NCNetworkManagerImpl.FAILED_TO_SEND_ERROR_MESSAGE} $message", e)
            )
        }
    }

    override fun disconnect() {
        val closed = synchronized(lock) {
            connectWanted = false
            // Fields are cleared before the close, so this socket's reader sees it is not current
            // and does not reconnect.
            socket.also { socket = null; writer = null }
        }
        if (closed != null) {
            try {
                closed.close()
            } catch (e: IOException) {
                Log.d(TAG, "Close failed: ${e.message}")
            }
            eventManager.dispatchEvent(DisconnectEvent())
        }
    }

    fun addMessageListener(listener: NCNetworkManager.MessageListener) {
        messageListeners.add(listener)
    }

    fun removeMessageListener(listener: NCNetworkManager.MessageListener) {
        messageListeners.remove(listener)
    }

    override fun <T : IMessage?> addEventHandler(handler: IEventHandler<T>, eventClass: Class<T>) {
        eventManager.addEventHandler(handler, eventClass)
    }

    override fun <T : IMessage?> clearEventHandlers(eventClass: Class<T>) {
        eventManager.clearEventHandlers(eventClass)
    }

    companion object {
        private const val TAG = "SocketConnector"
        private const val CONNECT_TIMEOUT_MS = 15000
        private const val RECONNECT_ATTEMPTS = 5
        private const val RECONNECT_DELAY_MS = 1000L
    }
}
