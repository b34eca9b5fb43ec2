/*
 * Converts GameInfo to and from JSON with Moshi, using the same key names as GameInfo's @Json
 * annotations. Reading starts from a GameInfo built with every default and overwrites one property
 * per recognised key, so absent keys keep the defaults of the constructor and of the property
 * initialisers, and the result is a plain GameInfo, not a subclass. Writing emits all twenty keys
 * in one fixed order. The options table, the when branches in fromJson and the calls in toJson
 * share that key order, so adding a property to GameInfo means updating all three.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GameInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GameInfo>() {
  /**
   * The position of a name in this list is the index selectName returns and the when branch that
   * handles it, so reordering names without reordering the branches would store values in the
   * wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "integration_type",
      "game_type", "game_technology", "title", "bet_per_line", "lines", "image_urls",
      "tile_label_style", "live_game_id", "table_id", "network_id", "physical_table_id", "filter",
      "categories", "fun_mode_disabled", "game_provider", "game_url", "jackpot_ids",
      "external_game_id")

  /**
   * This non-null String adapter is shared by id, game_technology, title and lines. A JSON null
   * read through it comes back as null, which fromJson turns into an exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableIntegrationTypeAdapter: JsonAdapter<GameInfo.IntegrationType?> =
      moshi.adapter(GameInfo.IntegrationType::class.java, emptySet(), "integrationType")

  /**
   * Shared by every String? property; a JSON null here simply stores null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "gameType")

  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "betPerLine")

  private val nullableImageUrlsAdapter: JsonAdapter<ImageUrls?> =
      moshi.adapter(ImageUrls::class.java, emptySet(), "imageUrls")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "categories")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isFunModeDisabled")

  private val nullableGameProviderAdapter: JsonAdapter<GameInfo.GameProvider?> =
      moshi.adapter(GameInfo.GameProvider::class.java, emptySet(), "gameProvider")

  override fun fromJson(reader: JsonReader): GameInfo {
    // The four constructor values keep their defaults when absent; every other property is set
    // on the built object only when its key was read.
    val result = GameInfo()
    reader.beginObject()
    // A key that appears twice is assigned twice, so the later value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id fails the read, while an absent id keeps the default of the
        // no-argument constructor.
        0 -> result.id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> result.integrationType = nullableIntegrationTypeAdapter.fromJson(reader)
        2 -> result.gameType = nullableStringAdapter.fromJson(reader)
        // game_technology follows the same rule: null fails, and absence keeps
        // GameTechnology.NULL.value, which GameTechnology.fromString maps back to NULL.
        3 -> result.gameTechnology = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("gameTechnology", "game_technology", reader)
        4 -> result.title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        5 -> result.betPerLine = nullableListOfLongAdapter.fromJson(reader)
        6 -> result.lines = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
            "lines", reader)
        7 -> result.imageUrls = nullableImageUrlsAdapter.fromJson(reader)
        8 -> result.tileLabelStyle = nullableStringAdapter.fromJson(reader)
        9 -> result.liveGameId = nullableStringAdapter.fromJson(reader)
        10 -> result.tableId = nullableStringAdapter.fromJson(reader)
        11 -> result.networkId = nullableStringAdapter.fromJson(reader)
        12 -> result.physicalTableId = nullableStringAdapter.fromJson(reader)
        13 -> result.filter = nullableStringAdapter.fromJson(reader)
        14 -> result.categories = nullableListOfStringAdapter.fromJson(reader)
        // A JSON null for fun_mode_disabled fails the read rather than falling back to false.
        15 -> result.isFunModeDisabled = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFunModeDisabled", "fun_mode_disabled", reader)
        16 -> result.gameProvider = nullableGameProviderAdapter.fromJson(reader)
        17 -> result.gameURL = nullableStringAdapter.fromJson(reader)
        18 -> result.jackpotIds = nullableListOfStringAdapter.fromJson(reader)
        19 -> result.externalGameId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return result
  }

  /**
   * Every key is written in the options order. For null properties the nullable adapters write a
   * JSON null, which the writer keeps or drops along with its name, depending on its
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: GameInfo?) {
    if (value_ == null) {
      // A null GameInfo is refused here; callers that may pass null need the nullSafe wrapper the
      // message names.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("integration_type")
    nullableIntegrationTypeAdapter.toJson(writer, value_.integrationType)
    writer.name("game_type")
    nullableStringAdapter.toJson(writer, value_.gameType)
    writer.name("game_technology")
    stringAdapter.toJson(writer, value_.gameTechnology)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("bet_per_line")
    nullableListOfLongAdapter.toJson(writer, value_.betPerLine)
    writer.name("lines")
    stringAdapter.toJson(writer, value_.lines)
    writer.name("image_urls")
    nullableImageUrlsAdapter.toJson(writer, value_.imageUrls)
    writer.name("tile_label_style")
    nullableStringAdapter.toJson(writer, value_.tileLabelStyle)
    writer.name("live_game_id")
    nullableStringAdapter.toJson(writer, value_.liveGameId)
    writer.name("table_id")
    nullableStringAdapter.toJson(writer, value_.tableId)
    writer.name("network_id")
    nullableStringAdapter.toJson(writer, value_.networkId)
    writer.name("physical_table_id")
    nullableStringAdapter.toJson(writer, value_.physicalTableId)
    writer.name("filter")
    nullableStringAdapter.toJson(writer, value_.filter)
    writer.name("categories")
    nullableListOfStringAdapter.toJson(writer, value_.categories)
    writer.name("fun_mode_disabled")
    booleanAdapter.toJson(writer, value_.isFunModeDisabled)
    writer.name("game_provider")
    nullableGameProviderAdapter.toJson(writer, value_.gameProvider)
    writer.name("game_url")
    nullableStringAdapter.toJson(writer, value_.gameURL)
    writer.name("jackpot_ids")
    nullableListOfStringAdapter.toJson(writer, value_.jackpotIds)
    writer.name("external_game_id")
    nullableStringAdapter.toJson(writer, value_.externalGameId)
    writer.endObject()
  }

  /**
   * 30 is the exact length of GeneratedJsonAdapter(GameInfo).
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("GameInfo").append(')') }
}
