package com.bralevo.unified.login.biometrics.web

import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.biometrics.BiometricsPolicy
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.JSFunctions
import com.bralevo.unified.dialogs.biometrics.login.web.WebBiometricsLoginDialog
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.biometrics.OfferBiometricsResult
import com.bralevo.unified.login.weblogin.WebLoginContract
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Biometrics login of the web login page. The page turns biometrics on for the logged-in user
 * (enableBiometrics, with the user's name and the page's token, kept as the biometrics
 * credentials; the page's biometrics cookies are then kept across logouts), asks for the status,
 * asks the device to authenticate (processBiometricAuthentication, answered with the user string)
 * and resets it. A login the page allows biometrics for (its biometrics policy) ends the after-login
 * biometrics step at once, as the page makes its own offer.
 */
class WebBiometricsHelperImpl(
    private val biometricsLogin: BiometricsLogin,
    override val model: BiometricsHelper.Model,
    private val view: WebBiometricsHelper.View,
    private val webModel: WebLoginContract.Model,
    private val cookies: Cookies,
    private val settings: Settings,
    private val analytics: Analytics
) : BiometricsHelper, WebBiometricsHelper, WebBiometricsLoginDialog.Listener {

    private val setupFinished = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val biometricsSetupSubject: Flow<Unit> = setupFinished

    override fun injectNavigator(presenter: BaseLoginContract.Presenter) {}

    override fun onStart() {}

    override fun processLogin(login: String, password: String) {
        setupFinished.tryEmit(Unit)
    }

    override fun onSetupDialogContinueClick() {}

    override fun onOfferBiometricsResult(result: OfferBiometricsResult) {}

    override fun onAuthenticationCommand(command: Htcmd) {
        when (command.action) {
            "biometricsEnabled" -> sendStatus()
            "enableBiometrics" -> {
                if (biometricsLogin.isBiometricsToggleSettingAllowed() && webModel.biometricsPolicy != BiometricsPolicy.FORBIDDEN) {
                    settings.biometricsUserString = command["username"].orEmpty()
                    settings.encryptedPassword = command["token"].orEmpty()
                    biometricsLogin.setBiometricsEnabled(true)
                    biometricsLogin.resetBiometricsSetUp(false)
                    analytics.sendEvent(Events.just("biometrics_enabled"))
                }
                cookies.sync()
                sendStatus()
            }
            "processBiometricAuthentication" ->
                if (biometricsLogin.isShowBiometricsOnStart()) view.showWebBiometricsLoginDialog()
                else view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_UNAVAILABLE))
            "reset" -> {
                biometricsLogin.resetBiometricsState()
                sendStatus()
            }
        }
    }

    private fun sendStatus() {
        view.executeJs(JSFunctions.sendBiometricsStatus(biometricsLogin.isShowBiometricsOnStart()))
    }

    /** A page loaded without biometrics login on must not find the biometrics cookies of an earlier user. */
    override fun onWebLoginLoadUrl(url: String) {
        if (!biometricsLogin.isShowBiometricsOnStart()) biometricsLogin.removeLoginCookies()
    }

    override fun onBiometricsSuccess(licenseCode: String) {
        biometricsLogin.setSaveAuthenticationTimestamp(true)
        view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_SUCCESS, licenseCode))
    }

    override fun onBiometricsBlocked() {
        view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_BLOCKED))
    }

    override fun onBiometricsCancel() {
        view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_CANCELED))
    }

    override fun onBiometricsUnexpectedResult() {
        view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_UNAVAILABLE))
    }

    override fun onShowStandardLoginClicked() {
        view.dismissBiometricsDialog()
        view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_CANCELED))
    }

    override fun onCancelBiometricsClicked() {
        view.dismissBiometricsDialog()
        view.executeJs(JSFunctions.sendBiometricsAuthenticationResult(RESULT_CANCELED))
    }

    private companion object {
        const val RESULT_SUCCESS = "success"
        const val RESULT_CANCELED = "canceled"
        const val RESULT_BLOCKED = "blocked"
        const val RESULT_UNAVAILABLE = "unavailable"
    }
}
