package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.CommonHtcmdsHandler
import com.bralevo.unified.commons.webkit.Htcmd

/** The htcmd handlers of an external page, which can also log in with a page's login command. */
interface ExternalPageHtcmdHandler : CommonHtcmdsHandler {
    fun doLogin(command: Htcmd, isRegistrationEvent: Boolean = false)
}
