/*
 * Reads and writes CallbackUrls.Params objects, whose four properties are all nullable: a boxed
 * Boolean from isOptional and three Strings from key, replace_key and set_value. fromJson never
 * rejects a null and records in mask0 which keys appeared. It uses the plain constructor only when
 * all four keys appeared; otherwise it goes through a cached reflective defaults constructor.
 * toJson writes the four keys back under the same names.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CallbackUrls_ParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CallbackUrls.Params>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isOptional",
            "key",
            "replace_key",
            "set_value")

    /**
     * javaObjectType gives the boxed Boolean, so a JSON null reads as null instead of failing. The
     * constructor lookup below uses the same boxed type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isOptional")

    /**
     * This one adapter serves key, replace_key and set_value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<CallbackUrls.Params>? = null

    override fun fromJson(reader: JsonReader): CallbackUrls.Params {
        var isOptional: Boolean? = null
        var key: String? = null
        var replaceKey: String? = null
        // Holds the set_value field. In toJson the name value refers instead to the whole Params
        // object, and value.value is this field.
        var value: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key clears its bit even when its value is JSON null, so an
                    // explicit null overrides the property's default while a missing key keeps it.
                    isOptional = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    key = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    replaceKey = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    value = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"key":"a","set_value":"b"} clears bits 1 and 3, giving 0xfffffff5. That
        // differs from 0xfffffff0, so the reflective constructor receives nulls for isOptional and
        // replaceKey with bits 0 and 2 still set.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CallbackUrls.Params(
                isOptional = isOptional,
                key = key,
                replaceKey = replaceKey,
                value = value
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached)
            val localConstructor: Constructor<CallbackUrls.Params> = this.constructorRef ?:
                CallbackUrls.Params::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                isOptional,
                key,
                replaceKey,
                value,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CallbackUrls.Params?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isOptional")
        nullableBooleanAdapter.toJson(writer, value.isOptional)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("replace_key")
        nullableStringAdapter.toJson(writer, value.replaceKey)
        writer.name("set_value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CallbackUrls.Params)"
}
