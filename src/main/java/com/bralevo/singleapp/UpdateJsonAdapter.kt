/*
 * Converts Update to and from a JSON object with the keys forceUpdate, version and url. fromJson
 * reads the object in one pass and clears one mask bit for each key it finds. If all three keys
 * appeared, it uses the primary constructor. Otherwise a cached reflective constructor fills the
 * absent fields from the class defaults. toJson writes all three keys in a fixed order, and
 * version and url share one String adapter.
 */
package com.bralevo.singleapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateJsonAdapter(moshi: Moshi) : JsonAdapter<Update>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forceUpdate", "version", "url")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "forceUpdate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  @Volatile
  private var constructorRef: Constructor<Update>? = null

  public override fun fromJson(reader: JsonReader): Update {
    // Starts as false rather than null because the reflective constructor's first parameter is a
    // primitive boolean, and newInstance cannot pass null to a primitive parameter.
    var forceUpdate: Boolean? = false
    var version: String? = null
    var url: String? = null
    // Bit 0 tracks forceUpdate, bit 1 tracks version and bit 2 tracks url; a bit is cleared once
    // its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          forceUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdate",
              "forceUpdate", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null for url throws, as it does for the other two keys.
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared. If url is missing, for example, mask0 ends at
    // 0xfffffffc and the reflective path runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters present
      return Update(
          forceUpdate = forceUpdate!!,
          version = version!!,
          url = url!!
      )
    }
    // The constructor takes the three fields, then the mask and a marker argument, and is cached
    // after the first lookup.
    val localConstructor: Constructor<Update> = this.constructorRef ?:
        Update::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Any field whose bit is still set receives the Update default, whatever value is passed for
    // it here.
    return localConstructor.newInstance(
        forceUpdate,
        version,
        url,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Update?) {
    // Null values are rejected; use nullSafe() to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forceUpdate")
    booleanAdapter.toJson(writer, value.forceUpdate)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Update").append(')') }
}
