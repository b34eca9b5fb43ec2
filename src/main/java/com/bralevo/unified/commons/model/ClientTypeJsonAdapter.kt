/*
 * Maps ClientType to JSON and back. Both defaults are null, so fromJson calls the constructor
 * directly without a mask or reflection: a missing key and an explicit null both give null. toJson
 * writes both keys each time.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClientTypeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClientType>() {
  /**
   * Position 0 is phone and position 1 is tablet, as matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "tablet")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  override fun fromJson(reader: JsonReader): ClientType {
    var phone: String? = null
    var tablet: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = nullableStringAdapter.fromJson(reader)
        1 -> tablet = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"tablet":"t"} gives ClientType(phone = null, tablet = "t").
    return ClientType(phone = phone, tablet = tablet)
  }

  override fun toJson(writer: JsonWriter, value_: ClientType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("tablet")
    nullableStringAdapter.toJson(writer, value_.tablet)
    writer.endObject()
  }

  /**
   * The capacity of 32 is 21 for the prefix, 10 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ClientType").append(')') }
}
