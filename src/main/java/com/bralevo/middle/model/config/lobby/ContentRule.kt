/*
 * Holds one lobby content rule with Moshi-mapped, type-prefixed JSON keys and non-null default
 * values.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ContentRule {
  @Json(name = "string:id")
  var id = ""

  @Json(name = "string:text")
  var text = ""

  @Json(name = "string:image")
  var image = ""

  @Json(name = "string:image_selected")
  var imageSelected = ""

  @Json(name = "size:limit_displayed_games")
  var limitDisplayedGames = 0

  @Json(name = "string:placeholder_text")
  var placeholderText = ""

  /**
   * Equality and hashCode use only id, so two rules with the same id but different text or images
   * are equal and collapse to one entry in sets and map keys.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is ContentRule) {
      other.id == id
    } else super.equals(other)
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }

  override fun toString(): String {
    return id
  }
}
