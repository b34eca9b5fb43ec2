/*
 * Converts between one JSON object and a Configs instance using Moshi. The constructor asks the
 * given Moshi once for a delegate adapter per property. fromJson matches each key by its index in
 * a fixed options table, hands the value to that key's delegate, and records in a bit mask which
 * of the five optional keys appeared. After the object closes, the mask decides between calling
 * the Configs constructor directly and calling a reflectively found constructor that supplies
 * defaults for absent optional keys. toJson writes all 23 keys in the same order through the same
 * delegates.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.balance.BalanceConfig
import com.bralevo.middle.model.config.lobby.LobbyContent
import com.bralevo.middle.model.config.lobby.footer.LobbyFooterConfig
import com.bralevo.middle.model.config.lobby.style.NavigationStyle
import com.bralevo.middle.model.config.lobby.welcome.WelcomePromotionsConfig
import com.bralevo.middle.model.config.promotions.PromotionsContent
import com.bralevo.middle.model.layouts.LayoutInfo
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.RegulationConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter below is requested from moshi while this object is built. Lookup work and
 * any lookup failure therefore happen at construction, not inside fromJson. The only state that
 * changes afterwards is constructorRef.
 */
public class ConfigsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Configs>() {
  /**
   * Each name's position is the index selectName returns, and fromJson's when branches are keyed
   * by those indices. Names may be reordered only together with those branches. The same index is
   * also the bit cleared in mask0: for example, "assets_urls" is index 4 and clears bit 4 (0x10).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("regulation_type", "Filters",
      "Lobby_Layout_Content", "Default_URLs", "assets_urls", "LanguagesConfig",
      "Promotions_Content", "layout", "Currency_Config", "Games_Autoremoval_Config",
      "Phone_Verification_Config", "Local_Notifications", "LicenseeEnvironmentConfig",
      "More_From_Config", "regulations", "Lobby_Footer", "Licensee_Settings", "Balances_Config",
      "Header_Default_Config", "URLs_Config", "Screen_Context_Mapper", "Welcome_Promotions",
      "Simplified_Lobby_Config")

  /**
   * Only regulation_type is read as a plain String. In this call and in each one below, the last
   * argument is the Kotlin property name Moshi uses when reporting errors for that delegate.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "regulationType")

  private val filtersConfigAdapter: JsonAdapter<FiltersConfig> =
      moshi.adapter(FiltersConfig::class.java, emptySet(), "filters")

  private val lobbyContentAdapter: JsonAdapter<LobbyContent> =
      moshi.adapter(LobbyContent::class.java, emptySet(), "lobbyLayoutContent")

  private val defaultUrlsConfigAdapter: JsonAdapter<DefaultUrlsConfig> =
      moshi.adapter(DefaultUrlsConfig::class.java, emptySet(), "defaultURLs")

  /**
   * Typed as nullable because an explicit JSON null under assets_urls is kept as null rather than
   * rejected. By contrast, a null from the regulations map adapter fails the read.
   */
  private val nullableMapOfStringAssetsUrlsAdapter: JsonAdapter<Map<String, AssetsUrls>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AssetsUrls::class.java), emptySet(), "assetsUrls")

  private val languagesConfigAdapter: JsonAdapter<LanguagesConfig> =
      moshi.adapter(LanguagesConfig::class.java, emptySet(), "languagesConfig")

  private val promotionsContentAdapter: JsonAdapter<PromotionsContent> =
      moshi.adapter(PromotionsContent::class.java, emptySet(), "promotionsContent")

  private val layoutInfoAdapter: JsonAdapter<LayoutInfo> =
      moshi.adapter(LayoutInfo::class.java, emptySet(), "layoutInfo")

  private val currencyConfigAdapter: JsonAdapter<CurrencyConfig> =
      moshi.adapter(CurrencyConfig::class.java, emptySet(), "currencyConfig")

  private val gamesAutoremovalConfigAdapter: JsonAdapter<GamesAutoremovalConfig> =
      moshi.adapter(GamesAutoremovalConfig::class.java, emptySet(), "gamesAutoremovalConfig")

  private val phoneVerificationConfigAdapter: JsonAdapter<PhoneVerificationConfig> =
      moshi.adapter(PhoneVerificationConfig::class.java, emptySet(), "phoneVerificationConfig")

  /**
   * Local_Notifications, More_From_Config and Lobby_Footer use nullable adapters like this one, so
   * each of them accepts an explicit JSON null.
   */
  private val nullableLocalNotificationsConfigAdapter:
      JsonAdapter<LocalNotificationsConfig?> =
      moshi.adapter(LocalNotificationsConfig::class.java, emptySet(), "localNotifications")

  private val licenseeEnvironmentConfigAdapter: JsonAdapter<LicenseeEnvironmentConfig> =
      moshi.adapter(LicenseeEnvironmentConfig::class.java, emptySet(),
          "licenseeEnvironmentConfig")

  private val nullableMoreAppsConfigAdapter: JsonAdapter<MoreAppsConfig?> =
      moshi.adapter(MoreAppsConfig::class.java, emptySet(), "moreFromConfig")

  /**
   * Keys in regulations are free-form strings, and each value is read as a RegulationConfig. A
   * null map here makes fromJson throw.
   */
  private val mapOfStringRegulationConfigAdapter: JsonAdapter<Map<String, RegulationConfig>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      RegulationConfig::class.java), emptySet(), "regulations")

  private val nullableLobbyFooterConfigAdapter: JsonAdapter<LobbyFooterConfig?> =
      moshi.adapter(LobbyFooterConfig::class.java, emptySet(), "lobbyFooter")

  private val licenseeSettingsAdapter: JsonAdapter<LicenseeSettings> =
      moshi.adapter(LicenseeSettings::class.java, emptySet(), "licenseeSettings")

  /**
   * The nested Types.newParameterizedType calls keep the BalanceConfig type argument of
   * OrderedJSONObject, so Moshi can choose an adapter for the inner values.
   */
  private val mapOfStringOrderedJSONObjectOfBalanceConfigAdapter:
      JsonAdapter<Map<String, OrderedJSONObject<BalanceConfig>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(OrderedJSONObject::class.java, BalanceConfig::class.java)),
      emptySet(), "balancesConfigs")

  private val mapOfStringNavigationStyleAdapter: JsonAdapter<Map<String, NavigationStyle>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      NavigationStyle::class.java), emptySet(), "headerDefaultConfigs")

  private val urlsConfigAdapter: JsonAdapter<UrlsConfig> =
      moshi.adapter(UrlsConfig::class.java, emptySet(), "urlsConfig")

  /**
   * Reads a map of maps whose leaves are string lists, for example {"a": {"b": ["x", "y"]}}.
   */
  private val mapOfStringMapOfStringListOfStringAdapter:
      JsonAdapter<Map<String, Map<String, List<String>>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java))), emptySet(),
      "screenContextMapper")

  private val welcomePromotionsConfigAdapter: JsonAdapter<WelcomePromotionsConfig> =
      moshi.adapter(WelcomePromotionsConfig::class.java, emptySet(), "welcomePromotionsConfig")

  private val simplifiedConfigAdapter: JsonAdapter<SimplifiedConfig> =
      moshi.adapter(SimplifiedConfig::class.java, emptySet(), "simplifiedConfig")

  @Volatile
  private var constructorRef: Constructor<Configs>? = null

  /**
   * The capacity 29 is exactly the length of the label built below, so the builder never grows.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Configs").append(')') }

  /**
   * Expects the reader at the start of an object and consumes it through the closing brace. A
   * required key given as JSON null throws unexpectedNull at once. A required key never seen
   * throws missingProperty after the object closes. A repeated key simply overwrites the earlier
   * value.
   */
  public override fun fromJson(reader: JsonReader): Configs {
      reader.beginObject()
      var regulationType: String? = null
      var filters: FiltersConfig? = null
      var lobbyLayoutContent: LobbyContent? = null
      var defaultURLs: DefaultUrlsConfig? = null
      var assetsUrls: Map<String, AssetsUrls>? = null
      var languagesConfig: LanguagesConfig? = null
      var promotionsContent: PromotionsContent? = null
      var layoutInfo: LayoutInfo? = null
      var currencyConfig: CurrencyConfig? = null
      var gamesAutoremovalConfig: GamesAutoremovalConfig? = null
      var phoneVerificationConfig: PhoneVerificationConfig? = null
      var localNotifications: LocalNotificationsConfig? = null
      var licenseeEnvironmentConfig: LicenseeEnvironmentConfig? = null
      var moreFromConfig: MoreAppsConfig? = null
      var regulations: Map<String, RegulationConfig>? = null
      var lobbyFooter: LobbyFooterConfig? = null
      var licenseeSettings: LicenseeSettings? = null
      var balancesConfigs: Map<String, OrderedJSONObject<BalanceConfig>>? = null
      var headerDefaultConfigs: Map<String, NavigationStyle>? = null
      var urlsConfig: UrlsConfig? = null
      var screenContextMapper: Map<String, Map<String, List<String>>>? = null
      var welcomePromotionsConfig: WelcomePromotionsConfig? = null
      var simplifiedConfig: SimplifiedConfig? = null
      // All 32 bits start set. Reading an optional key clears the bit equal to its options index:
      // 4, 5, 11, 13 or 15. No other bit is ever touched.
      var mask0 = -1
      while (reader.hasNext()) {
        // selectName compares the next name with the options table and returns its index, or -1
        // for a name not in the table.
        when (reader.selectName(options)) {
          // The error names both the Kotlin property and the JSON key, so a null under
          // "regulation_type" is reported with both spellings.
          0 -> regulationType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regulationType",
              "regulation_type", reader)
          1 -> filters = filtersConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filters",
              "Filters", reader)
          2 -> lobbyLayoutContent = lobbyContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lobbyLayoutContent", "Lobby_Layout_Content", reader)
          3 -> defaultURLs = defaultUrlsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultURLs", "Default_URLs", reader)
          // assets_urls is optional and may be null. Both facts show up below: there is no throw,
          // and the mask bit is still cleared.
          4 -> {
            assetsUrls = nullableMapOfStringAssetsUrlsAdapter.fromJson(reader)
            // The bit is cleared even when the value read is null. So "assets_urls": null yields a
            // null property, not the constructor's default.
            mask0 = mask0 and 0xffffffef.toInt()
          }
          // LanguagesConfig is optional but never nullable. An explicit null throws here. An
          // absent key leaves bit 5 set, so Configs supplies its default.
          5 -> {
            languagesConfig = languagesConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languagesConfig", "LanguagesConfig", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
          }
          6 -> promotionsContent = promotionsContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionsContent", "Promotions_Content", reader)
          7 -> layoutInfo = layoutInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layoutInfo",
              "layout", reader)
          8 -> currencyConfig = currencyConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyConfig", "Currency_Config", reader)
          9 -> gamesAutoremovalConfig = gamesAutoremovalConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesAutoremovalConfig", "Games_Autoremoval_Config", reader)
          10 -> phoneVerificationConfig = phoneVerificationConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneVerificationConfig", "Phone_Verification_Config", reader)
          // Same pattern as assets_urls: the value may be null, and bit 11 records that the key
          // was present.
          11 -> {
            localNotifications = nullableLocalNotificationsConfigAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
          }
          12 -> licenseeEnvironmentConfig = licenseeEnvironmentConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("licenseeEnvironmentConfig", "LicenseeEnvironmentConfig", reader)
          // Bit 13 marks More_From_Config as present, whether its value was null or not.
          13 -> {
            moreFromConfig = nullableMoreAppsConfigAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffdfff.toInt()
          }
          14 -> regulations = mapOfStringRegulationConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regulations", "regulations", reader)
          // Bit 15 marks Lobby_Footer as present, whether its value was null or not.
          15 -> {
            lobbyFooter = nullableLobbyFooterConfigAdapter.fromJson(reader)
            mask0 = mask0 and 0xffff7fff.toInt()
          }
          16 -> licenseeSettings = licenseeSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("licenseeSettings", "Licensee_Settings", reader)
          17 -> balancesConfigs = mapOfStringOrderedJSONObjectOfBalanceConfigAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("balancesConfigs", "Balances_Config", reader)
          18 -> headerDefaultConfigs = mapOfStringNavigationStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headerDefaultConfigs", "Header_Default_Config", reader)
          19 -> urlsConfig = urlsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urlsConfig",
              "URLs_Config", reader)
          20 -> screenContextMapper = mapOfStringMapOfStringListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenContextMapper", "Screen_Context_Mapper", reader)
          21 -> welcomePromotionsConfig = welcomePromotionsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("welcomePromotionsConfig", "Welcome_Promotions", reader)
          22 -> simplifiedConfig = simplifiedConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("simplifiedConfig", "Simplified_Lobby_Config", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skipping both the name and its value leaves the reader on the next key, so extra
            // keys in the input do not fail the read.
            reader.skipValue()
          }
        }
      }
      // Must follow the loop so the checks below see every key. It also fails if the reader is not
      // at the end of this object.
      reader.endObject()
      // 0xffff57cf is -1 with bits 4, 5, 11, 13 and 15 cleared. mask0 reaches this value only when
      // all five optional keys appeared. Every argument is then known, and Configs is built
      // without reflection.
      if (mask0 == 0xffff57cf.toInt()) {
        // Here bit 5 is clear, which happens only after a non-null LanguagesConfig was stored. So
        // the plain cast of languagesConfig below cannot meet null.
        return Configs(
          regulationType = regulationType ?: throw Util.missingProperty("regulationType",
              "regulation_type", reader),
          filters = filters ?: throw Util.missingProperty("filters", "Filters", reader),
          lobbyLayoutContent = lobbyLayoutContent ?: throw Util.missingProperty("lobbyLayoutContent",
              "Lobby_Layout_Content", reader),
          defaultURLs = defaultURLs ?: throw Util.missingProperty("defaultURLs", "Default_URLs",
              reader),
          assetsUrls = assetsUrls,
          languagesConfig = languagesConfig as LanguagesConfig,
          promotionsContent = promotionsContent ?: throw Util.missingProperty("promotionsContent",
              "Promotions_Content", reader),
          layoutInfo = layoutInfo ?: throw Util.missingProperty("layoutInfo", "layout", reader),
          currencyConfig = currencyConfig ?: throw Util.missingProperty("currencyConfig",
              "Currency_Config", reader),
          gamesAutoremovalConfig = gamesAutoremovalConfig ?: throw Util.missingProperty("gamesAutoremovalConfig", "Games_Autoremoval_Config", reader),
          phoneVerificationConfig = phoneVerificationConfig ?: throw Util.missingProperty("phoneVerificationConfig", "Phone_Verification_Config", reader),
          localNotifications = localNotifications,
          licenseeEnvironmentConfig = licenseeEnvironmentConfig ?: throw Util.missingProperty("licenseeEnvironmentConfig", "LicenseeEnvironmentConfig", reader),
          moreFromConfig = moreFromConfig,
          regulations = regulations ?: throw Util.missingProperty("regulations", "regulations", reader),
          lobbyFooter = lobbyFooter,
          licenseeSettings = licenseeSettings ?: throw Util.missingProperty("licenseeSettings",
              "Licensee_Settings", reader),
          balancesConfigs = balancesConfigs ?: throw Util.missingProperty("balancesConfigs",
              "Balances_Config", reader),
          headerDefaultConfigs = headerDefaultConfigs ?: throw Util.missingProperty("headerDefaultConfigs", "Header_Default_Config", reader),
          urlsConfig = urlsConfig ?: throw Util.missingProperty("urlsConfig", "URLs_Config", reader),
          screenContextMapper = screenContextMapper ?: throw Util.missingProperty("screenContextMapper", "Screen_Context_Mapper", reader),
          welcomePromotionsConfig = welcomePromotionsConfig ?: throw Util.missingProperty("welcomePromotionsConfig", "Welcome_Promotions", reader),
          simplifiedConfig = simplifiedConfig ?: throw Util.missingProperty("simplifiedConfig", "Simplified_Lobby_Config", reader)
        )
      } else {
        // Example: an object with every required key plus only "assets_urls" and "Lobby_Footer"
        // leaves mask0 at 0xffff7fef, not 0xffff57cf, so this branch runs. The constructor found
        // here takes the 23 properties plus an Int mask and a marker. Bits still set, here 5, 11
        // and 13, make it use Configs's own defaults for those optional parameters.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Configs> = this.constructorRef ?: Configs::class.java.getDeclaredConstructor(String::class.java, FiltersConfig::class.java, LobbyContent::class.java, DefaultUrlsConfig::class.java, Map::class.java, LanguagesConfig::class.java, PromotionsContent::class.java, LayoutInfo::class.java, CurrencyConfig::class.java, GamesAutoremovalConfig::class.java, PhoneVerificationConfig::class.java, LocalNotificationsConfig::class.java, LicenseeEnvironmentConfig::class.java, MoreAppsConfig::class.java, Map::class.java, LobbyFooterConfig::class.java, LicenseeSettings::class.java, Map::class.java, Map::class.java, UrlsConfig::class.java, Map::class.java, WelcomePromotionsConfig::class.java, SimplifiedConfig::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required values are checked before the call, so a missing required key throws
        // missingProperty before any instance exists. Absent optional properties go in as null and
        // are overridden by defaults through the mask. The final null fills the marker parameter.
        return localConstructor.newInstance(
        regulationType ?: throw Util.missingProperty("regulationType",
            "regulation_type", reader),
        filters ?: throw Util.missingProperty("filters", "Filters", reader),
        lobbyLayoutContent ?: throw Util.missingProperty("lobbyLayoutContent",
            "Lobby_Layout_Content", reader),
        defaultURLs ?: throw Util.missingProperty("defaultURLs", "Default_URLs", reader),
        assetsUrls,
        languagesConfig,
        promotionsContent ?: throw Util.missingProperty("promotionsContent",
            "Promotions_Content", reader),
        layoutInfo ?: throw Util.missingProperty("layoutInfo", "layout", reader),
        currencyConfig ?: throw Util.missingProperty("currencyConfig", "Currency_Config",
            reader),
        gamesAutoremovalConfig ?: throw Util.missingProperty("gamesAutoremovalConfig", "Games_Autoremoval_Config", reader),
        phoneVerificationConfig ?: throw Util.missingProperty("phoneVerificationConfig", "Phone_Verification_Config", reader),
        localNotifications,
        licenseeEnvironmentConfig ?: throw Util.missingProperty("licenseeEnvironmentConfig", "LicenseeEnvironmentConfig", reader),
        moreFromConfig,
        regulations ?: throw Util.missingProperty("regulations", "regulations", reader),
        lobbyFooter,
        licenseeSettings ?: throw Util.missingProperty("licenseeSettings", "Licensee_Settings", reader),
        balancesConfigs ?: throw Util.missingProperty("balancesConfigs", "Balances_Config", reader),
        headerDefaultConfigs ?: throw Util.missingProperty("headerDefaultConfigs", "Header_Default_Config", reader),
        urlsConfig ?: throw Util.missingProperty("urlsConfig", "URLs_Config", reader),
        screenContextMapper ?: throw Util.missingProperty("screenContextMapper", "Screen_Context_Mapper", reader),
        welcomePromotionsConfig ?: throw Util.missingProperty("welcomePromotionsConfig", "Welcome_Promotions", reader),
        simplifiedConfig ?: throw Util.missingProperty("simplifiedConfig", "Simplified_Lobby_Config", reader),
        mask0,
        null
        )
      }
    }

  /**
   * A null value_ throws before anything is written; callers that need JSON null must wrap this
   * adapter with nullSafe(). Otherwise all 23 names are written on every call, in the same order
   * as options.
   */
  public override fun toJson(writer: JsonWriter, value_: Configs?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("regulation_type")
      stringAdapter.toJson(writer, value_.regulationType)
      writer.name("Filters")
      filtersConfigAdapter.toJson(writer, value_.filters)
      writer.name("Lobby_Layout_Content")
      lobbyContentAdapter.toJson(writer, value_.lobbyLayoutContent)
      writer.name("Default_URLs")
      defaultUrlsConfigAdapter.toJson(writer, value_.defaultURLs)
      writer.name("assets_urls")
      // Nullable properties go to the same nullable adapters that read them. A null value is
      // handed to the delegate rather than skipped here.
      nullableMapOfStringAssetsUrlsAdapter.toJson(writer, value_.assetsUrls)
      writer.name("LanguagesConfig")
      languagesConfigAdapter.toJson(writer, value_.languagesConfig)
      writer.name("Promotions_Content")
      promotionsContentAdapter.toJson(writer, value_.promotionsContent)
      writer.name("layout")
      layoutInfoAdapter.toJson(writer, value_.layoutInfo)
      writer.name("Currency_Config")
      currencyConfigAdapter.toJson(writer, value_.currencyConfig)
      writer.name("Games_Autoremoval_Config")
      gamesAutoremovalConfigAdapter.toJson(writer, value_.gamesAutoremovalConfig)
      writer.name("Phone_Verification_Config")
      phoneVerificationConfigAdapter.toJson(writer, value_.phoneVerificationConfig)
      writer.name("Local_Notifications")
      nullableLocalNotificationsConfigAdapter.toJson(writer, value_.localNotifications)
      writer.name("LicenseeEnvironmentConfig")
      licenseeEnvironmentConfigAdapter.toJson(writer, value_.licenseeEnvironmentConfig)
      writer.name("More_From_Config")
      nullableMoreAppsConfigAdapter.toJson(writer, value_.moreFromConfig)
      writer.name("regulations")
      mapOfStringRegulationConfigAdapter.toJson(writer, value_.regulations)
      writer.name("Lobby_Footer")
      nullableLobbyFooterConfigAdapter.toJson(writer, value_.lobbyFooter)
      writer.name("Licensee_Settings")
      licenseeSettingsAdapter.toJson(writer, value_.licenseeSettings)
      writer.name("Balances_Config")
      mapOfStringOrderedJSONObjectOfBalanceConfigAdapter.toJson(writer,
          value_.balancesConfigs)
      writer.name("Header_Default_Config")
      mapOfStringNavigationStyleAdapter.toJson(writer, value_.headerDefaultConfigs)
      writer.name("URLs_Config")
      urlsConfigAdapter.toJson(writer, value_.urlsConfig)
      writer.name("Screen_Context_Mapper")
      mapOfStringMapOfStringListOfStringAdapter.toJson(writer, value_.screenContextMapper)
      writer.name("Welcome_Promotions")
      welcomePromotionsConfigAdapter.toJson(writer, value_.welcomePromotionsConfig)
      writer.name("Simplified_Lobby_Config")
      simplifiedConfigAdapter.toJson(writer, value_.simplifiedConfig)
      // If the writer keeps every name, reading this output back finds all five optional keys.
      // fromJson then reaches 0xffff57cf and takes the direct constructor path.
      writer.endObject()
  }
}
