package com.bralevo.unified.externalpage

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/** launchApp: the app starts again from its splash screen, which checks for maintenance. */
internal class LaunchAppHandler(private val navigator: ExternalPageContract.Navigator) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_LAUNCH_APP) {
    override fun onCommand(command: Htcmd) {
        navigator.launchApp(true)
    }
}
