package com.bralevo.unified.login.biometrics

import android.os.Parcelable
import com.bralevo.unified.login.BaseLoginContract
import kotlinx.coroutines.flow.Flow

/**
 * Offers and runs biometrics login on a login screen. The model is saved with the screen's state;
 * biometricsSetupSubject emits when the after-login biometrics step is over, so the next login
 * popup can be shown.
 */
interface BiometricsHelper {

    /** The helper's state, kept across a configuration change. */
    interface Model : Parcelable

    interface BiometricsDialogsView {
        fun showSetupBiometricsDialog()
        fun showBiometricsEnabledDialog(status: Boolean)
    }

    val model: Model
    val biometricsSetupSubject: Flow<Unit>

    fun injectNavigator(presenter: BaseLoginContract.Presenter)
    fun onStart()

    /** Called after a login with credentials: offers to keep them for biometrics login. */
    fun processLogin(login: String, password: String)
    fun onSetupDialogContinueClick()
    fun onOfferBiometricsResult(result: OfferBiometricsResult)
}
