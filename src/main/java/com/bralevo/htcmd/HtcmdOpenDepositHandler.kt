/*
 * Handler for ACTION_OPEN_DEPOSIT that ignores the command's parameters and asks the navigator to
 * show the deposit screen.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import com.bralevo.unified.header.BaseHeaderContract

/** openDeposit: the page opens the cashier's deposit screen. */
class HtcmdOpenDepositHandler(private val navigator: BaseHeaderContract.Navigator?) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_OPEN_DEPOSIT) {
    override fun onCommand(command: Htcmd) {
        // A null navigator makes this a no-op.
        navigator?.showDeposit()
    }
}
