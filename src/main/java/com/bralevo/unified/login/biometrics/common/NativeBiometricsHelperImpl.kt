/*
 * Keeps the login and password of a password login in the model while the offer is open, then
 * emits on setupFinished when the step ends, clearing them first. processLogin has to come before
 * an Accepted result, which reads what it kept; the model is written only when it is a
 * BiometricsModel. Accepting does not end the step itself: the continue click on the enabled
 * dialog does.
 */
package com.bralevo.unified.login.biometrics.common

import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.biometrics.Accepted
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.biometrics.BiometricsModel
import com.bralevo.unified.login.biometrics.Denied
import com.bralevo.unified.login.biometrics.NotNow
import com.bralevo.unified.login.biometrics.OfferBiometricsResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Biometrics step of the native login: after a password login the user is offered biometrics
 * login once (when BiometricsLogin allows it). Accepting turns it on and shows the confirmation;
 * refusing stops the offers; "not now" keeps them. The step ends when no offer is due, or when
 * the user has answered.
 */
class NativeBiometricsHelperImpl(
    private val biometricsLogin: BiometricsLogin,
    private val view: BiometricsHelper.BiometricsDialogsView,
    override val model: BiometricsHelper.Model
) : BiometricsHelper {

    /**
     * No replay: an end emitted while nothing collects is lost; the one-slot buffer that drops the
     * oldest makes tryEmit always succeed.
     */
    private val setupFinished = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private var presenter: BaseLoginContract.Presenter? = null

    override val biometricsSetupSubject: Flow<Unit> = setupFinished

    override fun injectNavigator(presenter: BaseLoginContract.Presenter) {
        this.presenter = presenter
    }

    override fun onStart() {}

    override fun processLogin(login: String, password: String) {
        if (biometricsLogin.shouldOfferBiometrics()) {
            (model as? BiometricsModel)?.apply {
                this.login = login
                this.password = password
            }
            view.showSetupBiometricsDialog()
        } else {
            finishSetup()
        }
    }

    override fun onOfferBiometricsResult(result: OfferBiometricsResult) {
        when (result) {
            Accepted -> {
                (model as? BiometricsModel)?.let { saved ->
                    if (saved.login != null && saved.password != null) biometricsLogin.saveCredentials(saved.login!!, saved.password!!)
                }
                // Biometrics is turned on even when no credentials were kept, and the dialog
                // reports the status read back afterwards rather than assuming true.
                biometricsLogin.setBiometricsEnabled(true)
                biometricsLogin.resetBiometricsSetUp(false)
                view.showBiometricsEnabledDialog(biometricsLogin.areBiometricsEnabled())
            }
            // Denied differs from NotNow only by the resetBiometricsSetUp(false) call; both end
            // the step.
            Denied -> {
                biometricsLogin.resetBiometricsSetUp(false)
                finishSetup()
            }
            NotNow -> finishSetup()
        }
    }

    override fun onSetupDialogContinueClick() {
        finishSetup()
    }

    /**
     * Clearing first keeps the password from outliving the step in the model, which is saved with
     * the screen's state.
     */
    private fun finishSetup() {
        (model as? BiometricsModel)?.apply {
            login = null
            password = null
        }
        setupFinished.tryEmit(Unit)
    }
}
