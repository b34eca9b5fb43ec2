/*
 * Holds one login-popups manager per ViewModel, so it outlives fragment recreation. The manager is
 * created on first request from services of the application's middle layer. Later requests reuse
 * it and only refresh the fragment manager and the external-screen flag. The manager is cleared
 * when the ViewModel is cleared.
 */
package com.bralevo.unified.login

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.loginpopups.LoginPopupsManagerImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Throws ClassCastException if the Application is not a LobbyApplication.
     */
    val middle = (getApplication<Application>() as LobbyApplication).middleLayer
    private var loginPopupsManager: LoginPopupsManagerImpl? = null
    fun getLoginPopupsManager(
        childFragmentManager: FragmentManager,
        game: AfterLoginAction.LaunchGame?,
        bundle: Bundle?,
        fromExternalScreen: Boolean = false
    ): LoginPopupsManager {
        // On reuse, the game and bundle arguments are ignored; only the caller's current child
        // fragment manager and flag replace the stored ones.
        loginPopupsManager?.apply {
            fragmentManager = childFragmentManager
            this.fromExternalScreen = fromExternalScreen
        } ?: run {
            // The login and player flows are filtered so the manager never receives nulls;
            // isLoginPopupsShown is cast so the manager can write to it, which fails if it is not
            // a MutableStateFlow.
            loginPopupsManager = LoginPopupsManagerImpl(
                (getApplication<Application>() as LobbyApplication).applicationContext,
                middle.reconnectionManager,
                middle.umsService,
                middle.lobby.commonDialogs,
                middle.repository,
                middle,
                middle.userService.loginEventFlow.filterNotNull(),
                middle.userService.playerInfoFlow.filterNotNull(),
                middle.userService.isLoginPopupsShown as MutableStateFlow<Boolean>,
                game,
                childFragmentManager,
                bundle,
                middle.phoneVerificationHelper,
                middle.geoLocationHelper,
                fromExternalScreen
            )
        }
        // Always non-null here, because one of the two branches above has just set it.
        return loginPopupsManager!!
    }

    override fun onCleared() {
        // The reference is not reset, so a call to getLoginPopupsManager after this returns the
        // cleared instance.
        loginPopupsManager?.clear()
    }
}
