/*
 * Converts NativeMenu to and from a JSON object with five snake-case keys, handing each value to a
 * Moshi adapter fetched once at construction. fromJson records which keys it read in a bit mask.
 * When all five were read it calls the constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor by reflection, so absent fields take NativeMenu's defaults. toJson
 * passes all five fields to the writer in the same key order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NativeMenuJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeMenu>() {
  /**
   * Key order here sets the indexes that selectName returns, so the when branches 0 to 4 in
   * fromJson must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "position",
      "extra_top_offset_real", "elements_logged_in", "elements_logged_out")

  /**
   * Uses the primitive boolean type, and a JSON null for enabled makes fromJson throw rather than
   * fall back to the default.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "menuPosition")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "elementsLoggedIn")

  /**
   * Caches the reflective constructor after its first lookup; volatile lets a constructor cached
   * by one thread be seen by others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<NativeMenu>? = null

  override fun fromJson(reader: JsonReader): NativeMenu {
    var enabled: Boolean? = false
    var menuPosition: String? = null
    var extraTopOffsetReal: String? = null
    var elementsLoggedIn: List<String>? = null
    var elementsLoggedOut: List<String>? = null
    // Bit i stays set until the key with index i is read, so the bits still set mark parameters
    // that take NativeMenu's defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          menuPosition = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          extraTopOffsetReal = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          elementsLoggedIn = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          elementsLoggedOut = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed along with their values, so parsing resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all five low bits were cleared; a body with only enabled and position leaves
    // mask0 at 0xfffffffc, so the reflective path runs.
    return if (mask0 == 0xffffffe0.toInt()) {
      NativeMenu(
          enabled = enabled!!,
          menuPosition = menuPosition,
          extraTopOffsetReal = extraTopOffsetReal,
          elementsLoggedIn = elementsLoggedIn,
          elementsLoggedOut = elementsLoggedOut
      )
    } else {
      val localConstructor: Constructor<NativeMenu>? = constructorRef
      if (localConstructor == null) {
        val constructorParams = arrayOf<Class<*>>(
            Boolean::class.javaPrimitiveType!!,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER!!
        )
        // Finds the constructor Kotlin adds for default arguments, which takes the five fields,
        // the int mask and a marker, matching the arguments passed below.
        NativeMenu::class.java.getDeclaredConstructor(*constructorParams).also {
          constructorRef = it
        }
      } else {
        localConstructor
      }.newInstance(
          enabled,
          menuPosition,
          extraTopOffsetReal,
          elementsLoggedIn,
          elementsLoggedOut,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: NativeMenu?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("position")
    nullableStringAdapter.toJson(writer, value.menuPosition)
    writer.name("extra_top_offset_real")
    nullableStringAdapter.toJson(writer, value.extraTopOffsetReal)
    writer.name("elements_logged_in")
    nullableListOfStringAdapter.toJson(writer, value.elementsLoggedIn)
    writer.name("elements_logged_out")
    nullableListOfStringAdapter.toJson(writer, value.elementsLoggedOut)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("NativeMenu").append(')') }
}
