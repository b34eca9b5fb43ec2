/*
 * Wraps a JSON socket connector so callers can register response handlers, send requests and await
 * replies as suspending calls. apiCall registers up to four handlers on the connector's event
 * manager before sending: success, typed error, generic ErrorEvent and login error. When one
 * fires, it settles the shared continuation and unregisters its siblings. A 10-second timeout
 * cancels the wait, and invokeOnCancellation then removes whatever is still registered. The
 * handlers map records the response classes registered through registerEventHandler so
 * clearAllHandlers can clear them later. Subclasses supply the server address and the connectivity
 * check.
 */
package com.bralevo.unified.network

import android.content.Context
import com.bralevo.core.client.api.ErrorEvent
import com.bralevo.core.client.api.IConnector
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.core.client.api.IServiceFactory
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager
import com.bralevo.core.messages.api.IMessage
import com.bralevo.core.messages.api.RequestMessage
import com.bralevo.core.messages.api.ResponseMessage
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse
import com.bralevo.unified.network.NCNetworkManager.GameThreadExecutor
import com.bralevo.unified.network.NCNetworkManager.MessageListener
import com.bralevo.unified.network.NCNetworkManager.NetworkCall
import com.bralevo.unified.network.NCNetworkManager.RequestInterceptor
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.newIoScope
import com.bralevo.unified.utils.coroutines.onNext
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

abstract class NCNetworkManagerImpl(private val context: Context,
                                    private val connector: NCJsonSocketConnector) : DynamicProxyNetworkManager(connector, 0), NCNetworkManager {

    /**
     * Notified once at the end of clearAllHandlers, after every recorded class has been cleared;
     * null means nobody is notified.
     */
    private var handlersListener: NCNetworkManager.ClearHandlersListener? = null

    /**
     * Used as a concurrent set of registered response classes: every value is the same shared
     * sentinel object, and only the keys are read.
     */
    protected val handlers = ConcurrentHashMap<Class<*>, Any>()

    override fun hasConnection(): Boolean {
        return hasConnection(context)
    }

    abstract fun getServerAddress(): String

    override fun getConnector(): NCJsonSocketConnector = connector

    /**
     * Registers the handler with the parent and adds the class to the connector's resolver so
     * incoming messages of that type can be resolved. Any resolver exception is rethrown as a
     * RuntimeException naming the class, after the parent registration has already happened.
     */
    override fun <T : IMessage?> registerEventHandler(handler: IEventHandler<T>, responseClass: Class<T>) {
        super.registerEventHandler(handler, responseClass)
        try {
            connector.resolver.addType(responseClass)
        } catch (e: Exception) {
            throw RuntimeException("Failed to resolve type $responseClass")
        }
        // Records the class so clearAllHandlers will clear it; removeHandler does not take it out
        // of this map.
        handlers.put(responseClass, value)
    }

    /**
     * Registers only with the parent, so the class is neither added to the resolver nor recorded
     * in handlers, and clearAllHandlers will not clear it.
     */
    fun <T : ResponseMessage> registerEventHandlerForLobby(handler: IEventHandler<T>, responseClass: Class<T>) {
        super.registerEventHandler(handler, responseClass)
    }

    /**
     * Exposes responses of the given class as a Flow. The handler stays registered until the
     * flow's collectors drop back to zero.
     */
    override fun <R : ResponseMessage> registerEventHandler(responseClass: Class<R>): Flow<R> {
        val sharedFlow = MutableSharedFlow<R>()
        val handler = IEventHandler<R> { event ->
            sharedFlow.onNext(event)
        }
        registerEventHandler(handler, responseClass)
        // Declared before assignment so the onEach block can cancel the very job that runs it.
        var job: Job? = null
        // subscriptionCount replays its current value (0) on collection, and drop(1) skips it. For
        // example, counts 1 then 0 emit false then true, so the handler is removed when the last
        // collector leaves. A flow that is never collected keeps its handler registered.
        job = sharedFlow.subscriptionCount.drop(1).map { it == 0 }.filter { it }
                .onEach {
                    removeHandler(handler, responseClass)
                    job.cancelSafely()
                }.catch { }.launchIn(ioScopeNonCancelable)
        return sharedFlow
    }

    fun setRequestInterceptor(interceptor: RequestInterceptor?) {
        connector.requestInterceptor = interceptor
    }

    override fun setRequestInterceptor(interceptor: ((RequestMessage?) -> Unit)?) {
        // Wraps the Kotlin function in the connector's RequestInterceptor type; a null function is
        // passed to the adapter as is.
        setRequestInterceptor(RequestInterceptorAdapter(interceptor))
    }

    @Suppress("DeferredResultUnused")
    @Deprecated("Was used by old game integration")
    override fun connect() {
        // Fire-and-forget on GlobalScope: nothing awaits or cancels this launch, and errors from
        // connectSuspendable are not returned to the caller.
        GlobalScope.launch { connectSuspendable() }
    }

    override suspend fun connectSuspendable() {
        // The host is resolved only when the connector has no address yet and the subclass reports
        // a connection. A later call after an unresolved host retries the lookup.
        if (connector.hostAddress == null && hasConnection(context)) {
            // Writes hostAddress on the connector by reflection. An unknown host stores null, and
            // any reflection failure is swallowed inside changePrivateFinalField.
            changePrivateFinalField(connector, NCAbstractSocketConnector::class.java, "hostAddress", try {
                InetAddress.getByName(getServerAddress())
            } catch (e: UnknownHostException) {
                null
            })
        }

        connector.connectSuspendable()
    }

    /**
     * Disconnects through the parent, then connects again; an address resolved earlier is reused
     * because it is no longer null.
     */
    suspend fun reconnect() {
        disconnect()
        connectSuspendable()
    }

    override suspend fun sendMessage(message: RequestMessage) {
        // Runs connector.write on Dispatchers.IO and suspends the caller until the write returns.
        withContext(Dispatchers.IO) {
            connector.write(message)
        }
    }

    /**
     * Core request/response call: handlers are registered before the request is sent, and the
     * result or failure comes from whichever handler settles the continuation. With a null
     * responseClass, no success handler exists, so the call ends only with an exception or
     * timeout.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <R : ResponseMessage, E : ResponseMessage> apiCall(
            responseClass: Class<R>?,
            errorResponseClass: Class<E>?,
            call: NetworkCall,
            handleGenericError: Boolean
    ): R {
        return try {
            // A 10-second limit (10 000 ms). When it expires, withTimeout cancels the
            // continuation, which fires the cleanup registered below, and throws
            // TimeoutCancellationException.
            withTimeout(TimeUnit.SECONDS.toMillis(10)) {
                suspendCancellableCoroutine<R> { cont ->
                    var responseHandler: IEventHandler<*>? = null
                    var errorResponseHandler: IEventHandler<*>? = null
                    var errorUMSLoginErrorResponseHandler: IEventHandler<*>? = null
                    var genericErrorHandler: IEventHandler<*>? = null

                    if (responseClass != null) {
                        // The success handler needs the error, generic and login handlers only
                        // through lambdas, because those are still null at this point.
                        responseHandler = ResponseHandler(cont, this@NCNetworkManagerImpl, responseClass,
                                errorResponseClass,
                                { genericErrorHandler },
                                { errorUMSLoginErrorResponseHandler },
                                { errorResponseHandler })
                        registerEventHandler(responseHandler as IEventHandler<R>, responseClass)
                    }

                    if (errorResponseClass != null) {
                        errorResponseHandler = ErrorResponseHandler(cont, { responseHandler }, this@NCNetworkManagerImpl,
                                responseClass, errorResponseClass,
                                { genericErrorHandler },
                                { errorUMSLoginErrorResponseHandler })
                        registerEventHandler(errorResponseHandler as IEventHandler<E>, errorResponseClass)
                    }

                    // The generic ErrorEvent handler exists only when requested. All overloads
                    // without that flag pass false.
                    if (handleGenericError) {
                        genericErrorHandler = GenericErrorHandler(this@NCNetworkManagerImpl,
                                cont, { responseHandler }, responseClass,
                                { genericErrorHandler },
                                { errorUMSLoginErrorResponseHandler })
                        registerEventHandler(genericErrorHandler as IEventHandler<ErrorEvent>, ErrorEvent::class.java)
                    }

                    // The login-error handler is created and registered on every call, whatever
                    // classes were passed.
                    errorUMSLoginErrorResponseHandler = LoginErrorResponseHandler(
                            { responseHandler }, this@NCNetworkManagerImpl, responseClass,
                            { errorResponseHandler }, errorResponseClass,
                            { genericErrorHandler },
                            { errorUMSLoginErrorResponseHandler }, cont)
                    registerEventHandler(errorUMSLoginErrorResponseHandler as IEventHandler<UMSGW_UMSLoginErrorResponse>,
                            UMSGW_UMSLoginErrorResponse::class.java)

                    // Removes every handler still registered if the wait is cancelled, for example
                    // on timeout. The !! casts hold because a handler is non-null only when its
                    // class was non-null.
                    cont.invokeOnCancellation {
                        responseHandler?.let { removeHandler(it as IEventHandler<R>, responseClass!!) }
                        errorResponseHandler?.let { removeHandler(it as IEventHandler<E>, errorResponseClass!!) }
                        genericErrorHandler?.let { removeHandler(it as IEventHandler<ErrorEvent>, ErrorEvent::class.java) }
                        errorUMSLoginErrorResponseHandler?.let {
                            removeHandler(it as IEventHandler<UMSGW_UMSLoginErrorResponse>, UMSGW_UMSLoginErrorResponse::class.java)
                        }
                    }

                    // The request goes out only after all handlers are registered, so an immediate
                    // reply finds a handler waiting.
                    call.doNetworkCall(this@NCNetworkManagerImpl)
                }
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    override suspend fun <R : ResponseMessage, E : ResponseMessage> apiCall(
            responseClass: Class<R>?,
            errorResponseClass: Class<E>?,
            call: NetworkCall
    ): R = apiCall(responseClass, errorResponseClass, call, false)

    override suspend fun <R : ResponseMessage, E : ResponseMessage> apiCall(
            responseClass: Class<R>?,
            errorResponseClass: Class<E>?,
            networkCall: (NCNetworkManager) -> Unit
    ): R = apiCall(responseClass, errorResponseClass, networkCall, false)

    /**
     * Adapts the lambda to a NetworkCall and forwards to the core apiCall with the given flag.
     */
    override suspend fun <R : ResponseMessage, E : ResponseMessage> apiCall(
            responseClass: Class<R>?,
            errorResponseClass: Class<E>?,
            networkCall: (NCNetworkManager) -> Unit,
            handleGenericError: Boolean
    ): R = apiCall(responseClass, errorResponseClass, object : NetworkCall {
        override fun doNetworkCall(networkManager: NCNetworkManager) {
            networkCall(networkManager)
        }
    }, handleGenericError)

    override fun addMessageListener(listener: MessageListener) {
        connector.addMessageListener(listener)
    }

    override fun removeMessageListener(listener: MessageListener) {
        connector.removeMessageListener(listener)
    }

    /**
     * Clears every recorded class through the overriding clearMessageHandlers, which also removes
     * the key while iterating. ConcurrentHashMap's weakly consistent iterator permits this.
     */
    @Suppress("UNCHECKED_CAST")
    override fun clearAllHandlers() {
        for (key in handlers.keys) {
            clearMessageHandlers(key as Class<IMessage>)
        }
        handlers.clear()
        // The listener runs only after the map is empty.
        handlersListener?.onAllHandlersCleared()
    }

    override fun setClearHandlersListener(clearHandlersListener: NCNetworkManager.ClearHandlersListener) {
        handlersListener = clearHandlersListener
    }

    fun setGameThreadExecutor(executor: GameThreadExecutor?) {
        connector.mGameThreadExecutor = executor
    }

    /**
     * Prefix match. For example, a message "SocketConnector: Failed to deserialize received
     * message: x" returns true.
     */
    fun isErrorMessageToSkip(message: String) = ERROR_MESSAGE_TO_SKIP.any { message.startsWith(it) }

    override fun createServiceFactory(connector: IConnector): IServiceFactory = NCServiceFactory(connector, this)

    /**
     * Removes from the connector's event manager directly; the handlers map is left untouched.
     */
    override fun <R : ResponseMessage> removeHandler(handler: IEventHandler<R>, aClass: Class<R>) {
        connector.eventManager.removeEventHandler(handler, aClass)
    }

    override fun <T : IMessage?> clearMessageHandlers(responseClass: Class<T>) {
        super.clearMessageHandlers(responseClass)
        handlers.remove(responseClass)
    }

    /**
     * A null function clears the executor; otherwise the function is wrapped in an adapter.
     */
    override fun setGameThreadExecutor(executor: ((Runnable?) -> Unit)?) = if (executor == null) {
        setGameThreadExecutor(null as GameThreadExecutor?)
    } else {
        setGameThreadExecutor(GameThreadExecutorAdapter(executor))
    }

    companion object {
        /**
         * Prefix GenericErrorHandler checks to detect a failed send and trigger a reconnect.
         */
        const val FAILED_TO_SEND_ERROR_MESSAGE = "SocketConnector: Failed to send message"
        private val ERROR_MESSAGE_TO_SKIP = arrayOf(
                "SocketConnector: Failed to deserialize received message")

        /**
         * Shared sentinel stored as every value in handlers.
         */
        private val value = Any()

        @Suppress("SameParameterValue")
        private fun changePrivateFinalField(`object`: Any, clazz: Class<*>, field: String, value: Any?) {
            try {
                val declaredField = clazz.getDeclaredField(field)
                declaredField.isAccessible = true
                declaredField.set(`object`, value)
            } catch (e: Exception) {
            }

        }

        /**
         * Follows cause links to the innermost throwable. For an Exception caused by an
         * IOException caused by a SocketException, it returns the SocketException.
         */
        private fun findRootCause(throwable: Throwable): Throwable {
            return if (throwable.cause != null) {
                findRootCause(throwable.cause!!)
            } else throwable
        }
    }

    abstract fun hasConnection(context: Context): Boolean

    @Suppress("UNCHECKED_CAST")
    internal inner class GenericErrorHandler(private val manager: NCNetworkManagerImpl,
                                             private val continuation: CancellableContinuation<*>,
                                             private val responseHandler: () -> IEventHandler<*>?,
                                             private val responseClass: Class<*>?,
                                             private val genericErrorHandler: () -> IEventHandler<*>?,
                                             private val errorUMSLoginErrorResponseHandler: () -> IEventHandler<*>?) : IEventHandler<ErrorEvent> {

        /**
         * Called for connector-level ErrorEvents while an apiCall is waiting. Send failures and
         * skippable messages trigger a reconnect instead of failing the call.
         */
        override fun onEvent(message: ErrorEvent) {
            // Returns without resuming or unregistering, so the call keeps waiting until another
            // handler fires or the timeout expires.
            if (message.message?.startsWith(FAILED_TO_SEND_ERROR_MESSAGE) == true) {
                newIoScope.launch {
                    this@NCNetworkManagerImpl.reconnect()
                }
                return
            }

            if (message.message?.let { isErrorMessageToSkip(it) } == true) {
                newIoScope.launch {
                    this@NCNetworkManagerImpl.reconnect()
                }
                return
            }

            if (!continuation.isCancelled) {
                // The exception message is the root cause's message when the event carries a
                // cause; otherwise it is the event's own message.
                continuation.resumeWithException(message.cause?.let { Exception(findRootCause(it).message) } ?: Exception(message.message))
            }
            val handler = responseHandler.invoke()
            if (handler != null) {
                manager.removeHandler(handler as IEventHandler<ResponseMessage>, responseClass!! as Class<ResponseMessage>)
            }
            manager.removeHandler(this, ErrorEvent::class.java)
            val error = genericErrorHandler.invoke()
            if (error != null) {
                manager.removeHandler(error as IEventHandler<ErrorEvent>, ErrorEvent::class.java)
            }
            // The login-error handler is assigned on every apiCall, so this is non-null once setup
            // has finished.
            manager.removeHandler(errorUMSLoginErrorResponseHandler.invoke()!! as IEventHandler<UMSGW_UMSLoginErrorResponse>,
                    UMSGW_UMSLoginErrorResponse::class.java)
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal inner class ResponseHandler(private val continuation: CancellableContinuation<*>,
                                         private val manager: NCNetworkManagerImpl,
                                         private val responseClass: Class<*>,
                                         private val errorResponseClass: Class<*>?,
                                         private val genericErrorHandler: () -> IEventHandler<*>?,
                                         private val errorUMSLoginErrorResponseHandler: () -> IEventHandler<*>?,
                                         private val errorResponseHandler: () -> IEventHandler<*>?) : IEventHandler<ResponseMessage> {

        /**
         * Resumes with the response, then removes itself and each sibling. The error-handler
         * lookup is non-null whenever errorResponseClass is set, because both are set in the same
         * branch of apiCall.
         */
        override fun onEvent(response: ResponseMessage) {
            (continuation as CancellableContinuation<ResponseMessage>).resume(response) { }
            manager.removeHandler(this@ResponseHandler, responseClass as Class<ResponseMessage>)
            if (errorResponseClass != null) {
                manager.removeHandler(errorResponseHandler.invoke()!! as IEventHandler<ResponseMessage>,
                        errorResponseClass as Class<ResponseMessage>)
            }
            val error = genericErrorHandler.invoke()
            if (error != null) {
                manager.removeHandler(error as IEventHandler<ErrorEvent>, ErrorEvent::class.java)
            }
            manager.removeHandler(errorUMSLoginErrorResponseHandler.invoke()!! as IEventHandler<UMSGW_UMSLoginErrorResponse>,
                    UMSGW_UMSLoginErrorResponse::class.java)
        }

    }

    @Suppress("UNCHECKED_CAST")
    internal inner class ErrorResponseHandler(private val continuation: CancellableContinuation<*>,
                                              private val responseHandler: () -> IEventHandler<*>?,
                                              private val manager: NCNetworkManagerImpl,
                                              private val responseClass: Class<*>?,
                                              private val errorResponseClass: Class<*>,
                                              private val genericErrorHandler: () -> IEventHandler<*>?,
                                              private val errorUMSLoginErrorResponseHandler: () -> IEventHandler<*>?) : IEventHandler<ResponseMessage> {

        override fun onEvent(errorResponse: ResponseMessage) {
            // isActive is false once the continuation has been resumed or cancelled, so a late
            // error reply only triggers cleanup. The failure's message is the response's toString.
            if (continuation.isActive) {
                continuation.resumeWithException(Exception(errorResponse.toString()))
            }
            val handler = responseHandler.invoke()
            if (handler != null) {
                manager.removeHandler(handler as IEventHandler<ResponseMessage>, responseClass!! as Class<ResponseMessage>)
            }
            manager.removeHandler(this@ErrorResponseHandler, errorResponseClass as Class<ResponseMessage>)
            val error = genericErrorHandler.invoke()
            if (error != null) {
                manager.removeHandler(error as IEventHandler<ErrorEvent>, ErrorEvent::class.java)
            }
            manager.removeHandler(errorUMSLoginErrorResponseHandler.invoke()!! as IEventHandler<UMSGW_UMSLoginErrorResponse>,
                    UMSGW_UMSLoginErrorResponse::class.java)
        }

    }

    @Suppress("UNCHECKED_CAST")
    private inner class LoginErrorResponseHandler(private val responseHandler: () -> IEventHandler<*>?,
                                                  private val manager: NCNetworkManagerImpl,
                                                  private val responseClass: Class<*>?,
                                                  private val errorResponseHandler: () -> IEventHandler<*>?,
                                                  private val errorResponseClass: Class<*>?,
                                                  private val genericErrorHandler: () -> IEventHandler<*>?,
                                                  private val errorUMSLoginErrorResponseHandler: () -> IEventHandler<*>?,
                                                  private val continuation: CancellableContinuation<*>) : IEventHandler<UMSGW_UMSLoginErrorResponse> {

        /**
         * Unregisters every sibling first, then fails the call with the response's toString, which
         * is "null" for a null response. It skips the resume only when the continuation is already
         * cancelled.
         */
        override fun onEvent(response: UMSGW_UMSLoginErrorResponse?) {
            val handler = responseHandler.invoke()
            if (handler != null) {
                manager.removeHandler(handler as IEventHandler<ResponseMessage>, responseClass!! as Class<ResponseMessage>)
            }
            val errorHandler = errorResponseHandler.invoke()
            if (errorHandler != null) {
                manager.removeHandler(errorHandler as IEventHandler<ResponseMessage>, errorResponseClass!! as Class<ResponseMessage>)
            }

            val error = genericErrorHandler.invoke()
            if (error != null) {
                manager.removeHandler(error as IEventHandler<ErrorEvent>, ErrorEvent::class.java)
            }
            manager.removeHandler(errorUMSLoginErrorResponseHandler.invoke()!! as IEventHandler<UMSGW_UMSLoginErrorResponse>,
                    UMSGW_UMSLoginErrorResponse::class.java)
            if (!continuation.isCancelled) {
                continuation.resumeWithException(Exception(response.toString()))
            }
        }
    }
}
