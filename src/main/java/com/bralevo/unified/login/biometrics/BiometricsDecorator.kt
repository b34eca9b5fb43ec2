/*
 * Gates a wrapped BiometricsHelper on isEnabled: the core callbacks reach it only when enabled,
 * while model and injectNavigator always pass through. Web commands and dialog results go on only
 * if the helper also implements those interfaces. This is checked on each call, and the calls are
 * dropped otherwise.
 */
package com.bralevo.unified.login.biometrics

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.dialogs.biometrics.login.web.WebBiometricsLoginDialog
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.biometrics.web.WebBiometricsHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

/**
 * Passes every call to helper (and, for the web login, the page's biometrics commands and the
 * biometrics dialog's results) while biometrics is enabled for the licensee. When it is not, no
 * offer is made and a login ends the biometrics step at once.
 */
class BiometricsDecorator(
    private val helper: BiometricsHelper,
    private val isEnabled: Boolean
) : BiometricsHelper, WebBiometricsHelper, WebBiometricsLoginDialog.Listener {

    /**
     * These are getters, not stored values: each call re-checks the cast and isEnabled, and yields
     * null when either fails.
     */
    private val webHelper: WebBiometricsHelper? get() = (helper as? WebBiometricsHelper)?.takeIf { isEnabled }
    private val dialogListener: WebBiometricsLoginDialog.Listener? get() = (helper as? WebBiometricsLoginDialog.Listener)?.takeIf { isEnabled }

    /**
     * With no replay, an emission made while nothing collects is lost; the one-slot buffer that
     * drops the oldest lets tryEmit always succeed without suspending.
     */
    private val skippedSetup = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val model: BiometricsHelper.Model
        get() = helper.model

    /**
     * Subscribers see the end of the step whether the wrapped helper emits it or skippedSetup does
     * when disabled.
     */
    override val biometricsSetupSubject: Flow<Unit> = merge(helper.biometricsSetupSubject, skippedSetup)

    override fun injectNavigator(presenter: BaseLoginContract.Presenter) {
        helper.injectNavigator(presenter)
    }

    override fun onStart() {
        if (isEnabled) helper.onStart()
    }

    override fun processLogin(login: String, password: String) {
        // When disabled the helper is never called here, so the helper's own flow stays silent for
        // this login.
        if (isEnabled) helper.processLogin(login, password) else skippedSetup.tryEmit(Unit)
    }

    override fun onSetupDialogContinueClick() {
        if (isEnabled) helper.onSetupDialogContinueClick()
    }

    override fun onOfferBiometricsResult(result: OfferBiometricsResult) {
        if (isEnabled) helper.onOfferBiometricsResult(result)
    }

    override fun onAuthenticationCommand(command: Htcmd) {
        webHelper?.onAuthenticationCommand(command)
    }

    override fun onWebLoginLoadUrl(url: String) {
        webHelper?.onWebLoginLoadUrl(url)
    }

    override fun onBiometricsBlocked() {
        dialogListener?.onBiometricsBlocked()
    }

    override fun onBiometricsSuccess(licenseCode: String) {
        dialogListener?.onBiometricsSuccess(licenseCode)
    }

    override fun onBiometricsCancel() {
        dialogListener?.onBiometricsCancel()
    }

    override fun onBiometricsUnexpectedResult() {
        dialogListener?.onBiometricsUnexpectedResult()
    }

    override fun onShowStandardLoginClicked() {
        dialogListener?.onShowStandardLoginClicked()
    }

    override fun onCancelBiometricsClicked() {
        dialogListener?.onCancelBiometricsClicked()
    }
}
