/*
 * Passes the credentials of a successful login to BiometricsHelper instead of showing a dialog
 * itself. obtainPopupFromLoginEvent offers a popup only when touchId is enabled in the licensee
 * settings, the event is LoggedIn and a helper has been assigned. The login name and password are
 * carried inside DialogData.BiometricsMessage. showDialog unpacks them and hands them to the
 * helper.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.login.biometrics.BiometricsHelper
import kotlinx.coroutines.flow.Flow

class BiometricsLoginPopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val repository: Repository,
) : ILoginPopup {
    override var showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null
    override val dialogId: Int
        get() = 14

    /**
     * The helper is assigned from outside. While it stays null, no popup is ever offered.
     */
    var biometricsHelper: BiometricsHelper? = null

    fun biometricsEnabled() =
        repository.configs.licenseeSettings.touchId.isEnabled

    override fun subscribe() {

    }

    override fun unSubscribe() {

    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, "biometrics_dialog_tag")
    }

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // Missing credentials, or missing fields within them, become empty strings rather than
        // blocking the popup.
        if (biometricsEnabled() && loginEvent.loginState == LoginState.LoggedIn && biometricsHelper != null) {
            return Pair(
                this, DialogData.BiometricsMessage(
                    loginEvent.loginCredentials?.loginName ?: "",
                    loginEvent.loginCredentials?.password ?: ""
                )
            )
        }
        return null
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        // Any other DialogData type is ignored. If the helper has been set back to null since the
        // check, the safe call skips processing.
        if (dialogData is DialogData.BiometricsMessage)
            biometricsHelper?.processLogin(dialogData.login, dialogData.password)
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {

    }
}
