/*
 * Go-home handler for external pages that first gives a login check the chance to act.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.header.BaseHeaderContract

class ExternalPageHtcmdGoHomeHandler(
    navigator: BaseHeaderContract.Navigator?,
    private val loginCheck: LoginCheck
) : HtcmdGoHomeHandler(navigator) {

    override fun onCommand(command: Htcmd) {
        // When loginIfNeeded returns true the command is dropped, and home navigation runs only on
        // false.
        if (!loginCheck.loginIfNeeded())
            super.onCommand(command)
    }
}
