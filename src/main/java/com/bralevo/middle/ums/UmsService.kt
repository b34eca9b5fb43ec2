/*
 * Wraps the user-management gateway calls made around login and session: accepting terms,
 * temporary-token login, temporary tokens, player info, server time and the session timer offset,
 * waiting bonus and notification messages, push registration and bonus details. Most requests
 * follow one pattern: read the NCNetworkManager from Network, check the connection, register event
 * handlers for the response and error message classes, send the request through a service proxy,
 * and suspend until a handler resumes the continuation. Login results are copied into
 * LoginCredentials by saveSessionTokenData. The last fetched server time is kept in
 * serverTimeOffsetValue, and the computed login offset is pushed to sessionTimerOffsetFlow.
 */
package com.bralevo.middle.ums

import android.text.TextUtils
import com.google.gson.Gson
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.gateway.api.messages.GatewayServerTimeResponseMessage
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.model.user.LastLoginInfo
import com.bralevo.middle.network.Network
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.message.GetPlayerInfoErrorResponse
import com.bralevo.middle.ums.message.GetPlayerInfoRequest
import com.bralevo.middle.ums.message.GetPlayerInfoResponse
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.ums.message.data.PlayerInfo
import com.bralevo.middle.userservice.CredentialPolicy
import com.bralevo.middle.userservice.SessionToken
import com.bralevo.middle.userservice.pas.messages.Actions
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService
import com.bralevo.ums.client.bonus.proxy.api.IBonusService
import com.bralevo.ums.client.sso.proxy.api.ISSOService
import com.bralevo.ums.common.types.authentication.response.RegisterPushApplicationInfo
import com.bralevo.ums.common.types.bonus.response.GetBonusDetailsInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RegisterPushApplicationErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RegisterPushApplicationResponse
import com.bralevo.ums.gateway.bonus.messages.UMSGW_GetBonusDetailsErrorResponse
import com.bralevo.ums.gateway.bonus.messages.UMSGW_GetBonusDetailsResponse
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenErrorResponse
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenResponse
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.commons.model.LoginCredentials
import com.bralevo.unified.commons.model.RegulationType
import com.bralevo.unified.commons.model.message.AdvancedBonusDialogInfo
import com.bralevo.unified.commons.model.message.FSB2WaitingMessage
import com.bralevo.unified.commons.model.message.Message
import com.bralevo.unified.commons.model.message.ToasterWaitingMessage
import com.bralevo.unified.commons.model.message.WaitingMessage
import com.bralevo.unified.commons.model.message.WaitingMessageType
import com.bralevo.unified.commons.model.servertime.ServerTimeOffsetInfo
import com.bralevo.unified.commons.utils.ImsUtils
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onError
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.onSuccess

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The NCNetworkManager is read from network at the start of each call rather than stored in a
 * field. repository supplies configs, stored user info and the regulation config. settings is read
 * only as the fallback login time in getServerTimeLoginOffset.
 */
class UmsService(internal val network: Network,
                 internal val repository: Repository,
                 private val settings: Settings
) {

    companion object {
        /**
         * Bonus dialog here
         */
        //  type -> Additional Information
        //  key - value
        //  1   -> message
        //  2   -> with games [1!=0]
        const val MESSAGE_KEY = "1"
        /**
         * A dialog counts as "with games" only when some parameter has key "2" and value "1". Any
         * other value, or no such parameter, leaves withGames false.
         */
        const val WITH_GAMES_KEY = "2"

        const val WITH_GAMES_VALUE = "1"

        /**
         * Server time
         */
        private val TIME_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
    }

    /**
     * Used only in getTempToken, to convert the user name with the licensee environment config
     * before it is sent.
     */
    private val credentialPolicy = CredentialPolicy()
    /**
     * Replaced only by getServerTimeOffset. A plain getServerTime call does not touch it, so until
     * the first getServerTimeOffset it holds a default-constructed ServerTimeOffsetInfo.
     */
    var serverTimeOffsetValue = ServerTimeOffsetInfo()

    /**
     * These flows are created with no replay and no buffer. An emit suspends until every current
     * subscriber has taken the value, and a value emitted while nobody collects is lost.
     */
    val lastLoginFlow = MutableSharedFlow<LastLoginInfo>()

    /**
     * Receives the absolute login-to-server time difference in milliseconds computed by
     * getServerTimeLoginOffset.
     */
    val sessionTimerOffsetFlow = MutableSharedFlow<Long>()

    val pasLoginMessagesFlow = MutableSharedFlow<Actions.PlayerActionShowMessage>()

    /**
     * Nothing in this class emits to this flow or to validationByCaptchaFlow below; they carry 2FA
     * token strings and CaptchaEnum values to their collectors.
     */
    val validationBy2FATokenFlow = MutableSharedFlow<String>()
    val validationByCaptchaFlow = MutableSharedFlow<CaptchaEnum>()

    /**
     * Sends the acceptance on the IO dispatcher, then overwrites userName, umsToken and currencyId
     * in the given credentials with the returned session data. The credentials object is changed
     * in place and nothing is returned. Any exception from the request propagates and leaves
     * credentials untouched.
     */
    suspend fun acceptTermsAndConditions(credentials: LoginCredentials, nexus: String) {
        val sessionData = acceptTermsAndConditions(network.networkManager, nexus)
        saveSessionTokenData(credentials, sessionData)
    }

    /**
     * Arguments go by position: credentials.userName becomes the private overload's
     * temporaryAuthenticationToken and credentials.umsAuthToken its securityAccessCode. The
     * resulting SessionToken is written back into the same credentials.
     */
    suspend fun loginWithTempToken(credentials: LoginCredentials): Unit =
        loginWithTempToken(network.networkManager, credentials.userName, credentials.umsAuthToken).let {
            saveSessionTokenData(credentials, it)
        }


    /**
     * Switches to Dispatchers.IO so the request call does not run on the caller's thread. The
     * SessionToken comes straight from the network manager.
     */
    private suspend fun acceptTermsAndConditions(networkManager: NCNetworkManager, nexus: String): SessionToken {
        return withContext(Dispatchers.IO) {
            networkManager.acceptTermsAndConditionsRequest(nexus)
        }
    }

    /**
     * Passes this service itself to the network manager's request, then returns the SessionToken
     * it produces on the IO dispatcher.
     */
    private suspend fun loginWithTempToken(networkManager: NCNetworkManager,
                                           temporaryAuthenticationToken: String,
                                           securityAccessCode: String
    ): SessionToken {
        return withContext(Dispatchers.IO) {
            networkManager.loginWithTempTokenRequest(this@UmsService, temporaryAuthenticationToken, securityAccessCode)
        }
    }

    /**
     * Removes whatever handlers are registered for the waiting-messages response and error
     * classes. getWaitingMessages calls it before registering its own pair and again when a
     * response arrives.
     */
    private fun NCNetworkManager.clearWaitingMessagesHandlers() {
        clearMessageHandlers(UMSGW_GetWaitingMessagesResponse::class.java)
        clearMessageHandlers(UMSGW_GetWaitingMessagesErrorResponse::class.java)
    }

    /**
     * Same clearing as above, for the push-registration response and error classes.
     */
    private fun NCNetworkManager.clearRegisterPushApplicationHandlers() {
        clearMessageHandlers(UMSGW_RegisterPushApplicationResponse::class.java)
        clearMessageHandlers(UMSGW_RegisterPushApplicationErrorResponse::class.java)
    }

    /**
     * Uses the licensee's "Cashier" token entry with the stored umsToken and loginName. If the
     * config has no such entry, the !! throws a NullPointerException before any request is made.
     * realMode is always 1 here.
     */
    suspend fun getCashierTempToken(): String {
        val configs = repository.configs
        val casino = configs.licenseeEnvironmentConfig.getTokenInfo("Cashier")!!

        return getTempToken(casino.systemId, casino.serviceType,
                repository.userInfo.loginCredentials.umsToken,
                configs.licenseeEnvironmentConfig.casinoName,
                repository.userInfo.loginCredentials.loginName,
                1
        )
    }

    /**
     * Uses the "Casino" entry, but passes null as systemId, so getTempToken sends a null system
     * id. The session token and login name come from the given credentials rather than the stored
     * user info.
     */
    private suspend fun getNonIdTempToken(credentials: LoginCredentials): String {
        val configs = repository.configs
        val casino = configs.licenseeEnvironmentConfig.getTokenInfo("Casino")!!

        return getTempToken(null, casino.serviceType,
                credentials.umsToken,
                configs.licenseeEnvironmentConfig.casinoName,
                credentials.loginName,
                1
        )
    }

    /**
     * Public entry point for the "Casino" temporary token; it adds nothing to getNonIdTempToken.
     */
    suspend fun getNonIdToken(credentials: LoginCredentials): String {
        return getNonIdTempToken(credentials)
    }

    /**
     * Player Info
     */

    suspend fun getPlayerInfo(): GetPlayerInfoData {
        // apiCall waits for either GetPlayerInfoResponse or GetPlayerInfoErrorResponse, and the
        // lambda writes the request to the connector. The trailing !! throws if the response
        // carries no data.
        return network.networkManager.apiCall(
                GetPlayerInfoResponse::class.java,
                GetPlayerInfoErrorResponse::class.java
        ) {
            // Asks for every code PlayerInfo.allCodes() returns, so a new PlayerInfo code is
            // requested without changing this call.
            val request = GetPlayerInfoRequest("marked", PlayerInfo.allCodes(), null, false)
            it.connector.write(request)
        }.data!!
    }

    /**
     * Server time
     */

    suspend fun getServerTime(): ServerTimeOffsetInfo = withContext(Dispatchers.IO) {
        val networkManager = network.networkManager
        // A non-cancellable suspension running on the IO dispatcher. With no connection,
        // UmsNoConnectionException is handed to continuation.onError and nothing is sent.
        suspendCoroutine { continuation: Continuation<ServerTimeOffsetInfo> ->
            if (!networkManager.hasConnection()) {
                continuation.onError(UmsNoConnectionException())
            } else {
                val messageClass = GatewayServerTimeResponseMessage::class.java
                // The handler gets this service and the continuation, so the reply is delivered
                // through it rather than returned here.
                val eventHandler = networkManager.serverTimeEventHandler(this@UmsService, continuation)
                // Registered before the request is sent, so a reply cannot arrive before a handler
                // exists for GatewayServerTimeResponseMessage.
                networkManager.registerEventHandler(eventHandler, messageClass)
                // The lambda parameter named settings is the licensee settings from the
                // repository, not the class's Settings field. Its server time zone supplies both
                // the formatted string and the id sent.
                repository.configs.licenseeSettings.let { settings ->
                    networkManager.getServiceImplementation(IAuthenticationService::class.java)
                            .getServerTime(settings.serverTimeZone.formattedString, settings.serverTimeZone.id)
                }
            }
        }
    }

    /**
     * Fetches the server time, parses the login time and returns the absolute difference in
     * milliseconds, also emitting it to sessionTimerOffsetFlow. It neither reads nor updates
     * serverTimeOffsetValue.
     */
    suspend fun getServerTimeLoginOffset(): Long {
        return withContext(Dispatchers.IO) {
            val serverTimeOffsetInfo = getServerTime()

            // The login time from stored credentials is preferred. When it is empty,
            // settings.loginTimer is used instead. When both are empty, IllegalArgumentException
            // is thrown, and that happens after the server time request has already completed.
            var loginTime = repository.userInfo.loginCredentials.loginTime

            if (TextUtils.isEmpty(loginTime)) {
                if (TextUtils.isEmpty(settings.loginTimer)) {
                    throw  IllegalArgumentException("Login time should not be empty")
                } else {
                    loginTime = settings.loginTimer
                }
            }

            var loginTimeInMillis: Long = 0
            var serverTimeInMillis: Long = 0

            try {
                // TIME_FORMAT is shared by the companion, so this sets the zone on the one
                // instance every call uses. The pattern's XXX part parses the offset written in
                // the string, and that offset fixes the instant.
                TIME_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
                // A string not matching yyyy-MM-dd'T'HH:mm:ss.SSSXXX raises ParseException. It is
                // logged with the string and the format, then rethrown to the caller.
                loginTimeInMillis = TIME_FORMAT.parse(loginTime).time
                serverTimeInMillis = serverTimeOffsetInfo.serverTimestamp
            } catch (e: ParseException) {
                Logger.e(javaClass, "Unable to parse time. loginTime = " + loginTime + "; timeFormat = " + TIME_FORMAT + '\n'.toString() + e)
                throw e
            }


            // The order of the two times does not matter. For example, a login time of 1,000,000
            // ms and a server timestamp of 1,004,500 ms give 4,500, and swapping them gives 4,500
            // too. The value is passed to the flow and then returned.
            Math.abs(loginTimeInMillis - serverTimeInMillis).also {
                sessionTimerOffsetFlow.onNext(it)
            }
        }
    }

    /**
     * The only place serverTimeOffsetValue is updated. It is set only when getServerTime succeeds,
     * so a failure keeps the previous value.
     */
    suspend fun getServerTimeOffset(): ServerTimeOffsetInfo {
        return getServerTime().also {
            serverTimeOffsetValue = it
        }
    }

    /**
     * Temporary token
     */

    suspend fun getTempToken(systemId: String?,
                             serviceType: String?,
                             sessionToken: String?,
                             casinoName: String?,
                             userName: String?,
                             realMode: Int
    ): String {
        // The connection is checked before sending. Without one, UmsNoConnectionException is
        // thrown on the IO dispatcher and no request is made.
        return withContext(Dispatchers.IO) {
            val networkManager = network.networkManager
            if (networkManager.hasConnection()) {
                networkManager.apiCall(
                        UMSGW_GetTemporaryAuthenticationTokenResponse::class.java,
                        UMSGW_GetTemporaryAuthenticationTokenErrorResponse::class.java
                ) {
                    // A null systemId stays null, while a non-numeric one makes toLong throw
                    // NumberFormatException. The user name is converted by credentialPolicy before
                    // sending. The call returns the token field of the successful response's data.
                    networkManager.getServiceImplementation(ISSOService::class.java).PASAPI_GetTemporaryAuthenticationToken(
                            systemId?.toLong(),
                            serviceType,
                            sessionToken,
                            casinoName,
                            credentialPolicy.convertUsername(userName, repository.configs.licenseeEnvironmentConfig),
                            realMode
                    )
                }.data.token
            } else {
                throw UmsNoConnectionException()
            }
        }
    }

    /**
     * Waiting bonus messages
     */

    suspend fun getWaitingMessages(types: Array<WaitingMessageType>): List<Message> {
        // Cancellable suspension, so a cancelled caller triggers the handler installed at the end.
        // It runs in the caller's context, not on Dispatchers.IO.
        return suspendCancellableCoroutine { continuation: CancellableContinuation<List<Message>> ->
            val networkManager = network.networkManager
            // Handlers left from an earlier call are cleared first, even when there turns out to
            // be no connection.
            networkManager.clearWaitingMessagesHandlers()
            if (!networkManager.hasConnection()) {
                continuation.onError(UmsNoConnectionException())
                // Leaves the lambda right after reporting the error, so no handlers are registered
                // and no request is sent.
                return@suspendCancellableCoroutine
            }

            // Turns the response into a list of Message objects: plain WaitingMessage entries in
            // action order, then at most one ToasterWaitingMessage, then at most one
            // FSB2WaitingMessage.
            val responseEventHandler = object : IEventHandler<UMSGW_GetWaitingMessagesResponse> {
                override fun onEvent(waitingMessagesResponse: UMSGW_GetWaitingMessagesResponse) {
                    Logger.d(this, Gson().toJson(waitingMessagesResponse))
                    // Both handlers are removed as soon as the first response arrives, so a later
                    // response cannot reach this continuation again.
                    networkManager.clearWaitingMessagesHandlers()
                    val messagesInfo = waitingMessagesResponse.data
                    // A response without data or without an actions list fails the call with
                    // WaitingMessagesException rather than returning an empty list.
                    if (messagesInfo == null || messagesInfo.actions == null) {
                        continuation.onError(WaitingMessagesException())
                    } else {
                        // The regulation type matters only for showMessageNotificationInfo, where
                        // it picks "dialogMessage" for UK and "alert" otherwise.
                        val isUkRegulationType = RegulationType.isStringRegulation(repository.regulationConfig.type, RegulationType.UK)
                        val waitingMessages = mutableListOf<Message>()
                        val advancedBonusDialogs = mutableListOf<AdvancedBonusDialogInfo>()
                        val toasterMessages = mutableListOf<String>()

                        // Each action is handled by the first non-null field in this order:
                        // actionShowDialog2Info, actionShowDialogInfo,
                        // bonusNoConfirmationNotificationInfo, bonusNotificationInfo,
                        // showLoginMessageNotificationInfo, showMessageNotificationInfo. An action
                        // with none of them contributes nothing.
                        for (action in messagesInfo.actions) {
                            if (action.actionShowDialog2Info != null) {
                                // Advanced dialogs are only collected here; they are returned
                                // together in one FSB2WaitingMessage after the loop.
                                advancedBonusDialogs.add(AdvancedBonusDialogInfo(action.actionShowDialog2Info))
                                Logger.d(this, "actionShowDialog2Info: ${action.actionShowDialog2Info}")
                            } else
                                if (action.actionShowDialogInfo != null) {

                                    var withGames = false
                                    for (parameter in action.actionShowDialogInfo.parameters) {
                                        if (parameter.key == WITH_GAMES_KEY && parameter.value == WITH_GAMES_VALUE) {
                                            withGames = true
                                            break
                                        }
                                    }
                                    // The first parameter with key "1" supplies the text. If there
                                    // is none, or its value is null, the dialog's own message is
                                    // used instead.
                                    var message: String? = null
                                    for (parameter in action.actionShowDialogInfo.parameters) {
                                        if (parameter.key == MESSAGE_KEY) {
                                            message = parameter.value
                                            break
                                        }
                                    }

                                    // Dialogs that qualify as toasters are serialized to strings
                                    // through DialogInfo and batched. All others become individual
                                    // WaitingMessage entries carrying the dialog type and id.
                                    if (ImsUtils.canShowAsToaster(
                                                    action.actionShowDialogInfo.canBeNonModal,
                                                    withGames,
                                                    action.actionShowDialogInfo.dialogType
                                            )) {
                                        toasterMessages.add(DialogInfo.asString(DialogInfo.from(action.actionShowDialogInfo)))
                                    } else {
                                        waitingMessages.add(
                                                WaitingMessage((message ?: action.actionShowDialogInfo.message),
                                                        action.actionShowDialogInfo.dialogType,
                                                        action.actionShowDialogInfo.dialogId,
                                                        withGames))
                                    }

                                    Logger.d(this, "actionShowDialogInfo: ${action.actionShowDialogInfo.javaClass}")
                                } else
                                    if (action.bonusNoConfirmationNotificationInfo != null) {
                                        // Here "with games" means showGamesList equals 1; any
                                        // other number counts as without games.
                                        val canShowAsToaster = ImsUtils.canShowAsToaster(
                                                action.bonusNoConfirmationNotificationInfo.canBeNonModal,
                                                action.bonusNoConfirmationNotificationInfo.showGamesList == 1
                                        )

                                        if (canShowAsToaster) {
                                            toasterMessages.add(DialogInfo.asString(DialogInfo.from(action.bonusNoConfirmationNotificationInfo)))
                                        } else {
                                            // Non-toaster bonuses get the type "bonusMessage" and
                                            // keep their bonusInstanceCode. The
                                            // bonusNotificationInfo branch below does the same
                                            // with "bonusConfirmation".
                                            waitingMessages.add(
                                                    WaitingMessage(
                                                            action.bonusNoConfirmationNotificationInfo.message,
                                                            "bonusMessage",
                                                            action.bonusNoConfirmationNotificationInfo.dialogId,
                                                            action.bonusNoConfirmationNotificationInfo.showGamesList == 1,
                                                            null,
                                                            action.bonusNoConfirmationNotificationInfo.bonusInstanceCode
                                                    )
                                            )
                                        }
                                        Logger.d(this, "bonusNoConfirmationNotificationInfo: ${action.bonusNoConfirmationNotificationInfo.javaClass}")
                                    } else if (action.bonusNotificationInfo != null) {
                                        val canShowAsToaster = ImsUtils.canShowAsToaster(
                                                action.bonusNotificationInfo.canBeNonModal,
                                                action.bonusNotificationInfo.showGamesList == 1
                                        )

                                        if (canShowAsToaster) {
                                            toasterMessages.add(DialogInfo.asString(DialogInfo.from(action.bonusNotificationInfo)))
                                        } else {
                                            waitingMessages.add(
                                                    WaitingMessage(
                                                            action.bonusNotificationInfo.message,
                                                            "bonusConfirmation",
                                                            action.bonusNotificationInfo.dialogId,
                                                            action.bonusNotificationInfo.showGamesList == 1,
                                                            null,
                                                            action.bonusNotificationInfo.bonusInstanceCode
                                                    )
                                            )
                                        }
                                        Logger.d(this, "bonusNotificationInfo: ${action.bonusNotificationInfo.javaClass}")
                                    } else if (action.showLoginMessageNotificationInfo != null) {
                                        // Login messages never go through the toaster check; each
                                        // one always becomes its own WaitingMessage of type
                                        // "login".
                                        waitingMessages.add(
                                                WaitingMessage(
                                                        action.showLoginMessageNotificationInfo.message,
                                                        "login"
                                                )
                                        )
                                        Logger.d(this, "showLoginMessageNotificationInfo: ${action.showLoginMessageNotificationInfo.javaClass}")
                                    } else if (action.showMessageNotificationInfo != null) {
                                        // Only canBeNonModal is considered here; there is no games
                                        // flag or dialog type for this kind.
                                        val canShowAsToaster = ImsUtils.canShowAsToaster(action.showMessageNotificationInfo.canBeNonModal)

                                        if (canShowAsToaster) {
                                            toasterMessages.add(DialogInfo.asString(DialogInfo.from(action.showMessageNotificationInfo)))
                                        } else {
                                            waitingMessages.add(
                                                    WaitingMessage(
                                                            action.showMessageNotificationInfo.message,
                                                            if (isUkRegulationType) "dialogMessage" else "alert",
                                                            displayType = try {
                                                                // If converting displayType to Int or looking it up
                                                                // throws, display type 0 is used, so a bad value
                                                                // never fails the whole response.
                                                                ImsUtils.getDisplayType(action.showMessageNotificationInfo.displayType.toInt())
                                                            } catch (e: Exception) {
                                                                ImsUtils.getDisplayType(0)
                                                            }
                                                    )
                                            )
                                        }
                                        Logger.d(this, "showMessageNotificationInfo: ${action.showMessageNotificationInfo.javaClass}")
                                    }
                        }

                        // All toaster strings go into one ToasterWaitingMessage appended after the
                        // individual messages. For example, two toaster-eligible bonuses and one
                        // modal dialog give a two-element list: the dialog's WaitingMessage, then
                        // one ToasterWaitingMessage holding two strings.
                        if (toasterMessages.isNotEmpty()) {
                            waitingMessages.add(ToasterWaitingMessage(toasterMessages))
                        }

                        // Appended last, so when both batches exist the advanced bonus dialogs
                        // follow the toaster message.
                        if (advancedBonusDialogs.isNotEmpty()) {
                            waitingMessages.add(FSB2WaitingMessage(advancedBonusDialogs))
                        }
                        continuation.onSuccess(waitingMessages)
                    }
                }
            }

            // The error handler is built by the network manager around the same continuation, so
            // either class of reply ends this call.
            val errorResponseEventHandler = networkManager.waitingMessagesErrorHandler(continuation)

            val waitingMessagesResponseClass = UMSGW_GetWaitingMessagesResponse::class.java
            val waitingMessagesErrorResponseClass = UMSGW_GetWaitingMessagesErrorResponse::class.java
            // Both handlers are registered before the request goes out, so neither reply can
            // arrive unhandled.
            networkManager.registerEventHandler(responseEventHandler, waitingMessagesResponseClass)
            networkManager.registerEventHandler(errorResponseEventHandler, waitingMessagesErrorResponseClass)

            // The gateway takes type ids as strings. An empty types array sends an empty list.
            val waitingMessageTypeList = ArrayList<String>(types.size)
            for (type in types) {
                waitingMessageTypeList.add(type.id)
            }

            networkManager.getServiceImplementation(IAuthenticationService::class.java).getWaitingMessages(waitingMessageTypeList)

            // The cancellation handler is installed only after the request is sent. A cancellation
            // before this point does not run it.
            continuation.invokeOnCancellation(networkManager.waitingMessagesCancellationHandler())
        }
    }

    /** The player's free spin bonuses (FSB2), as the discovery dialog lists them. */
    class Fsb2Product(val result: List<FreeSpinBonusDataParcelable>)

    /**
     * The free spin bonuses of the advanced bonus dialogs waiting for the logged-in player. The
     * offers come in the language of the player's session, whatever [language] asks for.
     */
    suspend fun getFsb2Product(language: String): Result<Fsb2Product> = runCatching {
        /**
         * The message types come from the licensee's logged-in waiting-message subscriptions, not
         * from the caller.
         */
        val types = repository.configs.licenseeSettings.subscriptions.waitingMessages.loggedInTypes
            .map(::WaitingMessageType)
            .toTypedArray()
        /**
         * Keeps only the FSB2 batches, flattens every dialog in them and converts each dialog's
         * bonus data to a parcelable. When the response has no advanced dialogs the list is empty.
         * Any failure, including having no connection, ends up in the Result.
         */
        Fsb2Product(getWaitingMessages(types)
            .filterIsInstance<FSB2WaitingMessage>()
            .flatMap { it.dialogInfoList }
            .map { FreeSpinBonusDataParcelable.toParcelable(it.dialogData.bonusData) })
    }

    /**
     * Register push application
     */

    suspend fun registerPushApplication(application: String, deviceId: String, pushId: String): RegisterPushApplicationInfo {
        // Same register-then-send pattern as getServerTime, but with a separate response handler
        // and error handler, both bound to one continuation.
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation: Continuation<RegisterPushApplicationInfo> ->
                val networkManager = network.networkManager
                if (!networkManager.hasConnection()) {
                    continuation.onError(UmsNoConnectionException())
                } else {

                    val responseEventHandler = networkManager.registerPushApplicationHandler(continuation)
                    val errorResponseEventHandler = networkManager.registerPushApplicationErrorHandler(continuation)

                    val responseClass = UMSGW_RegisterPushApplicationResponse::class.java
                    val errorResponseClass = UMSGW_RegisterPushApplicationErrorResponse::class.java
                    networkManager.registerEventHandler(responseEventHandler, responseClass)
                    networkManager.registerEventHandler(errorResponseEventHandler, errorResponseClass)

                    // The platform is always "android", and the last argument is always 0.
                    val platform = "android"
                    networkManager.getServiceImplementation(IAuthenticationService::class.java)
                            .registerPushApplication(application, deviceId, pushId, platform, 0)
                }
            }
        }
    }

    /**
     * Bonus details
     */

    suspend fun requestBonusDetails(remoteBonusId: String): GetBonusDetailsInfo {
        // Unlike the other calls, a missing connection is thrown directly, before any handler is
        // registered.
        return withContext(Dispatchers.IO) {
            val networkManager = network.networkManager
            if (networkManager.hasConnection().not()) {
                throw UmsNoConnectionException()
            }
            suspendCoroutine { continuation: Continuation<GetBonusDetailsInfo> ->
                networkManager.registerEventHandler(
                        networkManager.bonusDetailsHandler(continuation),
                        UMSGW_GetBonusDetailsResponse::class.java
                )

                networkManager.registerEventHandler(
                        networkManager.bonusDetailsErrorHandler(continuation),
                        UMSGW_GetBonusDetailsErrorResponse::class.java
                )

                // Only remoteBonusId varies between calls; every other argument is fixed. A
                // non-numeric id makes toLong throw NumberFormatException.
                networkManager.getServiceImplementation(IBonusService::class.java).getBonusDetails(
                        null,
                        false,
                        true,
                        remoteBonusId.toLong(),
                        true,
                        null,
                        null
                )
            }
        }
    }

    /**
     * Restore username
     */

    suspend fun restoreUsername(dateOfBirth: String?, email: String?): Unit =
            withContext(Dispatchers.IO) {
                // Dispatchers.Unconfined runs restoreUsernameCompletable on the IO thread that is
                // already current, until its first suspension. updatePlayerLifetimeStatistics and
                // updatePlayerTags below use the same nesting.
                withContext(Dispatchers.Unconfined) {
                    restoreUsernameCompletable(dateOfBirth, email)
                }
            }

    /**
     * Overwrites exactly three fields of the given credentials and leaves the rest as they were.
     */
    fun saveSessionTokenData(credentials: LoginCredentials, sessionToken: SessionToken) {
        credentials.userName = sessionToken.userName
        credentials.umsToken = sessionToken.token
        credentials.currencyId = sessionToken.currencyId
    }

    /**
     * Fire and forget: it returns at once and launches the body in ioScopeNonCancelable, so the
     * caller never sees its result or failure. The same action string is passed as both arguments.
     */
    fun sendAcceptPendingLimitsSubmitDialog(action: String) {
        ioScopeNonCancelable.launch {
            acceptPendingLimitsSubmitDialogBody(action, action)
        }
    }

    /**
     * Also launched without waiting. dialogId fills both the second and third arguments, and
     * accepted fills both the first and fourth.
     */
    fun sendBonusMessageResponse(dialogId: String, accepted: Boolean) {
        ioScopeNonCancelable.launch {
            sendBonusMessageResponseBody(accepted, dialogId, dialogId, accepted)
        }
    }

    /**
     * Returns only after updatePlayerLifetimeStatisticsCompletable returns, and any exception from
     * it reaches the caller.
     */
    suspend fun updatePlayerLifetimeStatistics(): Unit =
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Unconfined) {
                    updatePlayerLifetimeStatisticsCompletable()
                }
            }

    /**
     * Same nesting as above; any exception from updatePlayerTagsCompletable reaches the caller.
     */
    suspend fun updatePlayerTags(): Unit =
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Unconfined) {
                    updatePlayerTagsCompletable()
                }
            }
}
