/*
 * Maps SDKParametersAPI.Endpoint to and from a JSON object whose only known key is "url". Any
 * other key is skipped when reading, and the endpoint is built once the object closes, with a null
 * url when the key is absent or null.
 */
package com.bralevo.middle.model.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SDKParametersAPI_EndpointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SDKParametersAPI.Endpoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    /**
     * Nullable, so a JSON null url is read as null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): SDKParametersAPI.Endpoint {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If "url" appears twice, the later value wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SDKParametersAPI.Endpoint(url = url)
    }

    override fun toJson(writer: JsonWriter, value_: SDKParametersAPI.Endpoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SDKParametersAPI.Endpoint)"
}
