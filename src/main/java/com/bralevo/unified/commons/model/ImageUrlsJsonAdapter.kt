/*
 * Converts ImageUrls to and from a JSON object with three string keys, and uses one shared Moshi
 * string adapter for all of them. fromJson clears one mask bit for each key it reads. When all
 * three keys were seen, it calls the plain constructor. Otherwise it passes the nulls and the mask
 * to a reflected constructor, looked up once and cached in constructorRef, so each unseen field
 * keeps the class's empty-string default. An explicit null for any key is an error, unknown keys
 * are skipped, and toJson writes all three keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageUrlsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImageUrls>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_url_5x5", "image_url_10x10",
      "image_url_15x10")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl5x5")

  /**
   * Volatile, so a constructor cached by one thread is seen by others; concurrent first calls may
   * each look it up before storing it.
   */
  @Volatile
  private var constructorRef: Constructor<ImageUrls>? = null

  override fun fromJson(reader: JsonReader): ImageUrls {
    var imageUrl5x5: String? = null
    var imageUrl10x10: String? = null
    var imageUrl15x10: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imageUrl5x5 = stringAdapter.fromJson(reader)
          if (imageUrl5x5 == null) {
            throw Util.unexpectedNull("imageUrl5x5", "image_url_5x5", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageUrl10x10 = stringAdapter.fromJson(reader)
          if (imageUrl10x10 == null) {
            throw Util.unexpectedNull("imageUrl10x10", "image_url_10x10", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          imageUrl15x10 = stringAdapter.fromJson(reader)
          if (imageUrl15x10 == null) {
            throw Util.unexpectedNull("imageUrl15x10", "image_url_15x10", reader)
          }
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
    // With all three bits cleared, -1 becomes 0xfffffff8 (-8); if only image_url_5x5 was read the
    // mask is 0xfffffffe, so the reflected path fills the other two fields with their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return ImageUrls(
          imageUrl5x5 = imageUrl5x5!!,
          imageUrl10x10 = imageUrl10x10!!,
          imageUrl15x10 = imageUrl15x10!!
      )
    }
    val localConstructor: Constructor<ImageUrls>? = constructorRef
    val constructorToUse = localConstructor ?:
        ImageUrls::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
  }
    return constructorToUse.newInstance(
        imageUrl5x5, // $mask = 0x0001
        imageUrl10x10, // $mask = 0x0002
        imageUrl15x10, // $mask = 0x0004
        mask0, // $mask
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ImageUrls?) =
      if (value == null) throw NullPointerException(
      "value_ was null! Wrap in .nullSafe() to write nullable values."
  ) else {
    writer.beginObject()
    writer.name("image_url_5x5")
    stringAdapter.toJson(writer, value.imageUrl5x5)
    writer.name("image_url_10x10")
    stringAdapter.toJson(writer, value.imageUrl10x10)
    writer.name("image_url_15x10")
    stringAdapter.toJson(writer, value.imageUrl15x10)
    writer.endObject()
    Unit
  }

  /**
   * Capacity 31 matches the length of the resulting text.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ImageUrls").append(')') }
}
