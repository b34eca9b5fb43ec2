/*
 * Converts an SDK's API settings between JSON and SDKParametersAPI, which holds three optional
 * maps under "common", "parameters" and "mapping". fromJson records in a bitmask which keys
 * appeared. When all three did, it calls the constructor directly. Otherwise it calls Kotlin's
 * default-arguments constructor, found once by reflection and cached, so absent keys get the
 * class's declared defaults.
 */
package com.bralevo.middle.model.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SDKParametersAPIJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SDKParametersAPI>() {
    private val options: JsonReader.Options = JsonReader.Options.of("common", "parameters", "mapping")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "common")

    private val nullableMapOfStringMapOfStringStringAdapter: JsonAdapter<Map<String, Map<String, String>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)), emptySet(),
            "parameters")

    private val nullableMapOfStringEndpointAdapter: JsonAdapter<Map<String, SDKParametersAPI.Endpoint>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            SDKParametersAPI.Endpoint::class.java), emptySet(), "mapping")

    /**
     * Cache for the reflective lookup; because it is volatile, a constructor stored by one thread
     * is seen by the others, and a race at worst looks it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<SDKParametersAPI>? = null

    override fun fromJson(reader: JsonReader): SDKParametersAPI {
        var common: Map<String, String>? = null
        var parameters: Map<String, Map<String, String>>? = null
        var mapping: Map<String, SDKParametersAPI.Endpoint>? = null
        // Starts with every bit set, and each key read clears its own bit: bit 0 for common, bit 1
        // for parameters, bit 2 for mapping. A bit still set later tells the constructor to use
        // that parameter's default. A key that is present with a JSON null still clears its bit
        // and passes null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    common = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    parameters = nullableMapOfStringMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    mapping = nullableMapOfStringEndpointAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // All three low bits cleared means every key appeared. Example: with only "common" present
        // the mask ends as 0xfffffffe, with bits 1 and 2 still set, so this test fails and the
        // reflective path defaults parameters and mapping.
        if (mask0 == 0xfffffff8.toInt()) {
            return SDKParametersAPI(common = common, parameters = parameters, mapping = mapping)
        }
        val localConstructor: Constructor<SDKParametersAPI> = this.constructorRef
            ?: SDKParametersAPI::class.java.getDeclaredConstructor(Map::class.java, Map::class.java, Map::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the marker parameter that sets this constructor apart from the
        // primary one.
        return localConstructor.newInstance(common, parameters, mapping, mask0, null)
    }

    /**
     * A null value is refused; wrap this adapter with nullSafe() for nullable values. All three
     * names are always written, and whether a null map's key appears depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SDKParametersAPI?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("common")
        nullableMapOfStringStringAdapter.toJson(writer, value_.common)
        writer.name("parameters")
        nullableMapOfStringMapOfStringStringAdapter.toJson(writer, value_.parameters)
        writer.name("mapping")
        nullableMapOfStringEndpointAdapter.toJson(writer, value_.mapping)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SDKParametersAPI)"
}
