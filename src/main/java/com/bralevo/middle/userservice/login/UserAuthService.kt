/*
 * Declares the calls the user service makes to the login service. Cookie and flag setup are plain
 * functions, while every exchange with the server suspends. flowId and isLoginWithCookies are
 * mutable state that an implementation keeps between calls.
 */
package com.bralevo.middle.userservice.login

import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.middle.userservice.pas.messages.LoginResponseMessage
import com.bralevo.middle.userservice.pas.messages.PassResponseMessage
import com.bralevo.unified.commons.model.LoginCredentials

/**
 * The login service (PAS): login, session validation, tokens for other systems and logout.
 */
interface UserAuthService {
    var flowId: String?
    var isLoginWithCookies: Boolean

    fun clearCookies()
    fun clearRootCookies()
    fun handlePendingLoginCookies()
    fun setUseRootLoginCookies(useRootLoginCookies: Boolean)
    fun getExternalTokenParameter(): String

    suspend fun changePassword(loginName: String?, oldPassword: String?, newPassword: String?)
    suspend fun forgotPassword(userName: String?, dateOfBirth: String?, email: String?)
    suspend fun getAuthTokens(user: LoginCredentials)
    suspend fun getCashierTempToken(): String
    suspend fun getHtmlTempToken(): String
    suspend fun getLiveToken(): String
    suspend fun getSessionTokenCasinoAuth(): String
    suspend fun getSessionTokenLive2(): String
    suspend fun getToken(): String
    suspend fun getWebChatTempToken(): String
    suspend fun login(user: LoginCredentials, iovationBlackbox: String?, ignoreActionsMessages: Boolean)
    /**
     * Returns the raw server answer, unlike the get…Token calls, which return a token string.
     */
    suspend fun loginAndGetTempTokenRequest(userName: String?, password: String?): PassResponseMessage
    suspend fun logout(userName: String?, token: String?)
    suspend fun resend2FA(loginName: String): PassResponseMessage
    suspend fun sendLogoutRequest(email: String?, token: String?, behaviour: String? = null)
    suspend fun sendLogoutRequestHierarchical(email: String?, token: String?)
    /**
     * Each of the three sendValidate calls takes the player's answer to one step of the login flow
     * and returns the server's login answer.
     */
    suspend fun sendValidateFitToPlay(isAccepted: Boolean): LoginResponseMessage
    suspend fun sendValidateTermsAndConditions(isAccepted: Boolean): LoginResponseMessage
    suspend fun sendValidateTwoFactor(token: String): LoginResponseMessage
    /**
     * All five values are nullable, so a call may send only some of them.
     */
    suspend fun sendValidateLocation(
        longitude: Double?,
        latitude: Double?,
        error: Int?,
        transactionId: String?,
        geopacket: String?
    ): GeolocationResponseMessage
}
