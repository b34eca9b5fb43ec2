/*
 * Converts FreeSpinBonusConfig to and from a JSON object with four snake_case keys, using Moshi
 * int, boolean and string adapters; one string adapter serves both date-format keys. fromJson
 * clears one mask bit per key read. If any key is missing, it passes the mask to the class's
 * default-argument constructor, found by reflection and cached in a volatile field; otherwise it
 * calls the primary constructor. toJson writes every property in a fixed key order and rejects a
 * null value.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FreeSpinBonusConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FreeSpinBonusConfig>() {
  /**
   * This order fixes the indexes 0 to 3 that selectName returns and that the when branches match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supported_version",
      "fsb2_show_popup_in_game", "expire_date_format", "expire_date_format_usa")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "supportedVersion")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "fsb2ShowPopupInGame")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "expireDateFormat")

  @Volatile
  private var constructorRef: Constructor<FreeSpinBonusConfig>? = null

  override fun fromJson(reader: JsonReader): FreeSpinBonusConfig {
    var supportedVersion: Int? = 0
    var fsb2ShowPopupInGame: Boolean? = false
    var expireDateFormat: String? = null
    var expireDateFormatUsa: String? = null
    // Bit 0x1 tracks supported_version, 0x2 the popup flag, and 0x4 and 0x8 the two date formats;
    // a bit still set tells the constructor to default that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          supportedVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "supportedVersion", "supported_version", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          fsb2ShowPopupInGame = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "fsb2ShowPopupInGame", "fsb2_show_popup_in_game", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // A JSON null here throws, whereas leaving the key out entirely lets the constructor's
          // default apply.
          expireDateFormat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "expireDateFormat", "expire_date_format", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          expireDateFormatUsa = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "expireDateFormatUsa", "expire_date_format_usa", reader)
          mask0 = mask0 and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the low four bits cleared, so every key was present; if only
    // expire_date_format_usa is missing, mask0 is -8 and just that parameter is defaulted.
    return if (mask0 == -16) {
      // All parameters with defaults are set, invoke the constructor directly
      FreeSpinBonusConfig(supportedVersion!!, fsb2ShowPopupInGame!!, expireDateFormat!!,
          expireDateFormatUsa!!)
    } else {
      // Some values are missing; the synthetic constructor fills in their defaults
      val localConstructor =
          constructorRef ?: FreeSpinBonusConfig::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The mask goes in as the Int parameter before the null marker, matching the signature
      // looked up above.
      localConstructor.newInstance(supportedVersion, fsb2ShowPopupInGame, expireDateFormat,
          expireDateFormatUsa, mask0, /*DefaultConstructorMarker*/null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: FreeSpinBonusConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supported_version")
    intAdapter.toJson(writer, value_.supportedVersion)
    writer.name("fsb2_show_popup_in_game")
    booleanAdapter.toJson(writer, value_.fsb2ShowPopupInGame)
    writer.name("expire_date_format")
    stringAdapter.toJson(writer, value_.expireDateFormat)
    writer.name("expire_date_format_usa")
    stringAdapter.toJson(writer, value_.expireDateFormatUsa)
    writer.endObject()
  }

  /**
   * 41 is the built text's length: 21 for the prefix, 19 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FreeSpinBonusConfig").append(')') }
}
