package com.bralevo.middle.features

import androidx.fragment.app.FragmentActivity
import com.bralevo.game.GameLayer
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.features.popupmessages.PopUpMessagesManagerImpl
import com.bralevo.middle.features.toastermessage.DialogsBehaviorUtil
import com.bralevo.middle.features.toastermessage.ToasterMessageManagerImpl
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.network.Network
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.IMSEngagementMessagesManager
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.Suspendable
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * What the server (IMS) message managers share: the resumed screen they show on, whether a message
 * may be shown now, and telling the server a message was shown. Each manager subscribes to its
 * messages whenever the gateway connects.
 */
abstract class IMSMessagesManagerImpl(
    private val network: Network,
    protected val commonDialogs: CommonDialogs,
    private val suspendable: Suspendable,
    private val gamesRepository: GamesRepository,
    private val repository: Repository,
    private val gameLayer: GameLayer,
) : IMSEngagementMessagesManager {
    protected var activity: FragmentActivity? = null
        private set

    protected var isResumed: Boolean = false
        private set

    init {
        // Each connect makes a new network manager, so the handlers are registered on every one.
        network.connectEventFlow.onEach { subscribeOnMessage() }.launchIn(uiScopeNonCancelable)
    }

    /** Messages are for logged-in players of a loaded lobby. */
    protected val featureEnabled: Boolean
        get() = repository.isCasinoConfigInitialized && repository.userInfo.isLoggedIn

    protected val gamesLobby: GamesLobbyInterface
        get() = MultipleGamesPlatform.getLobby()

    abstract fun clearMessages()

    /** Each manager keeps its own on-screen flag. */
    override fun isAnyMessageOnScreenFlow(): Flow<Boolean> = when (this) {
        is PopUpMessagesManagerImpl -> isAnyMessageOnScreenFlow
        is ToasterMessageManagerImpl -> isAnyMessageOnScreenFlow
        else -> DialogsBehaviorUtil.isDialogShownMutableFlow
    }

    abstract fun subscribeOnMessage()

    open fun onResume(activity: FragmentActivity) {
        this.activity = activity
        isResumed = true
    }

    open fun onPause() {
        isResumed = false
    }

    /** A resumed screen that accepts messages and has no other dialog up. */
    protected fun canShowDialog(): Boolean {
        val activity = activity ?: return false
        if (!isResumed || activity.isFinishing) return false
        if ((activity as? ServerMessagesListener)?.canShowMessage() == false) return false
        return !DialogsBehaviorUtil.isDialogShown()
    }

    protected fun isGameCurrentlyOpened(gameCode: String?): Boolean =
        gameCode != null && gameLayer.isGameInForeground(activity, gameCode)

    /** Messages are dropped while notifications are suspended or the player is logged out. */
    protected fun skipMessage(dialogInfo: DialogInfo): Boolean =
        suspendable.isNotificationSuspendStateFlow().value || !featureEnabled || dialogInfo.dialogId == null

    /** Tells the server the advanced dialog is on screen, without answering it. */
    protected fun sendMessageHasShown(dialogId: String, sessionId: String?) {
        if (!network.networkManager.hasConnection()) return
        network.networkManager.getServiceImplementation(IAuthenticationService::class.java)
            .submitAdvancedDialog(dialogId, sessionId, BUTTON_SHOWN, false, null)
    }

    companion object {
        const val BUTTON_SHOWN = "shown"
    }
}
