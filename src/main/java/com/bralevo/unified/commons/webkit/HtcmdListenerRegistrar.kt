package com.bralevo.unified.commons.webkit

/** Where htcmd handlers are registered for the commands of one web view. */
interface HtcmdListenerRegistrar {
    fun registerHtcmdCommandHandler(handler: HtcmdCommandEventHandler)

    fun clearAllHandlers()
}
