package com.bralevo.unified.network

import android.util.Log
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.core.messages.api.IMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * Delivers the connector's events and messages, one at a time and in arrival order, to the
 * handlers registered for their class or one of its superclasses. Handlers run on this thread,
 * or through the game thread executor when one is set.
 */
class NCEventDispatcherThread(
    private val gameThreadExecutor: () -> NCNetworkManager.GameThreadExecutor?
) : Thread("NCEventDispatcher") {

    /** Dispatched after the connector has connected again on its own after the server dropped it. */
    class ReconnectEvent : IMessage

    private val handlers = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<IEventHandler<*>>>()
    private val queue = LinkedBlockingQueue<Any>()

    init {
        isDaemon = true
        start()
    }

    fun <T> addEventHandler(handler: IEventHandler<T>, eventClass: Class<T>) {
        handlers.getOrPut(eventClass) { CopyOnWriteArrayList() }.add(handler)
    }

    fun <T> removeEventHandler(handler: IEventHandler<T>, eventClass: Class<T>) {
        handlers[eventClass]?.remove(handler)
    }

    fun clearEventHandlers(eventClass: Class<*>) {
        handlers.remove(eventClass)
    }

    fun dispatchEvent(event: Any) {
        queue.put(event)
    }

    override fun run() {
        while (true) {
            val event = try {
                queue.take()
            } catch (e: InterruptedException) {
                return
            }
            val executor = gameThreadExecutor()
            if (executor != null) {
                executor.onNetworkEvent(Runnable { deliver(event) })
            } else {
                deliver(event)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(event: Any) {
        var type: Class<*>? = event.javaClass
        while (type != null) {
            handlers[type]?.forEach { handler ->
                try {
                    (handler as IEventHandler<Any>).onEvent(event)
                } catch (e: Throwable) {
                    Log.e("NCEventDispatcher", "Handler failed on $event", e)
                }
            }
            type = type.superclass
        }
    }
}
