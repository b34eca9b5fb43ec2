/*
 * Converts GamesUniqueVersion to and from a JSON object with a "version" string and a "game_codes"
 * string array, each read and written through its own Moshi adapter. Both fields are required:
 * fromJson throws when either one is null in the input or never appears, and it builds the object
 * only after the closing brace is consumed. Unknown keys are skipped, and toJson writes the two
 * keys in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GamesUniqueVersionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GamesUniqueVersion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "game_codes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "gameCodes")

  override fun fromJson(reader: JsonReader): GamesUniqueVersion {
    var version: String? = null
    var gameCodes: Array<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the matched name in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
        1 -> {
          gameCodes = arrayOfStringAdapter.fromJson(reader)
          if (gameCodes == null) {
            throw Util.unexpectedNull("gameCodes", "game_codes", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks catch keys that never appeared, while the checks inside the loop catch keys
    // that are present with a null value.
    if (version == null) {
      throw Util.missingProperty("version", "version", reader)
    }
    if (gameCodes == null) {
      throw Util.missingProperty("gameCodes", "game_codes", reader)
    }
    return GamesUniqueVersion(
        version = version,
        gameCodes = gameCodes
    )
  }

  override fun toJson(writer: JsonWriter, value: GamesUniqueVersion?) =
      if (value == null) throw NullPointerException(
      "value_ was null! Wrap in .nullSafe() to write nullable values."
  ) else {
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("game_codes")
    arrayOfStringAdapter.toJson(writer, value.gameCodes)
    writer.endObject()
    // Gives the else branch type Unit so the expression body matches the override.
    Unit
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GamesUniqueVersion").append(')') }
}
