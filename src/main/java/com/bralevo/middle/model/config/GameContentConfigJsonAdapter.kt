/*
 * Converts between JSON objects and GameContentConfig using Moshi. The constructor asks the given
 * Moshi instance for one delegate adapter per property type. fromJson matches each key against a
 * fixed name table, hands the value to the matching delegate, and clears one bit in a mask for
 * every property it saw. At the end the mask decides whether the object is built by a direct
 * constructor call or by the reflective defaults constructor, which is looked up once and cached
 * in constructorRef. toJson writes all 21 properties back under the same JSON keys.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameIntegrationInterface
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.GameTechnologySettingWrapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Keeps no state between calls except the cached defaults constructor, so one instance can serve
 * repeated reads and writes.
 */
internal class GameContentConfigJsonAdapter(moshi: Moshi) : JsonAdapter<GameContentConfig>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, and that
   * index is also the mask bit the property clears. Reordering, inserting or removing a name means
   * renumbering the when branches, the masks and the final all-set check together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game_technologies_mapping", "categories",
      "brand_game_list", "games", "full_game_list", "game_filters",
      "game_scroll_allowed_technologies", "game_technologies_settings",
      "game_integration_interfaces", "bingo_game_type_icons", "filter_mode", "search_mode",
      "autoscroll_category_enabled", "game_details_screen_version", "selected_first_category",
      "bingo_game_info_jp_info_enabled", "bingo_game_info_features_info_enabled",
      "one_click_game_launch_enabled", "horizontal_screen_sections_enabled", "game_sections",
      "animated_game_tiles")

  /**
   * Delegates are resolved once, when the adapter is built, not on every call; the trailing string
   * is the property name Moshi uses when it reports a problem with that delegate.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "gameTechnologiesMapping")

  private val mutableListOfCategoryAdapter: JsonAdapter<MutableList<Category>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Category::class.java),
      emptySet(), "categories")

  private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "gamesNames")

  /**
   * Unlike the other list delegates, this one is declared nullable, so an explicit JSON null for
   * "games" is kept rather than rejected.
   */
  private val nullableMutableListOfGameInfoAdapter: JsonAdapter<MutableList<GameInfo>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, GameInfo::class.java), emptySet(),
      "_games")

  /**
   * Same element type as the nullable games delegate, but here a null result is turned into an
   * error by fromJson.
   */
  private val mutableListOfGameInfoAdapter: JsonAdapter<MutableList<GameInfo>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, GameInfo::class.java),
      emptySet(), "full_game_list")

  private val listOfFilterDataAdapter: JsonAdapter<List<FilterData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FilterData::class.java),
      emptySet(), "filterData")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "gameScrollAllowedTechnologies")

  private val mapOfStringGameTechnologySettingWrapperAdapter:
      JsonAdapter<Map<String, GameTechnologySettingWrapper>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      GameTechnologySettingWrapper::class.java), emptySet(), "gameTechnologiesSettings")

  private val mapOfStringGameIntegrationInterfaceAdapter:
      JsonAdapter<Map<String, GameIntegrationInterface>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      GameIntegrationInterface::class.java), emptySet(), "gameIntegrationInterfaces")

  private val mapOfStringListOfStringAdapter:
      JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(),
      "bingoGameTypeIcons")

  /**
   * Shared by filter_mode, search_mode and game_details_screen_version, which all accept null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "filterMode")

  /**
   * Shared by all six boolean flags in the name table.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "autoscrollCategoryEnabled")

  private val listOfGameSectionAdapter: JsonAdapter<List<GameSection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GameSection::class.java),
      emptySet(), "gameSections")

  private val setOfStringAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "animatedGameTiles")

  /**
   * Filled on the first read that needs defaults. Concurrent first reads may each look the
   * constructor up and store it; volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<GameContentConfig>? = null

  /**
   * Each property starts as null or false and changes only if its key appears. If a key appears
   * twice, the later value wins, and its mask bit is simply cleared again.
   */
  public override fun fromJson(reader: JsonReader): GameContentConfig {
    var gameTechnologiesMapping: Map<String, String>? = null
    var categories: MutableList<Category>? = null
    var gamesNames: MutableList<String>? = null
    var _games: MutableList<GameInfo>? = null
    var fullGameList: MutableList<GameInfo>? = null
    var filterData: List<FilterData>? = null
    var gameScrollAllowedTechnologies: List<String>? = null
    var gameTechnologiesSettings: Map<String, GameTechnologySettingWrapper>? = null
    var gameIntegrationInterfaces: Map<String, GameIntegrationInterface>? = null
    var bingoGameTypeIcons: Map<String, List<String>>? = null
    var filterMode: String? = null
    var searchMode: String? = null
    var autoscrollCategoryEnabled: Boolean = false
    var gameDetailsScreenVersion: String? = null
    var selectedFirstCategory: Boolean = false
    var bingoGameInfoJpInfoEnabled: Boolean = false
    var bingoGameInfoFeaturesInfoEnabled: Boolean = false
    var oneClickGameLaunchEnabled: Boolean = false
    var gameSectionsEnabled: Boolean = false
    var gameSections: List<GameSection>? = null
    var animatedGameTiles: Set<String>? = null
    // -1 has all 32 bits set. Each property that is read clears bit i, where i is its index in
    // options, so a bit that is still set marks a property missing from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName compares the next key with the precomputed options table; any key not in the
      // table yields -1.
      when (reader.selectName(options)) {
        0 -> {
          // Non-nullable properties turn a null result from their delegate into an exception from
          // Util.unexpectedNull that names both the Kotlin property and the JSON key.
          gameTechnologiesMapping = mapOfStringStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("gameTechnologiesMapping",
                "game_technologies_mapping", reader)
          // 0xfffffffe is every bit except bit 0, so the AND clears only the bit for index 0.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          categories = mutableListOfCategoryAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categories", "categories", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          gamesNames = mutableListOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gamesNames", "brand_game_list", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // No null check here. An explicit null still clears bit 3, so _games becomes null
          // instead of taking its default.
          _games = nullableMutableListOfGameInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fullGameList = mutableListOfGameInfoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("full_game_list", "full_game_list", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          filterData = listOfFilterDataAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("filterData", "game_filters", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          gameScrollAllowedTechnologies = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gameScrollAllowedTechnologies",
              "game_scroll_allowed_technologies", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          gameTechnologiesSettings = mapOfStringGameTechnologySettingWrapperAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("gameTechnologiesSettings",
                "game_technologies_settings", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          gameIntegrationInterfaces =
              mapOfStringGameIntegrationInterfaceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gameIntegrationInterfaces", "game_integration_interfaces",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          bingoGameTypeIcons = mapOfStringListOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bingoGameTypeIcons", "bingo_game_type_icons", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // A null value is accepted and still counts as present, so it overrides any default for
          // filterMode.
          filterMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          searchMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // The Kotlin variable is a non-null Boolean, so a null result is rejected rather than
          // left as false.
          autoscrollCategoryEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("autoscrollCategoryEnabled", "autoscroll_category_enabled",
              reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          gameDetailsScreenVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          selectedFirstCategory = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("selectedFirstCategory", "selected_first_category", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          bingoGameInfoJpInfoEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bingoGameInfoJpInfoEnabled", "bingo_game_info_jp_info_enabled",
              reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          bingoGameInfoFeaturesInfoEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bingoGameInfoFeaturesInfoEnabled",
              "bingo_game_info_features_info_enabled", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          oneClickGameLaunchEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("oneClickGameLaunchEnabled", "one_click_game_launch_enabled",
              reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          gameSectionsEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gameSectionsEnabled", "horizontal_screen_sections_enabled",
              reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          gameSections = listOfGameSectionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gameSections", "game_sections", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          animatedGameTiles = setOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("animatedGameTiles", "animated_game_tiles", reader)
          // Last index, 20: 0xffefffff clears bit 20, the highest bit any key can clear.
          mask0 = mask0 and 0xffefffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader at the next key, so unknown
          // keys are ignored without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffe00000 keeps bits 21 to 31 and clears bits 0 to 20, so this equality holds only when all
    // 21 keys were read. Every non-null delegate result was checked when read, so the !! operators
    // below cannot fail on this path.
    if (mask0 == 0xffe00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GameContentConfig(
          gameTechnologiesMapping = gameTechnologiesMapping!!,
          categories = categories!!,
          gamesNames = gamesNames!!,
          _games = _games,
          full_game_list = fullGameList!!,
          filterData = filterData!!,
          gameScrollAllowedTechnologies = gameScrollAllowedTechnologies!!,
          gameTechnologiesSettings = gameTechnologiesSettings!!,
          gameIntegrationInterfaces = gameIntegrationInterfaces!!,
          bingoGameTypeIcons = bingoGameTypeIcons!!,
          filterMode = filterMode,
          searchMode = searchMode,
          autoscrollCategoryEnabled = autoscrollCategoryEnabled,
          gameDetailsScreenVersion = gameDetailsScreenVersion,
          selectedFirstCategory = selectedFirstCategory,
          bingoGameInfoJpInfoEnabled = bingoGameInfoJpInfoEnabled,
          bingoGameInfoFeaturesInfoEnabled = bingoGameInfoFeaturesInfoEnabled,
          oneClickGameLaunchEnabled = oneClickGameLaunchEnabled,
          gameSectionsEnabled = gameSectionsEnabled,
          gameSections = gameSections!!,
          animatedGameTiles = animatedGameTiles!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GameContentConfig> =
          this.constructorRef ?: GameContentConfig::class.java.getDeclaredConstructor(Map::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, Map::class.java, Map::class.java, Map::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, List::class.java, Set::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Used when at least one key was missing. The lookup lists the JVM parameter types, so
      // MutableList becomes List and Boolean becomes primitive boolean, followed by the int mask
      // and the marker type. The defaults constructor applies the declared default to each
      // parameter whose mask bit is still set and ignores the null or false passed for it. For
      // example, JSON with only "categories" and "filter_mode" gives mask0 = -1 with bits 1 and 10
      // cleared, which is 0xfffffbfd, and every other property takes its default.
      return localConstructor.newInstance(
          gameTechnologiesMapping,
          categories,
          gamesNames,
          _games,
          fullGameList,
          filterData,
          gameScrollAllowedTechnologies,
          gameTechnologiesSettings,
          gameIntegrationInterfaces,
          bingoGameTypeIcons,
          filterMode,
          searchMode,
          autoscrollCategoryEnabled,
          gameDetailsScreenVersion,
          selectedFirstCategory,
          bingoGameInfoJpInfoEnabled,
          bingoGameInfoFeaturesInfoEnabled,
          oneClickGameLaunchEnabled,
          gameSectionsEnabled,
          gameSections,
          animatedGameTiles,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the keys in the same order as the options table. Every property is written, including
   * those that were defaulted on read.
   */
  public override fun toJson(writer: JsonWriter, value_: GameContentConfig?) {
    // A null config is rejected; callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each value is written by the same delegate that reads it, so a written object can be read
    // back with the same keys.
    writer.beginObject()
    writer.name("game_technologies_mapping")
    mapOfStringStringAdapter.toJson(writer, value_.gameTechnologiesMapping)
    writer.name("categories")
    mutableListOfCategoryAdapter.toJson(writer, value_.categories)
    writer.name("brand_game_list")
    mutableListOfStringAdapter.toJson(writer, value_.gamesNames)
    writer.name("games")
    // May pass null, because _games is the one list property whose delegate allows null.
    nullableMutableListOfGameInfoAdapter.toJson(writer, value_._games)
    writer.name("full_game_list")
    mutableListOfGameInfoAdapter.toJson(writer, value_.full_game_list)
    writer.name("game_filters")
    listOfFilterDataAdapter.toJson(writer, value_.filterData)
    writer.name("game_scroll_allowed_technologies")
    listOfStringAdapter.toJson(writer, value_.gameScrollAllowedTechnologies)
    writer.name("game_technologies_settings")
    mapOfStringGameTechnologySettingWrapperAdapter.toJson(writer,
        value_.gameTechnologiesSettings)
    writer.name("game_integration_interfaces")
    mapOfStringGameIntegrationInterfaceAdapter.toJson(writer, value_.gameIntegrationInterfaces)
    writer.name("bingo_game_type_icons")
    mapOfStringListOfStringAdapter.toJson(writer, value_.bingoGameTypeIcons)
    writer.name("filter_mode")
    nullableStringAdapter.toJson(writer, value_.filterMode)
    writer.name("search_mode")
    nullableStringAdapter.toJson(writer, value_.searchMode)
    writer.name("autoscroll_category_enabled")
    booleanAdapter.toJson(writer, value_.autoscrollCategoryEnabled)
    writer.name("game_details_screen_version")
    nullableStringAdapter.toJson(writer, value_.gameDetailsScreenVersion)
    writer.name("selected_first_category")
    booleanAdapter.toJson(writer, value_.selectedFirstCategory)
    writer.name("bingo_game_info_jp_info_enabled")
    booleanAdapter.toJson(writer, value_.bingoGameInfoJpInfoEnabled)
    writer.name("bingo_game_info_features_info_enabled")
    booleanAdapter.toJson(writer, value_.bingoGameInfoFeaturesInfoEnabled)
    writer.name("one_click_game_launch_enabled")
    booleanAdapter.toJson(writer, value_.oneClickGameLaunchEnabled)
    writer.name("horizontal_screen_sections_enabled")
    booleanAdapter.toJson(writer, value_.gameSectionsEnabled)
    writer.name("game_sections")
    listOfGameSectionAdapter.toJson(writer, value_.gameSections)
    writer.name("animated_game_tiles")
    setOfStringAdapter.toJson(writer, value_.animatedGameTiles)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact length of the result: 21 characters for the prefix and opening
   * parenthesis, 17 for the class name, and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GameContentConfig").append(')')
  }
}
