/*
 * Runs the user's login session: it fills the shared LoginCredentials for the chosen login route,
 * runs the PAS token and login steps, logs into UMS with a temp token, loads player info and
 * publishes the result. Every outcome is reported on loginEventFlow; the last event collected is
 * kept in latestLoginEvent and read back by the isUserIn... checks. Failures from all routes go to
 * handleException, which maps each exception type to a login state. Logins run in loginJob and
 * their final steps in endOfLoginJob, so a new login or stopLogin cancels the old one. Every
 * logout path (user, forced or server-pushed) ends in switchStateToLoggedOut, which clears
 * credentials, cookies and balances.
 */
package com.bralevo.middle.userservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import com.facebook.FacebookSdk
import com.bralevo.core.client.api.IEventHandler
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.R
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.analytics.statistics.Statistics
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.fragmentname.ScreenNameHelper
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.network.Network
import com.bralevo.middle.regulation.LobbyRegulationManager
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.CaptchaEnum
import com.bralevo.middle.ums.UmsNoConnectionException
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.ums.logout
import com.bralevo.middle.ums.logoutFromBackground
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.update.UpdateManager
import com.bralevo.middle.userservice.external.ExternalAuthService
import com.bralevo.middle.userservice.external.GamStopSelfExcludedException
import com.bralevo.middle.userservice.facebook.Facebook
import com.bralevo.middle.userservice.login.ChangePasswordException
import com.bralevo.middle.userservice.login.PasMessagesException
import com.bralevo.middle.userservice.login.TermsAndConditionsException
import com.bralevo.middle.userservice.login.UserAuthService
import com.bralevo.middle.userservice.login.ValidationBy2FATokenException
import com.bralevo.middle.userservice.login.ValidationByCaptchaException
import com.bralevo.middle.userservice.login.ValidationByFitToPlayException
import com.bralevo.middle.userservice.pas.Pas
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.middle.userservice.pas.messages.PassResponseMessage
import com.bralevo.system.common.types.galaxy.ActionAclRulesFailedInfo
import com.bralevo.system.common.types.galaxy.ActionIpChangedInfo
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationPlayerTagChangeInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LoginCredentials
import com.bralevo.unified.commons.model.NetPosition
import com.bralevo.unified.commons.model.UserInfo
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most collaborators are kept internal rather than private because the login helpers called with
 * this@UserServiceImpl read them from outside the class body. multiDomain is not stored and is
 * only handed to the Pas constructor.
 */
class UserServiceImpl(
    internal val context: Context,
    internal val network: Network,
    internal val umsService: UmsService,
    private val cookies: Cookies,
    multiDomain: MultiDomain,
    internal val repository: Repository,
    private val settings: Settings,
    private val analytics: Analytics,
    private val statistics: Statistics,
    internal val getUrls: GetUrls,
    private val updateManager: UpdateManager,
    private val regulationManager: LobbyRegulationManager,
    private val userGameService: UserGameService,
    private val beforeLogoutCallback: WaitingMessagesManager.OnBeforeLogoutCallback?,
    private val biometricsLogin: BiometricsLogin,
    internal val middleLayer: IMiddleLayer,
) : UserService {

    companion object {
        const val FACEBOOK_SDK = "Facebook"
        const val ERROR_INVALID_USERSESSIONID = "Invalid usersessionid."
        const val ERROR_YOUR_SESSION_IS_INVALID = "Your session is invalid."
        const val ERROR_WRONG_AUTHENTICATION_TOKEN = "Wrong authentication token."
    }

    /**
     * Used as the log tag for this class.
     */
    internal val tag: String = UserServiceImpl::class.java.simpleName
    /**
     * Starts as a default UserState and is rebuilt through createUserState whenever login state,
     * balances or the network connection change. Other code reads it through getUserState and
     * getUserStateFlow.
     */
    internal val userStateEventStateFlow = MutableStateFlow(UserState())
    /**
     * Holds the accountBusinessPhase from the last player info load; switchStateToLoggedOut sets
     * it back to empty.
     */
    override val accountBusinessPhaseStateFlow = MutableStateFlow("")
    override val playerTagsChangeFlow: MutableSharedFlow<NotificationPlayerTagChangeInfo> = MutableSharedFlow()

    /**
     * Job of the running login; every new login cancels it first, so only the latest attempt keeps
     * going.
     */
    private var loginJob: Job? = null
    /**
     * Job launched by loginResponseAction for the end-of-login steps; stopLogin cancels it
     * together with loginJob.
     */
    private var endOfLoginJob: Job? = null
    override var currentState: LoginState? = null
        private set

    override var lastAfterLoginAction: AfterLoginAction? = null
    /**
     * Read from the repository on every access, so the fields set here write into the shared
     * UserInfo object. switchStateToLoggedOut resets that same object.
     */
    internal val loginCredentials: LoginCredentials get() = repository.userInfo.loginCredentials
    override var lastUserLogin: String? = null

    /**
     * Nullable, so the Facebook calls below use safe calls and do nothing when no instance was
     * created.
     */
    internal val facebook: Facebook? =
        Facebook.getInstance(context.getString(R.string.facebook), analytics, middleLayer)
    internal val externalAuthService = ExternalAuthService(getUrls)
    private val devicePrint = middleLayer.devicePrint
    private val credentialPolicy = CredentialPolicy()
    /**
     * The single PAS client for this class. Its isLoginWithCookies flag and root-cookie switch are
     * shared state that the login routes below turn on and off in a fixed order.
     */
    internal val pas: UserAuthService = Pas(
        cookies,
        settings,
        network.networkConfiguration,
        multiDomain,
        repository,
        credentialPolicy,
        middleLayer.analytics
    )
    internal val landingPageHelper = middleLayer.landingPageHelper

    /**
     * Owns balances and money formatting. It is subscribed to the network in subscribe, and every
     * balance update it emits rebuilds the user state in init.
     */
    internal var balanceManager = BalanceManager(repository, analytics, middleLayer.loyaltyImpl)
    /**
     * Written only by the loginEventFlow collector in init. The isUserIn... checks therefore see
     * the last event that collector has handled, not necessarily the one most recently emitted.
     */
    override var latestLoginEvent: LoginEvent = LoginEvent(LoginState.NONE)
    /**
     * Taken from elapsedRealtime, so it counts time since boot and is unaffected by wall-clock
     * changes. loginResponseAction refreshes it when a login starts a session.
     */
    override var lastUserSessionStartTime: Long = SystemClock.elapsedRealtime()
    override val isLoginPopupsShown = MutableStateFlow(false)
    override val userLoggedOutInBackground = MutableStateFlow(false)
    override val notificationLogoutFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    override val loginEventFlow: MutableSharedFlow<LoginEvent> = MutableSharedFlow()

    override val playerInfoFlow = MutableSharedFlow<GetPlayerInfoData>()
    override val unreadChatMessagesCountFlow = MutableStateFlow(0)
    override val aclRulesFailed: MutableSharedFlow<ActionAclRulesFailedInfo> = MutableSharedFlow()
    override val ipChangedFlow: MutableSharedFlow<ActionIpChangedInfo> = MutableSharedFlow()

    /**
     * Each collector ends with catch. An exception from its onEach is logged and that collection
     * then stops; it is not restarted.
     */
    init {
        // Every connect event calls subscribe again, so the logout-notification handler and
        // balance subscription are registered again on each new connection.
        network.connectEventFlow
            .flowOn(Dispatchers.IO)
            .onEach {
                subscribe()
            }
            .onCompletion { }
            .catch {
                Logger.e(it)
            }
            .launchIn(uiScopeNonCancelable)

        balanceManager.balanceStateSharedFlow
            .onEach {
                userStateEventStateFlow.onNext(createUserState(repository.userInfo))
            }
            .onCompletion { }
            .catch {
                Logger.e(it)
            }
            .launchIn(ioScopeNonCancelable)

        // This is the only place latestLoginEvent is written.
        loginEventFlow
            .onEach {
                latestLoginEvent = it
            }
            .onCompletion { }
            .catch {
                Logger.e(it)
            }
            .launchIn(ioScopeNonCancelable)

        umsService.lastLoginFlow
            .onEach {
                analytics.tracker.onLastLoginChanged(it)
            }
            .onCompletion { }
            .catch {
                Logger.e(it)
            }
            .launchIn(ioScopeNonCancelable)

        umsService.sessionTimerOffsetFlow
            .onEach {
                analytics.tracker.onSessionTimerOffsetChanged(it)
            }
            .onCompletion { }
            .catch {
                Logger.e(it)
            }
            .launchIn(ioScopeNonCancelable)
    }

    /**
     * Called by the network manager when the server pushes a UMS logout notification; it routes
     * into notificationLogout.
     */
    internal val umsLogoutNotificationIEventHandler =
        IEventHandler<UMSGW_UMSLogoutNotification> { notificationLogout() }

    override fun getUserState() = userStateEventStateFlow.value

    override fun getUserStateFlow(): Flow<UserState> = userStateEventStateFlow

    /**
     * Resets the landing page and cancels both the final login steps and the login itself. It
     * sends no login event, so any state already emitted stays as it is.
     */
    override fun stopLogin() {
        landingPageHelper.reset()
        endOfLoginJob.cancelSafely()
        loginJob.cancelSafely()
    }

    /**
     * Only entries whose name matches FACEBOOK_SDK, ignoring case (for example "facebook" or
     * "FACEBOOK"), are used; all other SDK entries are skipped. A Facebook entry with a null id
     * throws IllegalStateException before the SDK is set up.
     */
    override fun initSdks(sdkConfig: Map<String, SdkInfo>) {
        sdkConfig.forEach { sdkInfo ->
            sdkInfo.value.let { sdk ->
                if (FACEBOOK_SDK.equals(sdk.name, ignoreCase = true)) {
                    val metaAppId =
                        sdk.id ?: throw IllegalStateException("Meta app id must be provided")
                    FacebookSdk.setApplicationId(metaAppId)
                    FacebookSdk.sdkInitialize(context.applicationContext)
                }
            }
        }
    }

    /**
     * Passes activity results on so the Facebook login flow can finish; it does nothing when
     * facebook is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebook?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Emits Loading at once, then runs the Facebook login, update check, URL load and session
     * start in a coroutine. This login is not stored in loginJob, so stopLogin and later logins do
     * not cancel it.
     */
    override fun loginViaFacebook(activity: Activity) {
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        ioScopeNonCancelable.launch {
            // SupervisorJob gives this block its own parent Job, so a failure here does not cancel
            // the surrounding scope. Errors are still caught below and passed to handleException.
            withContext(Dispatchers.IO + SupervisorJob()) {
                try {
                    facebook?.login(activity)
                    checkForceUpdate()
                    getUrls.loadLoginUrls()
                    loginResponseAction(getBrokenGamesStatus(), true)
                } catch (ex: Throwable) {
                    handleException(ex)
                }
            }
        }
    }

    override suspend fun facebookRegistration(context: Activity) =
        facebook!!.doRegistration(context)

    /**
     * Sets the fit-to-play flag and credentials synchronously before the launch, so loginProcess
     * reads the new values. Any earlier login is cancelled before the new job starts.
     */
    override fun login(
        userName: String,
        password: String,
        customTokens: Map<String, String>,
        isMobileBonusSelected: Boolean,
    ) {
        repository.userInfo.isFitToPlayConfirmed = isMobileBonusSelected
        with(loginCredentials) {
            loginName = userName
            this.password = password
            addCustomTokens(customTokens)
        }
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        loginJob.cancelSafely()
        loginJob = ioScopeNonCancelable.launch {
            try {
                // Passing true goes on to loginWithPAS as regenerateDevicePrint, which adds an
                // extra device print and PAS login before the root-cookie steps.
                loginProcess(true)
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    /**
     * Same flow as login, but sets externalToken instead of password. The password held from any
     * earlier login is left in the credentials.
     */
    override fun loginByExternalToken(
        userName: String,
        externalToken: String,
        customTokens: Map<String, String>,
    ) {
        with(loginCredentials) {
            loginName = userName
            this.externalToken = externalToken
            addCustomTokens(customTokens)
        }
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        loginJob.cancelSafely()
        loginJob = ioScopeNonCancelable.launch {
            try {
                loginProcess(true)
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    /**
     * Clears the password and stores the UMS auth token, then runs the same loginProcess as the
     * password login.
     */
    override fun loginByTempToken(
        userName: String,
        token: String,
        customTokens: Map<String, String>,
    ) {
        with(loginCredentials) {
            loginName = userName
            password = ""
            umsAuthToken = token
            addCustomTokens(customTokens)
        }
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        loginJob.cancelSafely()
        loginJob = ioScopeNonCancelable.launch {
            try {
                loginProcess(true)
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    /**
     * Runs the cookie-based login (loginWithCookies with credentials), then the same update check,
     * URL load and session start as the other routes. A new call cancels the previous loginJob.
     */
    override fun loginWithCookies(userName: String, customTokens: Map<String, String>) {
        loginCredentials.loginName = userName
        loginCredentials.addCustomTokens(customTokens)
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        loginJob.cancelSafely()
        loginJob = ioScopeNonCancelable.launch {
            try {
                loginWithCookies(loginCredentials)
                checkForceUpdate()
                getUrls.loadLoginUrls()
                loginResponseAction(getBrokenGamesStatus(), true)
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    /**
     * Answers the fit-to-play prompt. Accepting sets isFitToPlayConfirmed before calling
     * setFitToPlayAccepted, so the resumed login sees it; declining calls setFitToPlayDeclined.
     * Failures in either branch go to handleException.
     */
    override fun setFitToPlay(fitToPlay: Boolean) {
        if (fitToPlay) {
            ioScopeNonCancelable.launch {
                try {
                    repository.userInfo.isFitToPlayConfirmed = true
                    setFitToPlayAccepted(this@UserServiceImpl)
                } catch (ex: Throwable) {
                    handleException(ex)
                }
            }
        } else {
            ioScopeNonCancelable.launch {
                try {
                    setFitToPlayDeclined()
                } catch (ex: Throwable) {
                    handleException(ex)
                }
            }
        }
    }

    /**
     * Answers the terms-and-conditions prompt by calling the accepted or declined handler in a
     * coroutine; failures go to handleException.
     */
    override fun acceptTermsAndConditions(accept: Boolean) {
        if (accept) {
            ioScopeNonCancelable.launch {
                try {
                    acceptTermsAndConditionsAccepted()
                } catch (ex: Throwable) {
                    handleException(ex)
                }
            }
        } else {
            ioScopeNonCancelable.launch {
                try {
                    acceptTermsAndConditionsDeclined()
                } catch (ex: Throwable) {
                    handleException(ex)
                }
            }
        }
    }

    /**
     * Continues a login that stopped for 2FA validation; failures are mapped by handleException
     * like any other login error.
     */
    override fun resumeLoginAfter2FA() {
        ioScopeNonCancelable.launch {
            try {
                resumeLoginAfter2FAInlinedLaunchCatching(this@UserServiceImpl)
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    override suspend fun restoreUsername(emailAddress: String, mobilePhone: String) {
        umsService.restoreUsername(dateOfBirth = mobilePhone, email = emailAddress)
    }

    /**
     * Stores the new password in the shared credentials before the server call, so the
     * loginProcess(false) that follows logs in with it. If changePassword fails, the credentials
     * already hold the new password.
     */
    override fun changePassword(oldPassword: String, newPassword: String) {
        val loginCredentials = loginCredentials
        loginCredentials.password = newPassword
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        ioScopeNonCancelable.launch {
            try {
                pas.changePassword(loginCredentials.loginName, oldPassword, newPassword)
                loginProcess(false)
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    /**
     * Stores the user name and emits Loading, then runs forgotPasswordCatching without its own try
     * block. Its failures are not routed through handleException here.
     */
    override fun forgotPassword(userName: String, dateOfBirth: String, email: String) {
        loginCredentials.loginName = userName
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        ioScopeNonCancelable.launch {
            forgotPasswordCatching(userName, dateOfBirth, email)
        }
    }

    /**
     * Logs in using stored login cookies. Root cookies are switched on for the first token fetch
     * and PAS login, then off for a second token fetch with the normal cookies. After that it logs
     * into UMS with the temp token and loads player info. The device print is produced just before
     * the PAS login.
     */
    internal suspend fun loginWithCookies(credentials: LoginCredentials) {
        // Setting this makes reLoginWith choose the cookie route on later relogins.
        pas.isLoginWithCookies = true
        pas.setUseRootLoginCookies(true)
        pas.getAuthTokens(credentials)
        devicePrint.getBlackBox()
        pas.login(credentials, "", false)
        pas.setUseRootLoginCookies(false)
        pas.getAuthTokens(credentials)
        umsService.loginWithTempToken(credentials)
        updatePlayerInfo()
    }

    /**
     * Errors are only logged, so a failed backend logout sends no login event from here.
     */
    override fun tryLogout(isExpectedLogOut: Boolean) {
        ioScopeNonCancelable.launch {
            try {
                backendLogout(isExpectedLogOut)
            } catch (ex: Throwable) {
                Logger.e(ex)
            }
        }
    }

    /**
     * Runs logout on the UI scope and only logs failures. The reason text reaches the LoggedOut
     * event only when the user was still logging in or at a login prompt (see
     * switchStateToLoggedOut).
     */
    override fun forceLogout(reasonLoginProcessCanceled: String) {
        uiScopeNonCancelable.launch {
            try {
                logout(reasonLoginProcessCanceled)
            } catch (ex: Throwable) {
                Logger.e(ex)
            }
        }
    }

    override fun formatMoney(localizeAmountMicro: Long) =
        balanceManager.formatMoney(localizeAmountMicro)

    override fun getTotalBalance(exception: String?) = balanceManager.getTotalBalance(exception)

    override val totalBalanceFlow: Flow<Long> get() = balanceManager.totalBalanceSharedFlow

    override fun getBalanceManager(): BalanceManager = balanceManager

    override val netPositionFlow: Flow<NetPosition> get() = balanceManager.getNetPositionFlow()

    override val externalTokenParameter: String
        get() = pas.getExternalTokenParameter()

    override val flowId: String?
        get() = pas.flowId

    /**
     * Swallows and logs every failure of the version check except ForceUpdateAvailableException.
     * That one is rethrown so handleException can emit ForceUpdate and stop the login.
     */
    internal suspend fun checkForceUpdate() {
        try {
            updateManager.checkAppVersion()
        } catch (ex: Throwable) {
            Logger.i(ex)
            if (ex is UpdateManager.ForceUpdateAvailableException) {
                throw ex
            }
        }
    }

    /**
     * Refreshes auth tokens with the normal (non-root) cookies. isRoot becomes handleException's
     * isReLogin flag, so for true the PAS message, 2FA, captcha, self-exclusion and generic errors
     * are rethrown to the caller.
     */
    override suspend fun getAuthTokens(isRoot: Boolean) {
        try {
            pas.setUseRootLoginCookies(false)
            pas.getAuthTokens(loginCredentials)
        } catch (ex: Throwable) {
            handleException(ex, isRoot)
        }
    }

    /**
     * Root cookies are switched off first, so a login that failed halfway through the root-cookie
     * steps does not leave them on. When isReLogin is true, most prompt-type exceptions are
     * rethrown instead of shown. Network failures, fit-to-play, password reset, force update and
     * terms are always handled here.
     */
    internal fun handleException(ex: Throwable, isReLogin: Boolean = false) {
        pas.setUseRootLoginCookies(false)
        when (ex) {
            is TermsAndConditionsException -> handleTermsAndConditionsExceptions(ex)
            is PasMessagesException -> {
                if (isReLogin) throw ex
                // Publishes each PAS message to UMS subscribers, then restarts the login in a new
                // loginJob without waiting for user input.
                ex.messages.forEach { umsService.pasLoginMessagesFlow.onNext(it) }
                resumeLogin()
            }

            is ValidationBy2FATokenException -> {
                if (isReLogin) throw ex
                loginEventFlow.onNext(LoginEvent(LoginState.Show2FA))
                // A null prompt text from the exception is sent as an empty string.
                umsService.validationBy2FATokenFlow.onNext(ex.playerActionShowMessage.orEmpty())
            }

            is ValidationByCaptchaException -> {
                if (isReLogin) throw ex
                loginEventFlow.onNext(LoginEvent(LoginState.ShowCaptcha))
                umsService.validationByCaptchaFlow.onNext(CaptchaEnum.Captcha)
            }

            is ValidationByFitToPlayException -> loginEventFlow.onNext(LoginEvent(LoginState.ShowFitToPlay))
            is ChangePasswordException -> loginEventFlow.onNext(
                LoginEvent(LoginState.NeedToResetPassword, "User need to reset password")
            )

            is IOException, is UmsNoConnectionException -> {
                // While the state is Loading, no error event is sent for a lost connection. The
                // failed_login analytics event is still sent.
                if (!isUserInLoginProcess()) {
                    loginEventFlow.onNext(
                        LoginEvent(LoginState.Error, I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                    )
                }
                analytics.sendEvent(Events.just("failed_login"))
                if (isReLogin) {
                    analytics.sendEvent(Events.just("reconnection_error"))
                }
            }

            is UpdateManager.ForceUpdateAvailableException -> loginEventFlow.onNext(
                LoginEvent(LoginState.ForceUpdate, ex.message ?: "UpdateManager.ForceUpdateAvailableException")
            )

            is GamStopSelfExcludedException -> {
                if (isReLogin) throw ex
                loginEventFlow.onNext(
                    LoginEvent(LoginState.GamStopSelfExcluded, ex.message ?: "GamStopSelfExcludedException")
                )
            }

            is CancellationException -> Unit
            else -> {
                // An empty or null exception message falls back to the localized generic message,
                // so the Error event always carries text.
                val message = if (TextUtils.isEmpty(ex.message)) {
                    I18N.get("LOBBY_SOMETHING_WENT_WRONG_MESSAGE")
                } else {
                    ex.message ?: "error"
                }
                loginEventFlow.onNext(LoginEvent(LoginState.Error, message))
                analytics.sendEvent(Events.just("failed_login"))
                if (isReLogin) {
                    analytics.sendEvent(Events.just("reconnection_error"))
                    throw ex
                }
            }
        }
    }

    /**
     * Runs the terms handling in its own coroutine so handleException returns at once; errors from
     * it are only logged.
     */
    private fun handleTermsAndConditionsExceptions(ex: TermsAndConditionsException) {
        ioScopeNonCancelable.launch {
            try {
                handleTermsAndConditionsExceptionsCatching(ex, Logger)
            } catch (tr: Throwable) {
                Logger.e(tr)
            }
        }
    }

    /**
     * Marks the user logged in before player info is fetched. The fetched data is stored in the
     * repository before it is emitted, so collectors of playerInfoFlow can also read it from
     * repository.userInfo. If any fetch fails, the exception reaches the login route that called
     * this.
     */
    private suspend fun updatePlayerInfo() {
        withContext(Dispatchers.IO) {
            repository.userInfo.setLoggedIn()
            val playerInfoData = umsService.getPlayerInfo()
            umsService.updatePlayerLifetimeStatistics()
            umsService.updatePlayerTags()
            repository.userInfo.advertiser = playerInfoData.advertiser
            repository.userInfo.playerInfoData = playerInfoData

            playerInfoFlow.onNext(playerInfoData)
            accountBusinessPhaseStateFlow.onNext(playerInfoData.accountBusinessPhase)

            sendPlayerInfoDataBasedEvents(playerInfoData)
        }
    }

    /**
     * Sends one analytics event per player info field, each with the field value filled into its
     * placeholder. Fields that are null send nothing.
     */
    private fun sendPlayerInfoDataBasedEvents(playerInfoData: GetPlayerInfoData) {
        playerInfoData.apply {
            sendEventIfValueNotNull("player_info_advertiser", "{advertiser}", advertiser)
            sendEventIfValueNotNull("player_info_banner_id", "{bannerId}", bannerId)
            sendEventIfValueNotNull("player_info_client_type", "{clientType}", clientType)
            sendEventIfValueNotNull("player_info_currency", "{currency}", currency)
            sendEventIfValueNotNull("player_info_frozen", "{frozen}", frozen)
            // Guarded so that a failure turning isInternalPlayer into text is logged and skips
            // only this event.
            try {
                sendEventIfValueNotNull(
                    "player_info_is_internal_player",
                    "{isInternalPlayer}",
                    isInternalPlayer.toString()
                )
            } catch (ex: Exception) {
                Logger.e(ex)
            }
            sendEventIfValueNotNull("player_info_language", "{language}", language)
            sendEventIfValueNotNull(
                "player_info_mark_email_verified",
                "{markEmailVerified}",
                markEmailVerified
            )
            sendEventIfValueNotNull("player_info_no_bonus", "{noBonus}", noBonus)
            sendEventIfValueNotNull("player_info_sex", "{sex}", sex)

            // signupDate is parsed with the device default locale and time zone and sent as epoch
            // milliseconds. A value in a different format throws; the exception is logged and only
            // this event is skipped.
            try {
                val dtFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val date = dtFormat.parse(signupDate)
                sendEventIfValueNotNull(
                    "player_info_signup_date",
                    "{signupDate}",
                    date.time.toString()
                )
            } catch (ex: Exception) {
                Logger.e(ex)
            }

            sendEventIfValueNotNull("player_info_suspended", "{suspended}", suspended)
            sendEventIfValueNotNull("player_info_tc_version", "{tcVersion}", tcVersion)
            sendEventIfValueNotNull("player_info_vip_level", "{vipLevel}", vipLevel)
            sendEventIfValueNotNull("player_info_want_mail", "{wantMail}", wantMail)
            sendEventIfValueNotNull("player_info_custom_01", "{custom01}", custom01)
            sendEventIfValueNotNull("player_info_custom_02", "{custom02}", custom02)
            sendEventIfValueNotNull("player_info_custom_03", "{custom03}", custom03)
            sendEventIfValueNotNull("player_info_custom_04", "{custom04}", custom04)
            sendEventIfValueNotNull("player_info_custom_05", "{custom05}", custom05)
            sendEventIfValueNotNull("player_info_custom_06", "{custom06}", custom06)
            sendEventIfValueNotNull("player_info_custom_07", "{custom07}", custom07)
            sendEventIfValueNotNull("player_info_custom_08", "{custom08}", custom08)
        }
    }

    /**
     * Does nothing for a null value. Otherwise it builds the event, fills in the placeholder and
     * sends it.
     */
    private fun sendEventIfValueNotNull(eventName: String, placeHolder: String, value: String?) {
        value?.let {
            Events.just(eventName).withPlaceholder(placeHolder, value)
                .also { event -> analytics.sendEvent(event) }
        }
    }

    /**
     * Builds a fresh snapshot of login status, names, user id and the current button and pop-up
     * balances. The second field is always false here.
     */
    internal fun createUserState(userInfo: UserInfo) = UserState(
        userInfo.isLoggedIn,
        false,
        userInfo.loginCredentials.userName,
        userInfo.userId,
        balanceManager.getButtonBalances(),
        balanceManager.getPopUpHeaderBalances(),
    )

    internal suspend fun getBrokenGamesStatus(): BrokenGamesInfo = SuiteHelper.getKRisePendingGames(middleLayer)

    /**
     * Finishes the login on the caller's thread: it stores the login timer, marks the user logged
     * in, sets the currency and emits the new user state. It then starts the remaining
     * end-of-login steps in endOfLoginJob. Relogins pass sessionStart false, so
     * lastUserSessionStartTime stays as it was.
     */
    internal fun loginResponseAction(brokenGamesInfo: BrokenGamesInfo, sessionStart: Boolean) {
        val loginCredentials = loginCredentials
        settings.setLoginTimer(loginCredentials.loginTime)
        val userInfo = repository.userInfo
        if (sessionStart) {
            lastUserSessionStartTime = SystemClock.elapsedRealtime()
        }
        userInfo.setLoggedIn()
        userInfo.balanceInfo.currencyId = loginCredentials.currencyId
        userStateEventStateFlow.onNext(createUserState(userInfo))

        // Stored so stopLogin can cancel the end-of-login steps while they are still running.
        endOfLoginJob = ioScopeNonCancelable.launch {
            LoginResponseActionExecute(Dispatchers.IO + SupervisorJob(), this@UserServiceImpl, brokenGamesInfo, loginCredentials, brokenGamesInfo, loginCredentials).invoke(this)
        }
    }

    /**
     * Emits LoggedIn with the broken games filtered by userGameService, then sends the sign-in
     * analytics event and starts the statistics session. The event carries this.loginCredentials
     * (the shared object), while analytics and statistics use the parameter.
     */
    internal fun onEndOfLogin(
        brokenGamesInfo: BrokenGamesInfo,
        loginCredentials: LoginCredentials
    ) {
        loginEventFlow.onNext(
            LoginEvent(
                LoginState.LoggedIn,
                userGameService.getFilteredBrokenGames(brokenGamesInfo),
                this.loginCredentials
            )
        )
        val event = Events.just("on_sign_in")
        event.withPlaceholder("{username}", loginCredentials.userName)
        event.withPlaceholder("{userId}", repository.userInfo.userId)
        analytics.sendEvent(event)
        statistics.onSessionStart(loginCredentials.loginName)
    }

    /**
     * Returns null when PAS answers with errorCode 0, and otherwise the PAS error text for the UI
     * to show. A thrown failure is rethrown as ValidationBy2FATokenException with the original
     * message.
     */
    override suspend fun resend2FA(): String? {
        val message: PassResponseMessage = try {
            pas.resend2FA(loginCredentials.loginName)
        } catch (ex: Throwable) {
            throw ValidationBy2FATokenException(ex.message)
        }
        return when {
            message.errorCode != 0 -> message.errorText
            else -> null
        }
    }

    /**
     * handleException emits the matching login state, and the rethrow also lets the caller see the
     * failure.
     */
    override suspend fun sendValidate2FA(twoFactorCode: String) {
        try {
            pas.sendValidateTwoFactor(twoFactorCode)
        } catch (ex: Throwable) {
            handleException(ex)
            throw ex
        }
    }

    override val zipCode: String?
        get() = repository.userInfo.playerInfoData?.zipCode

    override suspend fun getHtmlTempToken(): String? = pas.getHtmlTempToken()

    override suspend fun getLiveTempToken(): String? = pas.getLiveToken()

    override suspend fun getLive2TempToken(): String? = pas.getSessionTokenLive2()

    /**
     * Any exception while fetching the token logs the user out before it is rethrown to the
     * caller.
     */
    override suspend fun getToken(): String? {
        return try {
            pas.getToken()
        } catch (ex: Exception) {
            logout()
            throw ex
        }
    }

    override suspend fun getCashierPassToken(): String? = pas.getCashierTempToken()

    override suspend fun getCasinoPopPassToken(): String? = pas.getToken()

    override suspend fun getCasinoAuthPassToken(): String? = pas.getSessionTokenCasinoAuth()

    override suspend fun getWebChatTempToken(): String? = pas.getWebChatTempToken()
    /**
     * Returns an empty string without asking UMS when the current user state is logged out.
     */
    override suspend fun getNonIdToken(): String? = if (getUserState().isLoggedIn) {
        umsService.getNonIdToken(loginCredentials)
    } else {
        ""
    }

    override suspend fun sendValidateLocation(
        latitude: Double?,
        longitude: Double?,
        latitudeMultiplier: Int?,
        longitudeMultiplier: String?,
        errorCode: String?
    ): GeolocationResponseMessage = pas.sendValidateLocation(
        latitude, longitude, latitudeMultiplier, longitudeMultiplier, errorCode
    )

    /**
     * Returns early when the user is not logged in or a logout is already in progress, so repeated
     * calls do not run twice. When offline it only clears local state and skips the server call
     * and before-logout callback. A failing before-logout callback is printed and does not stop
     * the logout.
     */
    override suspend fun logout(reasonLoginProcessCanceled: String) {
        withContext(Dispatchers.IO) {
            if (!repository.userInfo.isLoggedIn || isUserInLogoutProcess()) return@withContext
            loginEventFlow.onNext(LoginEvent(LoginState.LoggingOut))

            middleLayer.analytics.tracker.onLogout()

            if (!network.isConnectedFlow.value) {
                switchStateToLoggedOut(reasonLoginProcessCanceled)
                return@withContext
            }

            try {
                beforeLogoutCallback?.onBeforeLogout()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            backendLogout()
        }
    }

    /**
     * Because withContext waits for its children, this returns only after the launched block has
     * finished. Local state is always switched to logged out, even when stopping the window
     * session or the UMS logout throws.
     */
    override suspend fun backendLogout(
        withLoading: Boolean,
        reasonLoginProcessCanceled: String,
        isLoginProcessFinished: Boolean,
    ): Job = withContext(Dispatchers.IO) {
        launch {
            try {
                middleLayer.windowSessionManager.stopWindowSession()
                umsService.logout()
            } catch (ex: Throwable) {
                Logger.e(ex)
            }
            switchStateToLoggedOut(reasonLoginProcessCanceled)
        }
    }

    /**
     * True only for items that require login while the user is logged out.
     */
    override fun isLoginRequiredFor(menuItemStyle: MenuItemWrapperStyle): Boolean =
        menuItemStyle.isRequireLogin && !getUserState().isLoggedIn

    /**
     * Refreshes tokens with the normal cookies, logs into UMS with the temp token and restarts the
     * window session. Failures go to handleException, which rethrows most prompt-type errors when
     * isReLogin is true.
     */
    override suspend fun reconnect(isReLogin: Boolean) {
        try {
            val loginCredentials = loginCredentials
            pas.setUseRootLoginCookies(false)
            pas.getAuthTokens(loginCredentials)
            umsService.loginWithTempToken(loginCredentials)
            middleLayer.windowSessionManager.restartWindowSession()
        } catch (ex: Throwable) {
            handleException(ex, isReLogin)
        }
    }

    /**
     * With no network connection it tells the reconnection manager to stop and returns without
     * emitting any event. Otherwise it runs the full chain. Pending login cookies are handled
     * last, after the session has started.
     */
    internal suspend fun loginProcess(isReLogin: Boolean) {
        if (!AndroidUtils.hasConnection(context)) {
            middleLayer.reconnectionManager.stopProcessLogin()
            return
        }
        loginWithPAS(loginCredentials, false, isReLogin)
        checkForceUpdate()
        getUrls.loadLoginUrls()
        umsService.getServerTimeOffset()
        loginResponseAction(getBrokenGamesStatus(), true)
        pas.handlePendingLoginCookies()
    }

    /**
     * Chooses the relogin route. Cookie login wins whenever pas.isLoginWithCookies is set, and
     * loginWithPAS sets it on every run. After any PAS login, the external-token and plain PAS
     * routes are taken only if something else has cleared the flag.
     */
    override suspend fun reLoginWith(isReLogin: Boolean, isRelogin: Boolean) {
        if (pas.isLoginWithCookies) {
            reLoginWithCookies(isReLogin, isRelogin)
        } else if (tokensAllowed() && !loginCredentials.externalToken.isNullOrBlank()) {
            reLoginWithExternalToken(isReLogin, isRelogin)
        } else {
            reLoginWithPAS(isReLogin, isRelogin)
        }
    }

    /**
     * The first flag decides whether the session timer restarts; the second is passed on as both
     * the push-message flag and handleException's isReLogin.
     */
    private suspend fun reLoginWithCookies(reLogin: Boolean, isRelogin: Boolean) {
        try {
            reLoginWithCookiesPAS(loginCredentials, isRelogin)
            checkForceUpdate()
            getUrls.loadLoginUrls()
            loginResponseAction(getBrokenGamesStatus(), reLogin)
            pas.handlePendingLoginCookies()
        } catch (e: Throwable) {
            handleException(e, isRelogin)
        }
    }

    /**
     * Ends the current hierarchical PAS session first, then repeats the root-cookie login with an
     * emptied password copy. The stored credentials keep their password for the second token
     * fetch.
     */
    private suspend fun reLoginWithCookiesPAS(loginCredentials: LoginCredentials, pushPasLoginMessage: Boolean) {
        pas.sendLogoutRequestHierarchical(
            loginCredentials.userName,
            pas.getSessionTokenCasinoAuth()
        )
        pas.setUseRootLoginCookies(true)
        pas.getAuthTokens(loginCredentials)
        val rootLoginCredentials = loginCredentials.copy(password = "")
        devicePrint.getBlackBox()
        pas.login(rootLoginCredentials, "", pushPasLoginMessage)
        pas.setUseRootLoginCookies(false)
        pas.getAuthTokens(loginCredentials)
        umsService.loginWithTempToken(loginCredentials)
        updatePlayerInfo()
    }

    /**
     * Runs loginWithPAS without the extra device print. Unlike the other relogin routes, it does
     * not call handlePendingLoginCookies.
     */
    private suspend fun reLoginWithExternalToken(reLogin: Boolean, isRelogin: Boolean) {
        try {
            loginWithPAS(loginCredentials, isRelogin, false)
            checkForceUpdate()
            getUrls.loadLoginUrls()
            loginResponseAction(getBrokenGamesStatus(), reLogin)
        } catch (e: Throwable) {
            handleException(e, isRelogin)
        }
    }

    /**
     * Sends the hierarchical logout for the current session before logging in again, so PAS starts
     * a new session rather than reusing the old one.
     */
    private suspend fun reLoginWithPAS(reLogin: Boolean, isRelogin: Boolean) {
        try {
            val loginCredentials = loginCredentials
            pas.sendLogoutRequestHierarchical(
                loginCredentials.userName,
                pas.getSessionTokenCasinoAuth()
            )
            loginWithPAS(loginCredentials, isRelogin, false)
            checkForceUpdate()
            getUrls.loadLoginUrls()
            loginResponseAction(getBrokenGamesStatus(), reLogin)
            pas.handlePendingLoginCookies()
        } catch (e: Throwable) {
            handleException(e, isRelogin)
        }
    }

    /**
     * With regenerateDevicePrint true, a full PAS login with the stored credentials runs first.
     * The root-cookie sequence always follows: token fetch and login with an emptied password
     * copy, then root cookies off and a second token fetch with the real credentials. It ends with
     * the UMS temp-token login and the player info load.
     */
    private suspend fun loginWithPAS(loginCredentials: LoginCredentials, pushPasLoginMessage: Boolean, regenerateDevicePrint: Boolean) {
        if (regenerateDevicePrint) {
            devicePrint.getBlackBox()
            pas.login(loginCredentials, "", pushPasLoginMessage)
        }
        pas.isLoginWithCookies = true
        pas.setUseRootLoginCookies(true)
        // copy leaves loginCredentials untouched, so only the root login is sent without a
        // password.
        val rootLoginCredentials = loginCredentials.copy(password = "")
        pas.getAuthTokens(rootLoginCredentials)
        devicePrint.getBlackBox()
        pas.login(rootLoginCredentials, "", pushPasLoginMessage)
        pas.setUseRootLoginCookies(false)
        pas.getAuthTokens(loginCredentials)
        umsService.loginWithTempToken(loginCredentials)
        updatePlayerInfo()
    }

    /**
     * Restarts the login as a new loginJob after PAS messages have been published, cancelling the
     * job that raised them.
     */
    private fun resumeLogin() {
        loginJob.cancelSafely()
        loginJob = ioScopeNonCancelable.launch {
            try {
                resumeLoginProcess()
            } catch (ex: Throwable) {
                handleException(ex)
            }
        }
    }

    /**
     * Passes false, so no extra device print is generated, as in resumeLoginAfterValidation.
     */
    internal suspend fun resumeLoginProcess() {
        loginProcess(false)
    }

    /**
     * Same chain as loginProcess without the connection check and without the extra device print.
     * It is used to continue after a validation prompt.
     */
    internal suspend fun resumeLoginAfterValidation() {
        loginWithPAS(loginCredentials, false, false)
        checkForceUpdate()
        getUrls.loadLoginUrls()
        umsService.getServerTimeOffset()
        loginResponseAction(getBrokenGamesStatus(), true)
        pas.handlePendingLoginCookies()
    }

    override fun resetUserLoggedOutInBackground() {
        userLoggedOutInBackground.onNext(false)
    }

    /**
     * Handles a server-pushed logout: it stops the window session, runs the background UMS logout,
     * clears local state and emits true on notificationLogoutFlow. A failure at any step is logged
     * and the steps after it are skipped.
     */
    private fun notificationLogout() {
        ioScopeNonCancelable.launch {
            try {
                middleLayer.windowSessionManager.stopWindowSession()
                umsService.logoutFromBackground()
                switchStateToLoggedOut(null)
                notificationLogoutFlow.onNext(true)
            } catch (tr: Throwable) {
                Logger.e(tr)
            }
        }
    }

    /**
     * Called on every connect event. It registers the UMS logout handler, republishes the current
     * user state, subscribes balances to the network manager and hands the user state flow to
     * SuiteHelper.
     */
    internal fun subscribe() {
        val networkManager: NCNetworkManager = network.networkManager
        networkManager.registerEventHandler(
            umsLogoutNotificationIEventHandler,
            UMSGW_UMSLogoutNotification::class.java
        )
        userStateEventStateFlow.onNext(createUserState(repository.userInfo))
        balanceManager.subscribe(networkManager)
        SuiteHelper.setUserStateFlow(userStateEventStateFlow)
    }

    /**
     * True only when PAS reports the exact parameter name "externalToken".
     */
    override fun tokensAllowed(): Boolean =
        pas.getExternalTokenParameter() == "externalToken"

    override fun isUserInLoggedInState(): Boolean =
        latestLoginEvent.loginState == LoginState.LoggedIn

    override fun isUserInLoginProcess(): Boolean = latestLoginEvent.loginState == LoginState.Loading

    /**
     * True while the login is waiting at a 2FA, captcha, terms or fit-to-play prompt.
     */
    override fun isUserInSuspendedLogin(): Boolean {
        return latestLoginEvent.loginState in listOf(
            LoginState.Show2FA,
            LoginState.ShowCaptcha,
            LoginState.ShowTermsAndConditions,
            LoginState.ShowFitToPlay
        )
    }

    override fun isUserInErrorState(): Boolean = latestLoginEvent.loginState == LoginState.Error

    override fun isUserInCancelProcess(): Boolean = latestLoginEvent.loginState == LoginState.Cancel

    override fun isUserInLogoutProcess(): Boolean = latestLoginEvent.loginState == LoginState.LoggingOut

    /**
     * Requests a KRise balance only when the licensee settings enable it; otherwise it does
     * nothing.
     */
    override fun requestKRiseBalanceUpdate() {
        if (repository.configs.licenseeSettings.isKriseEnabled) {
            SuiteHelper.makeBalanceRequest(network)
        }
    }

    /**
     * The flags are computed before any event is emitted, because the LoggedOut event later
     * changes latestLoginEvent. A logged-in or logging-out user gets a plain LoggedOut event and
     * the on_logout analytics event. A user still logging in or at a prompt gets LoggedOut with
     * the message, or empty text when it is null. In any other state no login event is sent, but
     * local state is still cleared.
     */
    internal fun switchStateToLoggedOut(message: String?) {
        val userInfo = repository.userInfo
        val isUserLoggedIn = isUserInLoggedInState()
        val shouldSendLogoutEvent = isUserLoggedIn || isUserInLogoutProcess()
        val shouldSendMessage = isUserInLoginProcess() || isUserInSuspendedLogin()
        if (shouldSendLogoutEvent) {
            analytics.sendEvent(Events.just("on_logout"))
        }
        // Clears login status, credentials, statistics, all cookie stores and regulation state
        // before the new user state is emitted, so collectors see a fully logged-out snapshot.
        userInfo.setLoggedOut()
        loginCredentials.reset()
        statistics.onSessionEnd()
        cookies.clear()
        pas.clearRootCookies()
        pas.clearCookies()
        regulationManager.onLogout()
        userStateEventStateFlow.onNext(createUserState(userInfo))
        isLoginPopupsShown.onNext(false)
        when {
            shouldSendLogoutEvent -> loginEventFlow.onNext(LoginEvent(LoginState.LoggedOut))
            shouldSendMessage -> loginEventFlow.onNext(LoginEvent(LoginState.LoggedOut, message.orEmpty()))
        }
        balanceManager.onLogout()
        biometricsLogin.resetBiometricsState()
        settings.setLoginTimer("")
        middleLayer.onLogout()
        accountBusinessPhaseStateFlow.onNext("")
        FragmentScopeHelper.clear()
        ScreenNameHelper.clear()
        landingPageHelper.reset()
        // Records that the logout happened while the app was in the background so the UI can react
        // later; resetUserLoggedOutInBackground clears it.
        if (middleLayer.lobby.isAppBackgrounded()) {
            userLoggedOutInBackground.onNext(true)
        }
        middleLayer.userGameService.setRealMode(false)
    }

}
