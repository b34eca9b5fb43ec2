/*
 * Implements UserAuthService by posting form-encoded requests to server scripts on the host of the
 * processed passAddress and turning their JSON replies into return values or exceptions. Each
 * request method builds its URL through createUrlBuilder, which adds a new flow id, and
 * defaultQuery, which adds the client parameters. It then hands the URL to sendRequest, which
 * suspends on an OkHttp call, parses the reply with Moshi, checks for HTTP 403 through
 * ResponseCodeHandler, throws through handleErrorResponse on a nonzero errorCode and reports
 * connection events to analytics. Login and validation replies go through processValidationData,
 * which turns pending session checks into exceptions and stores terms data for
 * sendValidateTermsAndConditions. A custom CookieJar shares state across calls: every response
 * cookie lands in currentCookies, Login.php cookies wait in pendingLoginCookies, and
 * isLoginWithCookies with useRootLoginCookies decides which cookies each request sends.
 */
package com.bralevo.middle.userservice.pas

import android.net.Uri
import android.text.TextUtils
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.TokenInfo
import com.bralevo.middle.network.NetworkConfiguration
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.userservice.CredentialPolicy
import com.bralevo.middle.userservice.SessionToken
import com.bralevo.middle.userservice.external.GamStopUtil
import com.bralevo.middle.userservice.login.ChangePasswordException
import com.bralevo.middle.userservice.login.PasMessagesException
import com.bralevo.middle.userservice.login.TermsAndConditionsException
import com.bralevo.middle.userservice.login.UserAuthService
import com.bralevo.middle.userservice.login.ValidationBy2FATokenException
import com.bralevo.middle.userservice.login.ValidationByCaptchaException
import com.bralevo.middle.userservice.login.ValidationByFitToPlayException
import com.bralevo.middle.userservice.pas.messages.Actions
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.middle.userservice.pas.messages.LoginResponseMessage
import com.bralevo.middle.userservice.pas.messages.PassResponseMessage
import com.bralevo.middle.userservice.pas.messages.SessionTokenResponseMessage
import com.bralevo.middle.userservice.pas.messages.SessionValidationByTCVersionData
import com.bralevo.middle.userservice.pas.messages.SessionValidationData
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.model.LoginCredentials
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ContinuationCallback
import com.squareup.moshi.Moshi
import java.io.IOException
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * cookies is the shared store that non-login response cookies are written to, repository supplies
 * licensee configs and the cached user info, and credentialPolicy converts user names and
 * passwords before they go into a body.
 */
class Pas(
    private val cookies: Cookies,
    private val settings: Settings,
    private val networkConfiguration: NetworkConfiguration,
    private val multiDomain: MultiDomain,
    private val repository: Repository,
    private val credentialPolicy: CredentialPolicy,
    val analytics: Analytics
) : UserAuthService {

    companion object {
        val LOG_TAG: String = "com.bralevo.middle.userservice.pas.Pas"
        const val SYSTEM_ID_PARAM = "systemId"
        const val VALIDATION_TYPE = "validationType"
        const val VALIDATE_LOGIN_SESSION_SCRIPT = "ValidateLoginSession.php"
        /**
         * Holds the same script name as VALIDATE_LOGIN_SESSION_SCRIPT, so in ResponseCodeHandler
         * every ValidateLoginSession.php request matches this branch, including the 2FA, terms,
         * fit-to-play, geolocation and password change calls.
         */
        const val CHANGE_PASSWORD_SCRIPT = "ValidateLoginSession.php"
        const val FORGOT_PASSWORD_SCRIPT = "ForgotPassword.php"
        const val LOGIN_SCRIPT = "Login.php"
        const val LOGIN_AND_GET_TEMP_TOKEN = "LoginAndGetTempToken.php"
        const val RESEND_2FA_TOKEN = "ResendLogin2FAToken.php"
        const val LOGOUT_SCRIPT = "Logout.php"
        const val GET_TEMP_AUTH_TOKEN_SCRIPT = "GetTemporaryAuthenticationToken.php"

        const val DEVICE_TYPE = "deviceType"
        const val DELIVERY_PLATFORM = "deliveryPlatform"
        const val DEVICE_BROWSER = "deviceBrowser"
        const val OS_NAME = "osName"
        const val OS_VERSION = "osVersion"
        const val SOFT_SERIAL = "softSerial"
        const val FLOW_ID = "flowId"
        const val CASINO_NAME = "casinoname"
        const val CLIENT_TYPE = "clientType"
        const val CLIENT_VERSION = "clientVersion"
        const val REAL_MODE = "realMode"
        const val LANGUAGE_CODE = "languageCode"
        const val CLIENT_PLATFORM = "clientPlatform"
        const val GENERATED_DEVICE_ID = "deviceId"
        const val RESPONSE_TYPE = "responseType"

        const val ERROR_LEVEL = "errorLevel"
        const val IOVATION_BLACKBOX = "iovationBlackbox"
        const val EXTERNAL_TOKEN = "externalToken"
        const val RESPONSE_CODE_OK = 0
        const val SERVICE_TYPE = "serviceType"

        /**
         * Values for the behaviour field of a Logout.php body.
         */
        const val LOGOUT_REQUEST_ALL = "all"
        const val LOGOUT_REQUEST_HIERARCHICAL = "hierarchical"

        /**
         * Seconds, used for both the connect timeout and the read timeout of httpClient.
         */
        const val TIMEOUT = 60

    }

    /**
     * Content type of every POST body; bodies are built as key=value pairs joined by &.
     */
    private val mediaType: MediaType? = "application/x-www-form-urlencoded; charset=utf-8".toMediaTypeOrNull()
    /**
     * Working list of cookies for the next request. loadForRequest empties it on each request
     * unless isLoginWithCookies is set; during a cookie login it keeps growing, and distinct()
     * removes duplicates when it is read.
     */
    private val allCookies = CopyOnWriteArrayList<Cookie>()
    /**
     * Cookies captured on the first request of a cookie login while useRootLoginCookies is on.
     * Only clearRootCookies empties it; clearCookies leaves it in place.
     */
    private val rootLoginCookies = CopyOnWriteArrayList<Cookie>()
    /**
     * Every cookie received in any response since the last clearCookies, fed back into allCookies
     * on each request.
     */
    private val currentCookies: MutableSet<Cookie> = CopyOnWriteArraySet()
    /**
     * Holds at most one entry, keyed by the Login.php URL string, because saveCookies clears the
     * map before it adds one.
     */
    private val pendingLoginCookies = HashMap<String, List<Cookie>>()
    private val responseCodeHandler: ResponseCodeHandler = ResponseCodeHandler(analytics)

    private val httpClient: OkHttpClient

    /**
     * Terms data from the latest reply that asked for it. processValidationData sets it, and
     * sendValidateTermsAndConditions reads its reference for the request body.
     */
    private var sessionValidationByTCVersionData: SessionValidationByTCVersionData? = null
    private var moshi: Moshi

    /**
     * sendRequest sets this to the full flowId query value of the last request whose reply got
     * past JSON parsing; logout resets it to null.
     */
    override var flowId: String? = null

    /**
     * Leaves rootLoginCookies alone. login calls this before its request, logout after its
     * request.
     */
    override fun clearCookies() {
        allCookies.clear()
        currentCookies.clear()
        clearPendingLoginCookies()
    }

    private fun clearPendingLoginCookies() {
        pendingLoginCookies.clear()
    }

    override fun clearRootCookies() {
        rootLoginCookies.clear()
    }

    /**
     * Until this runs, the shared store lacks the cookies of the last Login.php response, though
     * currentCookies already holds them for this client's own requests.
     */
    override fun handlePendingLoginCookies() {
        for ((url, cookieList) in pendingLoginCookies.entries) {
            for (cookie in cookieList) {
                cookies.addCookie(url, cookieAsString(cookie))
            }
        }
        clearPendingLoginCookies()
    }

    /**
     * The CookieJar reads this on every request; false makes each request start from an empty
     * allCookies.
     */
    override var isLoginWithCookies: Boolean = false

    override fun setUseRootLoginCookies(useRootLoginCookies: Boolean) {
        this.useRootLoginCookies = useRootLoginCookies
    }

    private var useRootLoginCookies = false

    init {
        // Both timeouts are TIMEOUT seconds, and the cookie jar below routes all cookie handling
        // of httpClient through this class's state.
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .cookieJar(object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookieList: List<Cookie>) {
                    saveCookies(url, cookieList)
                }

                override fun loadForRequest(url: HttpUrl): List<Cookie> {

                    // Outside a cookie login, allCookies is rebuilt on each request from
                    // currentCookies and the URL cookies. During a cookie login it is not cleared,
                    // so earlier entries carry over.
                    if (!isLoginWithCookies) {
                        allCookies.clear()
                    }

                    val requestedCookies: MutableList<Cookie>

                    // Root branch: the saved root cookies, passed through
                    // cookies.appendUrlCookiesToList for this URL, replace the normal set, so
                    // currentCookies is not consulted on this path.
                    if (useRootLoginCookies && rootLoginCookies.isNotEmpty()) {
                        requestedCookies = rootLoginCookies.distinct().toMutableList()

                        cookies.appendUrlCookiesToList(url, requestedCookies)
                        logCookies(requestedCookies)
                    } else {
                        try {
                            allCookies.addAll(currentCookies)
                        } catch (ignored: ArrayIndexOutOfBoundsException) {
                        }

                        cookies.appendUrlCookiesToList(url, allCookies)

                        // distinct() relies on Cookie equality, so a cookie received twice with
                        // the same attributes is sent once; the copy lets the removal below leave
                        // allCookies untouched.
                        requestedCookies = allCookies.distinct().toMutableList()

                        // Remember the first cookie set of a cookie login as the root login cookies,
                        // otherwise drop stale root cookies that are not part of the current session
                        if (rootLoginCookies.isEmpty() && isLoginWithCookies && useRootLoginCookies) {
                            rootLoginCookies.addAll(requestedCookies)
                        } else if (rootLoginCookies.isNotEmpty()) {
                            if (isLoginWithCookies && !useRootLoginCookies) {
                                // Example: root holds A and B and currentCookies holds B and C. A
                                // is removed from this request and B stays, because it is still
                                // part of the current session.
                                requestedCookies.removeAll(
                                    rootLoginCookies - currentCookies
                                )
                            }
                        }

                        logCookies(requestedCookies)
                    }

                    return requestedCookies
                }
            })
            .addInterceptor(HttpLoggingInterceptor { message -> Logger.d(message) }.apply {
                // BASIC logs only the request and response lines, not headers or bodies.
                level = HttpLoggingInterceptor.Level.BASIC
            })

        httpClient = builder.build()
        // Every reply parse in sendRequest goes through this Moshi instance, with
        // PasAdapterFactory registered.
        moshi = Moshi.Builder()
            .add(PasAdapterFactory())
            .build()
    }

    /**
     * The licensee config value wins, and EXTERNAL_TOKEN is used only when it is null.
     * sendLoginRequest uses the result as the body key of an external-token login.
     */
    override fun getExternalTokenParameter(): String {
        return repository
            .configs
            .licenseeEnvironmentConfig
            .pasTokenParameter
            ?: EXTERNAL_TOKEN
    }

    override suspend fun changePassword(email: String?, password: String?, newPassword: String?) {
        withContext(Dispatchers.IO) {
            this@Pas.changePasswordFlow(email, password, newPassword)
        }
    }

    override suspend fun forgotPassword(userName: String?, dateOfBirth: String?, email: String?) {
        withContext(Dispatchers.IO) {
            sendForgotPasswordRequest(userName, dateOfBirth, email)
        }
    }

    /**
     * Fetches a Secret-type token and writes the user name from the reply, along with the token,
     * into the passed credentials object, mutating it.
     */
    override suspend fun getAuthTokens(user: LoginCredentials) = withContext(Dispatchers.IO) {
        val token = sendUmsAuthTokenRequest()
        user.userName = token.userName
        user.umsAuthToken = token.token
    }

    override suspend fun getCashierTempToken() = withContext(Dispatchers.IO) {
        sendCashierTempRequest()
    }

    override suspend fun getHtmlTempToken(): String = withContext(Dispatchers.IO) {
        sendHtmlTokenRequest()
    }

    override suspend fun getLiveToken(): String = withContext(Dispatchers.IO) {
        sendTokenLiveRequest()
    }

    override suspend fun getSessionTokenCasinoAuth() = withContext(Dispatchers.IO) {
        sendTokenCasinoAuthRequest()
    }

    override suspend fun getSessionTokenLive2() = withContext(Dispatchers.IO) {
        sendTokenLive2Request()
    }

    /**
     * Uses POP token info. requireNotNull throws IllegalArgumentException when the reply carries
     * no session token.
     */
    override suspend fun getToken(): String = withContext(Dispatchers.IO) {
        val tokenInfo = getTokenInfo("POP")
        val sessionToken =
            sendTokenRequest(SYSTEM_ID_PARAM, tokenInfo.serviceType, tokenInfo.systemId)
        requireNotNull(sessionToken.sessionTokenData?.sessionToken)
    }

    override suspend fun getWebChatTempToken() = withContext(Dispatchers.IO) {
        sendWebChatTokenRequest()
    }

    override suspend fun login(
        user: LoginCredentials,
        iovationBlackbox: String?,
        ignoreActionsMessages: Boolean
    ) {
        withContext(Dispatchers.IO) {
            // Starts the login with allCookies, currentCookies and pendingLoginCookies empty,
            // while rootLoginCookies survive.
            clearCookies()
            try {
                val message = sendLoginRequest(user, iovationBlackbox, ignoreActionsMessages)
                // loginTime is filled only when blank, from the creation timestamp of the root
                // session token. A null timestamp stores an empty string, and a missing token or
                // creation time leaves it blank.
                if (user.loginTime.isBlank()) {
                    message.rootSessionToken?.creationTime?.let { creationTime ->
                        user.loginTime = creationTime.timestamp ?: ""
                    }
                }
            } catch (e: ValidationByFitToPlayException) {
                // A fit-to-play demand is answered automatically only when the licensee requires
                // it before login and the user has confirmed it; the == true check makes a null
                // count as not confirmed. The reply of sendValidateFitToPlay is not used here, but
                // that call can throw its own validation exceptions.
                if (repository.configs.licenseeSettings.isFitToPlayRequiredBeforeLogin &&
                    repository.userInfo.isFitToPlayConfirmed == true
                ) {
                    sendValidateFitToPlay(true)
                } else {
                    throw e
                }
            }

        }
    }

    override suspend fun loginAndGetTempTokenRequest(
        userName: String?,
        password: String?
    ): PassResponseMessage = withContext(Dispatchers.IO) {
        // userName must be non-null, or !! throws. An empty converted password is turned into null
        // by takeUnless.
        val convertedUserName = credentialPolicy.convertUsername(
            userName = userName!!,
            licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig
        )
        val convertedPassword = credentialPolicy.convertPassword(
            userName = convertedUserName,
            password = password,
            licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig
        )
            .takeUnless { TextUtils.isEmpty(it) }

        val urlBuilder = createUrlBuilder()
            .addPathSegment(LOGIN_AND_GET_TEMP_TOKEN)
            .addQueryParameter(
                GENERATED_DEVICE_ID,
                settings.generatedDeviceId
            )

        defaultQuery(urlBuilder)

        // Token info here comes from the licensee config rather than networkConfiguration. A
        // missing Casino entry leaves out serviceType and systemId instead of throwing.
        repository.configs.licenseeEnvironmentConfig.getTokenInfo("Casino")?.let { tokenInfo ->
            urlBuilder
                .addQueryParameter(SERVICE_TYPE, tokenInfo.serviceType)
                .addQueryParameter(SYSTEM_ID_PARAM, tokenInfo.systemId)
        }

        val body =
            String.format("password=%1\$s&username=%2\$s", convertedPassword, convertedUserName)

        sendRequest(urlBuilder.build(), body, PassResponseMessage::class.java)
    }

    override suspend fun logout(userName: String?, token: String?) {
        withContext(Dispatchers.IO) {
            sendLogoutRequest(userName, token)
            // Cookies and flowId are reset only after the logout request returns, so if it throws,
            // both stay as they were.
            clearCookies()
            flowId = null
        }
    }

    override suspend fun resend2FA(loginName: String) = withContext(Dispatchers.IO) {
        // serviceType is fixed to GamePlay, and the user name goes through the same
        // credentialPolicy conversion as login.
        val urlBuilder = createUrlBuilder()
            .addPathSegment(RESEND_2FA_TOKEN)
            .addQueryParameter(GENERATED_DEVICE_ID, settings.generatedDeviceId)
            .addQueryParameter(SERVICE_TYPE, "GamePlay")
        defaultQuery(urlBuilder)
        val url = urlBuilder.build()

        val convertedUserName = credentialPolicy.convertUsername(
            userName = loginName,
            licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig
        )

        val body = "username=$convertedUserName"

        sendRequest(url, body, PassResponseMessage::class.java)
    }

    override suspend fun sendLogoutRequest(email: String?, token: String?, behaviour: String?) {
        withContext(Dispatchers.IO) {
            // email must be non-null, or !! throws. softSerial carries
            // networkConfiguration.deviceId and is added after the default parameters.
            val convertedUserName = credentialPolicy.convertUsername(
                userName = email!!,
                licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig
            )
            val urlBuilder = createUrlBuilder()
                .addPathSegment(LOGOUT_SCRIPT)
            defaultQuery(urlBuilder)
            urlBuilder.addQueryParameter(SOFT_SERIAL, networkConfiguration.deviceId)
            val url = urlBuilder.build()

            val body = String.format(
                "token=%1\$s&username=%2\$s&behaviour=%3\$s",
                token, convertedUserName, behaviour
            )

            val logoutResponseMessage = sendRequest(url, body, PassResponseMessage::class.java)
            Logger.d(logoutResponseMessage.toString())
        }
    }

    override suspend fun sendLogoutRequestHierarchical(email: String?, token: String?) {
        // Unlike logout, this leaves flowId at its current value.
        sendLogoutRequest(email, token, LOGOUT_REQUEST_HIERARCHICAL)
        clearCookies()
    }

    // Cookies of a login response are held back until handlePendingLoginCookies() is called
    private fun saveCookies(url: HttpUrl, cookieList: List<Cookie>) {
        currentCookies.addAll(cookieList)
        // Only the last path segment is compared, so cookies from LoginAndGetTempToken.php go
        // straight to the store. Clearing the map first means a new login response replaces any
        // cookies held back from an earlier one.
        if (url.pathSegments.lastOrNull() == LOGIN_SCRIPT) {
            clearPendingLoginCookies()
            pendingLoginCookies[url.toString()] = cookieList
        } else {
            for (cookie in cookieList) {
                cookies.addCookie(url.toString(), cookieAsString(cookie))
            }
        }
    }

    /**
     * Each token helper below resolves its token type through getTokenInfo, which throws when
     * networkConfiguration lacks it, and unwraps sessionToken with !!, so a reply without one
     * throws NullPointerException.
     */
    private suspend fun sendCashierTempRequest(): String {
        val tokenInfo = getTokenInfo("Cashier")
        val sessionToken = sendTokenRequest(tokenInfo, SYSTEM_ID_PARAM)
        return sessionToken.sessionTokenData?.sessionToken!!
    }

    private suspend fun sendUmsAuthTokenRequest(): SessionToken {
        val tokenInfo = getTokenInfo("Secret")
        val sessionToken = sendTokenRequest(tokenInfo, SYSTEM_ID_PARAM)

        val token = sessionToken.sessionTokenData?.sessionToken!!
        // The reply must carry userName, while the currency id comes from the cached user info
        // rather than the reply.
        val userName = sessionToken.userName!!
        val currencyId = repository.userInfo.balanceInfo.currencyId

        return SessionToken(token, userName, currencyId)
    }

    /**
     * Sends the fit-to-play answer as true or false. processValidationData then checks the reply,
     * so any further pending validation still surfaces as an exception.
     */
    override suspend fun sendValidateFitToPlay(isAccepted: Boolean): LoginResponseMessage =
        withContext(Dispatchers.IO) {
            val urlBuilder = getValidationQuery().addQueryParameter(
                VALIDATION_TYPE,
                "FitToPlay"
            )

            val url = urlBuilder.build()
            val body = "fitToPlay=$isAccepted"

            val message = sendRequest(url, body, LoginResponseMessage::class.java)

            message.sessionValidationData?.let { data ->
                processValidationData(data, message)
            }

            return@withContext message
        }

    override suspend fun sendValidateTermsAndConditions(isAccepted: Boolean): LoginResponseMessage =
        withContext(Dispatchers.IO) {
            val urlBuilder = getValidationQuery().addQueryParameter(
                VALIDATION_TYPE,
                "TCVersion"
            )
            val url = urlBuilder.build()
            val termVersionRef = sessionValidationByTCVersionData?.termVersionReference
            // accept is sent as 1 or 0. termVersionReference comes from the terms data stored by
            // the last processValidationData call.
            val body = String.format("accept=${if (isAccepted) 1 else 0}&termVersionReference=%s", termVersionRef)
            val message = sendRequest(url, body, LoginResponseMessage::class.java)
            // Declining skips processValidationData, so the reply is returned even when it asks
            // for terms again.
            if (isAccepted) {
                message.sessionValidationData?.let { data ->
                    processValidationData(data, message)
                }
            }
            return@withContext message
        }

    override suspend fun sendValidateTwoFactor(token: String): LoginResponseMessage =
        withContext(Dispatchers.IO) {
            val urlBuilder = getValidationQuery()
                .addQueryParameter(
                    VALIDATION_TYPE,
                    "TwoFactor"
                )
                .addQueryParameter(ERROR_LEVEL, "1")

            val url = urlBuilder.build()
            // The token goes into the body under the key 2faToken, as the caller passed it.
            val body = String.format("2faToken=%s", token)

            val message = sendRequest(url, body, LoginResponseMessage::class.java)

            message.sessionValidationData?.let { data ->
                processValidationData(data, message)
            }

            return@withContext message
        }

    /**
     * Unlike the other validation calls, this one does not switch to Dispatchers.IO, so
     * sendRequest builds and reads the request on the caller's dispatcher. processValidationData
     * is not applied to this reply.
     */
    override suspend fun sendValidateLocation(longitude: Double?, latitude: Double?, error: Int?, transactionId: String?, geopacket: String?): GeolocationResponseMessage {
        val url = getValidationQuery().apply {
            addQueryParameter("validationType", "Geolocation")
            addQueryParameter("errorLevel", "1")
        }.build()
        // Only non-null values become fields, and only geopacket is URL-encoded. HashMap gives no
        // fixed field order: longitude 1.5 and error 3, with the rest null, give the two fields
        // longitude=1.5 and error=3 in either order.
        return sendRequest(url, HashMap<String, String>().apply {
            longitude?.let { put("longitude", longitude.toString()) }
            latitude?.let { put("latitude", latitude.toString()) }
            error?.let { put("error", error.toString()) }
            transactionId?.let { put("transactionId", transactionId) }
            geopacket?.let { put("geopacket", URLEncoder.encode(geopacket, "utf-8")) }
        }.toList().joinToString("&") { "${it.first}=${it.second}" }, GeolocationResponseMessage::class.java)
    }

    private suspend fun sendTokenCasinoAuthRequest(): String {
        val tokenInfo = getTokenInfo("Casino")
        val sessionToken = sendTokenRequest(tokenInfo, SYSTEM_ID_PARAM)
        return sessionToken.sessionTokenData?.sessionToken!!
    }

    private suspend fun sendTokenLive2Request(): String {
        val tokenInfo = getTokenInfo("Live2")
        val sessionToken =
            sendTokenRequest(SYSTEM_ID_PARAM, tokenInfo.serviceType, tokenInfo.systemId)

        return sessionToken.sessionTokenData?.sessionToken!!
    }

    private suspend fun sendTokenLiveRequest(): String {
        val tokenInfo = getTokenInfo("Live")
        val sessionToken =
            sendTokenRequest(SYSTEM_ID_PARAM, tokenInfo.serviceType, tokenInfo.systemId)

        return sessionToken.sessionTokenData?.sessionToken!!
    }

    private suspend fun sendWebChatTokenRequest(): String {
        val tokenInfo = getTokenInfo("WebChat")
        val sessionToken = sendTokenRequest(tokenInfo, SYSTEM_ID_PARAM)

        return sessionToken.sessionTokenData?.sessionToken!!
    }

    private suspend fun sendHtmlTokenRequest(): String {
        val tokenInfo = getTokenInfo("HTML5")
        val sessionToken =
            sendTokenRequest(SYSTEM_ID_PARAM, tokenInfo.serviceType, tokenInfo.systemId)

        return sessionToken.sessionTokenData?.sessionToken!!
    }

    /**
     * Shared base for ValidateLoginSession.php calls with serviceType=GamePlay and the default
     * parameters. Callers append validationType and any other parameters after these.
     */
    private fun getValidationQuery(): HttpUrl.Builder = createUrlBuilder()
        .addPathSegment(VALIDATE_LOGIN_SESSION_SCRIPT)
        .addQueryParameter(SERVICE_TYPE, "GamePlay")
        .apply { defaultQuery(this) }

    /**
     * Return type Nothing: every path throws. GamStopUtil.ensureNotSelfExcluded runs first and may
     * throw before any code check. After that the order is captcha for 301, then the first action
     * message for 740 when one exists, then playerMessage, then errorText. For example, code 740
     * with no actions and playerMessage X throws Throwable(X).
     */
    private fun handleErrorResponse(responseMessage: PassResponseMessage): Nothing {
        repository.configs.licenseeSettings.also { licenseeSettings ->
            GamStopUtil.ensureNotSelfExcluded(responseMessage, licenseeSettings.gamstopTemplates)
        }

        // 301: captcha validation required, 740: the first action message explains the error
        if (responseMessage.errorCode == 301) {
            throw ValidationByCaptchaException()
        } else if (responseMessage.errorCode == 740) {
            responseMessage.actions?.messages?.firstOrNull()?.message?.let { msg ->
                throw Throwable(msg)
            }
        }

        // These are plain Throwables, not Exceptions, so in sendRequest they reach the Throwable
        // catch rather than the Exception one.
        if (!responseMessage.playerMessage.isNullOrEmpty()) {
            throw Throwable(responseMessage.playerMessage)
        }

        throw Throwable(responseMessage.errorText)
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun cookieAsString(cookie: Cookie): String {
        return try {
            cookie.toString(false)
        } catch (ex: NullPointerException) {
            ""
        }
    }

    /**
     * Only cookie names are logged, never their values.
     */
    private fun logCookies(cookies: Collection<Cookie>) {
        val cookieNames = cookies.map { cookie -> cookie.name }
        Logger.d("$LOG_TAG loadForRequest cookies: $cookieNames")
    }

    /**
     * Builds the id from 42 random bits shifted left by 17 and ORed with the low 17 bits of the
     * current Unix seconds, then appends :0. For example, random 3 and masked seconds 5 give
     * 3*131072+5 = 393221, so the id is 393221:0. The suffix is the SHA-256 of the id plus the
     * user name, or UNKNOWN when logged out, written as 64 lowercase hex digits.
     */
    private fun generateFlowId(): String {
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) and 0x1ffffL
        val number = BigInteger(42, Random()).shiftLeft(17)
            .or(BigInteger.valueOf(timestamp))

        val id = number.toString() + ":" + 0

        var suffix: String? = null
        try {
            val userName: String = if (repository.userInfo.isLoggedIn) {
                repository.userInfo.loginCredentials.userName
            } else {
                "UNKNOWN"
            }

            suffix = String.format(
                "%064x",
                BigInteger(
                    1,
                    MessageDigest.getInstance("SHA-256").digest((id + userName).toByteArray())
                )
            )
        } catch (ex: NoSuchAlgorithmException) {
            Logger.e("getFlowId error: $ex")
        }

        // If SHA-256 is unavailable, the suffix stays null and the result ends in |null.
        return "$id|$suffix"
    }

    /**
     * Generate hash flowId and add it to url builder
     */
    private fun createUrlBuilder() = Uri.parse(multiDomain.processUrl(networkConfiguration.passAddress))
        .let {
            // Only the scheme, host and port of passAddress are used; its path and query are
            // dropped. !! throws when the processed address lacks scheme or host. Every call
            // generates its own flow id.
            HttpUrl.Builder()
                .scheme(it.scheme!!)
                .host(it.host!!)
                .apply { if (it.port != -1) port(it.port) }
                .addQueryParameter(FLOW_ID, generateFlowId())
        }

    /**
     * Appends twelve client parameters from networkConfiguration and returns the same builder, so
     * it works as a plain call or inside apply. Because addQueryParameter appends, parameters
     * added before this call come first in the query.
     */
    private fun defaultQuery(builder: HttpUrl.Builder): HttpUrl.Builder =
        with(builder) {
            with(networkConfiguration) {
                addQueryParameter(CASINO_NAME, casinoName)
                addQueryParameter(CLIENT_TYPE, clientType)
                addQueryParameter(CLIENT_VERSION, clientVersion)
                addQueryParameter(REAL_MODE, mode)
                addQueryParameter(LANGUAGE_CODE, language)
                addQueryParameter(CLIENT_PLATFORM, clientPlatform)
                addQueryParameter(RESPONSE_TYPE, responseType)
                addQueryParameter(DEVICE_TYPE, deviceType)
                addQueryParameter(DELIVERY_PLATFORM, deliveryPlatform)
                addQueryParameter(DEVICE_BROWSER, deviceBrowser)
                addQueryParameter(OS_NAME, osName)
                addQueryParameter(OS_VERSION, osVersion)
            }
            this
        }

    /**
     * tokenType is a key such as Casino or Live2. An unknown key throws RuntimeException before
     * any request is sent.
     */
    private fun getTokenInfo(tokenType: String) =
        networkConfiguration.getTokenInfo(tokenType)
            ?: throw RuntimeException("TokenInfo for $tokenType tokenType is absent")

    /**
     * Shared by every request method. It expects a URL from createUrlBuilder: callId is the part
     * of flowId before :0, and that substring is taken before the try block.
     */
    suspend fun <T: PassResponseMessage> sendRequest(url: HttpUrl, content: String, aClass: Class<T>): T {
        val requestStartTime = System.currentTimeMillis()
        val flowId = url.queryParameter("flowId")
        val host = url.host
        val targetIp = AndroidUtils.getIpAddress(host)
        val callId = if (TextUtils.isEmpty(flowId)) "" else flowId!!.substring(0, flowId.indexOf(":0"))

        try {
            val builder = Request.Builder()
            val request = builder
                    .url(url)
                    .header("User-Agent", networkConfiguration.webViewUserAgent)
                    .post(RequestBody.create(mediaType, content))
                    .build()
            Logger.d(LOG_TAG, "send Request: $request")
            val call = httpClient.newCall(request)
            // Enqueue the call and suspend until the callback resumes with the response
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
            // A response without a body throws here. The body is read in full as a string before
            // the response is closed.
            val responseBody = response.body!!
            val rawResponse = responseBody.string()
            response.close()
            Logger.d(LOG_TAG, "recv Response ${rawResponse}")
            val message = moshi.adapter(aClass).fromJson(rawResponse)
            // flowId is updated before the error checks, so a rejected reply still records its
            // flow id.
            this.flowId = flowId
            // The 403 check runs after parsing and before the errorCode check, so a 403 throws the
            // handler's Exception even when the JSON has errorCode 0. That Exception is not an
            // IOException, so the catch below rethrows it without a connection event.
            this.responseCodeHandler.handleLoginResponseCode(response.code, url.encodedPathSegments.last())
            // Any nonzero errorCode throws through handleErrorResponse; only errorCode 0 reaches
            // the success event.
            if (message == null || message.errorCode != 0 ) {
                handleErrorResponse(message!!)
            }
            val connectionEvent : AnalyticsEvent = Events.multiStepEvent("mixpanel_connection_event", System.currentTimeMillis())
            connectionEvent.withPlaceholder("{targetHost}", url.host)
            connectionEvent.withPlaceholder("{targetIp}", targetIp)
            connectionEvent.withPlaceholder("{targetService}", "loginDomain")
            connectionEvent.withPlaceholder("{success}", "true")

            analytics.sendEvent(connectionEvent)
            // logRequestSucceeded runs on the main dispatcher, while logRequestFailed below runs
            // on IO.
            withContext(Dispatchers.Main) {
                logRequestSucceeded(requestStartTime, url, targetIp, callId)
            }
            return message!!

        } catch (e : Exception) {
            // Only IOExceptions send a failed connection event and call logConnectionFailure;
            // other Exceptions are rethrown unreported.
            if (e is IOException) {
                val connectionEvent : AnalyticsEvent = Events.multiStepEvent("mixpanel_connection_event", System.currentTimeMillis())
                connectionEvent.withPlaceholder("{targetHost}", url.host)
                connectionEvent.withPlaceholder("{targetIp}", targetIp)
                connectionEvent.withPlaceholder("{targetService}", "loginDomain")
                connectionEvent.withPlaceholder("{success}", "false")

                analytics.sendEvent(connectionEvent)
                withContext(Dispatchers.Main) {
                    logConnectionFailure(e, url, targetIp, callId)
                }
            }
            throw e
        } catch (error : Throwable) {
            val connectionEvent : AnalyticsEvent = Events.multiStepEvent("mixpanel_connection_event", System.currentTimeMillis())
            connectionEvent.withPlaceholder("{targetHost}", url.host)
            connectionEvent.withPlaceholder("{targetIp}", targetIp)
            connectionEvent.withPlaceholder("{targetService}", "loginDomain")
            connectionEvent.withPlaceholder("{success}", "false")

            analytics.sendEvent(connectionEvent)
            withContext(Dispatchers.IO) {
                logRequestFailed(requestStartTime, error, url, callId)
            }
            throw error
        }
    }

    /**
     * Overload that unpacks TokenInfo; both overloads switch to Dispatchers.IO.
     */
    private suspend fun sendTokenRequest(
        tokenInfo: TokenInfo,
        systemIdParam: String
    ): SessionTokenResponseMessage {
        return withContext(Dispatchers.IO) {
            sendTokenRequest(systemIdParam, tokenInfo.serviceType, tokenInfo.systemId)
        }
    }

    private suspend fun sendTokenRequest(
        systemIdParam: String,
        serviceType: String,
        systemId: String
    ): SessionTokenResponseMessage {
        return withContext(Dispatchers.IO) {
            val urlBuilder = createUrlBuilder()
                .addPathSegment(GET_TEMP_AUTH_TOKEN_SCRIPT)
                .addQueryParameter(SERVICE_TYPE, serviceType)
                .apply { defaultQuery(this) }

            // A systemId of "0" leaves the system id parameter out of the URL entirely.
            if (systemId != "0") {
                urlBuilder.addQueryParameter(systemIdParam, systemId)
            }

            val url = urlBuilder.build()

            // Empty body: this request is a POST that carries only query parameters.
            sendRequest(url, "", SessionTokenResponseMessage::class.java)
        }
    }

    internal suspend fun sendLoginRequest(
        user: LoginCredentials,
        iovationBlackbox: String?,
        ignoreActionsMessages: Boolean
    ): LoginResponseMessage {
        return withContext(Dispatchers.IO) {
            val convertedUserName = credentialPolicy.convertUsername(
                userName = user.loginName!!,
                licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig
            )
            var convertedPassword = credentialPolicy.convertPassword(
                userName = convertedUserName,
                password = user.password,
                licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig
            )

            // Fall back to the external token when there is no password
            if (TextUtils.isEmpty(convertedPassword)) {
                convertedPassword = user.externalToken
            }

            val urlBuilder = createUrlBuilder()
                .addPathSegment(LOGIN_SCRIPT)
                .apply { defaultQuery(this) }
                .addQueryParameter(GENERATED_DEVICE_ID, settings.generatedDeviceId)
                .addQueryParameter(ERROR_LEVEL, "1")

            if (!iovationBlackbox.isNullOrBlank()) {
                urlBuilder.addQueryParameter(IOVATION_BLACKBOX, iovationBlackbox)
            }

            // Branch order: password first, then the external token under the key from
            // getExternalTokenParameter, then the UMS auth token under sessionToken. For example,
            // an empty password with externalToken T gives <key>=T&username=<converted name>.
            val body = when {
                !TextUtils.isEmpty(user.password) -> {
                    String.format("password=%1\$s&username=%2\$s", convertedPassword, convertedUserName)
                }
                !TextUtils.isEmpty(user.externalToken) -> {
                    String.format(
                        "%1\$s=%2\$s&username=%3\$s",
                        getExternalTokenParameter(),
                        user.externalToken,
                        convertedUserName
                    )
                }
                else -> {
                    String.format(
                        "%1\$s=%2\$s&username=%3\$s",
                        "sessionToken",
                        user.umsAuthToken,
                        convertedUserName
                    )
                }
            }

            val message = sendRequest(urlBuilder.build(), body, LoginResponseMessage::class.java)

            // Validation demands are checked before action messages, so a validation exception
            // takes precedence over PasMessagesException.
            message.sessionValidationData?.let { data ->
                processValidationData(data, message)
            }

            if (!ignoreActionsMessages) {
                message.actions?.messages?.let { messages ->
                    if (messages.isNotEmpty()) {
                        // Copies the action messages into a new list for the exception. Any
                        // non-empty list throws, even on a successful login, unless
                        // ignoreActionsMessages is set.
                        val simpleMessages: List<Actions.PlayerActionShowMessage> =
                            mutableListOf<Actions.PlayerActionShowMessage>().apply {
                                messages.forEach { pasMessage ->
                                    add(
                                        pasMessage
                                    )
                                }
                            }
                        throw PasMessagesException(simpleMessages)
                    }
                }
            }

            return@withContext message
        }
    }

    /**
     * The checks run in a fixed order and the first match throws: terms, then change password,
     * then 2FA, then fit-to-play. A normal return means none of these is pending.
     */
    private fun processValidationData(data: SessionValidationData, message: LoginResponseMessage) {
        data.sessionValidationByTCVersionData?.let { tcVersionData ->
            sessionValidationByTCVersionData = tcVersionData.firstOrNull()
            val url = sessionValidationByTCVersionData?.tcVersionUrl.toString()
            throw TermsAndConditionsException(url)
        }

        if (data.isChangePassword()) {
            throw ChangePasswordException()
        }

        if (data.sessionValidationBy2FAData != null) {
            // Needs message.actions with at least one message, whose text becomes the exception
            // message; otherwise !! or first() throws.
            throw ValidationBy2FATokenException(message.actions!!.messages.first().message)
        }

        if (data.isFitToPlay()) {
            throw ValidationByFitToPlayException()
        }
    }

    private suspend fun sendForgotPasswordRequest(
        userName: String?,
        dateOfBirth: String?,
        email: String?
    ): PassResponseMessage {
        return withContext(Dispatchers.IO) {
            val urlBuilder = createUrlBuilder()
                .addPathSegment(FORGOT_PASSWORD_SCRIPT)
            defaultQuery(urlBuilder)
            val url = urlBuilder.build()

            val body =
                String.format(
                    "username=%1\$s&birthDate=%2\$s&email=%3\$s",
                    userName,
                    dateOfBirth,
                    email
                )

            sendRequest(url, body, PassResponseMessage::class.java)
        }
    }

    internal suspend fun sendChangePasswordRequest(
        currentPassword: String?,
        newPassword: String?
    ): PassResponseMessage {
        return withContext(Dispatchers.IO) {
            // Shares the ValidateLoginSession.php path with the other validations, so a 403 here
            // is reported as pas_403_validateLoginSession.
            val urlBuilder = createUrlBuilder()
                .addPathSegment(VALIDATE_LOGIN_SESSION_SCRIPT)
                .addQueryParameter(SERVICE_TYPE, "GamePlay")
                .addQueryParameter(VALIDATION_TYPE, "PasswordChange")
                .addQueryParameter(REAL_MODE, networkConfiguration.mode)
            defaultQuery(urlBuilder)
            val url = urlBuilder.build()

            // changePassword=1 is always set. Both passwords are sent as given, without
            // credentialPolicy conversion.
            val body =
                String.format(
                    "oldPassword=%1\$s&newPassword=%2\$s&changePassword=1",
                    currentPassword,
                    newPassword
                )

            sendRequest(url, body, PassResponseMessage::class.java)
        }
    }

    /**
     * Maps the last path segment of a finished request to an analytics event name and turns HTTP
     * 403 into an exception; any other code passes through.
     */
    class ResponseCodeHandler(
        val analytics: Analytics,
    ) {

        @Throws(Exception::class)
        fun handleLoginResponseCode(code: Int, path: String) {
            var event = "pas_403_other"
            // First match wins, by substring. Logout.php gives pas_403_logout, ForgotPassword.php
            // and LoginAndGetTempToken.php give pas_403_other, and every ValidateLoginSession.php
            // call gives pas_403_validateLoginSession.
            when {
                path.contains(LOGIN_SCRIPT) -> {
                    event = "pas_403_login"
                }
                path.contains(GET_TEMP_AUTH_TOKEN_SCRIPT) -> {
                    event = "pas_403_getTempToken"
                }
                path.contains(CHANGE_PASSWORD_SCRIPT) -> {
                    event = "pas_403_validateLoginSession"
                }
                path.contains(LOGOUT_SCRIPT) -> {
                    event = "pas_403_logout"
                }
                path.contains(RESEND_2FA_TOKEN) -> {
                    event = "pas_403_2fa"
                }
            }

            // Logged at error level for every response, whether or not the code is 403.
            Logger.e("$LOG_TAG handleLoginResponseCode event: $event")
            // The event is sent before the throw, with the path as its url placeholder.
            if (code == 403) {
                val analyticsEvent = Events.just(event)
                analyticsEvent.withPlaceholder("{url}", path)
                analytics.sendEvent(analyticsEvent)
                throw Exception("Pas Response with code: $code and path: $path and event: $event")
            }
        }
    }
}
