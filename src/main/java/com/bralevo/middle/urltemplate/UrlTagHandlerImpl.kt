/*
 * Resolves each URL template tag through one of two helpers. param is for values that are
 * available at once, and token is for values that suspend on a user service call. Both look in
 * paramsMap first and run their fallback lambda only when the key is absent, so a fallback that
 * reads the session or settings is skipped whenever the caller supplied the key. Session data is
 * read again on every call through the userInfo and credentials getters.
 */
package com.bralevo.middle.urltemplate

import android.content.Context
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.AndroidUtils

/**
 * The values of a URL template's tags: a value the caller passed in [paramsMap] under the tag's name
 * wins; else the player's session, the settings and the device give it, and a tag none of them knows
 * becomes empty.
 */
internal class UrlTagHandlerImpl(
    private val context: Context,
    private val middleLayer: MiddleLayer,
    private val paramsMap: Map<String, String>
) : UrlTagHandler {

    /**
     * This is a getter rather than a stored value, so each call reads the repository anew and
     * handlers see the session as it is when the template is filled.
     */
    private val userInfo get() = middleLayer.repository.userInfo
    private val credentials get() = userInfo.loginCredentials

    /**
     * Keys are tried in the order given, and the first one present in paramsMap wins even if its
     * value is empty. default runs only when no key is present, and a null from it becomes an
     * empty string. For example, with gamecode=abc passed, handleGameCode finds no gameCode, then
     * finds gamecode and returns abc.
     */
    private fun param(vararg names: String, default: () -> String? = { null }): String =
        names.firstNotNullOfOrNull { paramsMap[it] } ?: default() ?: ""

    /**
     * Works like param but takes a single key and a suspending fallback: the user service is
     * called only when the caller passed no value, and a null token becomes an empty string.
     */
    private suspend fun token(name: String, fetch: suspend () -> String?): String = paramsMap[name] ?: fetch().orEmpty()

    override fun handleHub() = param("hub")
    override fun handleGameCode() = param("gameCode", "gamecode", "gameId", "gametype", "game_code")
    override fun handleRealMode() = param("mode", "realmode") { if (userInfo.isLoggedIn) "real" else "demo" }
    /**
     * Reads the same mode key as handleRealMode but falls back to 1 or 0 instead of real or demo.
     */
    override fun handleSGATypeRealMode() = param("mode") { if (userInfo.isLoggedIn) "1" else "0" }
    override suspend fun handleTempToken() = token("temptoken") { middleLayer.userService.getToken() }
    override suspend fun handleToken() = token("token") { middleLayer.userService.getToken() }
    override suspend fun handleHtmlTempToken() = token("htmltoken") { middleLayer.userService.getHtmlTempToken() }
    override suspend fun handleLiveToken() = token("livetoken") { middleLayer.userService.getLiveTempToken() }
    override suspend fun handleLive2ttoken() = token("live2ttoken") { middleLayer.userService.getLive2TempToken() }
    override suspend fun handlePopToken() = token("popToken") { middleLayer.userService.getCasinoPopPassToken() }
    /**
     * The user name always comes from the credentials, never from a passed username; with user ann
     * and pop token x1 the tag becomes ann:x1, and with no token it becomes ann:.
     */
    override suspend fun handleUsernamePopToken() = credentials.userName + ":" + handlePopToken()
    override suspend fun handleCashierPassToken() = token("pasToken") { middleLayer.userService.getCashierPassToken() }
    /**
     * Falls back to the stored consent written as true or false, which is false when the setting
     * was never stored.
     */
    override fun handleCookiesTracking() =
        param("marketing") { middleLayer.settings.getCustomBool(Settings.TRACK_ACTIVITY_CONSENT, false).toString() }
    override fun handleUkey() = param("ukey")
    override fun handleCurrency() = param("currency") { userInfo.balanceInfo.currencyId }
    override fun handleCountryCode() = param("countryCode") { middleLayer.repository.currentCountryCode }
    override fun handleUserName() = param("username") { credentials.userName }
    override fun handlePassword() = param("password") { credentials.password }
    override fun handleNetworkId() = param("network_id", "networkid")
    override fun handleTableId() = param("table_id", "tableid")
    override fun handlePhysicalTableId() = param("physical_table_id", "physicaltableid")
    override fun handleUserSessionId() = param("usersessionid") { middleLayer.repository.clientSessionId }
    override fun handlePlatform() = param("platform") { "android" }
    override fun handleLanguage() =
        param("language", "lang") { middleLayer.languageManager.getLocalizedLanguage(context).isoCode }
    override fun handleDeviceModel() = param("deviceModel") { AndroidUtils.getDeviceManufacturerAndModel() }
    override fun handleExternalToken() = param("ExternalToken2") { credentials.externalToken }
    override fun handleIsAuthenticated() = param("IsAuthenticated") { userInfo.isLoggedIn.toString() }
    override fun handleHtcmd() = param("htcmd")
    override fun handleAppVersion() = param("appVersion") { middleLayer.settings.aboutInfo?.versionName }
    override fun handleClientType() = param("clienttype", "clienttypeURL")
    override fun handleRemoteIp() = param("remoteip")
    override fun handleDeviceType() = param("deviceType") { AndroidUtils.getDeviceType() }
    override fun regulationName() = param("regulation")
    override fun handleBingoRegion() = param("region") { middleLayer.settings.appRegion }
    override fun environmentName() = param("envName")
    /**
     * Reads the same key as environmentName, just as regulationPath reads the same key as
     * regulationName.
     */
    override fun environmentNamePath() = param("envName")
    override fun regulationPath() = param("regulation")
    override fun getAppsFlyerConversationData() = param("appsflyer")
    override fun getAppsFlyerDeviceId() = param("appsflyer_device_id")
    override fun handleRunType() = param("runType")
    override fun getSGACallBackUrl() = param("lobby_url")
    override fun registrationSuccessUrl() = param("regSuccessURL")
    override fun backUrl() = param("backUrl", "regBackURL")
    override fun appsflyerAfSub1() = param("appsflyer:af_sub1")
    override fun handleGameVersion() = param("game_version")
    override fun handleGameCodeBingo() = param("gamecodeBingo", "gamecodebingo")
    override fun closeUrl() = param("closeurl")
    override fun handleClubName() = param("clubname") { middleLayer.settings.getCustomString(Settings.LATEST_CHOSEN_CLUB) }
}
