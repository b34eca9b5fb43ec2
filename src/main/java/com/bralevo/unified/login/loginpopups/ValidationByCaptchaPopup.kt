/*
 * Mirrors the UMS captcha state onto a dialog in the fragment manager given at construction. A
 * Captcha state shows the dialog if it is not already there; any other state hides it if it is
 * there. Each step runs inside runCatching, so a failing show or hide is logged and collection
 * goes on. The popup raises no queue entries, and its queue methods do nothing.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.ums.CaptchaEnum
import com.bralevo.middle.ums.UmsService
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shows the captcha notice while the UMS asks for a captcha and hides it once the captcha is
 * passed or failed. Like the 2FA popup it is driven by the UMS flow, not by the login queue.
 */
class ValidationByCaptchaPopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val umsService: UmsService,
    private val fragmentManager: FragmentManager,
) : ILoginPopup {
    override val dialogId: Int = AlertDialogConstants.ALERT_ID_VALIDATION_BY_CAPTCHA
    override val showPopupEvent = MutableSharedFlow<Pair<ILoginPopup, DialogData>>()
    override var scope: CoroutineScope = getNewUiScope()

    override fun subscribe() {
        umsService.validationByCaptchaFlow
            .onEach { state ->
                runCatching {
                    // Looking the dialog up by tag on every state keeps repeated Captcha states
                    // from adding a second copy and repeated other states from hiding twice.
                    val shown = fragmentManager.findFragmentByTag(AlertDialogConstants.VALIDATION_BY_CAPTCHA_DIALOG_TAG) != null
                    if (state == CaptchaEnum.Captcha) {
                        if (!shown) commonDialogs.showValidationByCaptchaDialog(fragmentManager)
                    } else if (shown) {
                        commonDialogs.hideDialog(fragmentManager, AlertDialogConstants.VALIDATION_BY_CAPTCHA_DIALOG_TAG)
                    }
                }.getOrElse { Logger.e(it) }
            }
            .catch { Logger.e(it) }
            .launchIn(scope)
    }

    override fun unSubscribe() {
        scope.cancelChildren()
    }

    /**
     * Nothing to do here: the dialog is shown and hidden only from the captcha flow in subscribe,
     * using the constructor's fragment manager.
     */
    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {}

    override fun hideDialog(fragmentManager: FragmentManager) {}

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {}
}
