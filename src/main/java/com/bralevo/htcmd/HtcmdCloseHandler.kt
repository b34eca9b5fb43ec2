/*
 * Handles both "close" and "close-cp-iframe" by closing the current screen through the navigator.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.header.BaseHeaderContract
import com.bralevo.unified.header.HeaderContract

class HtcmdCloseHandler(private val navigator: BaseHeaderContract.Navigator?) : HtcmdCommandEventHandler(listOf("close", "close-cp-iframe")) {
    override fun onCommand(command: Htcmd) {
        // With no navigator nothing happens. A CloseableScreen gets closeCurrentScreen, and any
        // other navigator gets enqueueClosingCurrentScreen.
        when (navigator) {
            null -> Unit
            is HeaderContract.CloseableScreen -> navigator.closeCurrentScreen()
            else -> navigator.enqueueClosingCurrentScreen()
        }
    }
}
