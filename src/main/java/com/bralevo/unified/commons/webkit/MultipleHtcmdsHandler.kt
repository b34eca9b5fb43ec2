package com.bralevo.unified.commons.webkit

/**
 * Registers [handlers] with [registrar] together. Unregistering clears the registrar, which
 * belongs to the page's own web view.
 */
open class MultipleHtcmdsHandler(
    private val registrar: HtcmdListenerRegistrar,
    private val handlers: List<HtcmdCommandEventHandler>,
) : CommonHtcmdsHandler {

    override fun register() {
        handlers.forEach { registrar.registerHtcmdCommandHandler(it) }
    }

    override fun unregister() {
        registrar.clearAllHandlers()
    }
}
