/*
 * Declares the user-session contract. It covers state queries, several login routes, logout
 * variants, 2FA, temporary-token fetching, geolocation validation, and balance and account
 * actions. Session changes are exposed as flows of login events, player info, balance, net
 * position and notifications, so callers collect updates instead of polling. It extends
 * UserStateService.
 */
package com.bralevo.middle.userservice

import android.app.Activity
import android.content.Intent
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.userservice.facebook.Facebook
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.system.common.types.galaxy.ActionAclRulesFailedInfo
import com.bralevo.system.common.types.galaxy.ActionIpChangedInfo
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationPlayerTagChangeInfo
import com.bralevo.unified.commons.model.NetPosition
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface UserService : UserStateService {

    fun isUserInErrorState(): Boolean
    fun isUserInLoginProcess(): Boolean
    fun isUserInLoggedInState(): Boolean
    fun isUserInLogoutProcess(): Boolean
    fun isUserInCancelProcess(): Boolean
    fun isUserInSuspendedLogin(): Boolean
    /**
     * Nullable, unlike latestLoginEvent, which always returns an event.
     */
    val currentState: LoginState?
    val flowId: String?
    val latestLoginEvent: LoginEvent
    fun tokensAllowed(): Boolean
    val lastUserSessionStartTime: Long
    /**
     * Emissions may be null, so collectors must handle a missing event.
     */
    val loginEventFlow: Flow<LoginEvent?>
    val playerInfoFlow: Flow<GetPlayerInfoData?>
    val netPositionFlow: Flow<NetPosition>
    val totalBalanceFlow: Flow<Long>
    val unreadChatMessagesCountFlow: Flow<Int>
    val zipCode: String?
    suspend fun getAuthTokens(forceUpdate: Boolean = false)
    var lastAfterLoginAction: AfterLoginAction?
    fun tryLogout(force: Boolean = true)
    /**
     * Suspends, unlike forceLogout; both share the same default reason string.
     */
    suspend fun logout(reason: String = "login_canceled")
    fun forceLogout(reason: String = "login_canceled")
    fun loginViaFacebook(activity: Activity)
    suspend fun getWebChatTempToken(): String?
    suspend fun getLiveTempToken(): String?
    suspend fun getLive2TempToken(): String?
    suspend fun getHtmlTempToken(): String?
    suspend fun getCashierPassToken(): String?
    suspend fun getCasinoAuthPassToken(): String?
    suspend fun getCasinoPopPassToken(): String?
    suspend fun getToken(): String?
    suspend fun getNonIdToken(): String?
    suspend fun resend2FA(): String?
    suspend fun sendValidate2FA(code: String)
    fun resumeLoginAfter2FA()
    fun loginWithCookies(key: String, cookies: Map<String, String>)
    /**
     * Remember defaults to false when not given.
     */
    fun login(
        username: String,
        password: String,
        loginParameters: Map<String, String>,
        remember: Boolean = false
    )

    fun loginByExternalToken(
        externalToken: String,
        externalTokenType: String,
        loginParameters: Map<String, String>
    )

    fun loginByTempToken(
        tempToken: String,
        username: String,
        loginParameters: Map<String, String>
    )

    fun initSdks(sdkInfoMap: Map<String, SdkInfo>)
    /**
     * Read-only to callers; resetUserLoggedOutInBackground is the declared way to clear it.
     */
    val userLoggedOutInBackground: StateFlow<Boolean>
    fun resetUserLoggedOutInBackground()
    var lastUserLogin: String?
    val externalTokenParameter: String
    fun stopLogin()
    fun getTotalBalance(currency: String?): String
    fun formatMoney(amount: Long): String
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun isLoginRequiredFor(style: MenuItemWrapperStyle): Boolean
    /**
     * Every argument defaults to null, so callers can send only coordinates or only an error
     * message.
     */
    suspend fun sendValidateLocation(
        latitude: Double? = null,
        longitude: Double? = null,
        accuracy: Int? = null,
        provider: String? = null,
        locationErrorMessage: String? = null
    ): GeolocationResponseMessage
    fun getBalanceManager(): BalanceManager
    fun changePassword(oldPassword: String, newPassword: String)
    fun acceptTermsAndConditions(accepted: Boolean)
    fun requestKRiseBalanceUpdate()
    suspend fun reconnect(useForce: Boolean)
    fun forgotPassword(type: String, resetString: String, language: String)
    suspend fun restoreUsername(email: String, dateOfBirth: String)



    /**
     * Returns the Job running the logout, so callers can join or cancel it. Defaults: no force,
     * and the unsubscribe request is sent.
     */
    suspend fun backendLogout(useForce: Boolean = false, reason: String = "login_canceled", sendUnsubscribeRequest: Boolean = true): Job

    /**
     * By default it neither forces nor keeps the session.
     */
    suspend fun reLoginWith(useForce: Boolean = false, keepSession: Boolean = false)

    fun setFitToPlay(fitToPlay: Boolean)

    val isLoginPopupsShown: Flow<Boolean>

    /**
     * Exposed as mutable, so any holder of the service can both emit and collect IP-change
     * actions.
     */
    val ipChangedFlow: MutableSharedFlow<ActionIpChangedInfo>

    suspend fun facebookRegistration(activity: Activity): Facebook.FacebookLoginResult

    val playerTagsChangeFlow: MutableSharedFlow<NotificationPlayerTagChangeInfo>

    /**
     * A MutableStateFlow, so it always holds a current phase string that holders can read or
     * overwrite.
     */
    val accountBusinessPhaseStateFlow: MutableStateFlow<String>

    /**
     * Also mutable: emitters and collectors share the same flow instance.
     */
    val aclRulesFailed: MutableSharedFlow<ActionAclRulesFailedInfo>

    val notificationLogoutFlow: Flow<Boolean>
}
