package com.bralevo.middle.realitycheck

import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.Lobby
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogConfiguration
import com.bralevo.unified.realitycheck.IRealityCheck
import com.bralevo.unified.realitycheck.message.RealityCheckMessage
import com.bralevo.unified.realitycheck.message.RealityCheckState
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Reality checks while the player is in the lobby: a reality-check message of the window session
 * is shown on the active lobby screen; one that arrives while no lobby screen is active waits for
 * the next one. Games show their own (the lobby is deactivated before a game opens).
 */
class RealityCheckLobby(private val middleLayer: IMiddleLayer, private val lobby: Lobby) : IRealityCheck {

    private val messageOnScreen = MutableStateFlow(false)
    private var activity: FragmentActivity? = null
    private var pending: RealityCheckMessage? = null
    private var shown: RealityCheckMessage? = null
    private var job: Job? = null

    override fun isAnyMessageOnScreenFlow(): MutableStateFlow<Boolean> = messageOnScreen

    override fun activate(activity: FragmentActivity) {
        this.activity = activity
        if (job?.isActive != true) {
            job = middleLayer.windowSessionManager.windowSessionService.realityCheckStateFlow
                .onEach { onState(it) }
                .catch { Logger.e(it) }
                .launchIn(uiScopeNonCancelable)
        }
        pending?.let { show(it) }
    }

    override fun deactivate(isCheckBoxInactive: Boolean) {
        activity = null
    }

    /** The choice goes back to the server; stopping play in the lobby logs the player out. */
    override fun realityCheckDialogButtonClicked(clickedButtonName: String, buttonText: String) {
        messageOnScreen.value = false
        val message = shown ?: return
        shown = null
        middleLayer.windowSessionManager.windowSessionService
            .acceptDialog(clickedButtonName == RealityCheckDialogConfiguration.Action.RESET_ACTION, message)
        if (clickedButtonName == RealityCheckDialogConfiguration.Action.STOPGAMING_ACTION) {
            ioScopeNonCancelable.launch {
                runCatching { middleLayer.userService.logout() }.onFailure(Logger::e)
            }
        }
    }

    private fun onState(state: RealityCheckState) {
        if (state is RealityCheckMessage) show(state) else {
            pending = null
            messageOnScreen.value = false
        }
    }

    private fun show(message: RealityCheckMessage) {
        val activity = activity
        if (activity == null || activity.supportFragmentManager.isStateSaved) {
            pending = message
            return
        }
        pending = null
        shown = message
        messageOnScreen.value = true
        lobby.realityCheckDialogs.show(activity, message.toDialogConfiguration())
    }
}
