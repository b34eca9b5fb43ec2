/*
 * Reads and writes ContentRule as a JSON object with six type-prefixed keys. fromJson reads the
 * known keys into local nullable holders and skips all others. It then builds a rule with the
 * no-argument constructor and copies over only the values that were present, so absent keys keep
 * the class defaults. Keys present with a JSON null are rejected rather than defaulted, and toJson
 * writes every key.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentRuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentRule>() {
  /**
   * A key's position in this list is its branch number in fromJson: 0 is id and 5 is the
   * placeholder text.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("string:id", "string:text", "string:image",
      "string:image_selected", "size:limit_displayed_games", "string:placeholder_text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "limitDisplayedGames")

  override fun toString(): String = "GeneratedJsonAdapter(ContentRule)"

  override fun fromJson(reader: JsonReader): ContentRule {
    var id: String? = null
    var text: String? = null
    var image: String? = null
    var imageSelected: String? = null
    var limitDisplayedGames: Int? = null
    var placeholderText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key given as JSON null throws the JsonDataException built by Util.unexpectedNull,
          // naming both the property and the JSON key; only an absent key falls back to the
          // default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "string:id", reader)
        }
        1 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "string:text",
              reader)
        }
        2 -> {
          image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
              "string:image", reader)
        }
        3 -> {
          imageSelected = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "imageSelected", "string:image_selected", reader)
        }
        4 -> {
          limitDisplayedGames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "limitDisplayedGames", "size:limit_displayed_games", reader)
        }
        5 -> {
          placeholderText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "placeholderText", "string:placeholder_text", reader)
        }
      }
    }
    reader.endObject()
    // Holders that are still null mean the key was absent, so the property keeps its initializer
    // value; for example, JSON with only string:id yields empty text and images and a limit of 0.
    return ContentRule().apply {
      this.id = id ?: ""
      this.text = text ?: this.text
      this.image = image ?: this.image
      this.imageSelected = imageSelected ?: this.imageSelected
      this.limitDisplayedGames = limitDisplayedGames ?: this.limitDisplayedGames
      this.placeholderText = placeholderText ?: this.placeholderText
    }
  }

  /**
   * Null is rejected, so callers must wrap the adapter with nullSafe() to write a null rule.
   */
  override fun toJson(writer: JsonWriter, value_: ContentRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each key is written even when its value equals the default, so the output always carries all
    // six keys in this order.
    writer.beginObject()
    writer.name("string:id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("string:text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("string:image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("string:image_selected")
    stringAdapter.toJson(writer, value_.imageSelected)
    writer.name("size:limit_displayed_games")
    intAdapter.toJson(writer, value_.limitDisplayedGames)
    writer.name("string:placeholder_text")
    stringAdapter.toJson(writer, value_.placeholderText)
    writer.endObject()
  }
}
