package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.ums.message.data.AgeVerificationStatus
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * When the licensee has age verification on, the player info received after login queues the age
 * verification status dialog, with the player's account phase as its status. The dialog may ask
 * for the login screen after logout through showLoginAfterLogoutSubject; its button moves the
 * queue on.
 */
class AgeVerificationPopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val playerInfoFlow: Flow<GetPlayerInfoData>,
    private val repository: Repository,
    private val showLoginAfterLogoutSubject: MutableSharedFlow<Boolean>,
    val exit: () -> Unit
) : ILoginPopup {

    override val dialogId: Int = AlertDialogConstants.ALERT_ID_AGE_VERIFICATION_STATUS_DIALOG
    override val showPopupEvent = MutableSharedFlow<Pair<ILoginPopup, DialogData>>()
    override var scope: CoroutineScope = getNewUiScope()
    private var jobDialog: Job? = null

    override fun subscribe() {
        playerInfoFlow
            .onEach { info ->
                val phase = info.accountBusinessPhase
                if (repository.configs.licenseeSettings.isAgeVerificationEnabled && phase != null) {
                    showPopupEvent.emit(Pair(this, DialogData.AgeVerificationMessage(AgeVerificationStatus().apply { status = phase })))
                }
            }
            .catch { Logger.e(it) }
            .launchIn(scope)
    }

    override fun unSubscribe() {
        scope.cancelChildren()
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        if (dialogData !is DialogData.AgeVerificationMessage) return
        jobDialog = scope.launch {
            try {
                commonDialogs.showAgeVerificationStatusDialog(fragmentManager, dialogData.status, showLoginAfterLogoutSubject)
            } catch (e: IllegalStateException) {
                // The dialog could not be shown (state already saved): move the queue on.
                Logger.e(e)
                exit()
            }
        }
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        jobDialog?.cancel()
        commonDialogs.hideDialog(fragmentManager, AlertDialogConstants.AGE_VERIFICATION_STATUS_DIALOG_TAG)
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {}
}
