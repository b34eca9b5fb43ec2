/*
 * Shows the 2FA token validation dialog whenever the UMS service emits a token, instead of going
 * through the login-event popup path. subscribe collects the service's token flow in scope and
 * asks commonDialogs to show the dialog on the fragmentManager passed to the constructor.
 * unSubscribe stops that collection. The dialog callbacks do nothing, and
 * obtainPopupFromLoginEvent returns null, so nothing in this class emits to showPopupEvent.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class ValidationBy2FATokenPopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val umsService: UmsService,
    private val fragmentManager: FragmentManager,
) : ILoginPopup {
    override val dialogId: Int = 119

    override val showPopupEvent = MutableSharedFlow<Pair<ILoginPopup, DialogData>>()
    override var scope: CoroutineScope = getNewUiScope()

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        //no op
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        //no op
    }

    override fun onButtonClick(buttonId: Int, data: Bundle?) {
        //no op
    }

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // Runs the interface's default handling, but its result is dropped, so login events never
        // produce a popup here.
        super.obtainPopupFromLoginEvent(loginEvent)
        return null
    }

    override fun subscribe() {
        // onEach runs in scope's context, where the fragment transaction happens.
        umsService.validationBy2FATokenFlow
            .onEach { token ->
                runCatching {
                    // The tag check stops a second dialog while one is already attached, and null
                    // tokens are skipped. Failures are logged per token so collection keeps
                    // running.
                    if (fragmentManager.findFragmentByTag("validationBy2faTokenDialog") == null && token != null) {
                        commonDialogs.showValidationBy2FATokenDialog(fragmentManager, token)
                    }
                }.getOrElse { Logger.e(it) }
            }
            .onCompletion { }
            .catch { Logger.e(it) }
            .launchIn(scope)
    }

    override fun unSubscribe() {
        // Cancels the collection launched by subscribe.
        scope.cancelChildren()
    }
}
