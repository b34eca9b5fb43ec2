/*
 * Converts UpdateWrapper to and from a JSON object whose only key, android, holds an Update that
 * is read and written through Moshi's adapter for Update. fromJson records in bit 0 of a mask
 * whether that key appeared. If it did, fromJson uses the direct constructor; otherwise a cached
 * reflective constructor applies the default Update(). toJson writes only the nested android
 * object, not the delegated properties.
 */
package com.bralevo.singleapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  /**
   * Obtained from Moshi, so whichever adapter Moshi supplies for Update parses and writes the
   * nested object.
   */
  private val updateAdapter: JsonAdapter<Update> = moshi.adapter(Update::class.java, emptySet(),
      "android")

  @Volatile
  private var constructorRef: Constructor<UpdateWrapper>? = null

  public override fun fromJson(reader: JsonReader): UpdateWrapper {
    var android: Update? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for android throws instead of using the default Update().
          android = updateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("android", "android",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With a single field, clearing bit 0 alone (0xfffffffe) means every parameter was present; an
    // object without android leaves mask0 at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters present
      @Suppress("UNCHECKED_CAST")
      return UpdateWrapper(
          android = android!!
      )
    }
    val localConstructor: Constructor<UpdateWrapper> = this.constructorRef ?:
        UpdateWrapper::class.java.getDeclaredConstructor(Update::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // When mask0 is still -1, android is passed as null and the constructor substitutes Update()
    // because bit 0 is set.
    return localConstructor.newInstance(
        android,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: UpdateWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    updateAdapter.toJson(writer, value.android)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UpdateWrapper").append(')') }
}
