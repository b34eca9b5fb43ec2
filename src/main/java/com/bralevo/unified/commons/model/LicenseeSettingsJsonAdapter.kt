/*
 * Turns licensee settings JSON into a LicenseeSettings object and back. fromJson walks the object
 * once. It matches each key by its position in the options list, decodes the value with one of the
 * delegate adapters built in the constructor, and clears that key's bit in one of three masks. The
 * values, placeholders and masks then go to the class's synthetic defaults constructor, found once
 * by reflection, so every absent key keeps the default declared in LicenseeSettings. toJson writes
 * all 90 properties back under the same names. The options order, mask bits, constructor parameter
 * types and arguments must stay in step.
 */
package com.bralevo.unified.commons.model

import com.bralevo.middle.features.mygamesscreentype.MyGamesScreenType
import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType
import com.bralevo.unified.commons.model.subscriptions.SubscriptionsConfig
import com.bralevo.utils.LanguageUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes LicenseeSettings in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class LicenseeSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LicenseeSettings>() {
    /**
     * The list holds 90 JSON names. selectName returns the index of a match, and that index
     * chooses both the when branch and the mask bit in fromJson. Several names differ from the
     * property they fill: show_fingerprint_on_start fills showBiometricsOnStart, expanded_balances
     * fills balancesConfig, rate_my_app fills rateApp, promotion_banners_scrolling_enabled fills
     * isShowPauseButton and is_show_watermark fills isLicenseeWatermarkEnabled. Inserting a name
     * anywhere but at the end shifts every later index, and with it every branch number and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("show_login_on_start", "show_fingerprint_on_start", "external_cashier", "show_user_name_in_game", "expanded_balances", "check_url_enabled", "recently_played_max_number_games", "use_bingoroom_as_room_id", "gamstop_templates", "default_currency", "biometricAuthAlertUserInfoFormat", "default_date_format", "balance_default_type", "user_verification_enabled", "krise_enabled", "web_login_enabled", "in_app_updates", "web_forgot_password_enabled", "extended_balance_enabled", "dynamic_font_size_enabled", "automatic_game_management_enabled", "after_sign_up_url", "offline_mode_enabled", "auto_login_enabled", "translate_game_titles", "maintenance_page_enabled", "popup_nearby_devices_enabled", "suggested_games_enabled", "games_auto_rearranging_disabled", "ignore_ssl_errors", "age_verification_enabled", "after_login_popup_enabled", "open_the_box_back_url", "user_policy_dialog_enabled", "phone_verification_enabled", "promotion_banners_scrolling_enabled", "show_after_login_popup", "touch_id", "status_bar", "support_multiple_windows", "last_login", "rate_us", "rate_my_app", "iovation", "restore_username", "demo_mode", "language_config", "toasts_config", "server_time_zone", "chat", "reality_check", "slovakian_after_login_popup", "location_check", "country_codes", "my_games_screen_type", "promotions_screen_type", "license_dialog", "balance_scopes", "are_available_navigation_buttons_on_internal_webview", "client_type", "about_screen_extra_info_enabled", "IDV_flow_enabled", "subscriptions", "suicide_feature", "account_verification_banner_enabled", "free_spin_bonus", "open_pdf_by_default", "show_browser_gaming_dialog", "player_tags", "tracking_activity_request_allow", "track_user_activity", "enable_player_tag_event_tracking", "player_tag_event_triggers", "inbox_enabled", "notification_connection_enabled", "in_club", "simplified_casino_enabled", "fit_to_play_enabled", "app_loading_animations", "external_web_page", "support_tile_labels", "cms_banners_enabled", "affiliation", "marketing_preference", "maximum_game_loading_time_seconds", "is_show_watermark", "game_list_icon_appearance_config", "xenia_games", "digital_card_auto_creation_enabled", "web_bingo_lobby")

    /**
     * One Boolean adapter serves every Boolean property, not only showLoginOnStart. The third
     * argument to moshi.adapter just names the first property that needs this type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showLoginOnStart")

    /**
     * This adapter is nullable, so an explicit null under expanded_balances is kept and reaches
     * the constructor in place of the declared default.
     */
    private val nullableListOfMapOfStringAndStringAdapter: JsonAdapter<List<Map<String, String>>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)), emptySet(), "balancesConfig")

    /**
     * Shared by recentlyPlayedMaxNumberGames and maximumGameLoadingTimeSeconds, and both refuse an
     * explicit null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "recentlyPlayedMaxNumberGames")

    /**
     * This has the same List<String> type as listOfStringAdapter but differs in nullability. This
     * one backs gamstop_templates, where null is stored as given. The other backs
     * player_tag_event_triggers, where null is an error.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "gamstopTemplates")

    /**
     * Backs the five nullable strings: default_currency, biometricAuthAlertUserInfoFormat,
     * balance_default_type, after_sign_up_url and open_the_box_back_url. For each of them an
     * explicit null overrides the default.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "defaultCurrencyVal")

    /**
     * Only default_date_format uses the non-null string adapter, so among the string settings it
     * alone fails on an explicit null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "defaultDateFormat")

    /**
     * Each nested config type gets its own adapter from the same Moshi instance. All of them are
     * resolved when this adapter is constructed, so a type Moshi cannot handle makes construction
     * throw instead of failing on the first read.
     */
    private val inAppUpdatesAdapter: JsonAdapter<InAppUpdates> =
        moshi.adapter(InAppUpdates::class.java, emptySet(), "inAppUpdates")

    private val touchIdAdapter: JsonAdapter<TouchId> =
        moshi.adapter(TouchId::class.java, emptySet(), "touchId")

    private val statusBarAdapter: JsonAdapter<StatusBar> =
        moshi.adapter(StatusBar::class.java, emptySet(), "statusBar")

    private val supportMultipleWindowsAdapter: JsonAdapter<SupportMultipleWindows> =
        moshi.adapter(SupportMultipleWindows::class.java, emptySet(), "supportMultipleWindows")

    private val lastLoginAdapter: JsonAdapter<LastLogin> =
        moshi.adapter(LastLogin::class.java, emptySet(), "lastLogin")

    private val rateUsAdapter: JsonAdapter<RateUs> =
        moshi.adapter(RateUs::class.java, emptySet(), "rateUs")

    private val rateAppAdapter: JsonAdapter<RateApp> =
        moshi.adapter(RateApp::class.java, emptySet(), "rateApp")

    private val iovationAdapter: JsonAdapter<Iovation> =
        moshi.adapter(Iovation::class.java, emptySet(), "iovation")

    private val restoreUsernameAdapter: JsonAdapter<RestoreUsername> =
        moshi.adapter(RestoreUsername::class.java, emptySet(), "restoreUsername")

    private val demoModeAdapter: JsonAdapter<DemoMode> =
        moshi.adapter(DemoMode::class.java, emptySet(), "demoMode")

    private val languageConfigAdapter: JsonAdapter<LanguageConfig> =
        moshi.adapter(LanguageConfig::class.java, emptySet(), "language")

    private val toastsConfigAdapter: JsonAdapter<ToastsConfig> =
        moshi.adapter(ToastsConfig::class.java, emptySet(), "toasts")

    private val serverTimeZoneConfigAdapter: JsonAdapter<ServerTimeZoneConfig> =
        moshi.adapter(ServerTimeZoneConfig::class.java, emptySet(), "serverTimeZone")

    private val chatConfigAdapter: JsonAdapter<ChatConfig> =
        moshi.adapter(ChatConfig::class.java, emptySet(), "chat")

    private val realityCheckConfigAdapter: JsonAdapter<RealityCheckConfig> =
        moshi.adapter(RealityCheckConfig::class.java, emptySet(), "realityCheck")

    private val slovakianAfterLoginPopupConfigAdapter: JsonAdapter<SlovakianAfterLoginPopupConfig> =
        moshi.adapter(SlovakianAfterLoginPopupConfig::class.java, emptySet(), "slovakianAfterLoginPopup")

    private val locationCheckConfigAdapter: JsonAdapter<LocationCheckConfig> =
        moshi.adapter(LocationCheckConfig::class.java, emptySet(), "locationCheck")

    private val countryCodesConfigAdapter: JsonAdapter<CountryCodesConfig> =
        moshi.adapter(CountryCodesConfig::class.java, emptySet(), "countryCodes")

    /**
     * These three adapters, for the two screen types and the licence dialog, are nullable. An
     * explicit null for my_games_screen_type, promotions_screen_type or license_dialog is passed
     * to the constructor rather than replaced by a default.
     */
    private val nullableMyGamesScreenTypeAdapter: JsonAdapter<MyGamesScreenType?> =
        moshi.adapter(MyGamesScreenType::class.java, emptySet(), "myGamesScreenType")

    private val nullablePromotionsScreenTypeAdapter: JsonAdapter<PromotionsScreenType?> =
        moshi.adapter(PromotionsScreenType::class.java, emptySet(), "promotionsScreenType")

    private val nullableLicenseeScopeDialogAdapter: JsonAdapter<LicenseeScopeDialog?> =
        moshi.adapter(LicenseeScopeDialog::class.java, emptySet(), "licenseeDialog")

    /**
     * Built for Map<String, String> and typed as a mutable map to match the balanceScopes
     * property. balance_scopes must not be null.
     */
    private val mutableMapOfStringAndStringAdapter: JsonAdapter<MutableMap<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "balanceScopes")

    private val clientTypeAdapter: JsonAdapter<ClientType> =
        moshi.adapter(ClientType::class.java, emptySet(), "clientType")

    private val subscriptionsConfigAdapter: JsonAdapter<SubscriptionsConfig> =
        moshi.adapter(SubscriptionsConfig::class.java, emptySet(), "subscriptions")

    private val suicideFeatureAdapter: JsonAdapter<SuicideFeature> =
        moshi.adapter(SuicideFeature::class.java, emptySet(), "suicideFeature")

    private val freeSpinBonusConfigAdapter: JsonAdapter<FreeSpinBonusConfig> =
        moshi.adapter(FreeSpinBonusConfig::class.java, emptySet(), "freeSpinBonusConfig")

    private val playerTagsConfigAdapter: JsonAdapter<PlayerTagsConfig> =
        moshi.adapter(PlayerTagsConfig::class.java, emptySet(), "playerTagsConfig")

    /**
     * track_user_activity is decoded into TrackUserActivityType by whatever adapter Moshi has for
     * that type.
     */
    private val trackUserActivityTypeAdapter: JsonAdapter<TrackUserActivityType> =
        moshi.adapter(TrackUserActivityType::class.java, emptySet(), "trackUserActivity")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "playerTagEventTriggers")

    private val simplifiedCasinoEnabledConfigAdapter: JsonAdapter<SimplifiedCasinoEnabledConfig> =
        moshi.adapter(SimplifiedCasinoEnabledConfig::class.java, emptySet(), "simplifiedCasinoEnabled")

    private val appLoadingAnimationsAdapter: JsonAdapter<AppLoadingAnimations> =
        moshi.adapter(AppLoadingAnimations::class.java, emptySet(), "appLoadingAnimations")

    private val externalWebPageAdapter: JsonAdapter<ExternalWebPage> =
        moshi.adapter(ExternalWebPage::class.java, emptySet(), "externalWebPage")

    private val affiliationInfoAdapter: JsonAdapter<AffiliationInfo> =
        moshi.adapter(AffiliationInfo::class.java, emptySet(), "affiliation")

    private val marketingPreferenceAdapter: JsonAdapter<MarketingPreference> =
        moshi.adapter(MarketingPreference::class.java, emptySet(), "marketingPreference")

    /**
     * Despite the property name gameListConfig, this reads the JSON key
     * game_list_icon_appearance_config.
     */
    private val gameListConfigAdapter: JsonAdapter<GameListConfig> =
        moshi.adapter(GameListConfig::class.java, emptySet(), "gameListConfig")

    private val xeniaGamesConfigAdapter: JsonAdapter<XeniaGamesConfig> =
        moshi.adapter(XeniaGamesConfig::class.java, emptySet(), "xeniaGames")

    private val webBingoLobbyConfigAdapter: JsonAdapter<WebBingoLobbyConfig> =
        moshi.adapter(WebBingoLobbyConfig::class.java, emptySet(), "webBingoLobby")

    /**
     * Filled on the first fromJson call and reused afterwards. Volatile makes a constructor found
     * on one thread visible to others. Two threads racing at first use each look it up, and the
     * last write wins with an equivalent handle.
     */
    @Volatile
    private var constructorRef: Constructor<LicenseeSettings>? = null

    /**
     * Capacity 38 is the exact length of GeneratedJsonAdapter(LicenseeSettings): 21 + 16 + 1
     * characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LicenseeSettings").append(')')
    }

    /**
     * Every local starts as null, meaning "not seen yet", and gets a value only when its key is
     * read. Whether the default is used is decided by the masks, not by these nulls.
     */
    override fun fromJson(reader: JsonReader): LicenseeSettings {
        var showLoginOnStart: Boolean? = null
        var showBiometricsOnStart: Boolean? = null
        var isExternalCashier: Boolean? = null
        var showUserName: Boolean? = null
        var balancesConfig: List<Map<String, String>>? = null
        var isCheckUrlEnabled: Boolean? = null
        var recentlyPlayedMaxNumberGames: Int? = null
        var useBingoRoomAsRoomId: Boolean? = null
        var gamstopTemplates: List<String>? = null
        var defaultCurrencyVal: String? = null
        var biometricAuthAlertUserPropertyTypeVal: String? = null
        var defaultDateFormat: String? = null
        var balanceDefaultTypeVal: String? = null
        var isUserVerificationEnabled: Boolean? = null
        var isKriseEnabled: Boolean? = null
        var isWebLoginEnabled: Boolean? = null
        var inAppUpdates: InAppUpdates? = null
        var isWebForgotPasswordEnabled: Boolean? = null
        var isExtendedBalanceEnabled: Boolean? = null
        var isDynamicFontSizeEnabled: Boolean? = null
        var isAutomaticGameManagementEnabled: Boolean? = null
        var afterSignupUrl: String? = null
        var isOfflineModeEnabled: Boolean? = null
        var isAutoLoginEnabled: Boolean? = null
        var isTranslateGameTitles: Boolean? = null
        var isMaintenancePageEnabled: Boolean? = null
        var isPopupNearbyDevicesEnabled: Boolean? = null
        var isSuggestedGamesEnabled: Boolean? = null
        var isGamesAutoRearrangingDisabled: Boolean? = null
        var isIgnoreSslErrors: Boolean? = null
        var isAgeVerificationEnabled: Boolean? = null
        var isAfterLoginPopupEnabled: Boolean? = null
        var openTheBoxBackUrl: String? = null
        var isUserPolicyDalogEnabled: Boolean? = null
        var isPhoneVerificationEnabled: Boolean? = null
        var isShowPauseButton: Boolean? = null
        var showAfterLoginPopup: Boolean? = null
        var touchId: TouchId? = null
        var statusBar: StatusBar? = null
        var supportMultipleWindows: SupportMultipleWindows? = null
        var lastLogin: LastLogin? = null
        var rateUs: RateUs? = null
        var rateApp: RateApp? = null
        var iovation: Iovation? = null
        var restoreUsername: RestoreUsername? = null
        var demoMode: DemoMode? = null
        var language: LanguageConfig? = null
        var toasts: ToastsConfig? = null
        var serverTimeZone: ServerTimeZoneConfig? = null
        var chat: ChatConfig? = null
        var realityCheck: RealityCheckConfig? = null
        var slovakianAfterLoginPopup: SlovakianAfterLoginPopupConfig? = null
        var locationCheck: LocationCheckConfig? = null
        var countryCodes: CountryCodesConfig? = null
        var myGamesScreenType: MyGamesScreenType? = null
        var promotionsScreenType: PromotionsScreenType? = null
        var licenseeDialog: LicenseeScopeDialog? = null
        var balanceScopes: MutableMap<String, String>? = null
        var webviewNavControlsAllowed: Boolean? = null
        var clientType: ClientType? = null
        var aboutInfoExtraInfoEnabled: Boolean? = null
        var isIDVFlowEnabled: Boolean? = null
        var subscriptions: SubscriptionsConfig? = null
        var suicideFeature: SuicideFeature? = null
        var accountVerificationBannerEnabled: Boolean? = null
        var freeSpinBonusConfig: FreeSpinBonusConfig? = null
        var openPdfByDefault: Boolean? = null
        var showBrowserGamingDialog: Boolean? = null
        var playerTagsConfig: PlayerTagsConfig? = null
        var trackUserActivityRequestAllow: Boolean? = null
        var trackUserActivity: TrackUserActivityType? = null
        var enablePlayerTagEventTracking: Boolean? = null
        var playerTagEventTriggers: List<String>? = null
        var inboxEnabled: Boolean? = null
        var notificationConnectionEnabled: Boolean? = null
        var inClubEnabled: Boolean? = null
        var simplifiedCasinoEnabled: SimplifiedCasinoEnabledConfig? = null
        var isFitToPlayRequiredBeforeLogin: Boolean? = null
        var appLoadingAnimations: AppLoadingAnimations? = null
        var externalWebPage: ExternalWebPage? = null
        var supportGamesLabels: Boolean? = null
        var cms_banner_enabled: Boolean? = null
        var affiliation: AffiliationInfo? = null
        var marketingPreference: MarketingPreference? = null
        var maximumGameLoadingTimeSeconds: Int? = null
        var isLicenseeWatermarkEnabled: Boolean? = null
        var gameListConfig: GameListConfig? = null
        var xeniaGames: XeniaGamesConfig? = null
        var digitalCardAutoCreationEnabled: Boolean? = null
        var webBingoLobby: WebBingoLobbyConfig? = null
        // mask0 covers option indices 0 to 31, mask1 covers 32 to 63 and mask2 covers 64 to 89. An
        // option's bit is its index minus its mask's base. Every mask starts at -1, with all bits
        // set, and each key that is read clears its bit. Bits 26 to 31 of mask2 match no option
        // and always stay set.
        var mask0 = -1
        var mask1 = -1
        var mask2 = -1
        // The top-level value must be a JSON object, and beginObject throws for anything else.
        // hasNext and endObject keep the loop within this object's own members.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key is decoded again and replaces the
            // earlier value, while its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    // Example: reading show_login_on_start clears bit 0, since -1 and 0xfffffffe
                    // leaves 0xfffffffe. The constructor then takes the JSON value instead of its
                    // default. A null from the delegate throws, with an error naming both the
                    // property and the JSON key.
                    showLoginOnStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showLoginOnStart", "show_login_on_start", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    showBiometricsOnStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showBiometricsOnStart", "show_fingerprint_on_start", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isExternalCashier = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExternalCashier", "external_cashier", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    showUserName = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showUserName", "show_user_name_in_game", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // There is no null check here. An explicit null is stored and its bit is still
                    // cleared, so the constructor receives null rather than the declared default.
                    balancesConfig = nullableListOfMapOfStringAndStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isCheckUrlEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCheckUrlEnabled", "check_url_enabled", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // The value is read as an Int. A JSON number that cannot be represented
                    // exactly as an Int fails in the reader, so it is never silently truncated.
                    recentlyPlayedMaxNumberGames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recentlyPlayedMaxNumberGames", "recently_played_max_number_games", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    useBingoRoomAsRoomId = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useBingoRoomAsRoomId", "use_bingoroom_as_room_id", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // gamstopTemplates accepts an explicit null in the same way as
                    // expanded_balances.
                    gamstopTemplates = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    defaultCurrencyVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    biometricAuthAlertUserPropertyTypeVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // Unlike the nullable strings around it, default_date_format throws on an
                    // explicit null.
                    defaultDateFormat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultDateFormat", "default_date_format", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    balanceDefaultTypeVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    isUserVerificationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUserVerificationEnabled", "user_verification_enabled", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    isKriseEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isKriseEnabled", "krise_enabled", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    isWebLoginEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWebLoginEnabled", "web_login_enabled", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    // A nested object is decoded by its own adapter and must not be an explicit
                    // null. When the key is absent, null is passed as a placeholder later and the
                    // declared default applies.
                    inAppUpdates = inAppUpdatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inAppUpdates", "in_app_updates", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    isWebForgotPasswordEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWebForgotPasswordEnabled", "web_forgot_password_enabled", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    isExtendedBalanceEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExtendedBalanceEnabled", "extended_balance_enabled", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    isDynamicFontSizeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDynamicFontSizeEnabled", "dynamic_font_size_enabled", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    isAutomaticGameManagementEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAutomaticGameManagementEnabled", "automatic_game_management_enabled", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    // An explicit null for after_sign_up_url is kept and clears the bit, the same
                    // as for the other nullable strings.
                    afterSignupUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    isOfflineModeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOfflineModeEnabled", "offline_mode_enabled", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    isAutoLoginEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAutoLoginEnabled", "auto_login_enabled", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    isTranslateGameTitles = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTranslateGameTitles", "translate_game_titles", reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    isMaintenancePageEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaintenancePageEnabled", "maintenance_page_enabled", reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    isPopupNearbyDevicesEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPopupNearbyDevicesEnabled", "popup_nearby_devices_enabled", reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    isSuggestedGamesEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuggestedGamesEnabled", "suggested_games_enabled", reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    isGamesAutoRearrangingDisabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGamesAutoRearrangingDisabled", "games_auto_rearranging_disabled", reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    isIgnoreSslErrors = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIgnoreSslErrors", "ignore_ssl_errors", reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    isAgeVerificationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAgeVerificationEnabled", "age_verification_enabled", reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    isAfterLoginPopupEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAfterLoginPopupEnabled", "after_login_popup_enabled", reader)
                    // Option 31 takes the top bit of mask0. Since 0x7fffffff clears only bit 31, a
                    // mask0 that was still -1 becomes 0x7fffffff.
                    mask0 = mask0 and 0x7fffffff.toInt()
                }
                32 -> {
                    openTheBoxBackUrl = nullableStringAdapter.fromJson(reader)
                    // Option 32 starts mask1 at bit 0, because 32 - 32 = 0, which is why the same
                    // 0xfffffffe pattern appears again.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    isUserPolicyDalogEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUserPolicyDalogEnabled", "user_policy_dialog_enabled", reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    isPhoneVerificationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPhoneVerificationEnabled", "phone_verification_enabled", reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    // The JSON key promotion_banners_scrolling_enabled fills isShowPauseButton,
                    // and an error message uses both names exactly as written here.
                    isShowPauseButton = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowPauseButton", "promotion_banners_scrolling_enabled", reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    showAfterLoginPopup = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showAfterLoginPopup", "show_after_login_popup", reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    touchId = touchIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("touchId", "touch_id", reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    statusBar = statusBarAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusBar", "status_bar", reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    supportMultipleWindows = supportMultipleWindowsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportMultipleWindows", "support_multiple_windows", reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    // The inner object is handed to LastLogin's adapter. An explicit null for
                    // last_login itself still fails at this level.
                    lastLogin = lastLoginAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastLogin", "last_login", reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    rateUs = rateUsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rateUs", "rate_us", reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    rateApp = rateAppAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rateApp", "rate_my_app", reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    iovation = iovationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iovation", "iovation", reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    restoreUsername = restoreUsernameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restoreUsername", "restore_username", reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    demoMode = demoModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("demoMode", "demo_mode", reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    language = languageConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language_config", reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    toasts = toastsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toasts", "toasts_config", reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    serverTimeZone = serverTimeZoneConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverTimeZone", "server_time_zone", reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                49 -> {
                    chat = chatConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chat", "chat", reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }
                50 -> {
                    realityCheck = realityCheckConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realityCheck", "reality_check", reader)
                    mask1 = mask1 and 0xfffbffff.toInt()
                }
                51 -> {
                    slovakianAfterLoginPopup = slovakianAfterLoginPopupConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slovakianAfterLoginPopup", "slovakian_after_login_popup", reader)
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }
                52 -> {
                    locationCheck = locationCheckConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationCheck", "location_check", reader)
                    mask1 = mask1 and 0xffefffff.toInt()
                }
                53 -> {
                    countryCodes = countryCodesConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCodes", "country_codes", reader)
                    mask1 = mask1 and 0xffdfffff.toInt()
                }
                54 -> {
                    // The screen type and licence dialog values have no null check, so an explicit
                    // null is stored and its bit cleared.
                    myGamesScreenType = nullableMyGamesScreenTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffbfffff.toInt()
                }
                55 -> {
                    promotionsScreenType = nullablePromotionsScreenTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xff7fffff.toInt()
                }
                56 -> {
                    licenseeDialog = nullableLicenseeScopeDialogAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfeffffff.toInt()
                }
                57 -> {
                    // A JSON object of strings is required here, and an explicit null is an error.
                    balanceScopes = mutableMapOfStringAndStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceScopes", "balance_scopes", reader)
                    mask1 = mask1 and 0xfdffffff.toInt()
                }
                58 -> {
                    webviewNavControlsAllowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webviewNavControlsAllowed", "are_available_navigation_buttons_on_internal_webview", reader)
                    mask1 = mask1 and 0xfbffffff.toInt()
                }
                59 -> {
                    clientType = clientTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientType", "client_type", reader)
                    mask1 = mask1 and 0xf7ffffff.toInt()
                }
                60 -> {
                    aboutInfoExtraInfoEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aboutInfoExtraInfoEnabled", "about_screen_extra_info_enabled", reader)
                    mask1 = mask1 and 0xefffffff.toInt()
                }
                61 -> {
                    isIDVFlowEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIDVFlowEnabled", "IDV_flow_enabled", reader)
                    mask1 = mask1 and 0xdfffffff.toInt()
                }
                62 -> {
                    subscriptions = subscriptionsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
                    mask1 = mask1 and 0xbfffffff.toInt()
                }
                63 -> {
                    suicideFeature = suicideFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suicideFeature", "suicide_feature", reader)
                    // Option 63 is the last one in mask1: 63 - 32 = 31, so 0x7fffffff clears the
                    // top bit.
                    mask1 = mask1 and 0x7fffffff.toInt()
                }
                64 -> {
                    accountVerificationBannerEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountVerificationBannerEnabled", "account_verification_banner_enabled", reader)
                    // Option 64 moves on to mask2, bit 0, since 64 - 64 = 0.
                    mask2 = mask2 and 0xfffffffe.toInt()
                }
                65 -> {
                    freeSpinBonusConfig = freeSpinBonusConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("freeSpinBonusConfig", "free_spin_bonus", reader)
                    mask2 = mask2 and 0xfffffffd.toInt()
                }
                66 -> {
                    openPdfByDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openPdfByDefault", "open_pdf_by_default", reader)
                    mask2 = mask2 and 0xfffffffb.toInt()
                }
                67 -> {
                    showBrowserGamingDialog = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showBrowserGamingDialog", "show_browser_gaming_dialog", reader)
                    mask2 = mask2 and 0xfffffff7.toInt()
                }
                68 -> {
                    playerTagsConfig = playerTagsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playerTagsConfig", "player_tags", reader)
                    mask2 = mask2 and 0xffffffef.toInt()
                }
                69 -> {
                    trackUserActivityRequestAllow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackUserActivityRequestAllow", "tracking_activity_request_allow", reader)
                    mask2 = mask2 and 0xffffffdf.toInt()
                }
                70 -> {
                    trackUserActivity = trackUserActivityTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackUserActivity", "track_user_activity", reader)
                    mask2 = mask2 and 0xffffffbf.toInt()
                }
                71 -> {
                    enablePlayerTagEventTracking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enablePlayerTagEventTracking", "enable_player_tag_event_tracking", reader)
                    mask2 = mask2 and 0xffffff7f.toInt()
                }
                72 -> {
                    // This list uses the non-null adapter, so unlike gamstop_templates an explicit
                    // null here throws.
                    playerTagEventTriggers = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playerTagEventTriggers", "player_tag_event_triggers", reader)
                    mask2 = mask2 and 0xfffffeff.toInt()
                }
                73 -> {
                    inboxEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inboxEnabled", "inbox_enabled", reader)
                    mask2 = mask2 and 0xfffffdff.toInt()
                }
                74 -> {
                    notificationConnectionEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationConnectionEnabled", "notification_connection_enabled", reader)
                    mask2 = mask2 and 0xfffffbff.toInt()
                }
                75 -> {
                    inClubEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inClubEnabled", "in_club", reader)
                    mask2 = mask2 and 0xfffff7ff.toInt()
                }
                76 -> {
                    simplifiedCasinoEnabled = simplifiedCasinoEnabledConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("simplifiedCasinoEnabled", "simplified_casino_enabled", reader)
                    mask2 = mask2 and 0xffffefff.toInt()
                }
                77 -> {
                    isFitToPlayRequiredBeforeLogin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFitToPlayRequiredBeforeLogin", "fit_to_play_enabled", reader)
                    mask2 = mask2 and 0xffffdfff.toInt()
                }
                78 -> {
                    appLoadingAnimations = appLoadingAnimationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appLoadingAnimations", "app_loading_animations", reader)
                    mask2 = mask2 and 0xffffbfff.toInt()
                }
                79 -> {
                    externalWebPage = externalWebPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalWebPage", "external_web_page", reader)
                    mask2 = mask2 and 0xffff7fff.toInt()
                }
                80 -> {
                    supportGamesLabels = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportGamesLabels", "support_tile_labels", reader)
                    mask2 = mask2 and 0xfffeffff.toInt()
                }
                81 -> {
                    // The JSON key is cms_banners_enabled, while the local and the property are
                    // named cms_banner_enabled.
                    cms_banner_enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cms_banner_enabled", "cms_banners_enabled", reader)
                    mask2 = mask2 and 0xfffdffff.toInt()
                }
                82 -> {
                    affiliation = affiliationInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("affiliation", "affiliation", reader)
                    mask2 = mask2 and 0xfffbffff.toInt()
                }
                83 -> {
                    marketingPreference = marketingPreferenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marketingPreference", "marketing_preference", reader)
                    mask2 = mask2 and 0xfff7ffff.toInt()
                }
                84 -> {
                    // Shares intAdapter with recently_played_max_number_games, so the same
                    // exact-Int rule applies.
                    maximumGameLoadingTimeSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximumGameLoadingTimeSeconds", "maximum_game_loading_time_seconds", reader)
                    mask2 = mask2 and 0xffefffff.toInt()
                }
                85 -> {
                    isLicenseeWatermarkEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLicenseeWatermarkEnabled", "is_show_watermark", reader)
                    mask2 = mask2 and 0xffdfffff.toInt()
                }
                86 -> {
                    gameListConfig = gameListConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameListConfig", "game_list_icon_appearance_config", reader)
                    mask2 = mask2 and 0xffbfffff.toInt()
                }
                87 -> {
                    xeniaGames = xeniaGamesConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xeniaGames", "xenia_games", reader)
                    mask2 = mask2 and 0xff7fffff.toInt()
                }
                88 -> {
                    digitalCardAutoCreationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("digitalCardAutoCreationEnabled", "digital_card_auto_creation_enabled", reader)
                    mask2 = mask2 and 0xfeffffff.toInt()
                }
                89 -> {
                    webBingoLobby = webBingoLobbyConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webBingoLobby", "web_bingo_lobby", reader)
                    // This is the last option, 89. Since 89 - 64 = 25, 0xfdffffff clears bit 25 of
                    // mask2.
                    mask2 = mask2 and 0xfdffffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName has to come first.
                    // skipValue then drops the whole value, nested objects included, and keys this
                    // adapter does not know do not stop the read.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. The constructor is then looked up by its full parameter
        // list: the 90 property types in declaration order, three Int masks and the marker type.
        // If LicenseeSettings' constructor changes shape, the lookup throws NoSuchMethodException.
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<LicenseeSettings> = this.constructorRef
            ?: LicenseeSettings::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, InAppUpdates::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, TouchId::class.java, StatusBar::class.java, SupportMultipleWindows::class.java, LastLogin::class.java, RateUs::class.java, RateApp::class.java, Iovation::class.java, RestoreUsername::class.java, DemoMode::class.java, LanguageConfig::class.java, ToastsConfig::class.java, ServerTimeZoneConfig::class.java, ChatConfig::class.java, RealityCheckConfig::class.java, SlovakianAfterLoginPopupConfig::class.java, LocationCheckConfig::class.java, CountryCodesConfig::class.java, MyGamesScreenType::class.java, PromotionsScreenType::class.java, LicenseeScopeDialog::class.java, Map::class.java, Boolean::class.javaPrimitiveType, ClientType::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, SubscriptionsConfig::class.java, SuicideFeature::class.java, Boolean::class.javaPrimitiveType, FreeSpinBonusConfig::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, PlayerTagsConfig::class.java, Boolean::class.javaPrimitiveType, TrackUserActivityType::class.java, Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, SimplifiedCasinoEnabledConfig::class.java, Boolean::class.javaPrimitiveType, AppLoadingAnimations::class.java, ExternalWebPage::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, AffiliationInfo::class.java, MarketingPreference::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, GameListConfig::class.java, XeniaGamesConfig::class.java, Boolean::class.javaPrimitiveType, WebBingoLobbyConfig::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the parameter types above: 90 property values, then mask0, mask1,
        // mask2 and a null marker. Primitive parameters cannot take null, so absent Booleans and
        // Ints get a placeholder: false, 0, or true for openPdfByDefault. Their bits are still
        // set, so the constructor replaces each placeholder with the declared default. Absent
        // objects are passed as null for the same reason. An exception thrown inside the
        // constructor arrives wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            showLoginOnStart ?: false,
            showBiometricsOnStart ?: false,
            isExternalCashier ?: false,
            showUserName ?: false,
            balancesConfig,
            isCheckUrlEnabled ?: false,
            recentlyPlayedMaxNumberGames ?: 0,
            useBingoRoomAsRoomId ?: false,
            gamstopTemplates,
            defaultCurrencyVal,
            biometricAuthAlertUserPropertyTypeVal,
            defaultDateFormat,
            balanceDefaultTypeVal,
            isUserVerificationEnabled ?: false,
            isKriseEnabled ?: false,
            isWebLoginEnabled ?: false,
            inAppUpdates,
            isWebForgotPasswordEnabled ?: false,
            isExtendedBalanceEnabled ?: false,
            isDynamicFontSizeEnabled ?: false,
            isAutomaticGameManagementEnabled ?: false,
            afterSignupUrl,
            isOfflineModeEnabled ?: false,
            isAutoLoginEnabled ?: false,
            isTranslateGameTitles ?: false,
            isMaintenancePageEnabled ?: false,
            isPopupNearbyDevicesEnabled ?: false,
            isSuggestedGamesEnabled ?: false,
            isGamesAutoRearrangingDisabled ?: false,
            isIgnoreSslErrors ?: false,
            isAgeVerificationEnabled ?: false,
            isAfterLoginPopupEnabled ?: false,
            openTheBoxBackUrl,
            isUserPolicyDalogEnabled ?: false,
            isPhoneVerificationEnabled ?: false,
            isShowPauseButton ?: false,
            showAfterLoginPopup ?: false,
            touchId,
            statusBar,
            supportMultipleWindows,
            lastLogin,
            rateUs,
            rateApp,
            iovation,
            restoreUsername,
            demoMode,
            language,
            toasts,
            serverTimeZone,
            chat,
            realityCheck,
            slovakianAfterLoginPopup,
            locationCheck,
            countryCodes,
            myGamesScreenType,
            promotionsScreenType,
            licenseeDialog,
            balanceScopes,
            webviewNavControlsAllowed ?: false,
            clientType,
            aboutInfoExtraInfoEnabled ?: false,
            isIDVFlowEnabled ?: false,
            subscriptions,
            suicideFeature,
            accountVerificationBannerEnabled ?: false,
            freeSpinBonusConfig,
            openPdfByDefault ?: true,
            showBrowserGamingDialog ?: false,
            playerTagsConfig,
            trackUserActivityRequestAllow ?: false,
            trackUserActivity,
            enablePlayerTagEventTracking ?: false,
            playerTagEventTriggers,
            inboxEnabled ?: false,
            notificationConnectionEnabled ?: false,
            inClubEnabled ?: false,
            simplifiedCasinoEnabled,
            isFitToPlayRequiredBeforeLogin ?: false,
            appLoadingAnimations,
            externalWebPage,
            supportGamesLabels ?: false,
            cms_banner_enabled ?: false,
            affiliation,
            marketingPreference,
            maximumGameLoadingTimeSeconds ?: 0,
            isLicenseeWatermarkEnabled ?: false,
            gameListConfig,
            xeniaGames,
            digitalCardAutoCreationEnabled ?: false,
            webBingoLobby,
            mask0,
            mask1,
            mask2,
            null
        )
    }

    /**
     * Writes all 90 properties in option order under the same JSON names that fromJson reads. With
     * the writer's serializeNulls off, which is its default, a null property loses its name as
     * well. Reading that output back then leaves the property's bit set, so the declared default
     * replaces the null.
     */
    override fun toJson(writer: JsonWriter, value_: LicenseeSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names and values must alternate: each name call has to be followed by exactly one value
        // written by a delegate.
        writer.beginObject()
        writer.name("show_login_on_start")
        booleanAdapter.toJson(writer, value_.showLoginOnStart)
        writer.name("show_fingerprint_on_start")
        booleanAdapter.toJson(writer, value_.showBiometricsOnStart)
        writer.name("external_cashier")
        booleanAdapter.toJson(writer, value_.isExternalCashier)
        writer.name("show_user_name_in_game")
        booleanAdapter.toJson(writer, value_.showUserName)
        writer.name("expanded_balances")
        // A null balancesConfig goes through the nullable list adapter, so whether it appears in
        // the output depends on the writer's null setting.
        nullableListOfMapOfStringAndStringAdapter.toJson(writer, value_.balancesConfig)
        writer.name("check_url_enabled")
        booleanAdapter.toJson(writer, value_.isCheckUrlEnabled)
        writer.name("recently_played_max_number_games")
        intAdapter.toJson(writer, value_.recentlyPlayedMaxNumberGames)
        writer.name("use_bingoroom_as_room_id")
        booleanAdapter.toJson(writer, value_.useBingoRoomAsRoomId)
        writer.name("gamstop_templates")
        nullableListOfStringAdapter.toJson(writer, value_.gamstopTemplates)
        writer.name("default_currency")
        nullableStringAdapter.toJson(writer, value_.defaultCurrencyVal)
        writer.name("biometricAuthAlertUserInfoFormat")
        nullableStringAdapter.toJson(writer, value_.biometricAuthAlertUserPropertyTypeVal)
        writer.name("default_date_format")
        // defaultDateFormat goes through the non-null string adapter, matching the null check in
        // fromJson.
        stringAdapter.toJson(writer, value_.defaultDateFormat)
        writer.name("balance_default_type")
        nullableStringAdapter.toJson(writer, value_.balanceDefaultTypeVal)
        writer.name("user_verification_enabled")
        booleanAdapter.toJson(writer, value_.isUserVerificationEnabled)
        writer.name("krise_enabled")
        booleanAdapter.toJson(writer, value_.isKriseEnabled)
        writer.name("web_login_enabled")
        booleanAdapter.toJson(writer, value_.isWebLoginEnabled)
        writer.name("in_app_updates")
        inAppUpdatesAdapter.toJson(writer, value_.inAppUpdates)
        writer.name("web_forgot_password_enabled")
        booleanAdapter.toJson(writer, value_.isWebForgotPasswordEnabled)
        writer.name("extended_balance_enabled")
        booleanAdapter.toJson(writer, value_.isExtendedBalanceEnabled)
        writer.name("dynamic_font_size_enabled")
        booleanAdapter.toJson(writer, value_.isDynamicFontSizeEnabled)
        writer.name("automatic_game_management_enabled")
        booleanAdapter.toJson(writer, value_.isAutomaticGameManagementEnabled)
        writer.name("after_sign_up_url")
        // afterSignupUrl may be null and is written through the nullable string adapter.
        nullableStringAdapter.toJson(writer, value_.afterSignupUrl)
        writer.name("offline_mode_enabled")
        booleanAdapter.toJson(writer, value_.isOfflineModeEnabled)
        writer.name("auto_login_enabled")
        booleanAdapter.toJson(writer, value_.isAutoLoginEnabled)
        writer.name("translate_game_titles")
        booleanAdapter.toJson(writer, value_.isTranslateGameTitles)
        writer.name("maintenance_page_enabled")
        booleanAdapter.toJson(writer, value_.isMaintenancePageEnabled)
        writer.name("popup_nearby_devices_enabled")
        booleanAdapter.toJson(writer, value_.isPopupNearbyDevicesEnabled)
        writer.name("suggested_games_enabled")
        booleanAdapter.toJson(writer, value_.isSuggestedGamesEnabled)
        writer.name("games_auto_rearranging_disabled")
        booleanAdapter.toJson(writer, value_.isGamesAutoRearrangingDisabled)
        writer.name("ignore_ssl_errors")
        booleanAdapter.toJson(writer, value_.isIgnoreSslErrors)
        writer.name("age_verification_enabled")
        booleanAdapter.toJson(writer, value_.isAgeVerificationEnabled)
        writer.name("after_login_popup_enabled")
        booleanAdapter.toJson(writer, value_.isAfterLoginPopupEnabled)
        writer.name("open_the_box_back_url")
        nullableStringAdapter.toJson(writer, value_.openTheBoxBackUrl)
        writer.name("user_policy_dialog_enabled")
        booleanAdapter.toJson(writer, value_.isUserPolicyDalogEnabled)
        writer.name("phone_verification_enabled")
        booleanAdapter.toJson(writer, value_.isPhoneVerificationEnabled)
        writer.name("promotion_banners_scrolling_enabled")
        // Written under promotion_banners_scrolling_enabled, the same key that fromJson reads into
        // isShowPauseButton, so the value round-trips.
        booleanAdapter.toJson(writer, value_.isShowPauseButton)
        writer.name("show_after_login_popup")
        booleanAdapter.toJson(writer, value_.showAfterLoginPopup)
        writer.name("touch_id")
        touchIdAdapter.toJson(writer, value_.touchId)
        writer.name("status_bar")
        statusBarAdapter.toJson(writer, value_.statusBar)
        writer.name("support_multiple_windows")
        supportMultipleWindowsAdapter.toJson(writer, value_.supportMultipleWindows)
        writer.name("last_login")
        // Delegates to LastLogin's adapter, which writes its three keys as a nested object.
        lastLoginAdapter.toJson(writer, value_.lastLogin)
        writer.name("rate_us")
        rateUsAdapter.toJson(writer, value_.rateUs)
        writer.name("rate_my_app")
        rateAppAdapter.toJson(writer, value_.rateApp)
        writer.name("iovation")
        iovationAdapter.toJson(writer, value_.iovation)
        writer.name("restore_username")
        restoreUsernameAdapter.toJson(writer, value_.restoreUsername)
        writer.name("demo_mode")
        demoModeAdapter.toJson(writer, value_.demoMode)
        writer.name("language_config")
        languageConfigAdapter.toJson(writer, value_.language)
        writer.name("toasts_config")
        toastsConfigAdapter.toJson(writer, value_.toasts)
        writer.name("server_time_zone")
        serverTimeZoneConfigAdapter.toJson(writer, value_.serverTimeZone)
        writer.name("chat")
        chatConfigAdapter.toJson(writer, value_.chat)
        writer.name("reality_check")
        realityCheckConfigAdapter.toJson(writer, value_.realityCheck)
        writer.name("slovakian_after_login_popup")
        slovakianAfterLoginPopupConfigAdapter.toJson(writer, value_.slovakianAfterLoginPopup)
        writer.name("location_check")
        locationCheckConfigAdapter.toJson(writer, value_.locationCheck)
        writer.name("country_codes")
        countryCodesConfigAdapter.toJson(writer, value_.countryCodes)
        writer.name("my_games_screen_type")
        // The two screen types and the licence dialog below use the nullable adapters, matching
        // fromJson, where null is accepted for them.
        nullableMyGamesScreenTypeAdapter.toJson(writer, value_.myGamesScreenType)
        writer.name("promotions_screen_type")
        nullablePromotionsScreenTypeAdapter.toJson(writer, value_.promotionsScreenType)
        writer.name("license_dialog")
        nullableLicenseeScopeDialogAdapter.toJson(writer, value_.licenseeDialog)
        writer.name("balance_scopes")
        // Written with the same map adapter that fromJson reads, so its entries go out as a JSON
        // object of strings.
        mutableMapOfStringAndStringAdapter.toJson(writer, value_.balanceScopes)
        writer.name("are_available_navigation_buttons_on_internal_webview")
        booleanAdapter.toJson(writer, value_.webviewNavControlsAllowed)
        writer.name("client_type")
        clientTypeAdapter.toJson(writer, value_.clientType)
        writer.name("about_screen_extra_info_enabled")
        booleanAdapter.toJson(writer, value_.aboutInfoExtraInfoEnabled)
        writer.name("IDV_flow_enabled")
        booleanAdapter.toJson(writer, value_.isIDVFlowEnabled)
        writer.name("subscriptions")
        subscriptionsConfigAdapter.toJson(writer, value_.subscriptions)
        writer.name("suicide_feature")
        suicideFeatureAdapter.toJson(writer, value_.suicideFeature)
        writer.name("account_verification_banner_enabled")
        booleanAdapter.toJson(writer, value_.accountVerificationBannerEnabled)
        writer.name("free_spin_bonus")
        freeSpinBonusConfigAdapter.toJson(writer, value_.freeSpinBonusConfig)
        writer.name("open_pdf_by_default")
        // The placeholder true used in fromJson has no effect here; whatever the property holds is
        // written.
        booleanAdapter.toJson(writer, value_.openPdfByDefault)
        writer.name("show_browser_gaming_dialog")
        booleanAdapter.toJson(writer, value_.showBrowserGamingDialog)
        writer.name("player_tags")
        playerTagsConfigAdapter.toJson(writer, value_.playerTagsConfig)
        writer.name("tracking_activity_request_allow")
        booleanAdapter.toJson(writer, value_.trackUserActivityRequestAllow)
        writer.name("track_user_activity")
        trackUserActivityTypeAdapter.toJson(writer, value_.trackUserActivity)
        writer.name("enable_player_tag_event_tracking")
        booleanAdapter.toJson(writer, value_.enablePlayerTagEventTracking)
        writer.name("player_tag_event_triggers")
        // Uses the non-null list adapter, the same one fromJson uses to refuse null.
        listOfStringAdapter.toJson(writer, value_.playerTagEventTriggers)
        writer.name("inbox_enabled")
        booleanAdapter.toJson(writer, value_.inboxEnabled)
        writer.name("notification_connection_enabled")
        booleanAdapter.toJson(writer, value_.notificationConnectionEnabled)
        writer.name("in_club")
        booleanAdapter.toJson(writer, value_.inClubEnabled)
        writer.name("simplified_casino_enabled")
        simplifiedCasinoEnabledConfigAdapter.toJson(writer, value_.simplifiedCasinoEnabled)
        writer.name("fit_to_play_enabled")
        booleanAdapter.toJson(writer, value_.isFitToPlayRequiredBeforeLogin)
        writer.name("app_loading_animations")
        appLoadingAnimationsAdapter.toJson(writer, value_.appLoadingAnimations)
        writer.name("external_web_page")
        externalWebPageAdapter.toJson(writer, value_.externalWebPage)
        writer.name("support_tile_labels")
        booleanAdapter.toJson(writer, value_.supportGamesLabels)
        writer.name("cms_banners_enabled")
        booleanAdapter.toJson(writer, value_.cms_banner_enabled)
        writer.name("affiliation")
        affiliationInfoAdapter.toJson(writer, value_.affiliation)
        writer.name("marketing_preference")
        marketingPreferenceAdapter.toJson(writer, value_.marketingPreference)
        writer.name("maximum_game_loading_time_seconds")
        // maximumGameLoadingTimeSeconds shares intAdapter with recentlyPlayedMaxNumberGames.
        intAdapter.toJson(writer, value_.maximumGameLoadingTimeSeconds)
        writer.name("is_show_watermark")
        booleanAdapter.toJson(writer, value_.isLicenseeWatermarkEnabled)
        writer.name("game_list_icon_appearance_config")
        gameListConfigAdapter.toJson(writer, value_.gameListConfig)
        writer.name("xenia_games")
        xeniaGamesConfigAdapter.toJson(writer, value_.xeniaGames)
        writer.name("digital_card_auto_creation_enabled")
        booleanAdapter.toJson(writer, value_.digitalCardAutoCreationEnabled)
        writer.name("web_bingo_lobby")
        // web_bingo_lobby is the last name, matching option 89, so the written order ends where
        // the options list ends.
        webBingoLobbyConfigAdapter.toJson(writer, value_.webBingoLobby)
        // Closes the object opened by beginObject. The writer fails if a name was written without
        // its value.
        writer.endObject()
    }
}
