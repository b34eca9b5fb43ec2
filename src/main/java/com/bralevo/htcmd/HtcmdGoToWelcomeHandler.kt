/*
 * Handler for ACTION_GO_TO_WELCOME that ignores the command's parameters and forwards to the
 * navigator.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import com.bralevo.unified.header.BaseHeaderContract

/** goToWelcomePage: the page opens the lobby's welcome page. */
class HtcmdGoToWelcomeHandler(private val navigator: BaseHeaderContract.Navigator?) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_GO_TO_WELCOME) {
    override fun onCommand(command: Htcmd) {
        // With a null navigator the command does nothing.
        navigator?.goToWelcomeScreen()
    }
}
