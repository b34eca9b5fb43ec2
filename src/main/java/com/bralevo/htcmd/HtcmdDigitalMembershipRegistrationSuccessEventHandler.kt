package com.bralevo.htcmd

import com.bralevo.middle.digitalmembership.DigitalMembershipCardContract
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * registersuccess: the new member's digital membership card is issued right away, once per user
 * name. The member id is the command's customerID, else its userId; without either nothing is done.
 */
class HtcmdDigitalMembershipRegistrationSuccessEventHandler(
    private val digitalMembershipCardContract: DigitalMembershipCardContract,
    private val scope: CoroutineScope
) : HtcmdCommandEventHandler(HtcmdConstants.ACTION_REGISTRATION_SUCCESS) {

    override fun onCommand(command: Htcmd) {
        val memberId = command[HtcmdConstants.CUSTOMER_ID] ?: command[HtcmdConstants.USER_ID] ?: return
        val username = command[HtcmdConstants.PARAM_USERNAME].orEmpty()
        if (digitalMembershipCardContract.isDigitalCardRequested(username)) return
        scope.launch {
            try {
                digitalMembershipCardContract.requestCard(memberId)
            } catch (e: Exception) {
                Logger.e("DigitalMembership", e)
            }
        }
    }
}
