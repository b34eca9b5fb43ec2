/*
 * Converts UpdateLocationRequest to and from a JSON object with the keys hwid, longitude and
 * latitude through Moshi. fromJson reads the object's names one by one and matches each against
 * options by index. It keeps the last value seen for each key and skips unknown keys. It builds
 * the request only after endObject. toJson writes the three keys in fixed order.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateLocationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateLocationRequest>() {
  /**
   * The index order here is what selectName returns, and the when branches rely on it: 0 is hwid,
   * 1 is longitude and 2 is latitude.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hwid", "longitude", "latitude")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "hwid")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "longitude")

  override fun fromJson(reader: JsonReader): UpdateLocationRequest {
    var hwid: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hwid = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for longitude or latitude fails here at once, while an absent key
        // fails later as a missing property.
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        2 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only hwid may stay null, so {"longitude":1.5,"latitude":2.0} gives a request whose hwid is
    // null.
    return UpdateLocationRequest(
        hwid = hwid,
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateLocationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hwid")
    nullableStringAdapter.toJson(writer, value_.hwid)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpdateLocationRequest)"
}
