/*
 * Shows a one-button deposit confirmation alert and lets a suspending caller wait until it is
 * dismissed. show builds the alert arguments and shows the fragment on the main thread. It then
 * suspends after storing its continuation in the companion field, and
 * dismissFragmentAllowingStateLoss passes that continuation to complete.
 */
package com.bralevo.unified.dialogs

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport
import com.bralevo.unified.utils.coroutines.complete
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 1)
class DepositAcknowledgmentDialog : AlertDialogFragmentSupport() {
    companion object {
        /**
         * Every instance shares this field, and each show call overwrites it, so a dismissal
         * reaches only the caller that suspended most recently.
         */
        var continuation: Continuation<Unit>? = null

        suspend fun show(manager: FragmentManager, tag: String) {
            // Fragment transactions have to run on the main thread.
            withContext(Dispatchers.Main + Job()) {
                val dialog = DepositAcknowledgmentDialog()
                Alert
                    .builder()
                    .requestId(AlertDialogConstants.ALERT_ID_DEPOSIT_ACKNOWLEDGEMENT)
                    .title(I18N["LOBBY_DEPOSIT_THRESHOLD_CONFIRMATION_TITLE"])
                    .message(I18N["LOBBY_DEPOSIT_THRESHOLD_CONFIRMATION_MESSAGE"])
                    .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                    .positiveButton(I18N["LOBBY_BUTTON_OK"])
                    .also { builder: Alert.Builder ->
                        dialog.arguments = builder.arguments
                    }
                dialog.show(manager, tag)
            }
            // Suspends until the dialog is dismissed and the stored continuation is completed
            withContext(Dispatchers.Unconfined) {
                suspendCoroutine { continuation = it }
            }
        }
    }

    override fun dismissFragmentAllowingStateLoss() {
        dismissAllowingStateLoss()
        // This is null when no show call has suspended yet, and then the dialog is only dismissed.
        continuation?.complete()
    }
}
