/*
 * Moshi JSON adapter converting RegisterDeviceDataResponse to and from an object with "code" and
 * "message" keys. fromJson records in a bit mask which keys appeared. It calls the plain
 * constructor when both did, and otherwise the Kotlin defaults constructor, found by reflection
 * and then cached.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EzPushResponse_RegisterDeviceDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EzPushResponse.RegisterDeviceDataResponse>() {
  /**
   * Indexes match the when branches in fromJson: 0 for "code", 1 for "message".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<EzPushResponse.RegisterDeviceDataResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EzPushResponse.RegisterDeviceDataResponse)"

  override fun fromJson(reader: JsonReader): EzPushResponse.RegisterDeviceDataResponse {
    var code: Int? = 0
    var message: String? = null
    reader.beginObject()
    // Starts with all bits set; reading code clears bit 0 and reading message clears bit 1, so a
    // bit still set means that parameter takes its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for code is rejected with a JsonDataException instead of becoming 0.
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys present leaves 0xfffffffc. A body holding only "code" leaves 0xfffffffe, which
    // takes the reflective branch so message gets its default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      EzPushResponse.RegisterDeviceDataResponse(
          code = code!!,
          message = message
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<EzPushResponse.RegisterDeviceDataResponse> =
          this.constructorRef ?: EzPushResponse.RegisterDeviceDataResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Kept in a volatile field so later calls skip the lookup; concurrent first calls may each
        // store the same constructor.
        this.constructorRef = it
      }
      localConstructor.newInstance(
          code,
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EzPushResponse.RegisterDeviceDataResponse?) {
    if (value_ == null) {
      // Null values must go through nullSafe(), which handles null before reaching here.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
