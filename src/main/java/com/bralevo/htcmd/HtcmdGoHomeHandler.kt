package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import com.bralevo.unified.header.BaseHeaderContract

/** goToHomePage: the page sends the user back to the lobby's main screen. */
open class HtcmdGoHomeHandler(private val navigator: BaseHeaderContract.Navigator?) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_GO_TO_HOME) {
    override fun onCommand(command: Htcmd) {
        navigator?.goToMainScreen()
    }
}
