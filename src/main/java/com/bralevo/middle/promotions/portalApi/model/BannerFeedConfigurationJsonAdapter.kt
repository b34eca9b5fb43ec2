/*
 * Reads and writes BannerFeedConfiguration as a JSON object with the keys desktop, tablet and
 * mobile, and hands each value to one shared DeviceConfiguration adapter. fromJson accepts the
 * keys in any order, collects them into nullable locals and skips unknown keys. The object is
 * built only after the whole JSON object has been read, so a missing key fails with a Moshi error
 * that names it. toJson always writes the three keys in a fixed order.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerFeedConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<BannerFeedConfiguration>() {
  /**
   * The index order here must match the when branches in fromJson (0 desktop, 1 tablet, 2 mobile);
   * reordering one without the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("desktop", "tablet", "mobile")

  /**
   * One adapter serves all three fields because they share the DeviceConfiguration type.
   */
  private val deviceConfigurationAdapter: JsonAdapter<DeviceConfiguration> =
      moshi.adapter(DeviceConfiguration::class.java, emptySet(), "desktop")

  override fun fromJson(reader: JsonReader): BannerFeedConfiguration {
    var desktop: DeviceConfiguration? = null
    var tablet: DeviceConfiguration? = null
    var mobile: DeviceConfiguration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, so a null key and an absent key produce different
        // errors.
        0 -> desktop = deviceConfigurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desktop", "desktop",
            reader)

        1 -> tablet = deviceConfigurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tablet", "tablet",
            reader)

        2 -> mobile = deviceConfigurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile", "mobile",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value; a key that never appeared throws here, after endObject.
    return BannerFeedConfiguration(
        desktop = desktop ?: throw Util.missingProperty("desktop", "desktop", reader),
        tablet = tablet ?: throw Util.missingProperty("tablet", "tablet", reader),
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerFeedConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("desktop")
    deviceConfigurationAdapter.toJson(writer, value_.desktop)
    writer.name("tablet")
    deviceConfigurationAdapter.toJson(writer, value_.tablet)
    writer.name("mobile")
    deviceConfigurationAdapter.toJson(writer, value_.mobile)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BannerFeedConfiguration").append(')') 
    }
}
