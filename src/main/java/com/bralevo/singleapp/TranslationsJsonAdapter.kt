/*
 * Converts Translations to and from a JSON object with the keys shared and branded. fromJson walks
 * the object once and records each key it finds by clearing a bit in a mask. If both keys
 * appeared, it calls the primary constructor. Otherwise it falls back to a cached reflective
 * constructor that takes the mask and fills any missing field with the data class default. toJson
 * always writes both keys, and one String adapter serves both fields.
 */
package com.bralevo.singleapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TranslationsJsonAdapter(moshi: Moshi) : JsonAdapter<Translations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("shared", "branded")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shared")

  @Volatile
  private var constructorRef: Constructor<Translations>? = null

  public override fun fromJson(reader: JsonReader): Translations {
    var shared: String? = null
    var branded: String? = null
    // Starts with every bit set; bit 0 is cleared when shared is read and bit 1 when branded is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        0 -> {
          // A present key with a JSON null value throws instead of falling back to the default.
          shared = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shared", "shared",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          branded = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branded", "branded",
              reader)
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
    // Clearing both bits turns -1 into 0xfffffffc, and only then are both locals known to be
    // non-null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters present
      return Translations(
          shared = shared!!,
          branded = branded!!
      )
    }
    // Looked up once by reflection and cached; the volatile field lets other threads see the
    // cached reference, and a race only repeats the lookup.
    val localConstructor: Constructor<Translations> = this.constructorRef ?:
        Translations::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The constructor gives a field its default when its bit in mask0 is still set. For example,
    // if only branded is present, mask0 is 0xfffffffd, bit 0 stays set and shared gets its
    // default.
    return localConstructor.newInstance(
        shared,
        branded,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Translations?) {
    // Null values are rejected; callers that need to write nulls must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shared")
    stringAdapter.toJson(writer, value.shared)
    writer.name("branded")
    stringAdapter.toJson(writer, value.branded)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Translations").append(')') }
}
