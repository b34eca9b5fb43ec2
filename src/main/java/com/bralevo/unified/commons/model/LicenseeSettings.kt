/*
 * Holds one licensee's configuration as read by a Moshi-generated adapter: feature flags, limits,
 * URLs and nested config objects, each with a default used when its JSON key is missing. A few
 * members compute values from the raw fields when asked. The balances getter flattens the balance
 * config lists into one map and caches it through a transient flag and map. Other members supply
 * fallbacks for the biometric placeholder and the balance type, return a currency code that throws
 * if none is set, and pick a language from the device locale, LanguageUtils and the language
 * config.
 */
package com.bralevo.unified.commons.model

import android.content.Context
import android.text.TextUtils
import com.bralevo.middle.features.mygamesscreentype.MyGamesScreenType
import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType
import com.bralevo.unified.commons.model.subscriptions.SubscriptionsConfig
import com.bralevo.utils.LanguageUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import kotlin.jvm.Transient

/**
 * The generated adapter uses a parameter's Kotlin default only when its key is absent. An explicit
 * JSON null is accepted only for nullable types, so a field such as
 * biometricAuthAlertUserPropertyTypeVal can still end up null despite its non-null default.
 * Several flags default to true, among them check URL, user verification, offline mode, auto
 * login, title translation, PDF opening and CMS banners. The var properties can be changed after
 * parsing.
 */
@JsonClass(generateAdapter = true)
class LicenseeSettings(
        @Json(name = "show_login_on_start")
        val showLoginOnStart: Boolean = false,
        @Json(name = "show_fingerprint_on_start")
        val showBiometricsOnStart: Boolean = false,
        @Json(name = "external_cashier")
        val isExternalCashier: Boolean = false,
        @Json(name = "show_user_name_in_game")
        val showUserName: Boolean = false,
        @Json(name = "expanded_balances")
        val balancesConfig: List<Map<String, String>>? = null,
        @Json(name = "check_url_enabled")
        val isCheckUrlEnabled: Boolean = true,
        @Json(name = "recently_played_max_number_games")
        val recentlyPlayedMaxNumberGames: Int = DEFAULT_MAX_RECENTLY_PLAYED_GAMES,
        @Json(name = "use_bingoroom_as_room_id")
        val useBingoRoomAsRoomId: Boolean = false,
        @Json(name = "gamstop_templates")
        val gamstopTemplates: List<String>? = null,
        @Json(name = "default_currency")
        val defaultCurrencyVal: String? = null,
        @Json(name = "biometricAuthAlertUserInfoFormat")
        val biometricAuthAlertUserPropertyTypeVal: String? = PLACEHOLDER_TYPE_DEFAULT,
        @Json(name = "default_date_format")
        val defaultDateFormat: String = "",
        @Json(name = "balance_default_type")
        val balanceDefaultTypeVal: String? = null,
        @Json(name = "user_verification_enabled")
        val isUserVerificationEnabled: Boolean = true,
        @Json(name = "krise_enabled")
        val isKriseEnabled: Boolean = false,
        @Json(name = "web_login_enabled")
        val isWebLoginEnabled: Boolean = false,

        // general launcher settings
        @Json(name = "in_app_updates")
        val inAppUpdates: InAppUpdates = InAppUpdates(),
        @Json(name = "web_forgot_password_enabled")
        val isWebForgotPasswordEnabled: Boolean = false,
        @Json(name = "extended_balance_enabled")
        val isExtendedBalanceEnabled: Boolean = false,
        @Json(name = "dynamic_font_size_enabled")
        val isDynamicFontSizeEnabled: Boolean = false,
        @Json(name = "automatic_game_management_enabled")
        val isAutomaticGameManagementEnabled: Boolean = false,
        @Json(name = "after_sign_up_url")
        val afterSignupUrl: String? = null,
        @Json(name = "offline_mode_enabled")
        val isOfflineModeEnabled: Boolean = true,
        @Json(name = "auto_login_enabled")
        val isAutoLoginEnabled: Boolean = true,

        @Json(name = "translate_game_titles")
        val isTranslateGameTitles: Boolean = true,
        @Json(name = "maintenance_page_enabled")
        val isMaintenancePageEnabled: Boolean = false,
        @Json(name = "popup_nearby_devices_enabled")
        val isPopupNearbyDevicesEnabled: Boolean = false,
        @Json(name = "suggested_games_enabled")
        val isSuggestedGamesEnabled: Boolean = false,
        @Json(name = "games_auto_rearranging_disabled")
        val isGamesAutoRearrangingDisabled: Boolean = false,
        @Json(name = "ignore_ssl_errors")
        val isIgnoreSslErrors: Boolean = false,
        @Json(name = "age_verification_enabled")
        var isAgeVerificationEnabled: Boolean = false,
        @Json(name = "after_login_popup_enabled")
        val isAfterLoginPopupEnabled: Boolean = false,
        @Json(name = "open_the_box_back_url")
        val openTheBoxBackUrl: String? = null,
        @Json(name = "user_policy_dialog_enabled")
        var isUserPolicyDalogEnabled: Boolean = false,
        @Json(name = "phone_verification_enabled")
        val isPhoneVerificationEnabled: Boolean = false,
        @Json(name = "promotion_banners_scrolling_enabled")
        val isShowPauseButton: Boolean = false,
        @Json(name = "show_after_login_popup")
        val showAfterLoginPopup: Boolean = false,


        // hidden levels below
        @Json(name = "touch_id")
        val touchId: TouchId = TouchId(),
        @Json(name = "status_bar")
        val statusBar: StatusBar = StatusBar(),
        @Json(name = "support_multiple_windows")
        val supportMultipleWindows: SupportMultipleWindows = SupportMultipleWindows(),
        @Json(name = "last_login")
        val lastLogin: LastLogin = LastLogin(),
        @Json(name = "rate_us")
        val rateUs: RateUs = RateUs(),
        @Json(name = "rate_my_app")
        val rateApp: RateApp = RateApp(),
        @Json(name = "iovation")
        val iovation: Iovation = Iovation(),
        @Json(name = "restore_username")
        val restoreUsername: RestoreUsername = RestoreUsername(),
        @Json(name = "demo_mode")
        val demoMode: DemoMode = DemoMode(),
        @Json(name = "language_config")
        val language: LanguageConfig = LanguageConfig(),
        @Json(name = "toasts_config")
        val toasts: ToastsConfig = ToastsConfig(),
        @Json(name = "server_time_zone")
        val serverTimeZone: ServerTimeZoneConfig = ServerTimeZoneConfig(),

        //chat level
        @Json(name = "chat")
        val chat: ChatConfig = ChatConfig(),
        @Json(name = "reality_check")
        val realityCheck: RealityCheckConfig = RealityCheckConfig(),
        @Json(name = "slovakian_after_login_popup")
        val slovakianAfterLoginPopup: SlovakianAfterLoginPopupConfig = SlovakianAfterLoginPopupConfig(),
        @Json(name = "location_check")
        val locationCheck: LocationCheckConfig = LocationCheckConfig(),
        @Json(name = "country_codes")
        val countryCodes: CountryCodesConfig = CountryCodesConfig(),

        @Json(name = "my_games_screen_type")
        val myGamesScreenType: MyGamesScreenType? = null,

        @Json(name = "promotions_screen_type")
        val promotionsScreenType: PromotionsScreenType? = null,

        @Json(name= "license_dialog")
        val licenseeDialog: LicenseeScopeDialog? = null,
        @Json(name= "balance_scopes")
        val balanceScopes: MutableMap<String, String> = HashMap(),
        @Json(name= "are_available_navigation_buttons_on_internal_webview") val webviewNavControlsAllowed: Boolean = true,
        @Json(name= "client_type")
        val clientType: ClientType = ClientType(),

        @Json(name = "about_screen_extra_info_enabled")
        val aboutInfoExtraInfoEnabled: Boolean = false,
        @Json(name = "IDV_flow_enabled")
        var isIDVFlowEnabled: Boolean = false,
        @Json(name = "subscriptions")
        val subscriptions: SubscriptionsConfig = SubscriptionsConfig(),
        @Json(name = "suicide_feature")
        val suicideFeature: SuicideFeature = SuicideFeature(),
        @Json(name = "account_verification_banner_enabled")
        var accountVerificationBannerEnabled: Boolean = false,

        @Json(name = "free_spin_bonus")
        var freeSpinBonusConfig: FreeSpinBonusConfig = FreeSpinBonusConfig(),

        @Json(name = "open_pdf_by_default")
        var openPdfByDefault: Boolean = true,
        @Json(name = "show_browser_gaming_dialog")
        var showBrowserGamingDialog: Boolean = false,
        @Json(name = "player_tags")
        var playerTagsConfig: PlayerTagsConfig = PlayerTagsConfig(),

        @Json(name = "tracking_activity_request_allow")
        var trackUserActivityRequestAllow: Boolean = false,

        @Json(name = "track_user_activity")
        var trackUserActivity: TrackUserActivityType = TrackUserActivityType.DISABLED,

        @Json(name = "enable_player_tag_event_tracking")
        var enablePlayerTagEventTracking : Boolean = false,
        @Json(name = "player_tag_event_triggers")
        var playerTagEventTriggers: List<String> = listOf(),

        @Json(name = "inbox_enabled")
        var inboxEnabled: Boolean = false,

        @Json(name = "notification_connection_enabled")
        var notificationConnectionEnabled: Boolean = false,

        @Json(name = "in_club")
        var inClubEnabled: Boolean = false,

        @Json(name = "simplified_casino_enabled")
        val simplifiedCasinoEnabled: SimplifiedCasinoEnabledConfig = SimplifiedCasinoEnabledConfig(),
        @Json(name = "fit_to_play_enabled")
        val isFitToPlayRequiredBeforeLogin: Boolean = false,
        @Json(name = "app_loading_animations")
        val appLoadingAnimations: AppLoadingAnimations = AppLoadingAnimations(),
        @Json(name = "external_web_page")
        val externalWebPage: ExternalWebPage = ExternalWebPage(),
        @Json(name = "support_tile_labels")
        var supportGamesLabels: Boolean = false,
        @Json(name = "cms_banners_enabled")
        val cms_banner_enabled: Boolean = true,

        @Json(name = "affiliation")
        var affiliation: AffiliationInfo = AffiliationInfo(),

        @Json(name = "marketing_preference")
        var marketingPreference: MarketingPreference = MarketingPreference(),

        @Json(name = "maximum_game_loading_time_seconds")
        var maximumGameLoadingTimeSeconds: Int = 3,

        @Json(name = "is_show_watermark")
        var isLicenseeWatermarkEnabled: Boolean = false,

        @Json(name = "game_list_icon_appearance_config")
        var gameListConfig: GameListConfig = GameListConfig(),

        @Json(name = "xenia_games")
        var xeniaGames: XeniaGamesConfig = XeniaGamesConfig(),

        @Json(name = "digital_card_auto_creation_enabled")
        var digitalCardAutoCreationEnabled: Boolean = false,

        @Json(name = "web_bingo_lobby")
        var webBingoLobby: WebBingoLobbyConfig = WebBingoLobbyConfig()
) {
    // The transient marker keeps the JSON adapter from reading or writing this field. It becomes
    // true only after a non-empty balancesConfig has been flattened. Setting it back to false
    // makes the next read of balances rebuild the map.
    @Transient
    var balancesInitialized = false

    // Assigned only inside the balances getter, so any read of it must go through that getter.
    @Transient
    private lateinit var balancesMap: MutableMap<String, String>
    // Merges every map in balancesConfig into one insertion-ordered map. For example,
    // [{a:x},{b:y,a:z}] gives a=z, b=y. A repeated key takes the later value but keeps the
    // position where it first appeared.
    val balances: Map<String, String>
        get() {
            // When balancesConfig is null or empty the flag stays false. Each read then allocates
            // and returns a new empty map.
            if (!balancesInitialized) {
                balancesMap = LinkedHashMap()
                balancesConfig?.let { configs ->
                    if (configs.isNotEmpty()) {
                        for (balances in configs) {
                            for (key in balances.keys) {
                                // A missing value is stored as an empty string, so the merged map
                                // never holds null.
                                val balance = balances[key] ?: ""
                                balancesMap[key] = balance
                            }
                        }
                        // Setting the flag here, after the loops, means a config with only empty
                        // inner maps still counts as built and yields an empty cached map.
                        balancesInitialized = true
                    }
                }
            }
            return balancesMap
        }

    // The field can be null when the JSON sends an explicit null. This getter falls back to the
    // {username} placeholder in that case.
    fun getBiometricAuthAlertUserPropertyType(): String = biometricAuthAlertUserPropertyTypeVal
            ?: PLACEHOLDER_TYPE_DEFAULT

    // Returns casino_gaming_balance when the configured type is null or an empty string. A
    // whitespace-only value such as " " is not empty, so it is returned unchanged.
    fun getDefaultBalanceType(): String {
        val balanceDefaultType = balanceDefaultTypeVal
        return if (balanceDefaultType != null && balanceDefaultType.isNotEmpty()) {
            balanceDefaultType
        } else {
            CASINO_GAMING_BALANCE
        }
    }

    // The isNullOrBlank check also smart-casts the val to non-null in the else branch.
    val defaultCurrencyCode: String
        get() = if (defaultCurrencyVal.isNullOrBlank()) {
            // Null, empty or whitespace-only values all throw, so callers that may run without a
            // configured currency must catch the exception or check defaultCurrencyVal first.
            throw IllegalStateException("default_currency is absent in LicenseeSettings")
        } else {
            defaultCurrencyVal
        }

    // Returns the device language when the language config supports it, otherwise a fallback. The
    // fallback is the config's defaultLanguage, then LanguageUtils.languageForLicensee, then the
    // device language itself.
    fun getLanguageForLocale(context: Context): String? {
        // evaluate platform current language for the context
        var platformLanguage: String?
        val currentLocale = context.resources.configuration.locale!!
        // Chinese locales get a separate code from LanguageUtils, while all other locales use the
        // generic locale-to-code mapping.
        platformLanguage = if (LanguageUtils.isChineseLanguage(currentLocale)) {
            LanguageUtils.getChineseLanguageCode(currentLocale)
        } else {
            LanguageUtils.getLanguageCodeForLocale(currentLocale)
        }
        // evaluate default language from identity
        var defaultLanguage = LanguageUtils.languageForLicensee
        // evaluate default language from licensee settings
        val config = this.language
        // A defaultLanguage in the licensee config takes precedence over the identity value from
        // LanguageUtils.
        val defaultLanguageOverride = config.defaultLanguage
        if (defaultLanguageOverride != null) {
            defaultLanguage = defaultLanguageOverride
        }
        // When neither source gives a default, the device language is used. Then the support check
        // below can only return that same value.
        if (defaultLanguage == null) {
            defaultLanguage = platformLanguage
        }
        // check if other languages are supported, if not - use defaultLanguage
        val availableLanguages = config.supportedLanguages
        // Only the all-lowercase and all-uppercase spellings are checked, so a mixed-case entry in
        // supportedLanguages never matches. On a match, the device language is returned in its own
        // case, not the config's. Example: device fr, supported [en, de], config default de gives
        // de. The !! throws if no platform language was computed.
        if (!availableLanguages.contains(platformLanguage!!.lowercase())
                && !availableLanguages.contains(platformLanguage.uppercase())) {
            platformLanguage = defaultLanguage
        }
        return platformLanguage
    }

    // Matches the full locale string, language plus country, against the supported list rather
    // than the bare language code.
    fun getLanguageWithCountryCode(locale: Locale): String? {
        // Locale.toString joins the parts with an underscore, so Locale("en", "GB") gives en_GB. A
        // locale with no language or country gives an empty string, which skips the loop.
        val platformLanguage = locale.toString()

        if (!TextUtils.isEmpty(platformLanguage)) {
            for (language in this.language.supportedLanguages) {
                // The comparison ignores case and the config's spelling is returned. The first
                // match wins, so supported [EN_gb] with en_GB returns EN_gb.
                if (platformLanguage.equals(language, ignoreCase = true)) {
                    return language
                }
            }
        }
        // Reached when the locale string is empty or no supported entry equals it.
        return null
    }

    // Treated as disabled when the license_dialog block is absent or its enabled value is null.
    fun isScopeDialogEnabled() = licenseeDialog?.enabled ?: false

    // Constants used as defaults and fallbacks by the fields and getters above.
    companion object {
        const val CASINO_GAMING_BALANCE = "casino_gaming_balance"
        const val PLACEHOLDER_TYPE_DEFAULT = "{username}"
        /**
         * Default for recentlyPlayedMaxNumberGames when recently_played_max_number_games is
         * missing from the JSON.
         */
        const val DEFAULT_MAX_RECENTLY_PLAYED_GAMES = 7

        /**
         * Two-letter country code for Australia.
         */
        const val AUSTRALIA_COUNTRY_CODE = "AU"
    }
}
