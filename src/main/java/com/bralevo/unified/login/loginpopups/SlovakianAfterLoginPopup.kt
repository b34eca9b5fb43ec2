/*
 * Offers the Slovak regulation dialog after login and shows or hides it through CommonDialogs.
 * obtainPopupFromLoginEvent pairs this popup with DialogData.SlovakianMessage only when the
 * licensee setting in the repository config is enabled and the user is logged in. showDialog and
 * hideDialog delegate to CommonDialogs, and the remaining callbacks do nothing.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.CommonDialogs
import kotlinx.coroutines.flow.Flow

/**
 * Login popup that shows the Slovak post-login regulation dialog.
 */
internal class SlovakianAfterLoginPopup(
    override val priority: Int,
    val commonDialogs: CommonDialogs,
    val repository: Repository
) : ILoginPopup {

    override val dialogId: Int = 59
    override val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        return if (repository.configs.licenseeSettings.slovakianAfterLoginPopup.isEnabled
            && loginEvent.loginState == LoginState.LoggedIn
        )
            this to DialogData.SlovakianMessage
        else null
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        // dialogData is not read, since this class only ever produces SlovakianMessage; all three
        // flags are passed as false.
        commonDialogs.showSlovakianRegulationPopup(fragmentManager, false, false, false)
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        // Hiding is by tag, so this string has to match the tag the regulation popup is shown
        // under.
        commonDialogs.hideDialog(fragmentManager, "SLOVAKIAN_REGULATION_DIALOG_TAG")
    }

    override fun onButtonClick(dialogId: Int, result: Bundle?) {
        // not implemented
    }

    override fun subscribe() {
        // not implemented
    }

    override fun unSubscribe() {
        // not implemented
    }
}
