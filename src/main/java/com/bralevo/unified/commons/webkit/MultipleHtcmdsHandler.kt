package com.bralevo.unified.commons.webkit

/**
 * Registers [commands] with [registrar] together. Unregistering clears the registrar, which
 * belongs to the page's own web view.
 */
open class MultipleHtcmdsHandler(
    private val registrar: HtcmdListenerRegistrar,
    val commands: List<HtcmdCommandEventHandler>,
) : CommonHtcmdsHandler {

    override fun register() {
        commands.forEach { registrar.registerHtcmdCommandHandler(it) }
    }

    override fun unregister() {
        registrar.clearAllHandlers()
    }
}
