/*
 * Reads and writes CmsConfig, whose single field apiUrl travels under the JSON key "api_url". Any
 * other key in the object is skipped, and a missing or null "api_url" leaves apiUrl null.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CmsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CmsConfig>() {
    /**
     * Index 0 here is the branch that fromJson matches for "api_url".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("api_url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "apiUrl")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("CmsConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): CmsConfig {
        var apiUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> apiUrl = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // apiUrl's default is null, so the read value passes through unchanged. If "api_url"
        // appears twice, the last value is kept.
        return CmsConfig(
            apiUrl = apiUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("api_url")
        this.nullableStringAdapter.toJson(writer, value_.apiUrl)
        writer.endObject()
    }
}
