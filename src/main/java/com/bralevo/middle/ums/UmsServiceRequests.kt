/*
 * Extension functions on NCNetworkManager and UmsService that send UMS gateway requests and turn
 * the replies into suspend results. Most requests go through apiCall with a reply class and an
 * error class, and the block writes the request to the connector. The other requests build
 * IEventHandler objects. Each resumes a continuation with the first reply and first removes the
 * handlers for both reply types of its exchange, so a later reply cannot resume it again. Most
 * requests check hasConnection first and throw UmsNoConnectionException when offline, but the
 * logout calls simply send nothing. Login results also update the repository's user info and
 * lastLoginFlow.
 */
package com.bralevo.middle.ums

import com.bralevo.core.client.api.IEventHandler
import com.bralevo.core.messages.api.ResponseMessage
import com.bralevo.gateway.api.messages.GatewayServerTimeResponseMessage
import com.bralevo.middle.model.user.LastLoginInfo
import com.bralevo.middle.ums.message.UmsLoginByTokenRequest
import com.bralevo.middle.ums.message.UmsLoginByTokenResponse
import com.bralevo.middle.userservice.SessionToken
import com.bralevo.system.gateway.security.authentication.messages.AcceptTermsAndCondsRequest
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService
import com.bralevo.ums.common.types.authentication.response.RegisterPushApplicationInfo
import com.bralevo.ums.common.types.bonus.response.GetBonusDetailsInfo
import com.bralevo.ums.common.types.common.ErrorInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_CommonErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_CommonResponse
import com.bralevo.ums.common.types.authentication.response.PlayerLifetimeStatisticsInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerLifetimeStatisticsRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerLifetimeStatisticsResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerTagsRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerTagsResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RegisterPushApplicationErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RegisterPushApplicationResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RestoreUsernameRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutRequest
import com.bralevo.ums.gateway.bonus.messages.UMSGW_GetBonusDetailsErrorResponse
import com.bralevo.ums.gateway.bonus.messages.UMSGW_GetBonusDetailsResponse
import com.bralevo.unified.commons.model.PlayerStatistics
import com.bralevo.unified.commons.model.UserInfo
import com.bralevo.unified.commons.model.message.Message
import com.bralevo.unified.commons.model.servertime.ServerTimeOffsetInfo
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.utils.coroutines.onError
import com.bralevo.unified.utils.coroutines.onSuccess
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

/*
 * The UMS requests of UmsService: each sends its request and answers with the reply, or fails
 * with the error reply.
 */

private fun ErrorInfo?.toException() = UmsException(this?.errorMessage ?: "UMS request failed (${this?.errorCode})")

/**
 * Sends the accepted terms version (nexus) and expects a login-shaped reply. It builds a new
 * SessionToken from that reply's token, username and currency, but unlike the token login it does
 * not touch the player code or the last-login flow.
 */
internal suspend fun NCNetworkManager.acceptTermsAndConditionsRequest(nexus: String): SessionToken {
    val data = apiCall<UmsLoginByTokenResponse, UMSGW_UMSLoginErrorResponse>(UmsLoginByTokenResponse::class.java, null) {
        it.connector.write(AcceptTermsAndCondsRequest().apply { currentTacVersion = nexus })
    }.data
    return SessionToken(data.sessionToken, data.username, data.currencyCode)
}

/** Logs in to the UMS with the temporary token the login service issued for [userName]. */
internal suspend fun NCNetworkManager.loginWithTempTokenRequest(
    umsService: UmsService,
    userName: String,
    temporaryToken: String
): SessionToken {
    // The reply carries the new UMS session. The request sets only username and temporaryToken, so
    // securityAccessCode is left unset.
    val data = apiCall<UmsLoginByTokenResponse, UMSGW_UMSLoginErrorResponse>(UmsLoginByTokenResponse::class.java, null) {
        it.connector.write(UmsLoginByTokenRequest().apply {
            username = userName
            this.temporaryToken = temporaryToken
        })
    }.data
    // The player code is stored before the last-login emit, so collectors of lastLoginFlow already
    // see it in the user info. The SessionToken is returned only after emit returns.
    umsService.repository.userInfo.playerCode = data.playerCode
    umsService.lastLoginFlow.emit(LastLoginInfo(data.previousLoginTime))
    return SessionToken(data.sessionToken, data.username, data.currencyCode)
}

/**
 * One-shot handler for the server time reply. It removes itself before doing anything else, so
 * only the first reply resumes the continuation.
 */
internal fun NCNetworkManager.serverTimeEventHandler(
    umsService: UmsService,
    continuation: Continuation<ServerTimeOffsetInfo>
): IEventHandler<GatewayServerTimeResponseMessage> = object : IEventHandler<GatewayServerTimeResponseMessage> {
    override fun onEvent(event: GatewayServerTimeResponseMessage) {
        removeHandler(this, GatewayServerTimeResponseMessage::class.java)
        // A missing timestamp falls back to the local clock, which makes the offset below roughly
        // zero.
        val serverTimestamp = event.timestamp ?: System.currentTimeMillis()
        // Converts seconds to milliseconds for TimeZone, for example 7200 s becomes 7,200,000 ms.
        // A missing offset counts as UTC+0.
        val offsetMillis = (event.offsetInSeconds ?: 0) * 1000
        // Picks the first zone ID whose raw offset matches. When no zone has that offset, it uses
        // the device's default zone.
        val zone = TimeZone.getAvailableIDs(offsetMillis).firstOrNull() ?: TimeZone.getDefault().id
        // The offset is local time minus server time. For example, local 1,000,500 and server
        // 1,000,000 give 500, meaning the device is 500 ms ahead.
        continuation.onSuccess(
            ServerTimeOffsetInfo(
                serverTimestamp = serverTimestamp,
                offsetFromCurrentTimezone = System.currentTimeMillis() - serverTimestamp,
                serverTimeZone = zone
            )
        )
    }
}

/**
 * Removes both waiting-message handlers, then fails the continuation. toException uses the error
 * message, or the fallback text with the code; a null ErrorInfo gives "UMS request failed (null)".
 */
internal fun NCNetworkManager.waitingMessagesErrorHandler(
    continuation: CancellableContinuation<List<Message>>
) = IEventHandler<UMSGW_GetWaitingMessagesErrorResponse> { error ->
    clearMessageHandlers(UMSGW_GetWaitingMessagesResponse::class.java)
    clearMessageHandlers(UMSGW_GetWaitingMessagesErrorResponse::class.java)
    continuation.onError(error.data.toException())
}

/**
 * Its shape matches a cancellation callback. When the wait is cancelled, it drops both
 * waiting-message handlers so that no stale handler outlives the request.
 */
internal fun NCNetworkManager.waitingMessagesCancellationHandler(): (Throwable?) -> Unit = {
    clearMessageHandlers(UMSGW_GetWaitingMessagesResponse::class.java)
    clearMessageHandlers(UMSGW_GetWaitingMessagesErrorResponse::class.java)
}

/**
 * Shared by the success and error push handlers, so whichever reply arrives first ends the
 * exchange for both.
 */
private fun NCNetworkManager.clearPushHandlers() {
    clearMessageHandlers(UMSGW_RegisterPushApplicationResponse::class.java)
    clearMessageHandlers(UMSGW_RegisterPushApplicationErrorResponse::class.java)
}

internal fun NCNetworkManager.registerPushApplicationHandler(continuation: Continuation<RegisterPushApplicationInfo>) =
    IEventHandler<UMSGW_RegisterPushApplicationResponse> {
        clearPushHandlers()
        // The reply's data is passed on as it is.
        continuation.onSuccess(it.data)
    }

internal fun NCNetworkManager.registerPushApplicationErrorHandler(continuation: Continuation<RegisterPushApplicationInfo>) =
    IEventHandler<UMSGW_RegisterPushApplicationErrorResponse> {
        clearPushHandlers()
        continuation.onError(it.data.toException())
    }

/**
 * Shared by both bonus handlers, like the push variant above.
 */
private fun NCNetworkManager.clearBonusHandlers() {
    clearMessageHandlers(UMSGW_GetBonusDetailsResponse::class.java)
    clearMessageHandlers(UMSGW_GetBonusDetailsErrorResponse::class.java)
}

internal fun NCNetworkManager.bonusDetailsHandler(continuation: Continuation<GetBonusDetailsInfo>) =
    IEventHandler<UMSGW_GetBonusDetailsResponse> {
        clearBonusHandlers()
        continuation.onSuccess(it.data)
    }

internal fun NCNetworkManager.bonusDetailsErrorHandler(continuation: Continuation<GetBonusDetailsInfo>) =
    IEventHandler<UMSGW_GetBonusDetailsErrorResponse> {
        clearBonusHandlers()
        continuation.onError(it.data.toException())
    }

/** Sends [request] built by [build] and waits for the UMS to confirm it. */
private suspend fun UmsService.commonRequest(build: () -> com.bralevo.core.messages.api.RequestMessage) {
    val networkManager = network.networkManager
    // The connection is checked before build is called, so no request object is made while
    // offline.
    if (!networkManager.hasConnection()) throw UmsNoConnectionException()
    // The reply is discarded: reaching the end means the UMS confirmed the request, and an error
    // reply ends in a failure instead.
    networkManager.apiCall(UMSGW_CommonResponse::class.java, UMSGW_CommonErrorResponse::class.java) {
        it.connector.write(build())
    }
}

internal suspend fun UmsService.restoreUsernameCompletable(dateOfBirth: String?, email: String?) =
    commonRequest {
        // Both fields may be null and are sent exactly as given.
        UMSGW_RestoreUsernameRequest().apply {
            this.dateOfBirth = dateOfBirth
            this.email = email
        }
    }

/** Ends the UMS session; the gateway does not answer a logout. */
suspend fun UmsService.logout() {
    val networkManager = network.networkManager
    // When there is no connection, the function returns without sending or throwing, unlike the
    // requests that use commonRequest.
    if (networkManager.hasConnection()) {
        networkManager.sendMessage(UMSGW_UMSLogoutRequest().apply { reason = "logout" })
    }
}

/** Ends the UMS session after the server logged the player out while the app was away. */
suspend fun UmsService.logoutFromBackground() {
    val networkManager = network.networkManager
    if (networkManager.hasConnection()) {
        // It is the same request as logout, but the reason "background" tells the server it comes
        // from the away case.
        networkManager.sendMessage(UMSGW_UMSLogoutRequest().apply { reason = "background" })
    }
}

internal fun UmsService.acceptPendingLimitsSubmitDialogBody(dialogId: String, actionId: String) {
    // Always submits the dialog as accepted, with null for the third argument.
    network.networkManager.getServiceImplementation(IAuthenticationService::class.java)
        .submitDialog(true, dialogId, null, actionId)
}

internal fun UmsService.sendBonusMessageResponseBody(accepted: Boolean, dialogId: String, actionId: String, @Suppress("UNUSED_PARAMETER") confirmed: Boolean) {
    // The accepted flag is forwarded as given, and confirmed is never read.
    network.networkManager.getServiceImplementation(IAuthenticationService::class.java)
        .submitDialog(accepted, dialogId, null, actionId)
}

/** Reads the player's tags into the user info. */
internal suspend fun UmsService.updatePlayerTagsCompletable() {
    val networkManager = network.networkManager
    // Throws before sending when offline, like commonRequest, but here the reply's data is needed.
    if (!networkManager.hasConnection()) throw UmsNoConnectionException()
    val tags = networkManager.apiCall(UMSGW_GetPlayerTagsResponse::class.java, UMSGW_CommonErrorResponse::class.java) {
        it.connector.write(UMSGW_GetPlayerTagsRequest())
    }.data.tags
    // Null tags become an empty list, so playerTags is always set after a successful reply.
    repository.userInfo.playerTags = UserInfo.PlayerTags(tags.orEmpty())
}

/** The player's lifetime statistics, as the server sends them. */
internal suspend fun UmsService.getPlayerLifetimeStatistics(): PlayerLifetimeStatisticsInfo {
    val networkManager = network.networkManager
    // The offline check comes first; updatePlayerLifetimeStatisticsCompletable relies on it
    // through this call.
    if (!networkManager.hasConnection()) throw UmsNoConnectionException()
    return networkManager.apiCall(
        UMSGW_GetPlayerLifetimeStatisticsResponse::class.java, UMSGW_CommonErrorResponse::class.java
    ) {
        it.connector.write(UMSGW_GetPlayerLifetimeStatisticsRequest())
    }.data
}

/** Reads whether the player has ever wagered into the user info. */
internal suspend fun UmsService.updatePlayerLifetimeStatisticsCompletable() {
    val statistics = getPlayerLifetimeStatistics()
    // Only a strictly positive parsed amount counts as wagered. For example, "12.50" gives
    // WAGERED, while "0", "-3", a non-number or null give NOT_WAGERED.
    val wagered = statistics.totalWagered?.toBigDecimalOrNull()?.signum() == 1
    repository.userInfo.playerStatisticsData.wagerState =
        if (wagered) PlayerStatistics.WagerState.WAGERED else PlayerStatistics.WagerState.NOT_WAGERED
}
