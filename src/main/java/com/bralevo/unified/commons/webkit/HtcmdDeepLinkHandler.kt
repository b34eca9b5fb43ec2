package com.bralevo.unified.commons.webkit

import com.bralevo.middle.deeplink.DeepLinkNavigator

/** htcmd "deeplink": opens the lobby screen that the command's link names. */
class HtcmdDeepLinkHandler(private val navigator: DeepLinkNavigator) : HtcmdCommandEventHandler(DEEPLINK) {

    override fun onCommand(command: Htcmd) {
        Htcmd.toDeepLink(command)?.let { navigator.goTo(it, null, false) }
    }

    companion object {
        const val DEEPLINK = "deeplink"
    }
}
