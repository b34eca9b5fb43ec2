/*
 * Decides, for each login event, whether the after-login message dialog should be offered, and
 * shows or hides that dialog through CommonDialogs. A popup is offered only when the licensee
 * setting enables it and the event reports LoggedIn. showDialog ignores the passed DialogData. The
 * subscribe, unSubscribe and button hooks do nothing, and showPopupEvent stays null.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.CommonDialogs
import kotlinx.coroutines.flow.Flow

class AfterLoginPopup(
    override val priority: Int,
    val commonDialogs: CommonDialogs,
    private val repository: Repository
) :
    ILoginPopup {
    override var showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null
    override val dialogId: Int
        get() = 54

    override fun subscribe() {

    }

    override fun unSubscribe() {

    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, "AFTER_LOGIN_DIALOG_TAG")
    }

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // Inside with, `this` is the repository, so the pair must name this@AfterLoginPopup to
        // return the popup itself. It must not pass the repository.
        with(repository) {
            if (configs.licenseeSettings.isAfterLoginPopupEnabled &&
                loginEvent.loginState == LoginState.LoggedIn
            ) return Pair(this@AfterLoginPopup, DialogData.AfterLoginMessage)
        }
        return null
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        commonDialogs.showAfterLoginMessage(fragmentManager)
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {

    }
}
