/*
 * Talks to a bingo lobby HTTP service and keeps a session cookie and logged-on flag in step with
 * the user service. Two Retrofit interfaces share one base URL and client: one decodes XML lobby
 * and platform replies, the other decodes JSON for login and region init. Both lobby flows first
 * run validateLoginState, which may log in or out and sets the region once, then
 * setPlatformIfNeeded, which resends the platform call once the session timestamp is older than
 * five minutes. A good lobby reply refreshes that timestamp, so later calls skip the platform
 * step.
 */
package com.bralevo.middle.bingolobby

import android.util.Log
import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.UserService
import java.util.Objects
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class BingoLobbyClient(
    okHttpClient: OkHttpClient,
    baseUrl: String,
    private val userService: UserService,
    private val repository: Repository,
) {
    /**
     * Decodes XML replies for the lobby and platform requests.
     */
    private val retrofit: BingoLobbyApi =
        createRetrofitInstance(SimpleXmlConverterFactory.create(), baseUrl, okHttpClient)
    /**
     * Decodes JSON replies for the login and init requests.
     */
    private val retrofitToLogin: BingoLobbyApi =
        createRetrofitInstance(MoshiConverterFactory.create(), baseUrl, okHttpClient)
    private var loggedOn = false
    private var cookie: String? = null
    private var isBingoRegionInitialized: Boolean = false

    private fun createRetrofitInstance(
        converterFactory: Converter.Factory,
        baseUrl: String,
        okHttpClient: OkHttpClient,
    ): BingoLobbyApi {
        // Each interface gets its own derived client whose logging interceptor is set to NONE, so
        // it logs nothing.
        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            callFactory(okHttpClient.newBuilder().apply {
                addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.NONE
                })
            }.build())
            addConverterFactory(converterFactory)
        }.build().create(BingoLobbyApi::class.java)
    }

    // Polls the lobby every 30 seconds while collected.
    fun getBingoGamesInfo(): Flow<BingoLobbyGamesResponse> = flow {
        // On an error reply the timestamp is zeroed and the loop retries at once without delay, so
        // the next pass resends the platform call.
        while (true) {
            validateLoginState()
            setPlatformIfNeeded()
            val body = retrofit.getBingoGamesInfo(
                cookie,
                getSecurityState(),
                body = GET_INFO_BODY.toRequestBody(XML_FORMAT.toMediaTypeOrNull())
            )
            // An error whose code is "0", or no error at all, counts as success and is emitted.
            if (body.error != null && body.error?.code != "0") {
                sessionSynchronizedTime = 0
            } else {
                setSessionSynchronizedTime()
                emit(body)
                delay(30_000)
            }
        }
    }

    /**
     * Emits one reply; the timestamp is refreshed without checking the reply for an error.
     */
    fun getBingoGameDetailInfo(gameId: String): Flow<BingoDetailsResponse> = flow {
        validateLoginState()
        setPlatformIfNeeded()
        val body = retrofit.getBingoGameDetailInfo(
            cookie,
            getSecurityState(),
            body = String.format(GET_DETAIL_INFO_BODY, gameId).toRequestBody(XML_FORMAT.toMediaTypeOrNull())
        )
        setSessionSynchronizedTime()
        emit(body)
    }

    private fun getSecurityState(): String {
        // Sent with every lobby and platform call.
        return if (loggedOn) SEC else UNSEC
    }

    private suspend fun setPlatformIfNeeded() {
        // Skipped while the last sync is under EXPIRE_TIME old.
        if (isSessionStateValid()) return
        val response = retrofit.setPlatform(
            cookie,
            body = SET_PLATFORM_BODY.toRequestBody(XML_FORMAT.toMediaTypeOrNull()),
            getSecurityState()
        )
        // A logged-out session takes its cookie from this reply; a logged-in one keeps the cookie
        // from login.
        if (!loggedOn) {
            setCookie(response.raw().headers)
        } else {
            Log.d(LOG, "setPlatform, cookie ignore")
        }
        // The cookie is stored before these checks, so a failed reply's cookie is still kept; the
        // thrown exception ends the collecting flow.
        if (!response.raw().isSuccessful) throw Exception()
        if (response.body()?.setPlatform?.success != true) throw Exception()
    }

    private var sessionSynchronizedTime: Long = NO_TIME

    /**
     * With NO_TIME (0) the difference is the current epoch time in milliseconds, far above 300000,
     * so the session reads as expired.
     */
    private fun isSessionStateValid(): Boolean =
        System.currentTimeMillis() - sessionSynchronizedTime < EXPIRE_TIME

    private fun resetSessionSynchronizedTime() {
        sessionSynchronizedTime = NO_TIME
    }

    private fun setSessionSynchronizedTime() {
        sessionSynchronizedTime = System.currentTimeMillis()
    }

    suspend fun login(token: String) {
        val response = retrofitToLogin.login(
            cookie,
            body = String.format(LOGIN_BODY, token).toRequestBody(JSON_FORMAT.toMediaTypeOrNull())
        )

        // A missing body or a false loggedOn both count as logged out.
        val login = response.body()?.loggedOn == true
        if (login) {
            setCookie(response.raw().headers)
        }
        changeLoginState(login)
    }

    private fun changeLoginState(login: Boolean) {
        // A state change clears the timestamp and region flag, so the next lobby call redoes the
        // platform and init steps.
        if (login != loggedOn) {
            resetSessionSynchronizedTime()
            isBingoRegionInitialized = false
        }
        loggedOn = login
    }

    suspend fun init(region: String) {
        val response = retrofitToLogin.init(
            cookie = if (loggedOn) {
                cookie
            } else {
                null
            },
            body = String.format(INIT_BODY, region)
                .toRequestBody(JSON_FORMAT.toMediaTypeOrNull())
        )

        // The result is discarded; only the request itself has an effect.
        Objects.toString(response.body())
    }


    private suspend fun initRegion() {
        val currentCurrency = repository.userInfo.balanceInfo.currencyId
        val bingoRegion =
            repository.configs.currencyConfig.getBingoRegionForCurrency(currentCurrency)
        // For example, a region "A+B" is sent as "A B".
        init(bingoRegion.replace("+", " "))
    }


    private suspend fun onLoginState() {
        val securityToken = userService.getToken()

        // A null or empty token leaves the client logged out.
        if (securityToken.isNullOrEmpty() || securityToken.length <= 0) {
            changeLoginState(false)
            return
        }
        // Token sent as userName:token.
        val finalToken = userService.userState.userName + ":" + securityToken
        login(finalToken)
    }

    private suspend fun validateLoginState() {
        // Setting the flag directly skips changeLoginState, so the region flag stays set; if the
        // user is logged in, the mismatch below then logs in again.
        if (!isSessionStateValid()) {
            loggedOn = false
        }
        if (userService.userState.isLoggedIn != loggedOn) {
            // Example: the user is logged in but loggedOn is false, so the platform is set and
            // then login runs.
            if (!userService.userState.isLoggedIn) {
                changeLoginState(false)
            } else {
                setPlatformIfNeeded()
                onLoginState()
            }
        }

        if (isBingoRegionInitialized) return
        // The flag is set before initRegion, so a failing init is not retried until the login
        // state changes.
        isBingoRegionInitialized = true
        initRegion()
    }

    private fun setCookie(headers: Headers) {
        val setCookie = headers.values(COOKIE_HEADER)
        if (setCookie.isNotEmpty()) {
            // The name=value part of each Set-Cookie value is joined with "; "; with none present,
            // the old cookie stays.
            this.cookie = ""
            for (cook in setCookie) {
                if (!this.cookie.isNullOrEmpty()) this.cookie += "; "
                this.cookie += cook.substringBefore(';').trim()
            }
        }
    }

    companion object {
        const val GET_INFO_BODY =
            "<Request><UpdateLobby lobbyName=\"MobileBingoHTML5\"/></Request>"
        const val GET_DETAIL_INFO_BODY =
            "<Request><LobbyRoomInformation lobbyName=\"DesktopBingo\" gameName=\"%s\"/></Request>"
        const val SET_PLATFORM_BODY = "<Request><SetPlatform type=\"MOBILE\"/></Request>"
        const val LOGIN_BODY = "{\"token\":\"%s\"}"
        const val INIT_BODY =
            "{\"clientMode\": \"STAND_ALONE\", \"domains\": [], \"language\": \"en_GB\", \"path\": \"/bingo/lobby\", \"region\": \"%s\" }"
        const val SEC = "sec"
        const val UNSEC = "unsec"
        const val LOG = "BINGO_API"
        const val XML_FORMAT = "text/xml"
        const val JSON_FORMAT = "application/json; charset=utf-8"
        const val COOKIE_HEADER = "Set-Cookie"
        /**
         * Five minutes, 300000 ms.
         */
        const val EXPIRE_TIME = 5 * 60 * 1000L
        const val NO_TIME = 0L
    }
}
