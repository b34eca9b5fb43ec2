/*
 * Keeps a server window session for the logged-in user and turns the server's push messages into
 * shared flows that the UI collects. Each distinct login event publishes whether the user is
 * logged in. For a logged-in state it then starts a window session, waiting for a start or error
 * response, and then registers the four push handlers through subscribe. The action-notification
 * handler passes each field that is set to an overloaded handleMessage or to a user-service flow,
 * so one notification can feed several flows. wasSubscribed lets stopWindowSession remove the
 * handlers only after a subscribe has been requested.
 */
package com.bralevo.middle.windowsession

import com.bralevo.core.client.api.IEventHandler
import com.bralevo.inbox.gateway.messages.INBOX_ReceiveNotification
import com.bralevo.middle.Lobby
import com.bralevo.middle.bottomtoast.inbox.Message
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.network.Network
import com.bralevo.middle.ums.message.data.PlayerInfo
import com.bralevo.middle.userservice.LoginState
import com.bralevo.middle.userservice.UserService
import com.bralevo.system.common.types.galaxy.ActionShowAdvancedDialogInfo
import com.bralevo.system.common.types.galaxy.ActionShowDialog2Info
import com.bralevo.system.common.types.galaxy.BonusNoConfirmationNotificationInfo
import com.bralevo.system.common.types.galaxy.BonusNotificationInfo
import com.bralevo.system.common.types.galaxy.ShowLoginMessageNotificationInfo
import com.bralevo.system.common.types.galaxy.ShowMessageNotificationInfo
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService
import com.bralevo.ums.gateway.authentication.messages.UMSGW_NotifyActionOpenNotification
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionResponse
import com.bralevo.ums.gateway.responsiblegaming.messages.UMSGW_CommonResponsibleGamingNewErrorResponse
import com.bralevo.ums.gateway.responsiblegaming.messages.UMSGW_SubmitRealityCheckDialogChoiceResponse
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.model.message.AdvancedBonusDialogInfo
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification
import com.bralevo.unified.commons.utils.ImsUtils
import com.bralevo.unified.realitycheck.message.RealityCheckMessage
import com.bralevo.unified.realitycheck.message.RealityCheckState
import com.bralevo.unified.realitycheck.message.RealityCheckSubmissionError
import com.bralevo.unified.realitycheck.message.RealityCheckSubmitted
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.flowJust
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onError
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.onSuccess

import java.util.UUID

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * userService is only a constructor parameter, not a field; the init pipeline and the
 * action-notification handler capture it while the instance is being built.
 */
internal class WindowSessionServiceImpl(
    private val network: Network,
    userService: UserService,
    private val repository: Repository,
    private val lobby: Lobby
) : WindowSessionService {

    companion object {
        /**
         * dialogType that marks an actionShowDialogInfo as a reality-check timer dialog; the
         * action handler ignores every other dialog type in that field.
         */
        const val UMS_REALITY_CHECK_DIALOG_TYPE = "rg:rc-timer-expired"
    }

    /**
     * Receives the modal popups built by the bonus, message and login-message handlers. Like the
     * other flows here, it is created with no replay, so a collector sees only values emitted
     * after it starts collecting.
     */
    private val openNotificationSharedFlow = MutableSharedFlow<BonusNotification>()
    /**
     * Fed by the advanced-dialog handler for the Toaster feature, and by the bonus and message
     * handlers whenever ImsUtils.canShowAsToaster allows a toaster.
     */
    internal val toasterMessageSharedFlow = MutableSharedFlow<DialogInfo>()
    /**
     * Fed only by the advanced-dialog handler, for dialogs whose derived feature is Engagement.
     */
    internal val engagementMessageSharedFlow = MutableSharedFlow<DialogInfo>()
    /**
     * Gets true when the latest distinct login event is LoggedIn, and false for any other state or
     * for a null event.
     */
    private val userStateSharedFlow = MutableSharedFlow<Boolean>()
    private val inboxNotificationSharedFlow = MutableSharedFlow<Message>()
    private val realityCheckStateSharedFlow: MutableSharedFlow<RealityCheckState> = MutableSharedFlow()
    /**
     * Active only between subscribe and unsubscribe; every submit response is reported as
     * RealityCheckSubmitted, whatever its content.
     */
    private val realityCheckSubmitResponse: IEventHandler<UMSGW_SubmitRealityCheckDialogChoiceResponse> =
        IEventHandler<UMSGW_SubmitRealityCheckDialogChoiceResponse> {
            realityCheckStateSharedFlow.onNext(RealityCheckSubmitted())
        }
    /**
     * Every common responsible-gaming error response is mapped to RealityCheckSubmissionError, not
     * only the errors that follow a reality-check submission.
     */
    private val responsibleGamingErrorResponse: IEventHandler<UMSGW_CommonResponsibleGamingNewErrorResponse> =
        IEventHandler<UMSGW_CommonResponsibleGamingNewErrorResponse> {
            realityCheckStateSharedFlow.onNext(RealityCheckSubmissionError())
        }

    /**
     * Each action field is checked on its own, in this fixed order, so a notification with several
     * fields set emits on each matching flow, one after another.
     */
    private val actionOpenNotificationIEventHandle =
        IEventHandler<UMSGW_NotifyActionOpenNotification> { event ->
            val dataNotification = event.data?.action
            dataNotification?.showLoginMessageNotificationInfo?.let {
                handleMessage(it)
            }
            dataNotification?.showMessageNotificationInfo?.let {
                handleMessage(it)
            }
            dataNotification?.bonusNotificationInfo?.let {
                handleMessage(it)
            }
            dataNotification?.bonusNoConfirmationNotificationInfo?.let {
                handleMessage(it)
            }
            dataNotification?.actionShowDialog2Info?.let {
                handleMessage(it)
            }
            // Reads through eventData because this overload also needs the actionId and
            // windowSessionId stored beside the action.
            event.data?.let { eventData ->
                eventData.action?.actionShowAdvancedDialogInfo?.let {
                    handleMessage(it, eventData.actionId, eventData.windowSessionId)
                }
            }
            // return@let only leaves this let block, so for other dialog types the fields below
            // are still checked.
            dataNotification?.actionShowDialogInfo?.let { actionShowDialogInfo ->
                when (actionShowDialogInfo.dialogType) {
                    UMS_REALITY_CHECK_DIALOG_TYPE -> realityCheckStateSharedFlow.onNext(
                        RealityCheckMessage.from(actionShowDialogInfo)
                    )
                    else -> return@let
                }
            }
            // Only the ACCOUNT_BUSINESS_PHASE entry of playerData is read; if the key is absent,
            // nothing is emitted.
            dataNotification?.actionPlayerInfoChangeInfo?.let { actionPlayerInfoChangeInfo ->
                actionPlayerInfoChangeInfo.playerData?.let { playerData ->
                    playerData[PlayerInfo.ACCOUNT_BUSINESS_PHASE.infoName]?.let { businessPhase ->
                        userService.accountBusinessPhaseStateFlow.onNext(businessPhase)
                    }
                }
            }

            // Tag changes come from the notification part of the event, not the action part; the
            // flow and the cached user info both get the same value.
            event.data?.notification?.notificationPlayerTagChangeInfo?.let {
                userService.playerTagsChangeFlow.onNext(it)
                repository.userInfo.updateTag(it)
            }

            dataNotification?.actionAclRulesFailedInfo?.let {
                userService.aclRulesFailed.onNext(it)
            }

            dataNotification?.actionIpChangedInfo?.let {
                userService.ipChangedFlow.onNext(it)
            }
        }

    private val actionINBOXNotificationEventHandler =
        IEventHandler<INBOX_ReceiveNotification> { event ->
            handleMessage(event)
        }
    /**
     * Set before each subscribe call, from both the login pipeline and restartWindowSession; only
     * stopWindowSession clears it.
     */
    private var wasSubscribed = false

    init {
        // distinctUntilChanged drops an event equal to the previous one, so a repeated identical
        // login does not start a second session. The user state is emitted for every distinct
        // event, logouts included, before the filter.
        userService.loginEventFlow.distinctUntilChanged().onEach {
            userStateSharedFlow.onNext(it?.loginState == LoginState.LoggedIn)
        }.filter {
            it?.loginState == LoginState.LoggedIn
        }.flatMapConcat {
            // When catch handles a failure, it emits nothing, so the onEach step below, and with
            // it subscribe, runs only after a successful start.
            flowJust { startWindowSession() }.catch { Logger.e(it) }
        }.flowOn(Dispatchers.IO).onEach {
            // The try keeps a subscribe failure from reaching the catch below. A failed session
            // start, such as the WindowSessionException from an error response, is logged inside
            // flatMapConcat, so later logins still start sessions.
            try {
                wasSubscribed = true
                subscribe()
            } catch (e: Throwable) {
                Logger.e(e)
            }
        }.onCompletion {

        }.catch {
            // An exception that reaches this point ends the whole collection, after which no later
            // login event starts a session.
            Logger.e(it)
        }.launchIn(
            ioScopeNonCancelable,
        )
    }

    /**
     * Only the Toaster and Engagement features derived by DialogInfo.from are emitted; any other
     * feature is only logged, together with the raw data.
     */
    private fun handleMessage(data: ActionShowAdvancedDialogInfo, actionId: String, windowSessionId: String) {
        val dialogInfo = DialogInfo.from(data, actionId, windowSessionId)
        when (dialogInfo.feature) {
            DialogInfo.Feature.Toaster -> toasterMessageSharedFlow.onNext(dialogInfo)
            DialogInfo.Feature.Engagement -> engagementMessageSharedFlow.onNext(dialogInfo)
            else -> Logger.e("The bonus-service send the message with wrong data: \n$dialogInfo\n$data")
        }
    }

    /**
     * These dialogs always go to the popup flow, never to a toaster. unauthorized is the inverse
     * of fsb2ShowPopupInGame, so a setting of false gives unauthorized = true.
     */
    private fun handleMessage(data: ActionShowDialog2Info) {
        val dialogInfo = AdvancedBonusDialogInfo(data)
        val parcelableInfo = AdvancedBonusDialogInfoParcelable.toParcelable(dialogInfo)
        val openBonus = AdvancedBonusNotification(
            dialogInfo = parcelableInfo,
            unauthorized = !repository.configs.licenseeSettings.freeSpinBonusConfig.fsb2ShowPopupInGame
        )
        openNotificationSharedFlow.onNext(openBonus)
    }

    /**
     * showGamesList counts as true only when it equals 1; null or any other number gives false,
     * for example 2 gives false.
     */
    private fun handleMessage(data: BonusNoConfirmationNotificationInfo) {
        if (ImsUtils.canShowAsToaster(
                data.canBeNonModal,
                data.showGamesList?.let {
                    it == 1
                } ?: false
            )
        ) {
            toasterMessageSharedFlow.onNext(DialogInfo.from(data))
        } else {
            val bonus = BonusNotification(
                data.dialogId,
                false,
                false,
                data.message,
                null,
                data.bonusInstanceCode
            ).apply {
                hasGames = data.showGamesList?.let { it == 1 } ?: false
            }
            openNotificationSharedFlow.onNext(bonus)
        }
    }

    /**
     * Same toaster/popup split as the no-confirmation handler; the popup differs only in passing
     * true as its second argument.
     */
    private fun handleMessage(data: BonusNotificationInfo) {
        if (ImsUtils.canShowAsToaster(
                data.canBeNonModal,
                data.showGamesList?.let {
                    it == 1
                } ?: false
            )
        ) {
            toasterMessageSharedFlow.onNext(DialogInfo.from(data))
        } else {
            val bonus = BonusNotification(
                data.dialogId,
                true,
                false,
                data.message,
                null,
                data.bonusInstanceCode
            ).apply {
                hasGames = data.showGamesList?.let { it == 1 } ?: false
            }
            openNotificationSharedFlow.onNext(bonus)
        }
    }

    /**
     * Whether to use a toaster depends on canBeNonModal alone. The popup carries
     * lobby.dialogPersistentType as read at the moment the message arrives.
     */
    private fun handleMessage(data: ShowMessageNotificationInfo) {
        if (ImsUtils.canShowAsToaster(data.canBeNonModal)) {
            toasterMessageSharedFlow.onNext(DialogInfo.from(data))
        } else {
            openNotificationSharedFlow.onNext(
                BonusNotification(
                    data.templateId,
                    false,
                    false,
                    data.message,
                    false,
                    null,
                    null,
                    lobby.dialogPersistentType
                )
            )
        }
    }

    /**
     * Login messages always become popups; no toaster check is made.
     */
    private fun handleMessage(data: ShowLoginMessageNotificationInfo) {
        // build bonus open popup
        val bonus = BonusNotification(
            data.templateId,
            false,
            false,
            data.message,
            false,
            null
        )
        // send bonus to callback listener
        openNotificationSharedFlow.onNext(bonus)
    }

    /**
     * Logs the whole notification at debug level, then emits the Message that Message.create
     * builds from it.
     */
    private fun handleMessage(data: INBOX_ReceiveNotification) {
        Logger.d(data.toString())
        Message.create(data).run {
            inboxNotificationSharedFlow.onNext(this)
        }
    }

    /**
     * Without a connection the method returns without sending or reporting anything. Of the
     * dialog, only dialogId is sent.
     */
    override fun acceptDialog(choice: Boolean, dialog: WindowSessionNotification) {
        if (!network.networkManager.hasConnection()) {
            return
        }
        val authenticationService = network.networkManager.getServiceImplementation(IAuthenticationService::class.java)
        authenticationService.submitDialog(choice, dialog.dialogId, null, null)
    }

    /**
     * Each call makes a new random UUID, so every start uses a fresh session id. gameType and
     * subBonusEvents are not set here and keep whatever the builder gives them.
     */
    private fun createWindowSessionData(): WindowSessionData {
        val windowSessionDataBuilder = WindowSessionData.Builder()
        windowSessionDataBuilder.data.sessionId = UUID.randomUUID().toString()
        windowSessionDataBuilder.data.name = "Lobby"
        windowSessionDataBuilder.data.subActionTypes =
            repository.configs.licenseeSettings.subscriptions.windowSession.actionTypes
        windowSessionDataBuilder.data.subBalanceTypes = getBalanceTypes()
        windowSessionDataBuilder.data.subRequestedPlayerData =
            repository.configs.licenseeSettings.subscriptions.windowSession.playerData
        windowSessionDataBuilder.data.subPlayerTagsData = getPlayerTags()
        return windowSessionDataBuilder.data
    }

    /**
     * The default type comes first, then the keys of balances, and duplicates are kept: default
     * "real" with keys {"real","bonus"} gives ["real","real","bonus"].
     */
    private fun getBalanceTypes(): List<String> = mutableListOf<String>().apply {
        add(repository.configs.licenseeSettings.getDefaultBalanceType())
        addAll(repository.configs.licenseeSettings.balances.keys)
    }

    override fun getBonusNotificationFlow(): Flow<BonusNotification> = openNotificationSharedFlow

    override fun getInboxNotificationFlow(): Flow<Message> = inboxNotificationSharedFlow

    /**
     * True when any configured persistent entry is in gamephases: persistent ["a"] with phases
     * ["a","b"] gives true, and an empty list on either side gives false.
     */
    private fun isPersistentType(gamephases: List<String>): Boolean {
        val persistentMsg =
            repository.configs.licenseeSettings.subscriptions.waitingMessages.persistent
        return persistentMsg.any { it in gamephases }
    }

    /**
     * Unlike the init pipeline, a failed start throws out of this function before subscribe, so
     * the handlers are registered only after a successful start.
     */
    override suspend fun restartWindowSession() {
        startWindowSession()

        wasSubscribed = true
        subscribe()
    }

    override fun showTestMessage(message: ShowMessageNotificationInfo) {
    }

    /**
     * Starts a window session and suspends until the server answers with a start
     * or an error response. Without a connection the call fails with a WindowSessionException.
     */
    private suspend fun startWindowSession(): WindowSessionData = suspendCoroutine { continuation ->
        if (!network.networkManager.hasConnection()) {
            // Returns before any handler is registered, so there is nothing to clear.
            continuation.onError(WindowSessionService.WindowSessionException("No connection"))
            return@suspendCoroutine
        }

        // the start handlers are one-shot: both are dropped on the first answer
        fun clear() {
            // Both response types are cleared whichever answer arrives, so the other handler
            // cannot resume the continuation a second time, which suspendCoroutine rejects with an
            // IllegalStateException.
            network.networkManager.clearMessageHandlers(
                UMSGW_StartWindowSessionResponse::class.java,
            )
            network.networkManager.clearMessageHandlers(
                UMSGW_StartWindowSessionErrorResponse::class.java,
            )
        }

        val startWindowServiceImpl =
            network.networkManager.getServiceImplementation(WindowSessionAuthService::class.java)
        // Built before the handlers so that the success handler returns the same data whose
        // sessionId is sent below.
        val windowSessionData = createWindowSessionData()

        // Both handlers are registered before the request is sent, so a quick response finds a
        // handler waiting.
        val startHandler =
            IEventHandler<UMSGW_StartWindowSessionResponse> {
                clear()
                continuation.onSuccess(windowSessionData)
            }
        network.networkManager.registerEventHandler(
            startHandler,
            UMSGW_StartWindowSessionResponse::class.java,
        )

        val errorHandler =
            IEventHandler<UMSGW_StartWindowSessionErrorResponse> {
                clear()
                // The exception message is the string form of the error response's data.
                continuation.onError(WindowSessionService.WindowSessionException(it.data.toString()))
            }
        network.networkManager.registerEventHandler(
            errorHandler,
            UMSGW_StartWindowSessionErrorResponse::class.java,
        )

        // There is no timeout: until a start or error response arrives, the coroutine stays
        // suspended, and in the init pipeline flatMapConcat holds back later login events.
        startWindowServiceImpl.startWindowSession(
            windowSessionData.sessionId,
            windowSessionData.name,
            windowSessionData.gameType,
            windowSessionData.subBalanceTypes,
            windowSessionData.subActionTypes,
            windowSessionData.subRequestedPlayerData,
            windowSessionData.subBonusEvents,
            windowSessionData.subPlayerTagsData,
        )
    }

    /**
     * Does nothing unless a subscribe was requested since the last stop. It only removes the four
     * push handlers; no request is sent to the server.
     */
    override fun stopWindowSession() {
        if (!wasSubscribed) return
        wasSubscribed = false
        unsubscribe()
    }

    private fun unsubscribe() {
        network.networkManager.removeHandler(
            actionINBOXNotificationEventHandler,
            INBOX_ReceiveNotification::class.java,
        )
        network.networkManager.removeHandler(
            actionOpenNotificationIEventHandle,
            UMSGW_NotifyActionOpenNotification::class.java,
        )
        network.networkManager.removeHandler(
            realityCheckSubmitResponse,
            UMSGW_SubmitRealityCheckDialogChoiceResponse::class.java
        )
        network.networkManager.removeHandler(
            responsibleGamingErrorResponse,
            UMSGW_CommonResponsibleGamingNewErrorResponse::class.java
        )
    }

    override fun subscribe() {
        // Removing first means each call starts with none of these handlers registered, even after
        // repeated logins or restarts.
        unsubscribe()

        network.networkManager.registerEventHandler(
            actionINBOXNotificationEventHandler,
            INBOX_ReceiveNotification::class.java,
        )
        network.networkManager.registerEventHandler(
            actionOpenNotificationIEventHandle,
            UMSGW_NotifyActionOpenNotification::class.java,
        )
        network.networkManager.registerEventHandler(
            realityCheckSubmitResponse,
            UMSGW_SubmitRealityCheckDialogChoiceResponse::class.java,
        )
        network.networkManager.registerEventHandler(
            responsibleGamingErrorResponse,
            UMSGW_CommonResponsibleGamingNewErrorResponse::class.java,
        )
    }

    override fun getEngagementMessageFlow(): Flow<DialogInfo> {
        return engagementMessageSharedFlow
    }

    override fun getToasterMessageFlow(): Flow<DialogInfo> {
        return toasterMessageSharedFlow
    }

    override fun getUserStateFlow(): Flow<Boolean> = userStateSharedFlow

    override fun getRealityCheckStateFlow(): Flow<RealityCheckState> = realityCheckStateSharedFlow

    /**
     * Merges promotion opt-in tags, non-null regulation tags and the rate-app tag, then removes
     * duplicates. Promotions ["vip", ""], regulation [null, "vip"] and rate tag "rate" give
     * ["vip","rate"]; with no tags at all it returns null instead of an empty list.
     */
    private fun getPlayerTags(): List<String>? {
        val playerTags = MutableList(0) { "" }
        // Null promotions count as an empty list; the !! below holds because the filter has
        // already removed null and empty tags.
        val promotionOptInTags = (repository.configs.promotionsContent.promotions ?: emptyList())
            .filter { !it.optInPlayerTag.isNullOrEmpty() }
            .map { it.optInPlayerTag!! }
        playerTags.addAll(promotionOptInTags)
        val regulationPlayerTags = repository.regulationConfig.playerTags.orEmpty().filterNotNull()
        playerTags.addAll(regulationPlayerTags)
        val rateAppTag = repository.configs.licenseeSettings.rateApp.rateAppTag
        rateAppTag?.let { playerTags.add(it) }
        return playerTags.distinct().takeIf { it.isNotEmpty() }
    }
}
