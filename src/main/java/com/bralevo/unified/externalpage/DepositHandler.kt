/*
 * Turns deposit commands from the page into analytics events. A first deposit and a repeat deposit
 * each map to their own event name, which is sent through the middle layer's analytics.
 */
package com.bralevo.unified.externalpage

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler

internal class DepositHandler(
    private val middleLayer: MiddleLayer,
    acceptableActions: List<String>
) : HtcmdCommandEventHandler(acceptableActions) {

    override fun onCommand(command: Htcmd) {
        // Actions match ignoring case, so "MADEDEPOSIT" selects deposit_successful; any other
        // action returns before anything is sent.
        val event = when {
            "madeFirstDeposit".equals(command.action, true) -> Events.just("first_deposit_successful")
            "madeDeposit".equals(command.action, true) -> Events.just("deposit_successful")
            else -> return
        }
        val analytics = middleLayer.analytics
        // Both placeholders get empty strings, and no amount or currency is read from the command.
        event.withPlaceholder("{amount}", "")
        event.withPlaceholder("{currency}", "")
        analytics.sendEvent(event)
    }
}
