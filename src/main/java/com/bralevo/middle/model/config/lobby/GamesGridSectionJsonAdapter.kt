/*
 * Reads and writes GamesGridSection as a JSON object with ten type-prefixed keys. fromJson makes
 * one pass over the object, stores each known value in a local holder, and tracks presence in two
 * masks: mask0 for the two constructor parameters and mask1 for nullable properties assigned after
 * construction. The primary constructor builds the section when both parameters appeared;
 * otherwise the cached synthetic defaults constructor does, and the same property assignments then
 * run on either instance. Non-null properties keep their current value when absent and reject a
 * JSON null. toJson writes every key.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GamesGridSectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GamesGridSection>() {
  /**
   * A key's position in this list is its when branch; '#parent' at index 8 carries the section
   * style, and 'filter:filter_' carries the filter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("string:category_id", "string:tile_id", "string:type",
      "string:element_id", "string:grid_id", "filter:filter_", "boolean:sticky", "boolean:inline",
      "#parent", "string:style_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "categoryId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
      emptySet(), "filter")

  /**
   * This is a non-null Boolean adapter; a JSON null for sticky or inline is caught in fromJson and
   * turned into an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSticky")

  private val nullableStyleAdapter: JsonAdapter<Style?> = moshi.adapter(Style::class.java,
      emptySet(), "sectionStyle")

  /**
   * Holds the reflective lookup of the defaults constructor, stored the first time a parameter key
   * is missing.
   */
  @Volatile
  private var constructorRef: Constructor<GamesGridSection>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GamesGridSection)"

  override fun fromJson(reader: JsonReader): GamesGridSection {
    var localConstructorRef = constructorRef
    var categoryId: String? = null
    var tileId: String? = null
    var type: String? = null
    var elementId: String? = null
    var gridId: String? = null
    var filter: Filter? = null
    var isSticky: Boolean? = null
    var isInline: Boolean? = null
    var sectionStyle: Style? = null
    var styleId: String? = null
    // mask0 starts all ones and clears bits 0 and 1 for categoryId and tileId; mask1 starts at
    // zero and gains one bit for each nullable property key seen.
    var mask0 = -1
    var mask1 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          categoryId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // type, isSticky and isInline are non-null, so a present JSON null throws
          // JsonDataException instead of falling back to a default.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "string:type",
              reader)
        }
        3 -> {
          elementId = nullableStringAdapter.fromJson(reader)
          // The bit records presence separately from the value, so an explicit JSON null can still
          // overwrite the property's default.
          mask1 = mask1 or 0x1
        }
        4 -> {
          gridId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 or 0x2
        }
        5 -> {
          filter = nullableFilterAdapter.fromJson(reader)
          mask1 = mask1 or 0x4
        }
        6 -> {
          isSticky = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSticky",
              "boolean:sticky", reader)
        }
        7 -> {
          isInline = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInline",
              "boolean:inline", reader)
        }
        8 -> {
          sectionStyle = nullableStyleAdapter.fromJson(reader)
          mask1 = mask1 or 0x10
        }
        9 -> {
          styleId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 or 0x20
        }
      }
    }
    reader.endObject()
    // Both parameter keys present gives 0xfffffffc; for example, if only string:category_id is
    // present, mask0 stays 0xfffffffe with bit 1 set, so tileId takes its default through the
    // reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      return GamesGridSection(
          categoryId,
          tileId
      ).apply {
        // Absent non-null values leave whatever the new instance already holds; nullable ones are
        // assigned only when their mask1 bit is set.
        this.type = type ?: this.type
        if (mask1 and 0x1 != 0) {
          this.elementId = elementId
        }
        if (mask1 and 0x2 != 0) {
          this.gridId = gridId
        }
        if (mask1 and 0x4 != 0) {
          this.filter = filter
        }
        this.isSticky = isSticky ?: this.isSticky
        this.isInline = isInline ?: this.isInline
        if (mask1 and 0x10 != 0) {
          this.sectionStyle = sectionStyle
        }
        if (mask1 and 0x20 != 0) {
          this.styleId = styleId
        }
      }
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor =
      localConstructorRef ?: GamesGridSection::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        constructorRef = it
      }
    // mask0 tells the synthetic constructor which parameters to default, and the null fills the
    // marker slot; the property block that follows mirrors the fast path.
    return localConstructor.newInstance(
        categoryId,
        tileId,
        mask0,
        null
    ).apply {
      this.type = type ?: this.type
      if (mask1 and 0x1 != 0) {
        this.elementId = elementId
      }
      if (mask1 and 0x2 != 0) {
        this.gridId = gridId
      }
      if (mask1 and 0x4 != 0) {
        this.filter = filter
      }
      this.isSticky = isSticky ?: this.isSticky
      this.isInline = isInline ?: this.isInline
      if (mask1 and 0x10 != 0) {
        this.sectionStyle = sectionStyle
      }
      if (mask1 and 0x20 != 0) {
        this.styleId = styleId
      }
    }
  }

  /**
   * Null is rejected, so the adapter must be wrapped with nullSafe() to write a null section.
   */
  override fun toJson(writer: JsonWriter, value_: GamesGridSection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("string:category_id")
    nullableStringAdapter.toJson(writer, value_.categoryId)
    writer.name("string:tile_id")
    nullableStringAdapter.toJson(writer, value_.tileId)
    writer.name("string:type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("string:element_id")
    nullableStringAdapter.toJson(writer, value_.elementId)
    writer.name("string:grid_id")
    nullableStringAdapter.toJson(writer, value_.gridId)
    writer.name("filter:filter_")
    nullableFilterAdapter.toJson(writer, value_.filter)
    writer.name("boolean:sticky")
    booleanAdapter.toJson(writer, value_.isSticky)
    writer.name("boolean:inline")
    booleanAdapter.toJson(writer, value_.isInline)
    // The style is written under '#parent', the same key fromJson reads it from.
    writer.name("#parent")
    nullableStyleAdapter.toJson(writer, value_.sectionStyle)
    writer.name("string:style_id")
    nullableStringAdapter.toJson(writer, value_.styleId)
    writer.endObject()
  }
}
