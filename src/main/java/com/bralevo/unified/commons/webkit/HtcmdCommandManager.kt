/*
 * Routes commands to the handlers registered for their action name, and queues them while the app
 * is in the background. Setting appInBackground to false drains the queue through handleCommand in
 * arrival order. Handlers are launched in uiScope, not run on the calling thread.
 */
package com.bralevo.unified.commons.webkit

import com.bralevo.unified.utils.coroutines.newUiScope

import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.launch

class HtcmdCommandManager : HtcmdListenerRegistrar {

    companion object {

        const val TAG = "HtcmdCommandManager"
    }

    /**
     * Each list is a CopyOnWriteArrayList, so handlers can be added while a launched coroutine is
     * iterating over it.
     */
    private val commandHandlers = HashMap<String, MutableList<HtcmdCommandHandler>>()

    private val uiScope = newUiScope
    private val pendingCommands = LinkedList<Htcmd>()
    var appInBackground = false
        set(value) {
            field = value
            if (!field) {
                processPendingCommands()
            }
        }

    override fun clearAllHandlers() {
        commandHandlers.keys.forEach { key ->
            commandHandlers[key]?.clear()
        }
    }

    @Synchronized
    fun handleCommand(command: Htcmd) {
        command.toString()
        if (appInBackground) {
            //save commands while in background
            pendingCommands.add(command)
        } else {
            // A command whose action has no registered handlers is dropped, not queued.
            commandHandlers[command.action]?.let { handlers ->
                uiScope.launch {
                    handlers.forEach { handler -> handler.onCommand(command) }
                }
            }
        }
    }

    @Synchronized
    fun processPendingCommands() {
        while (!pendingCommands.isEmpty()) {
            pendingCommands.poll()?.let { command ->
                handleCommand(command)
            }
        }
    }

    fun registerCommandHandler(commandName: String, callback: HtcmdCommandHandler) {
        // If the same callback is registered twice under one name, it is called twice for each
        // command.
        val handlers = commandHandlers[commandName] ?: CopyOnWriteArrayList<HtcmdCommandHandler>()
            .also {
                commandHandlers[commandName] = it
            }
        handlers.add(callback)
    }

    override fun registerHtcmdCommandHandler(handler: HtcmdCommandEventHandler) {
        // One handler instance is shared by all of its event names.
        for (event in handler.events) {
            registerCommandHandler(event, handler)
        }
    }
}
