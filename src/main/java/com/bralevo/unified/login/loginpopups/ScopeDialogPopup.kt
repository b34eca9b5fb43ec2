/*
 * Decides after each login event whether to offer the scope dialog, and shows it when asked.
 * obtainPopupFromLoginEvent returns this popup paired with DialogData.ScopeDialog only when the
 * licensee enables the dialog and the user is logged in. showDialog then registers the
 * user-preference fragment scope and launches a UI coroutine that shows ScopeDialogFragment,
 * calling exit however that coroutine ends. hideDialog cancels the stored job, and the remaining
 * callbacks do nothing.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.middle.features.landingpage.LandingPageHelper
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.dialogs.scope.ScopeDialogFragment
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Login popup that shows the Scope dialog after a successful login.
 */
internal class ScopeDialogPopup(
    override val priority: Int,
    val licenseeSettings: LicenseeSettings,
    private val landingPageHelper: LandingPageHelper,
    private val exit: () -> Unit
) : ILoginPopup {

    override val dialogId: Int = 66
    private val uiScope = getNewUiScope()
    override val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null
    /**
     * Job of the last launched dialog, kept so hideDialog can cancel it. It stays null when the
     * dialog is disabled, and a second showDialog call overwrites it.
     */
    private var jobDialog: Job? = null

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // showDialog reads the same flag again, so if the setting turns off in between, the popup
        // calls exit instead of showing a dialog.
        return if (licenseeSettings.isScopeDialogEnabled() && loginEvent.loginState == LoginState.LoggedIn)
            this to DialogData.ScopeDialog
        else null
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {

        val userPreferenceFragmentScope: FragmentScope =
            landingPageHelper.getUserPreferenceFragmentScope()
        // Registration happens before the enabled check, so the scope is registered even when the
        // dialog is then skipped.
        FragmentScopeHelper.registerScope(userPreferenceFragmentScope)

        if (licenseeSettings.isScopeDialogEnabled()) {
            jobDialog = uiScope.launch {
                try {
                    withContext(Dispatchers.IO + Job()) {
                        ScopeDialogFragment.show(fragmentManager, userPreferenceFragmentScope)
                    }
                    // exit runs after show returns normally; a thrown error or cancellation calls it
                    // from the catch block.
                    exit.invoke()
                } catch (e: Throwable) {
                    // failures and cancellation still call exit; cancellation is then passed on
                    exit.invoke()
                    if (e is CancellationException) {
                        // The original exception becomes the cause of a new CancellationException,
                        // so the coroutine still ends cancelled instead of completing normally.
                        throw CancellationException(
                            "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                            e
                        )
                    }
                }
            }
        } else {
            //in case ScopeDialogFragment is disabled the logic is just skipped and we call exit
            exit.invoke()
        }
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        // If the coroutine has already entered its try block, the cancellation lands in its catch,
        // which calls exit before rethrowing.
        jobDialog.cancelSafely()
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
