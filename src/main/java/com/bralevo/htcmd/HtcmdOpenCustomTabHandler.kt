/*
 * Handler for ACTION_OPEN_CUSTOM_TAB that passes the command's url parameter to the
 * UrlInTabOpener.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/** openCustomTab: the page's url parameter opens in a Custom Tab. */
class HtcmdOpenCustomTabHandler(private val urlInTabOpener: UrlInTabOpener) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_OPEN_CUSTOM_TAB) {
    override fun onCommand(command: Htcmd) {
        // A missing url is ignored; an empty one is still passed on.
        command[HtcmdConstants.PARAM_URL]?.let { urlInTabOpener.loadUrlInCustomTab(it) }
    }
}
