/*
 * All three keys are required. Reading keeps each value in a local, skips unknown keys and builds
 * BannerFeed only after the object closes. A key given as JSON null throws at once; a key never
 * seen throws when the object is built. The nested configuration and the content list are handled
 * by adapters taken from the same Moshi, so their rules apply to each element. In CMSBannerCache
 * such a failure is caught, and the banners of the last sync are kept.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes BannerFeed; JSON property names match the Kotlin property names.
 */
class BannerFeedJsonAdapter(moshi: Moshi) : JsonAdapter<BannerFeed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "bannerFeedConfiguration",
      "bannerFeedContent")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val bannerFeedConfigurationAdapter: JsonAdapter<BannerFeedConfiguration> =
      moshi.adapter(BannerFeedConfiguration::class.java, emptySet(), "bannerFeedConfiguration")

  /**
   * A List<BannerFeedContent> type, so every element goes through the BannerFeedContent adapter.
   */
  private val listOfBannerFeedContentAdapter: JsonAdapter<List<BannerFeedContent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BannerFeedContent::class.java), emptySet(),
      "bannerFeedContent")

  override fun fromJson(reader: JsonReader): BannerFeed {
    var name: String? = null
    var bannerFeedConfiguration: BannerFeedConfiguration? = null
    var bannerFeedContent: List<BannerFeedContent>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that repeats keeps its last value.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> bannerFeedConfiguration = bannerFeedConfigurationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bannerFeedConfiguration", "bannerFeedConfiguration", reader)
        2 -> bannerFeedContent = listOfBannerFeedContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bannerFeedContent", "bannerFeedContent", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked in order: a feed with neither "name" nor "bannerFeedConfiguration" reports only the
    // missing name.
    return BannerFeed(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        bannerFeedConfiguration = bannerFeedConfiguration ?:
            throw Util.missingProperty("bannerFeedConfiguration", "bannerFeedConfiguration", reader),
        bannerFeedContent = bannerFeedContent ?:
            throw Util.missingProperty("bannerFeedContent", "bannerFeedContent", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerFeed?) {
    // A null feed throws; a nullSafe() wrapper is needed to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("bannerFeedConfiguration")
    bannerFeedConfigurationAdapter.toJson(writer, value_.bannerFeedConfiguration)
    writer.name("bannerFeedContent")
    listOfBannerFeedContentAdapter.toJson(writer, value_.bannerFeedContent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BannerFeed)"
}
