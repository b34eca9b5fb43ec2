package com.bralevo.unified.commons.webkit

/** A set of htcmd handlers a page registers while it is shown and removes when it goes. */
interface CommonHtcmdsHandler {
    fun register()

    fun unregister()
}
