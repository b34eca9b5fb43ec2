/*
 * Converts GameSection to and from a JSON object with a required section id, a string list and an
 * optional filter. fromJson throws if the id never appears. game_list and filter may be left out
 * and then fall back to constructor defaults through a mask and a cached reflective constructor.
 * toJson writes all three keys.
 */
package com.bralevo.unified.commons.model

import com.bralevo.unified.commons.model.filter.Filter

class GameSectionJsonAdapter(
  moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<GameSection>() {
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("string:ui_section_id", "game_list",
      "filter:filter_")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "sectionId")

  private val listOfStringAdapter: com.squareup.moshi.JsonAdapter<List<String>> =
      moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "gameList")

  private val nullableFilterAdapter: com.squareup.moshi.JsonAdapter<Filter?> =
      moshi.adapter(Filter::class.java, emptySet(), "filter")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<GameSection>? = null

  override fun fromJson(reader: com.squareup.moshi.JsonReader): GameSection {
    // sectionId has no default, so it gets no mask bit; only bits 1 and 2 are ever cleared, and
    // all keys present means mask0 equals 0xfffffff9.
    var mask0 = -1
    var sectionId: String? = null
    var gameList: List<String>? = null
    var filter: Filter? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The mask is not updated here; a missing id is caught after the loop with missingProperty
        // on both paths.
        0 -> sectionId = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("sectionId", "string:ui_section_id",
            reader)
        1 -> {
          gameList = listOfStringAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("gameList", "game_list", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Unlike game_list, an explicit JSON null is accepted here and still clears the bit, so
          // it gives a null filter just as an omitted key does.
          filter = nullableFilterAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"string:ui_section_id":"a","game_list":["x"]} clears only bit 1, leaving
    // 0xfffffffd, so the defaults path runs and filter takes its null default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters present, invoke the constructor.
      return GameSection(
        sectionId = sectionId ?: throw
            com.squareup.moshi.internal.Util.missingProperty("sectionId", "string:ui_section_id",
            reader),
        gameList = gameList as List<String>,
        filter = filter)
    } else {
      // The signature is the three declared parameters plus the int mask and marker;
      // List::class.java is the raw type standing for List<String>.
      val localConstructor: java.lang.reflect.Constructor<GameSection> = this.constructorRef ?:
          GameSection::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Filter::class.java, Int::class.javaPrimitiveType,
          com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          sectionId ?: throw com.squareup.moshi.internal.Util.missingProperty("sectionId",
              "string:ui_section_id", reader),
          gameList,
          filter,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: GameSection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("string:ui_section_id")
    stringAdapter.toJson(writer, value_.sectionId)
    writer.name("game_list")
    listOfStringAdapter.toJson(writer, value_.gameList)
    writer.name("filter:filter_")
    // The filter key is written even when filter is null.
    nullableFilterAdapter.toJson(writer, value_.filter)
    writer.endObject()
  }

  /**
   * 33 is the exact length of the result: 21 for the prefix, 11 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GameSection").append(')') }
}
