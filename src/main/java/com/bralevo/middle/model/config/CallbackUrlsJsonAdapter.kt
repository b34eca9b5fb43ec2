/*
 * Maps JSON objects with the keys action, params and ignore_url_with_params onto CallbackUrls with
 * Moshi, and back. fromJson reads each known key with its own adapter; params goes through an
 * array-of-Params adapter built with Types.arrayOf. It records in mask0 which keys appeared, then
 * builds the object either directly or through a cached reflective defaults constructor. toJson
 * writes all three keys in a fixed order.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CallbackUrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CallbackUrls>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action",
            "params",
            "ignore_url_with_params")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "action")

    private val nullableArrayOfParamsAdapter: JsonAdapter<Array<CallbackUrls.Params?>?> =
            moshi.adapter(Types.arrayOf(CallbackUrls.Params::class.java), emptySet(), "params")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "ignoreUrlsWithParams")

    @Volatile
    private var constructorRef: Constructor<CallbackUrls>? = null

    override fun fromJson(reader: JsonReader): CallbackUrls {
        var action: String? = null
        var params: Array<CallbackUrls.Params?>? = null
        // This false is only a placeholder. If the key is absent, bit 2 stays set, and the
        // defaults constructor uses the property's default instead of this argument.
        var ignoreUrlsWithParams: Boolean? = false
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
                    // An explicit JSON null is stored and still clears bit 0, so null replaces any
                    // default for action; only a missing key keeps the default. The same holds for
                    // params.
                    action = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    params = this.nullableArrayOfParamsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Unlike the other two keys, a null here throws, because the value is read
                    // with a non-null Boolean adapter.
                    ignoreUrlsWithParams = this.booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ignoreUrlsWithParams", "ignore_url_with_params",
                                    reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 were all cleared. Example: an object holding only action
        // clears bit 0 alone, giving 0xfffffffe, so the reflective path runs with that mask.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CallbackUrls(
                action = action,
                params = params,
                ignoreUrlsWithParams = ignoreUrlsWithParams!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached)
            val localConstructor: Constructor<CallbackUrls> = this.constructorRef ?:
                CallbackUrls::class.java.getDeclaredConstructor(String::class.java,
                        Array<CallbackUrls.Params>::class.java, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 goes just before the trailing null, which fills the marker parameter. The set
            // bits in mask0 select which parameters take their defaults.
            localConstructor.newInstance(
                action,
                params,
                ignoreUrlsWithParams,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CallbackUrls?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // A null action or params is passed to its nullable adapter. Whether the key then appears
        // with a JSON null depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("params")
        nullableArrayOfParamsAdapter.toJson(writer, value.params)
        writer.name("ignore_url_with_params")
        booleanAdapter.toJson(writer, value.ignoreUrlsWithParams)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CallbackUrls)"
}
