/*
 * Converts between a JSON object with optional "data" and "contextId" members and
 * UpdateDeviceLocationResponse, passing each member's value to a nested Moshi adapter. fromJson
 * notes in a bit mask which names it read. If both were read it calls the two-argument
 * constructor; otherwise it calls a reflected defaults constructor, looked up once and cached.
 * toJson writes both names in a fixed order.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateDeviceLocationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateDeviceLocationResponse>() {
  /**
   * selectName gives the index in this list, 0 for "data" and 1 for "contextId", or -1 for any
   * other name, which is then skipped with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "contextId")

  private val nullableRegisterDeviceDataResponseAdapter: JsonAdapter<EzPushResponse.RegisterDeviceDataResponse?> =
      moshi.adapter(EzPushResponse.RegisterDeviceDataResponse::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contextId")

  /**
   * Filled on first need; two threads racing here may each look it up, but both store the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateDeviceLocationResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UpdateDeviceLocationResponse)"

  override fun fromJson(reader: JsonReader): UpdateDeviceLocationResponse {
    var data: EzPushResponse.RegisterDeviceDataResponse? = null
    var contextId: String? = null
    // All bits start set and reading a name clears its bit, so bit 0 tracks "data" and bit 1
    // tracks "contextId"; an explicit JSON null still clears the bit and is passed as null instead
    // of a default.
    var localMask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableRegisterDeviceDataResponseAdapter.fromJson(reader)
          localMask = localMask and 0xfffffffe.toInt()
        }
        1 -> {
          contextId = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits are clear; with only "data" read the mask stays 0xfffffffe,
    // and bit 1 tells Kotlin's default-argument constructor to use contextId's declared default.
    return if (localMask == 0xfffffffc.toInt()) {
      UpdateDeviceLocationResponse(
          data,
          contextId
      )
    } else {
      val localConstructor: Constructor<UpdateDeviceLocationResponse> = this.constructorRef ?:
          UpdateDeviceLocationResponse::class.java.getDeclaredConstructor(EzPushResponse.RegisterDeviceDataResponse::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(data, contextId, localMask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateDeviceLocationResponse?) {

	  // A null value is written as nothing at all, so callers wanting JSON null must wrap this
	  // adapter with nullSafe().
	  if(value_ == null) {
		  throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	  }

	  writer.beginObject()
    writer.name("data")
    nullableRegisterDeviceDataResponseAdapter.toJson(writer, value_.data)
    writer.name("contextId")
    nullableStringAdapter.toJson(writer, value_.contextId)
    writer.endObject()
  }
}
