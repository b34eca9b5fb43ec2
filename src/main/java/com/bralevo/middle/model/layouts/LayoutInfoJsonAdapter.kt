/*
 * Converts LayoutInfo to and from JSON for Moshi. fromJson reads the object key by key, matching
 * names through options. It records in a bit mask which defaulted flags were present, then builds
 * the instance with the plain constructor or, if a flag was absent, with Kotlin's synthetic
 * defaults constructor found by reflection and cached in constructorRef. toJson writes all four
 * fields back under the same JSON names.
 */
package com.bralevo.middle.model.layouts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LayoutInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LayoutInfo>() {
  /**
   * Indices 0 to 3 of these names are the cases of the when in fromJson, so the order here must
   * match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gameIconWithBg",
      "gameIconWithName", "placeholder_image", "placeholder_background_color")

  /**
   * One adapter is shared by both boolean fields, and stringAdapter likewise serves both
   * placeholder strings.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isGameIconWithBg")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "placeholderImage")

  /**
   * Cached after the first reflective lookup so later parses that need defaults skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<LayoutInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(LayoutInfo)"

  override fun fromJson(reader: JsonReader): LayoutInfo {
    var isGameIconWithBg: Boolean? = false
    var isGameIconWithName: Boolean? = false
    var placeholderImage: String? = null
    var placeholderBgColor: String? = null
    // Every bit starts set. Bit 0 is cleared when gameIconWithBg is read and bit 1 when
    // gameIconWithName is read, so a bit still set marks a parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected rather than treated as absent.
          isGameIconWithBg = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isGameIconWithBg", "gameIconWithBg", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          isGameIconWithName = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isGameIconWithName", "gameIconWithName", reader)
          mask0 = mask0 and 0x2.inv()
        }
        // The placeholders have no default, so they are not tracked in the mask, and their absence
        // is caught after the loop in either branch.
        2 -> placeholderImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "placeholderImage", "placeholder_image", reader)
        3 -> placeholderBgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "placeholderBgColor", "placeholder_background_color", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has only bits 0 and 1 clear, meaning both flags came from the JSON. Example: with
    // only gameIconWithBg present, mask0 is 0xfffffffe and the else branch runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LayoutInfo(
          isGameIconWithBg = isGameIconWithBg!!,
          isGameIconWithName = isGameIconWithName!!,
          placeholderImage = placeholderImage ?: throw Util.missingProperty("placeholderImage",
              "placeholder_image", reader),
          placeholderBgColor = placeholderBgColor ?: throw Util.missingProperty("placeholderBgColor",
              "placeholder_background_color", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: LayoutInfo::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask is passed so the constructor uses the declared default false for each flag whose
      // bit is still set, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          isGameIconWithBg,
          isGameIconWithName,
          placeholderImage ?: throw Util.missingProperty("placeholderImage", "placeholder_image",
              reader),
          placeholderBgColor ?: throw Util.missingProperty("placeholderBgColor",
              "placeholder_background_color", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LayoutInfo?) {
    // The adapter itself does not accept null, so a null value fails before anything is written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are always written, including flags equal to their defaults.
    writer.beginObject()
    writer.name("gameIconWithBg")
    booleanAdapter.toJson(writer, value.isGameIconWithBg)
    writer.name("gameIconWithName")
    booleanAdapter.toJson(writer, value.isGameIconWithName)
    writer.name("placeholder_image")
    stringAdapter.toJson(writer, value.placeholderImage)
    writer.name("placeholder_background_color")
    stringAdapter.toJson(writer, value.placeholderBgColor)
    writer.endObject()
  }
}
