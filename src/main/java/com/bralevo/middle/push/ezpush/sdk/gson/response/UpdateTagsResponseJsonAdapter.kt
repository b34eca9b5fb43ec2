/*
 * Reads and writes UpdateTagsResponse as a JSON object whose "data" and "contextId" members are
 * decoded and encoded by nested Moshi adapters. During reading, a mask remembers which of the two
 * names occurred. That mask chooses between the plain constructor and a cached reflected
 * constructor that substitutes defaults for absent members. Writing emits both members every time.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateTagsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateTagsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "contextId")

  private val nullableRegisterDeviceDataResponseAdapter: JsonAdapter<EzPushResponse.RegisterDeviceDataResponse?> =
      moshi.adapter(EzPushResponse.RegisterDeviceDataResponse::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contextId")

  @Volatile
  private var constructorRef: Constructor<UpdateTagsResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UpdateTagsResponse)"

  override fun fromJson(reader: JsonReader): UpdateTagsResponse {
    var data: EzPushResponse.RegisterDeviceDataResponse? = null
    var contextId: String? = null
    // Starts as -1 with every bit set; case 0 clears bit 0 and case 1 clears bit 1. A name
    // repeated in the input clears the same bit again, and the later value wins.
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
    // Only when both names appeared does the mask equal 0xfffffffc. For an empty object it stays
    // -1, so both parameters fall back to their defaults.
    return if (localMask == 0xfffffffc.toInt()) {
      UpdateTagsResponse(
          data,
          contextId
      )
    } else {
      // The lookup signature must match the defaults constructor exactly: both parameters, the Int
      // mask, then the marker type, which receives null below.
      val localConstructor: Constructor<UpdateTagsResponse> = this.constructorRef ?:
          UpdateTagsResponse::class.java.getDeclaredConstructor(EzPushResponse.RegisterDeviceDataResponse::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(data, contextId, localMask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateTagsResponse?) {

	if(value_ == null) {
		throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}

	writer.beginObject()
    // Whether a null member is written depends on the writer's serializeNulls setting.
    writer.name("data")
    nullableRegisterDeviceDataResponseAdapter.toJson(writer, value_.data)
    writer.name("contextId")
    nullableStringAdapter.toJson(writer, value_.contextId)
    writer.endObject()
  }
}
