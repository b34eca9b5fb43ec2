/*
 * Opens and maintains a JSON socket connection to a gateway and exposes its state as flows.
 * connect runs init on the IO dispatcher under a timeout. init builds a connector, replaces the
 * online manager, creates an offline manager on the same connector, registers handlers, connects,
 * and then looks up the keep-alive service. The handlers registered in subscribe update
 * isConnectedFlow, answer server pings and send analytics. After the manager clears its handlers,
 * its clear listener re-registers only the ping, connect, disconnect and reconnect handlers;
 * dispose installs an empty listener so nothing is re-added.
 */
package com.bralevo.middle.network

import android.content.Context
import com.bralevo.core.client.api.ConnectEvent
import com.bralevo.core.client.api.DisconnectEvent
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.core.client.keepalive.proxy.api.IKeepAliveService
import com.bralevo.gateway.api.messages.ServerPingMessage
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.middle.language.CasinoLanguageManager
import com.bralevo.middle.ums.message.GetPlayerInfoErrorResponse
import com.bralevo.middle.ums.message.GetPlayerInfoResponse
import com.bralevo.middle.ums.message.UmsLoginByTokenResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.network.NCEventDispatcherThread
import com.bralevo.unified.network.NCJsonSocketConnector
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.network.NCNetworkManagerImpl
import com.bralevo.unified.network.OgwConnectionFailure
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.flowTimer
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * repository, languageManager and context are used only to obtain the shared network
 * configuration; analytics is kept for the event handlers.
 */
class NetworkImpl(
    repository: Repository,
    languageManager: CasinoLanguageManager,
    context: Context,
    private val analytics: Analytics
) : Network {
    companion object {
        const val PING_TIMEOUT = 20000L // ping timeout in milliseconds

        /**
         * Volatile plus the synchronized re-check makes only one configuration get created across
         * threads and NetworkImpl instances.
         */
        @Volatile
        private var INSTANCE: DefaultNetworkConfiguration? = null

        /**
         * The arguments of the first call build the cached configuration; later calls return that
         * same object and ignore whatever arguments they pass.
         */
        fun getNetworkConfiguration(
            repository: Repository,
            languageManager: CasinoLanguageManager?,
            context: Context
        ): DefaultNetworkConfiguration =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: DefaultNetworkConfiguration(
                    repository = repository,
                    languageManager = languageManager,
                    context = context
                ).also {
                    INSTANCE = it
                }
            }

        /**
         * The failure handler compares the end of an IOException message against these strings to
         * decide whether to force a reconnect.
         */
        const val EXCEPTION_BROKEN_PIPE = "Broken pipe"
        const val EXCEPTION_SOCKET_IS_CLOSED = "Socket is closed"
    }

    /**
     * Reading this before connect has run init throws IllegalStateException, because the backing
     * field is still null.
     */
    override val networkManager: NCNetworkManager
        get() = networkManagerNullable ?: error("Network manager is not initialized")
    private var networkManagerNullable: NCNetworkManager? = null
    /**
     * This stays uninitialized until init runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var offlineNetworkManager: NCNetworkManager

    /**
     * This is assigned from outside; while it is null, reconnect events only emit on reconnectFlow
     * and failure handling forces no reconnect.
     */
    override var reconnectionManager: ReconnectionManager? = null
    /**
     * All instances share this object through the companion cache.
     */
    override val networkConfiguration = getNetworkConfiguration(
        context = context,
        repository = repository,
        languageManager = languageManager
    )

    /**
     * Emitted once each time init finishes connectSuspendable; a shared flow has no replay by
     * default, so a collector that subscribes later misses earlier emissions.
     */
    private val onConnectEventFlow = MutableSharedFlow<Unit>()
    override val connectEventFlow: Flow<Unit>
        get() = onConnectEventFlow
    /**
     * Emitted by the ReconnectEvent handlers, both the one registered in subscribe and the one
     * re-registered by the clear listener.
     */
    private val onReconnectFlow = MutableSharedFlow<Unit>()
    override val reconnectFlow: Flow<Unit>
        get() = onReconnectFlow

    /**
     * Stays null until the end of init, so a ping that arrives earlier gets no pong and starts a
     * timer that does nothing.
     */
    private var keepAliveService: IKeepAliveService? = null

    /**
     * Set true on ConnectEvent and false on DisconnectEvent or dispose; checkNetworkConnection
     * reads it to decide whether to reconnect.
     */
    override var isConnectedFlow = MutableStateFlow(false)

    /**
     * Every ServerPingMessage is answered with a pong at once and also launches a new flowTimer
     * job in the non-cancelable UI scope, using PING_TIMEOUT (20000 ms), which calls ping on each
     * tick.
     */
    private val serverPingMessageHandler =
        IEventHandler<ServerPingMessage> {
            keepAliveService?.pong()

            flowTimer(PING_TIMEOUT)
                .flowOn(Dispatchers.IO)
                .onEach {
                    // Catching inside onEach logs a failed ping and lets the timer continue, while
                    // the catch operator below handles errors from the timer flow itself.
                    try {
                        keepAliveService?.ping()
                    } catch (throwable: Throwable) {
                        Logger.e("Network", "Failed to execute flow timer:", throwable)
                    }
                }
                .onCompletion { }
                .catch { throwable ->
                    Logger.e("Network", "Failed to execute flow timer:", throwable)
                }
                .launchIn(uiScopeNonCancelable)
        }

    /**
     * Reconnects [networkManager] in case it is offline or not connected.
     */
    override suspend fun checkNetworkConnection() {
        // disconnect and connectSuspendable run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Does nothing when init has never run, because there is no manager yet.
            networkManagerNullable?.let { networkManager ->
                if (networkManager.isOffline || !isConnectedFlow.value) {
                    // The offline flag is cleared before reconnecting, and the disconnect comes
                    // first so connectSuspendable starts from a closed state.
                    networkManager.isOffline = false
                    networkManager.disconnect()
                    networkManager.connectSuspendable()
                }
            }
        }
    }

    /**
     * Performs a connection [networkManager] to the specified [address] and [port], using the
     * specified [context] and [secured] (SSL) values.
     * If connection fails within 15 seconds it will stop and throw exception.
     */
    override suspend fun connect(context: Context, port: String, address: String, secured: Boolean) {
        // Uses a 15 second default timeout.
        connect(context, port, address, secured, 15)
    }

    /**
     * Performs a connection [networkManager] to the specified [address] and [port], using the
     * specified [context] and [secured] (SSL) values.
     * If connection fails during [timeoutSeconds] it will stop and throw exception.
     */
    override suspend fun connect(context: Context, port: String, address: String, secured: Boolean, timeoutSeconds: Int) {
        withContext(Dispatchers.IO) {
            // With timeoutSeconds = 15 the limit is 15000 ms; if init runs longer, withTimeout
            // cancels it and throws TimeoutCancellationException to the caller.
            withTimeout(TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())) {
                init(context, port, address, secured)
            }
        }
    }

    /**
     * Disconnects the [networkManager] and clears its handlers
     */
    override fun dispose() {
        // Empty listener so cleared handlers are not registered again
        networkManagerNullable?.setClearHandlersListener(object : NCNetworkManager.ClearHandlersListener {
            override fun onAllHandlersCleared() {
            }
        })
        // The manager disconnects first and clears its handlers afterwards, and the empty listener
        // set above means the cleared handlers are not registered again.
        networkManagerNullable?.disconnect()
        networkManagerNullable?.clearAllHandlers()
        // The state is set directly instead of waiting for a DisconnectEvent handler, since the
        // handlers are cleared.
        isConnectedFlow.onNext(false)
    }

    override suspend fun forceReconnect() {
        withContext(Dispatchers.IO) {
            // Throws NullPointerException if no manager exists yet; setting isOffline to true
            // makes the condition in checkNetworkConnection true, so it always disconnects and
            // reconnects.
            networkManagerNullable!!.isOffline = true
            checkNetworkConnection()
        }
    }

    private suspend fun init(context: Context, port: String, address: String, secured: Boolean) {
        // Can throw NumberFormatException for a non-numeric port, which aborts init before the old
        // manager is touched.
        val connector: NCJsonSocketConnector = createConnector(
            version = "V1",
            port = port,
            address = address,
            secured = secured
        )
        // The previous manager is only disconnected and then replaced; its handlers are not
        // cleared here.
        networkManagerNullable?.disconnect()
        // This is the online manager; it reports connectivity from the device state.
        val newNetworkManager = object : NCNetworkManagerImpl(context, connector) {
            override fun hasConnection(context: Context): Boolean {
                return AndroidUtils.hasConnection(context)
            }

            override fun getServerAddress(): String {
                return address
            }
        }
        // After clearAllHandlers this listener re-adds the ping, connect, disconnect and reconnect
        // handlers, but not the analytics or OgwConnectionFailure handlers from subscribe.
        newNetworkManager.setClearHandlersListener(object : NCNetworkManager.ClearHandlersListener {
            override fun onAllHandlersCleared() {
                newNetworkManager.registerEventHandler(serverPingMessageHandler, ServerPingMessage::class.java)
                newNetworkManager.registerEventHandler(IEventHandler<ConnectEvent> {
                    isConnectedFlow.onNext(true)
                }, ConnectEvent::class.java)
                newNetworkManager.registerEventHandler(IEventHandler<DisconnectEvent> {
                    isConnectedFlow.onNext(false)
                }, DisconnectEvent::class.java)
                newNetworkManager.registerEventHandler(
                    IEventHandler<NCEventDispatcherThread.ReconnectEvent> {
                    reconnectionManager?.reconnectEventTriggered()

                    onReconnectFlow.onNext()
                },
                    NCEventDispatcherThread.ReconnectEvent::class.java
                )
            }
        })
        networkManagerNullable = newNetworkManager

        // The offline manager shares the connector, claims a connection is always available and is
        // marked offline; init never connects it.
        val newOfflineNetworkManager = object : NCNetworkManagerImpl(context, connector) {
            override fun hasConnection(context: Context): Boolean {
                return true
            }

            override fun getServerAddress(): String {
                return address
            }
        }
        newOfflineNetworkManager.isOffline = true
        offlineNetworkManager = newOfflineNetworkManager


        // The custom response types are added to the resolver before connecting, so they are
        // registered before any message arrives.
        addCustomTypes()
        subscribe()
        // onConnectEventFlow emits only after connectSuspendable returns.
        networkManagerNullable?.connectSuspendable()
        onConnectEventFlow.onNext()

        // The keep-alive service is requested only after the connection attempt; until then the
        // ping handler sees null.
        keepAliveService = networkManagerNullable?.getServiceImplementation(IKeepAliveService::class.java)
    }

    private fun subscribe() {
        networkManagerNullable?.apply {
            registerEventHandler(
                serverPingMessageHandler,
                com.bralevo.gateway.api.messages.ServerPingMessage::class.java
            )
            registerEventHandler(
                IEventHandler<ConnectEvent> {
                    isConnectedFlow.onNext(true)

                    // On connect this sends a single event with the resolved host name and IP,
                    // then a connection event stamped with the current time and success set to
                    // "true".
                    val event = Events.just("ogw_connection_success")
                    event.withPlaceholder(
                        key = "{targetHost}",
                        value = connector.hostAddress!!.hostName
                    )
                    event.withPlaceholder(
                        key = "{targetIp}",
                        value = connector.hostAddress!!.hostAddress
                    )
                    analytics.sendEvent(event)

                    val subEvent = Events.multiStepEvent(
                        stepAction = "mixpanel_connection_event",
                        timeMark = System.currentTimeMillis()
                    )
                    subEvent.withPlaceholder(
                        key = "{targetHost}",
                        value = this.connector.hostAddress?.hostName ?: ""
                    )
                    subEvent.withPlaceholder(
                        key = "{targetIp}",
                        value = this.connector.hostAddress?.hostAddress ?: ""
                    )
                    subEvent.withPlaceholder(key = "{targetService}", value = "ogw")
                    subEvent.withPlaceholder(key = "{success}", value = "true")
                    analytics.sendEvent(subEvent)
                }, ConnectEvent::class.java
            )
            registerEventHandler(IEventHandler<DisconnectEvent> {
                isConnectedFlow.onNext(false)
            }, DisconnectEvent::class.java)
            registerEventHandler(IEventHandler<NCEventDispatcherThread.ReconnectEvent> {
                onReconnectFlow.onNext()

                reconnectionManager?.reconnectEventTriggered()
            }, NCEventDispatcherThread.ReconnectEvent::class.java)

            // Start times of the failure events, reported when a connection failure arrives
            analytics.saveEventStartTime("ogw_connection_failure", System.currentTimeMillis())
            // Both start times are saved when subscribe runs, and the failure handler below
            // removes them to use as time marks.
            analytics.saveEventStartTime("ogw_connection_failure_on_all_domains", System.currentTimeMillis())
            registerEventHandler(
                IEventHandler<OgwConnectionFailure> {
                    // Uses the saved start time as the time mark, so the event covers the span
                    // from subscribe to this failure.
                    val event = Events.multiStepEvent(
                        stepAction = "ogw_connection_failure",
                        timeMark = analytics.removeEventStartTime("ogw_connection_failure")
                    )
                    event.withPlaceholder(key = "{details}", value = it.cause.message)
                    event.withPlaceholder(key = "{targetHost}", value = it.socketAddressStr)
                    event.withPlaceholder(
                        key = "{targetIp}",
                        value = if (this.connector.hostAddress != null) this.connector.hostAddress!!.hostAddress else ""
                    )
                    analytics.sendEvent(event)

                    // Sends the all-domains failure step with only its time mark and no
                    // placeholders.
                    val subEvent = Events.multiStepEvent(
                        stepAction = "ogw_connection_failure_on_all_domains",
                        timeMark = analytics.removeEventStartTime("ogw_connection_failure_on_all_domains")
                    )
                    analytics.sendEvent(subEvent)

                    // Mirrors the success connection event from the ConnectEvent handler, with
                    // success set to "false".
                    val connectionEvent = Events.multiStepEvent(
                        stepAction = "mixpanel_connection_event",
                        timeMark = System.currentTimeMillis()
                    )
                    connectionEvent.withPlaceholder(
                        key = "{targetHost}",
                        value = this.connector.hostAddress?.hostName ?: ""
                    )
                    connectionEvent.withPlaceholder(
                        key = "{targetIp}",
                        value = this.connector.hostAddress?.hostAddress ?: ""
                    )
                    connectionEvent.withPlaceholder(key = "{targetService}", value = "ogw")
                    connectionEvent.withPlaceholder(key = "{success}", value = "false")
                    analytics.sendEvent(connectionEvent)

                    // A closed socket forces a reconnect
                    if (it.cause is IOException &&
                        (it.cause.message?.endsWith(EXCEPTION_BROKEN_PIPE) == true
                                || it.cause.message?.endsWith(EXCEPTION_SOCKET_IS_CLOSED) == true)) {
                        // For example, an IOException whose message ends in "Broken pipe" triggers
                        // this, while "Connection reset" does not.
                        reconnectionManager?.forceReconnect()
                    }
                }, OgwConnectionFailure::class.java
            )
        }
    }

    @Throws(Exception::class)
    private fun createConnector(
        version: String?,
        port: String,
        address: String?,
        secured: Boolean
    ): NCJsonSocketConnector {
        // The port string must parse as an integer, for example "443" gives 443; otherwise
        // NumberFormatException propagates to the caller.
        val addressNumber = port.toInt()

        var hostAddress: InetAddress? = null
        try {
            // This performs a DNS lookup; if the name cannot be resolved, the error is logged and
            // the connector is built with a null host address.
            hostAddress = InetAddress.getByName(address)
        } catch (e: UnknownHostException) {
            Logger.e("Network", "Failed to get address by name: $address", e)
        }

        // Secured connections use the platform default SSLContext; unsecured ones use the
        // connector without one.
        val connector = if (secured) {
            NCJsonSocketConnector(version, hostAddress, addressNumber, SSLContext.getDefault())
        } else {
            NCJsonSocketConnector(version, hostAddress, addressNumber)
        }

        return connector
    }

    private fun addCustomTypes() {
        // init assigns networkManagerNullable before calling this, so the non-null assertion holds
        // on that path.
        val resolver = networkManagerNullable!!.connector.resolver
        try {
            resolver.addType(UmsLoginByTokenResponse::class.java)
            resolver.addType(UMSGW_UMSLoginErrorResponse::class.java)
            resolver.addType(GetPlayerInfoResponse::class.java)
            resolver.addType(GetPlayerInfoErrorResponse::class.java)
        } catch (e: Exception) {
            Logger.e("resolver","Failed to add custom types", e)
        }
    }
}
