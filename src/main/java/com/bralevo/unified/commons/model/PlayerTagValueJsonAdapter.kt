/*
 * Converts PlayerTagValue to and from a JSON object with nullable string keys "value" and "type",
 * using one shared string adapter for both. fromJson tracks the keys it read in a bit mask and
 * uses the plain constructor only when both keys appeared. Otherwise it calls the default-argument
 * constructor by reflection, so each missing field takes PlayerTagValue's own default.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerTagValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlayerTagValue>() {
  /**
   * Index 0 is value and 1 is type, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<PlayerTagValue>? = null

  override fun fromJson(reader: JsonReader): PlayerTagValue {
    var value: String? = null
    var type: String? = null
    // Bits 0 and 1 are cleared when value and type are read; an explicit JSON null still clears
    // its bit and is kept as null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With only type present, mask0 ends as 0xfffffffd, so this test fails and value takes its
    // default through the constructor below.
    return if (mask0 == 0xfffffffc.toInt()) {
      PlayerTagValue(
          value = value,
          type = type
      )
    } else {
      // Looked up once and cached in constructorRef; its parameters are the two strings, the int
      // mask and Kotlin's default-constructor marker, which is passed as null.
      val localConstructor: Constructor<PlayerTagValue>? = constructorRef
      if (localConstructor == null) {
        val constructorParams = arrayOf<Class<*>>(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER!!
        )
        PlayerTagValue::class.java.getDeclaredConstructor(*constructorParams).also {
          constructorRef = it
        }
      } else {
        localConstructor
      }.newInstance(
          value,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PlayerTagValue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PlayerTagValue").append(')') }
}
