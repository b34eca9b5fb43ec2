/*
 * Handles the openLogin command from a web page by asking the hosting navigator to show the
 * standard login; the command's parameters are not read.
 */
package com.bralevo.unified.externalpage

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/** openLogin: the page opens the app's login screen. */
internal class OpenLoginHandler(private val navigator: ExternalPageContract.Navigator) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_OPEN_LOGIN) {
    override fun onCommand(command: Htcmd) {
        navigator.showStandardLogin()
    }
}
