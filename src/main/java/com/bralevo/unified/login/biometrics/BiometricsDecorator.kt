package com.bralevo.unified.login.biometrics

import com.bralevo.unified.login.BaseLoginContract
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

/**
 * Passes every call to helper while biometrics is enabled for the licensee. When it is not, no
 * offer is made and a login ends the biometrics step at once.
 */
class BiometricsDecorator(
    private val helper: BiometricsHelper,
    private val isEnabled: Boolean
) : BiometricsHelper {

    private val skippedSetup = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val model: BiometricsHelper.Model
        get() = helper.model

    override val biometricsSetupSubject: Flow<Unit> = merge(helper.biometricsSetupSubject, skippedSetup)

    override fun injectNavigator(presenter: BaseLoginContract.Presenter) {
        helper.injectNavigator(presenter)
    }

    override fun onStart() {
        if (isEnabled) helper.onStart()
    }

    override fun processLogin(login: String, password: String) {
        if (isEnabled) helper.processLogin(login, password) else skippedSetup.tryEmit(Unit)
    }

    override fun onSetupDialogContinueClick() {
        if (isEnabled) helper.onSetupDialogContinueClick()
    }

    override fun onOfferBiometricsResult(result: OfferBiometricsResult) {
        if (isEnabled) helper.onOfferBiometricsResult(result)
    }
}
