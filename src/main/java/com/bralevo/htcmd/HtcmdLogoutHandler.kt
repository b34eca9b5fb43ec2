package com.bralevo.htcmd

import com.bralevo.middle.reconnection.BaseReconnectionManager
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * logout: the page ended the user's session. [onLogout] is told whether a re-login is under way;
 * then, if none is, the app logs out too and [onLoggedOut] runs. A logout sent while the page is
 * loaded again after a re-login ([LogoutPasser]) belongs to the old session and is passed over.
 */
class HtcmdLogoutHandler(
    private val uiScope: CoroutineScope,
    private val reconnectionManager: BaseReconnectionManager,
    private val userService: UserService,
    private val onLoggedOut: () -> Unit,
    private val onLogout: (Boolean) -> Unit,
    private val logoutPasser: LogoutPasser? = null
) : HtcmdCommandEventHandler(HtcmdConstants.ACTION_LOGOUT) {

    override fun onCommand(command: Htcmd) {
        if (logoutPasser?.initUrlProcessingByReLogin == true) return
        val reLogin = reconnectionManager.isTryReLogin() || reconnectionManager.isIPChangeReLoginProcessing()
        onLogout(reLogin)
        if (reLogin) return
        uiScope.launch {
            if (userService.isUserInLoggedInState()) userService.logout()
            onLoggedOut()
        }
    }
}
