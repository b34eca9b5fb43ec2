/*
 * Reads and writes CategoryOrderPreferences as a JSON object holding five string lists under
 * type-prefixed keys. fromJson walks the object once, reads each known key through one shared list
 * adapter, clears that key's bit in a presence mask, and skips unknown keys. When all five keys
 * were seen, it calls the primary constructor directly. Otherwise it calls the Kotlin synthetic
 * defaults constructor, which is found by reflection and cached, so parameter defaults fill the
 * missing keys. toJson always emits all five keys in the same order.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryOrderPreferencesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CategoryOrderPreferences>() {
  /**
   * The order of keys here fixes the indices selectName returns: index 0 is casino and index 4 is
   * loggedOut, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("array:casino", "array:sports", "array:logged_in",
      "array:logged_in_non_wagered", "array:logged_out")

  /**
   * One adapter serves all five fields, and its type allows null, so a key given as JSON null
   * yields a null list rather than an error.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "casino")

  /**
   * Caches the defaults constructor; Volatile makes a stored value visible to other threads, and
   * if two threads race on the first call, each may look it up and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<CategoryOrderPreferences>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CategoryOrderPreferences)"

  override fun fromJson(reader: JsonReader): CategoryOrderPreferences {
    var localConstructorRef = constructorRef
    var casino: List<String>? = null
    var sports: List<String>? = null
    var loggedIn: List<String>? = null
    var loggedInNonWagered: List<String>? = null
    var loggedOut: List<String>? = null
    // Starts with every bit set; bit n is cleared when field n is read, so the bits still set mark
    // parameters the defaults constructor must fill.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are discarded together with their values, so extra keys do not fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          casino = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sports = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          loggedIn = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          loggedInNonWagered = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          loggedOut = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // All five low bits cleared means every key was present; for example, with only casino and
    // sports read, mask0 is 0xfffffffc and the reflective path runs instead.
    if (mask0 == 0xffffffe0.toInt()) {
      return CategoryOrderPreferences(
          casino,
          sports,
          loggedIn,
          loggedInNonWagered,
          loggedOut
      )
    }
    // This is the synthetic constructor's signature: the five lists, then the int default mask,
    // then the marker parameter.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = localConstructorRef ?: CategoryOrderPreferences::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    // Explicit JSON nulls also cleared their bits, so they reach the constructor as null instead
    // of being replaced by a default; the trailing null fills the marker slot.
    return localConstructor.newInstance(
        casino,
        sports,
        loggedIn,
        loggedInNonWagered,
        loggedOut,
        mask0,
        null
    )
  }

  /**
   * Null input is rejected, so the adapter must be wrapped with nullSafe() to write a null
   * preferences object.
   */
  override fun toJson(writer: JsonWriter, value_: CategoryOrderPreferences?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("array:casino")
    nullableListOfStringAdapter.toJson(writer, value_.casino)
    writer.name("array:sports")
    nullableListOfStringAdapter.toJson(writer, value_.sports)
    writer.name("array:logged_in")
    nullableListOfStringAdapter.toJson(writer, value_.loggedIn)
    writer.name("array:logged_in_non_wagered")
    nullableListOfStringAdapter.toJson(writer, value_.loggedInNonWagered)
    writer.name("array:logged_out")
    nullableListOfStringAdapter.toJson(writer, value_.loggedOut)
    writer.endObject()
  }
}
