/*
 * Handles "changeTitle" by passing the command's "title" parameter unchanged to the TitleView.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler

class HtcmdChangeTitleHandler(private val titleView: TitleView) : HtcmdCommandEventHandler("changeTitle") {
    override fun onCommand(command: Htcmd) {
        titleView.setTitle(command["title"])
    }
}
