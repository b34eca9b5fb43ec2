package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The licensee's servers and login rules. The CDN paths are filled in from load.php and assets_urls after parsing.
 */
@JsonClass(generateAdapter = true)
class LicenseeEnvironmentConfig(
    @Json(name = "casino_name") val casinoName: String = "",
    @Json(name = "client_skin") val clientSkin: String = "",
    @Json(name = "client_platform") val clientPlatform: String = "android",
    @Json(name = "pas_address") val pasAddress: String = "",
    @Json(name = "bingo_domain") val bingoDomain: String = "",
    @Json(name = "password_encryption_policy") val passwordEncryptionPolicy: String? = null,
    @Json(name = "username_case_sensitivity_policy") val usernameCaseSensitivityPolicy: String? = null,
    @Json(name = "pas_token_parameter") val pasTokenParameter: String? = null,
    @Json(name = "clear_local_storage_before_external_page") val clearLocalStorageBeforeExternalPage: Boolean = false,
    @Json(name = "biometrics_cookies") val biometricsCookies: List<String>? = null,
    @Json(name = "storing_cookies") val storingCookies: List<String>? = null,
    @Json(name = "cms") val cms: CmsConfig? = null,
    @Json(name = "tokens") val tokens: Map<String, TokenInfo> = emptyMap(),
    /** Whether a cookie reset also removes the persistent cookies, not only the session ones. */
    @Json(name = "remove_non_session_cookies") val removeNonSessionCookies: Boolean? = null,
    /** The gateway (OGW) socket the app connects to once the configs are loaded, and whether it takes TLS. */
    @Json(name = "ogw_address") val ogwAddress: String = "",
    @Json(name = "ogw_port") val ogwPort: Int = 0,
    @Json(name = "ogw_secured") val ogwSecured: Boolean = false,
) {
    var gamesCdnPath: String = ""
    var gamesPortalCdnPath: String = ""
    var gamesAssetsCdnPath: String = ""
    var lobbyAssetsCdnPath: String = ""
    var configsCdnPath: String = ""

    /** The token settings for [type] ("Casino", "Cashier", "POP", ...), null when the licensee has none. */
    fun getTokenInfo(type: String): TokenInfo? = tokens[type]
}
