package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.login.biometrics.BiometricsHelper
import kotlinx.coroutines.flow.Flow

/**
 * Shows the popups that follow a login, one after another, and reports the games they ask to
 * launch as (game id, source) pairs.
 */
interface LoginPopupsManager : LifecycleObserver {
    var showLoginAfterLogout: Boolean

    fun injectBiometricsHelper(biometricsHelper: BiometricsHelper)
    fun resetBiometricsHelper()
    fun onLoginPopupButtonPressed(dialogId: Int, buttonId: Int, bundle: Bundle?)
    fun processLogin(loginEvent: LoginEvent)
    fun onSaveInstanceState(outState: Bundle)
    fun launchGameListener(): Flow<Pair<String, String>>
}
