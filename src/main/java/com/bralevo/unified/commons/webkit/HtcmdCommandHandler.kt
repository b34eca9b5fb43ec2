package com.bralevo.unified.commons.webkit

/** Handles the htcmd commands it is registered for. */
interface HtcmdCommandHandler {
    fun onCommand(command: Htcmd)
}
