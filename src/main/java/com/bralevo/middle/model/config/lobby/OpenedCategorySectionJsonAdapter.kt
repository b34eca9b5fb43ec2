/*
 * Converts OpenedCategorySection objects to and from JSON objects whose keys carry type prefixes
 * such as "string:category_id", using one Moshi adapter per value type, each fetched once in the
 * constructor. fromJson reads every recognised key into locals and records which keys were present
 * in two bit masks. It then builds the object through its two-argument constructor, or through a
 * cached reflective constructor when a constructor argument is missing, and assigns the section
 * properties that were present. toJson writes all ten properties back under the same keys in a
 * fixed order.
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

public class OpenedCategorySectionJsonAdapter : JsonAdapter<OpenedCategorySection> {
  /**
   * Key order fixes the indices that selectName returns in fromJson, so reordering the names means
   * renumbering every branch of the when.
   */
  private val options: JsonReader.Options

  private val stringAdapter: JsonAdapter<String>

  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullableFilterAdapter: JsonAdapter<Filter?>

  private val booleanAdapter: JsonAdapter<Boolean>

  private val nullableStyleAdapter: JsonAdapter<Style?>

  @Volatile
  private var constructorRef: Constructor<OpenedCategorySection>? = null

  constructor(moshi: Moshi) {
    // Index 8 is "#parent", the key that holds sectionStyle.
    this.options = JsonReader.Options.of("string:category_id", "string:tile_id",
        "string:type", "string:element_id", "string:grid_id", "filter:filter_",
        "boolean:sticky", "boolean:inline", "#parent", "string:style_id")
    this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "categoryId")
    this.nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "elementId")
    this.nullableFilterAdapter = moshi.adapter<Filter?>(Filter::class.java, emptySet(), "filter")
    this.booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
        "isSticky")
    this.nullableStyleAdapter = moshi.adapter<Style?>(Style::class.java, emptySet(), "sectionStyle")
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OpenedCategorySection").append(')')
    }

  override fun fromJson(reader: JsonReader): OpenedCategorySection {
    var localConstructorRef = constructorRef
    var categoryId: String? = null
    var tileId: String? = null
    var type: String? = null
    var elementId: String? = null
    var gridId: String? = null
    var filter: Filter? = null
    var isSticky: Boolean? = null
    var isInline: Boolean? = null
    var styleId: String? = null
    var sectionStyle: Style? = null
    // All bits start set; bits 0 and 1 are cleared when category_id and tile_id are read, the two
    // constructor arguments.
    var mask0 = -1
    // A cleared bit marks a nullable property that was present in the input
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present key holding JSON null throws at once, even though an absent key still
          // reaches the constructor path.
          categoryId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("categoryId", "string:category_id", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          tileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tileId", 
              "string:tile_id", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "string:type",
              reader)
        }
        3 -> {
          elementId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 0).inv()
        }
        4 -> {
          gridId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        5 -> {
          filter = nullableFilterAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        6 -> {
          // isSticky is being ignored here, because it has default value
          isSticky = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSticky", 
              "boolean:sticky", reader)
        }
        7 -> {
          // isInline is being ignored here, because it has default value
          isInline = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInline", 
              "boolean:inline", reader)
        }
        8 -> {
          sectionStyle = nullableStyleAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        9 -> {
          styleId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
      }
    }
    reader.endObject()
    // Both bits cleared, e.g. -1 minus bits 0 and 1 is ...11111100, exactly 0b11.inv(), so the
    // plain constructor gets both values.
    if (mask0 == 0b11.inv()) {
      return OpenedCategorySection(
        categoryId = categoryId!!,
        tileId = tileId!!
      ).also {
        // Null here means the key was absent, so the value set at construction stays; isSticky and
        // isInline follow the same rule.
        it.type = type ?: it.type
        // Nullable properties test the mask instead, so an explicit JSON null still overwrites
        // while an absent key keeps the constructed value; bit 5 is sectionStyle and bit 6 is
        // styleId.
        if (mask1 and (1 shl 0) == 0) {
          it.elementId = elementId
        }

        if (mask1 and (1 shl 1) == 0) {
          it.gridId = gridId
        }

        if (mask1 and (1 shl 2) == 0) {
          it.filter = filter
        }

        it.isSticky = isSticky ?: it.isSticky
        it.isInline = isInline ?: it.isInline
        if (mask1 and (1 shl 5) == 0) {
          it.sectionStyle = sectionStyle
        }

        if (mask1 and (1 shl 6) == 0) {
          it.styleId = styleId
        }
      }
    }
    else {
      @Suppress("UNCHECKED_CAST")
      if (localConstructorRef === null) {
        // mask0 is passed as the int argument, and by Kotlin's convention its set bits mark
        // arguments left to their defaults, e.g. with only category_id present it is ...11111110
        // and bit 1 is still set.
        localConstructorRef = OpenedCategorySection::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        this.constructorRef = localConstructorRef
      }
      return localConstructorRef.newInstance(
        categoryId,
        tileId,
        mask0,
        null
      ).also {
        // Repeats the assignments of the direct branch, so a change to one branch must be mirrored
        // in the other.
        it.type = type ?: it.type
        if (mask1 and (1 shl 0) == 0) {
          it.elementId = elementId
        }

        if (mask1 and (1 shl 1) == 0) {
          it.gridId = gridId
        }

        if (mask1 and (1 shl 2) == 0) {
          it.filter = filter
        }

        it.isSticky = isSticky ?: it.isSticky
        it.isInline = isInline ?: it.isInline
        if (mask1 and (1 shl 5) == 0) {
          it.sectionStyle = sectionStyle
        }

        if (mask1 and (1 shl 6) == 0) {
          it.styleId = styleId
        }
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: OpenedCategorySection?) {
    // Callers that need null output wrap this adapter with nullSafe(), as the message says.
    if (value_ === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("string:category_id")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("string:tile_id")
    stringAdapter.toJson(writer, value_.tileId)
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
    // styleId goes through Section's getter, so a non-blank gridId is what gets written here.
    writer.name("string:style_id")
    nullableStringAdapter.toJson(writer, value_.styleId)
    writer.endObject()
  }
}
