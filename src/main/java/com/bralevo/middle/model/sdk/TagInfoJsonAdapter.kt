/*
 * Reads and writes TagInfo as a JSON object with "name", "type" and "value". While reading, each
 * key found clears its own bit in a mask. If all three were found, the plain constructor is used.
 * Otherwise the Kotlin default-arguments constructor is looked up once by reflection, cached, and
 * given the mask so it fills the absent fields with TagInfo's defaults. A key present with a JSON
 * null throws rather than falling back to the default. Writing always emits all three keys.
 */
package com.bralevo.middle.model.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val typeAdapter: JsonAdapter<TagInfo.Type> = moshi.adapter(TagInfo.Type::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<TagInfo>? = null

    override fun fromJson(reader: JsonReader): TagInfo {
        var name: String? = null
        var type: TagInfo.Type? = null
        var value: String? = null
        // All bits set means every parameter starts as missing; bit 0 is name, bit 1 is type, bit
        // 2 is value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value", "value", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // All three low bits clear means every key was seen. With only "name" and "value", mask0
        // is 0xfffffffa, so the reflective path runs and type becomes Type.string.
        if (mask0 == 0xfffffff8.toInt()) {
            return TagInfo(name = name!!, type = type!!, value = value!!)
        }
        val localConstructor: Constructor<TagInfo> = this.constructorRef
            ?: TagInfo::class.java.getDeclaredConstructor(String::class.java, TagInfo.Type::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the marker parameter of the default-arguments constructor;
        // locals still null are replaced by defaults as their mask bits say.
        return localConstructor.newInstance(name, type, value, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TagInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TagInfo)"
}
