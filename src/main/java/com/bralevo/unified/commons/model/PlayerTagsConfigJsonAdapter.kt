/*
 * Converts PlayerTagsConfig to and from a JSON object with six keys, and all six share one map
 * adapter taken from the Moshi instance. fromJson accepts keys in any order, keeps each recognised
 * section in a local variable and skips unknown keys. Only after the object closes does it build a
 * new PlayerTagsConfig, replacing a default only for sections it saw. toJson writes all six
 * sections in a fixed order, so an empty map is written as an empty object rather than left out.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class PlayerTagsConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlayerTagsConfig>() {
  /**
   * The position of each name in this list is the case number selectName returns in fromJson, and
   * -1 means no match. Reordering this list therefore requires reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login", "deposit_acknowledgment",
      "rate_my_app_rating", "rate_my_app_appstore_navigation", "qualtrics", "tracking_activity_request_tag")

  /**
   * A single adapter serves every field because all six have the type Map<String, PlayerTagValue>.
   * The field name passed here is simply the first field that uses it.
   */
  private val mapOfStringPlayerTagValueAdapter: JsonAdapter<Map<String, PlayerTagValue>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, PlayerTagValue::class.java),
      emptySet(), "login")

  override fun fromJson(reader: JsonReader): PlayerTagsConfig {
    // A null local means the key has not appeared yet, since an explicit JSON null is rejected
    // below rather than stored.
    var login: Map<String, PlayerTagValue>? = null
    var depositAcknowledgment: Map<String, PlayerTagValue>? = null
    var rateAppRating: Map<String, PlayerTagValue>? = null
    var rateAppRatingStoreNavigation: Map<String, PlayerTagValue>? = null
    var qualtrics: Map<String, PlayerTagValue>? = null
    var trackingActivityRequestTag: Map<String, PlayerTagValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws instead of falling back to the empty default. For example,
        // {"login": null} fails with an error naming both login and its JSON key.
        0 -> login = mapOfStringPlayerTagValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("login", "login", reader)
        1 -> depositAcknowledgment = mapOfStringPlayerTagValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("depositAcknowledgment", "deposit_acknowledgment", reader)
        2 -> rateAppRating = mapOfStringPlayerTagValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rateAppRating", "rate_my_app_rating", reader)
        3 -> rateAppRatingStoreNavigation = mapOfStringPlayerTagValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rateAppRatingStoreNavigation", "rate_my_app_appstore_navigation", reader)
        4 -> qualtrics = mapOfStringPlayerTagValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("qualtrics", "qualtrics", reader)
        5 -> trackingActivityRequestTag = mapOfStringPlayerTagValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("trackingActivityRequestTag", "tracking_activity_request_tag", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from a default instance lets every absent key keep its emptyMap(). For example,
    // input with only "qualtrics" yields five empty maps plus the parsed qualtrics map. If a key
    // repeats in the input, its last value wins because the loop overwrites the local.
    return PlayerTagsConfig().apply {
      this.login = login ?: this.login
      this.depositAcknowledgment = depositAcknowledgment ?: this.depositAcknowledgment
      this.rateAppRating = rateAppRating ?: this.rateAppRating
      this.rateAppRatingStoreNavigation = rateAppRatingStoreNavigation ?: this.rateAppRatingStoreNavigation
      this.qualtrics = qualtrics ?: this.qualtrics
      this.trackingActivityRequestTag = trackingActivityRequestTag ?: this.trackingActivityRequestTag
    }
  }

  override fun toJson(writer: JsonWriter, value_: PlayerTagsConfig?) {
    // Null is refused here, and nullable values have to go through a nullSafe() wrapper instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every section is written even when it is empty, so a round trip reproduces all six keys.
    writer.beginObject()
    writer.name("login")
    mapOfStringPlayerTagValueAdapter.toJson(writer, value_.login)
    writer.name("deposit_acknowledgment")
    mapOfStringPlayerTagValueAdapter.toJson(writer, value_.depositAcknowledgment)
    writer.name("rate_my_app_rating")
    mapOfStringPlayerTagValueAdapter.toJson(writer, value_.rateAppRating)
    writer.name("rate_my_app_appstore_navigation")
    mapOfStringPlayerTagValueAdapter.toJson(writer, value_.rateAppRatingStoreNavigation)
    writer.name("qualtrics")
    mapOfStringPlayerTagValueAdapter.toJson(writer, value_.qualtrics)
    writer.name("tracking_activity_request_tag")
    mapOfStringPlayerTagValueAdapter.toJson(writer, value_.trackingActivityRequestTag)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PlayerTagsConfig)"
}
