/*
 * Moshi adapter mapping NotificationOpenedResponse to a JSON object with a single "data" key. The
 * nested object is handed to the RegisterDeviceDataResponse adapter obtained from the Moshi
 * instance. Reading tracks whether "data" was present in a mask, which picks either the direct
 * constructor or the reflective defaults constructor.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationOpenedResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<NotificationOpenedResponse>() {
    /**
     * Only "data" is recognized; any other key is skipped together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    
    private val nullableRegisterDeviceDataResponseAdapter: JsonAdapter<EzPushResponse.RegisterDeviceDataResponse?> =
            moshi.adapter(EzPushResponse.RegisterDeviceDataResponse::class.java, emptySet(),
            "data")
    
    @Volatile
    private var constructorRef: Constructor<NotificationOpenedResponse>? = null
    
    override fun toString(): String = "GeneratedJsonAdapter(NotificationOpenedResponse)"
    
    override fun fromJson(reader: JsonReader): NotificationOpenedResponse {
        var data: EzPushResponse.RegisterDeviceDataResponse? = null
        reader.beginObject()
        // Bit 0 clears when "data" is read, even if its value is JSON null, so an explicit null
        // still counts as supplied.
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
        // 0xfffffffe means "data" appeared; with no "data" key the mask stays -1 and the defaults
        // constructor fills in null.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            NotificationOpenedResponse(
                data = data
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<NotificationOpenedResponse> =
                    this.constructorRef ?: NotificationOpenedResponse::class.java.getDeclaredConstructor(EzPushResponse.RegisterDeviceDataResponse::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments are the field value, the mask marking defaulted parameters, and null for
            // the constructor marker.
            localConstructor.newInstance(
                data,
                mask0,
                null
            )
        }
    }
    
    override fun toJson(writer: JsonWriter, value_: NotificationOpenedResponse?) {
        // Throws unless callers wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableRegisterDeviceDataResponseAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
