/*
 * Reads a lobby section from JSON and writes one back. fromJson reads each known key into a local
 * and skips unknown ones. It then builds the object through newSection and copies over only what
 * the JSON supplied, so any absent key keeps the constructor default. MoreAppsSection is read by
 * this adapter too, through the factory passed in. toJson writes all eight keys in a fixed order.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Every constructor argument of Section has a default, so the section is built with none and each
 * key that was read is set afterwards.
 */
public class SectionJsonAdapter : JsonAdapter<Section> {
  private val options: JsonReader.Options

  /**
   * Builds the object the values are set on, so a subclass that adds no keys of its own
   * (MoreAppsSection) is read by this adapter too.
   */
  private val newSection: () -> Section

  private val stringAdapter: JsonAdapter<String>

  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullableFilterAdapter: JsonAdapter<Filter?>

  private val booleanAdapter: JsonAdapter<Boolean>

  private val nullableStyleAdapter: JsonAdapter<Style?>

  @JvmOverloads
  constructor(moshi: Moshi, newSection: () -> Section = { Section() }) {
    this.newSection = newSection
    // The position of each name here is the case number selectName returns in fromJson, so a
    // reordering must be matched there.
    this.options = JsonReader.Options.of("string:type", "string:element_id", "string:grid_id",
        "filter:filter_", "boolean:sticky", "boolean:inline", "#parent",
        "string:style_id")
    this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")
    this.nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "elementId")
    this.nullableFilterAdapter = moshi.adapter<Filter?>(Filter::class.java, emptySet(), "filter")
    this.booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
        "isSticky")
    this.nullableStyleAdapter = moshi.adapter<Style?>(Style::class.java, emptySet(), "sectionStyle")
  }

  /**
   * 29 is the length of "GeneratedJsonAdapter(Section)": 21 + 7 + 1 characters.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Section").append(')')
    }

  override fun fromJson(reader: JsonReader): Section {
    var type: String? = null
    var elementId: String? = null
    var gridId: String? = null
    var filter: Filter? = null
    var isSticky: Boolean? = null
    var isInline: Boolean? = null
    var sectionStyle: Style? = null
    var styleId: String? = null
    // Bit flags for the nullable keys that were present, so an explicit JSON null can be told
    // apart from a missing key. Bits 3 and 4 are unused because sticky and inline are non-null and
    // tracked by their locals staying null.
    var seen0: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the JSON is read each time, so its last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for type, sticky or inline throws here instead of being stored; only an
        // absent key falls back to the default.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "string:type", reader)
        1 -> {
          elementId = nullableStringAdapter.fromJson(reader)
          seen0 = seen0 or (1 shl 0)
        }
        2 -> {
          gridId = nullableStringAdapter.fromJson(reader)
          seen0 = seen0 or (1 shl 1)
        }
        3 -> {
          filter = nullableFilterAdapter.fromJson(reader)
          seen0 = seen0 or (1 shl 2)
        }
        4 -> isSticky = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSticky", "boolean:sticky", reader)
        5 -> isInline = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isInline", "boolean:inline", reader)
        6 -> {
          // The "#parent" key holds the section's own style object.
          sectionStyle = nullableStyleAdapter.fromJson(reader)
          seen0 = seen0 or (1 shl 5)
        }
        7 -> {
          styleId = nullableStringAdapter.fromJson(reader)
          seen0 = seen0 or (1 shl 6)
        }
      }
    }
    reader.endObject()
    return newSection().also {
      // For JSON without "string:type", type is still null here, so the section keeps the type its
      // factory gave it.
      it.type = type ?: it.type
      // With {"string:element_id": null}, bit 0 is set and elementId becomes null, replacing the
      // constructor default.
      if (seen0 and (1 shl 0) != 0) {
        it.elementId = elementId
      }
      if (seen0 and (1 shl 1) != 0) {
        it.gridId = gridId
      }
      if (seen0 and (1 shl 2) != 0) {
        it.filter = filter
      }
      it.isSticky = isSticky ?: it.isSticky
      it.isInline = isInline ?: it.isInline
      if (seen0 and (1 shl 5) != 0) {
        it.sectionStyle = sectionStyle
      }
      if (seen0 and (1 shl 6) != 0) {
        it.styleId = styleId
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Section?) {
    // Null is rejected; a caller writing nullable sections must wrap this adapter with nullSafe().
    if (value_ === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    writer.name("#parent")
    nullableStyleAdapter.toJson(writer, value_.sectionStyle)
    writer.name("string:style_id")
    nullableStringAdapter.toJson(writer, value_.styleId)
    writer.endObject()
  }
}
