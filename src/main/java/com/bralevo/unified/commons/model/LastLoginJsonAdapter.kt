/*
 * Converts LastLogin to and from JSON. fromJson reads the three string keys in any order and
 * records in a bit mask which of them were present. It then builds the object through LastLogin's
 * synthetic defaults constructor, found by reflection, so any absent key takes the default
 * declared in LastLogin. toJson always writes all three keys. The options list, the mask bits and
 * the constructor parameters follow one property order and must change together.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes LastLogin in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class LastLoginJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LastLogin>() {
    /**
     * selectName returns a key's position in this list, so 0, 1 and 2 choose the matching branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header_time_format", "response_time_format", "response_time_zone")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "headerTimeFormat")

    @Volatile
    private var constructorRef: Constructor<LastLogin>? = null

    /**
     * Capacity 31 is the exact length of GeneratedJsonAdapter(LastLogin): 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("LastLogin").append(')')
    }

    override fun fromJson(reader: JsonReader): LastLogin {
        var headerTimeFormat: String? = null
        var responseTimeFormat: String? = null
        var responseTimeZone: String? = null
        // All bits start set, which means "use the default", and each key that is read clears its
        // own bit. Example: an object holding only response_time_zone ends with -1 and 0xfffffffb
        // = 0xfffffffb, so both formats keep their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    headerTimeFormat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headerTimeFormat", "header_time_format", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    responseTimeFormat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseTimeFormat", "response_time_format", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    responseTimeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseTimeZone", "response_time_zone", reader)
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
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<LastLogin> = this.constructorRef
            ?: LastLogin::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // An absent string is passed as null, which reflection accepts for an object parameter;
        // its set bit makes the constructor substitute the declared default.
        return localConstructor.newInstance(
            headerTimeFormat,
            responseTimeFormat,
            responseTimeZone,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: LastLogin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header_time_format")
        stringAdapter.toJson(writer, value_.headerTimeFormat)
        writer.name("response_time_format")
        stringAdapter.toJson(writer, value_.responseTimeFormat)
        writer.name("response_time_zone")
        stringAdapter.toJson(writer, value_.responseTimeZone)
        writer.endObject()
    }
}
