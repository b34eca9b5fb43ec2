/*
 * On "registrationCompleted", asks the navigator, if there is one, to open the main screen and
 * then show the successful-registration message.
 */
package com.bralevo.htcmd

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.header.BaseHeaderContract

class HtcmdRegistrationCompletedEvent
(
    private val navigator: BaseHeaderContract.Navigator?
) : HtcmdCommandEventHandler("registrationCompleted") {

    override fun onCommand(command: Htcmd) {
        navigator?.goToMainScreen()
        navigator?.showSuccessfulRegistrationMessage()
    }
}
