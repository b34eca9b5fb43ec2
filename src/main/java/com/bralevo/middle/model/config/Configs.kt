/*
 * Holds the merged casino config as Moshi maps it from top-level JSON keys whose styles vary, such
 * as "Filters", "regulations" and "LicenseeEnvironmentConfig". languagesConfig is the only
 * constructor parameter with a default. Fields typed nullable, such as assetsUrls,
 * localNotifications, moreFromConfig and lobbyFooter, may be missing. The five lateinit properties
 * and licenseeSDK are not constructor parameters, so a Configs object is not complete until they
 * have been assigned.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.balance.BalanceConfig
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.middle.model.config.lobby.LobbyContent
import com.bralevo.middle.model.config.lobby.LobbyStyles
import com.bralevo.middle.model.config.lobby.footer.LobbyFooterConfig
import com.bralevo.middle.model.config.lobby.style.NavigationStyle
import com.bralevo.middle.model.config.lobby.welcome.WelcomePromotionsConfig
import com.bralevo.middle.model.config.promotions.PromotionsContent
import com.bralevo.middle.model.layouts.LayoutInfo
import com.bralevo.middle.model.menu.MenuConfig
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.RegulationConfig
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The merged casino config. The sections below the constructor are parsed apart from the main
 * object and set by ConfigManager.parseConfigs.
 */
@JsonClass(generateAdapter = true)
class Configs(
    @Json(name = "regulation_type") val regulationType: String,
    @Json(name = "Filters") val filters: FiltersConfig,
    @Json(name = "Lobby_Layout_Content") val lobbyLayoutContent: LobbyContent,
    @Json(name = "Default_URLs") val defaultURLs: DefaultUrlsConfig,
    @Json(name = "assets_urls") val assetsUrls: Map<String, AssetsUrls>?,
    @Json(name = "LanguagesConfig") val languagesConfig: LanguagesConfig = LanguagesConfig(),
    @Json(name = "Promotions_Content") val promotionsContent: PromotionsContent,
    @Json(name = "layout") val layoutInfo: LayoutInfo,
    @Json(name = "Currency_Config") val currencyConfig: CurrencyConfig,
    @Json(name = "Games_Autoremoval_Config") val gamesAutoremovalConfig: GamesAutoremovalConfig,
    @Json(name = "Phone_Verification_Config") val phoneVerificationConfig: PhoneVerificationConfig,
    @Json(name = "Local_Notifications") val localNotifications: LocalNotificationsConfig?,
    @Json(name = "LicenseeEnvironmentConfig") val licenseeEnvironmentConfig: LicenseeEnvironmentConfig,
    @Json(name = "More_From_Config") val moreFromConfig: MoreAppsConfig?,
    @Json(name = "regulations") val regulations: Map<String, RegulationConfig>,
    @Json(name = "Lobby_Footer") val lobbyFooter: LobbyFooterConfig?,
    @Json(name = "Licensee_Settings") val licenseeSettings: LicenseeSettings,
    @Json(name = "Balances_Config") val balancesConfigs: Map<String, OrderedJSONObject<BalanceConfig>>,
    @Json(name = "Header_Default_Config") val headerDefaultConfigs: Map<String, NavigationStyle>,
    @Json(name = "URLs_Config") val urlsConfig: UrlsConfig,
    @Json(name = "Screen_Context_Mapper") val screenContextMapper: Map<String, Map<String, List<String>>>,
    @Json(name = "Welcome_Promotions") val welcomePromotionsConfig: WelcomePromotionsConfig,
    @Json(name = "Simplified_Lobby_Config") val simplifiedConfig: SimplifiedConfig,
) {
    // Reading any of these lateinit properties before it has been assigned throws
    // UninitializedPropertyAccessException. Inside this class, a check such as
    // ::gameUIConfig.isInitialized can guard a read.
    lateinit var gameUIConfig: GameMenuCommon
    lateinit var menuConfig: MenuConfig
    lateinit var lobbyCommon: LobbyCommonStyles
    lateinit var lobbyLayout: LobbyStyles
    lateinit var gameContent: GameContentConfig

    /** "Licensee_SDK": may be absent. */
    var licenseeSDK: Map<String, SdkInfo>? = null
}
