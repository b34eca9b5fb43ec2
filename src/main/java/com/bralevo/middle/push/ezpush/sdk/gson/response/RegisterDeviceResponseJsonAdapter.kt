/*
 * Moshi adapter for RegisterDeviceResponse, which reads and writes one "data" object through the
 * nested payload adapter. Unknown keys are skipped, and a missing "data" routes construction
 * through the cached synthetic defaults constructor.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterDeviceResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterDeviceResponse>() {
    /**
     * Selection index 0 is "data"; -1 covers any unmatched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    
    private val nullableRegisterDeviceDataResponseAdapter: JsonAdapter<EzPushResponse.RegisterDeviceDataResponse?> =
            moshi.adapter(EzPushResponse.RegisterDeviceDataResponse::class.java, emptySet(),
            "data")
    
    @Volatile
    private var constructorRef: Constructor<RegisterDeviceResponse>? = null
    
    override fun toString(): String = "GeneratedJsonAdapter(RegisterDeviceResponse)"
    
    override fun fromJson(reader: JsonReader): RegisterDeviceResponse {
        var data: EzPushResponse.RegisterDeviceDataResponse? = null
        reader.beginObject()
        // -1 sets every bit; clearing bit 0 on reading "data" marks that constructor argument as
        // explicitly given.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableRegisterDeviceDataResponseAdapter.fromJson(reader)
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
        // Example: {"data":null} yields 0xfffffffe and the direct call with data null, while {}
        // keeps -1 and uses the default of null.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RegisterDeviceResponse(
                data = data
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<RegisterDeviceResponse> =
                    this.constructorRef ?: RegisterDeviceResponse::class.java.getDeclaredConstructor(EzPushResponse.RegisterDeviceDataResponse::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The reflected constructor takes data, the defaults mask and a marker argument passed
            // as null.
            localConstructor.newInstance(
                data,
                mask0,
                null
            )
        }
    }
    
    /**
     * Serializes only data; code and message are derived getters, so they never appear at the top
     * level.
     */
    override fun toJson(writer: JsonWriter, value_: RegisterDeviceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableRegisterDeviceDataResponseAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
