/*
 * Queues the pending-game dialog for a LoggedIn event whose brokenGamesInfo is a KriseGames with a
 * non-empty game, while the licensee's isKriseEnabled is on. showDialog keeps the game in
 * pendingGame and shows the dialog. A button press takes that game and emits it as (game, "krise")
 * on launchGameSubject, then calls exit to move the queue on.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.KriseGames
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * After login, tells the player of a pending (broken) game when the licensee has KRise on; the
 * dialog's button relaunches that game through the login screen's game listener.
 */
class KrisePopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val repository: Repository,
    private val launchGameSubject: MutableSharedFlow<Pair<String, String>>,
    val exit: () -> Unit
) : ILoginPopup {

    override val dialogId: Int = AlertDialogConstants.ALERT_ID_KRISE_PENDING_POPUP
    override val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null
    private val uiScope = getNewUiScope()
    /**
     * Set only by showDialog and consumed by the first button press; null means no launch is
     * pending.
     */
    private var pendingGame: String? = null

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // brokenGamesInfo of any other type, or null, gives a null game, and so no entry.
        val game = (loginEvent.brokenGamesInfo as? KriseGames)?.game
        return if (loginEvent.loginState == LoginState.LoggedIn && !game.isNullOrEmpty() &&
            repository.configs.licenseeSettings.isKriseEnabled) {
            Pair(this, DialogData.KriseMessage(game))
        } else null
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        if (dialogData is DialogData.KriseMessage) {
            pendingGame = dialogData.game
            commonDialogs.showKRisePendingDialog(fragmentManager)
        }
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, AlertDialogConstants.AFTER_KRISE_PENDING_TAG)
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {
        val game = pendingGame ?: return
        // Cleared before launching, so a repeated press returns at the line above without a second
        // emit or exit.
        pendingGame = null
        // emit suspends, so it runs in uiScope; exit is called straight away, without waiting for
        // the emit to complete.
        uiScope.launch { launchGameSubject.emit(Pair(game, "krise")) }
        exit()
    }

    override fun subscribe() {}

    override fun unSubscribe() {}
}
