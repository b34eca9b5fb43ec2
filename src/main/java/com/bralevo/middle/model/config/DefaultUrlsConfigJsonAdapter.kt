/*
 * Reads and writes DefaultUrlsConfig, whose only key "urls" holds a JSON object from name to URL
 * string. A missing or null "urls" gives an empty map, and every other key is skipped.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class DefaultUrlsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DefaultUrlsConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("urls")

    /**
     * Map values are read as strings, so a nested object or array as a value makes fromJson throw.
     */
    private val nullableMapOfStringOfStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "urls")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DefaultUrlsConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): DefaultUrlsConfig {
        var urls: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> urls = this.nullableMapOfStringOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // urls is never null after this line, so callers can look names up without a null check;
        // an unlisted name still returns null from the map.
        return DefaultUrlsConfig(
            urls = urls ?: emptyMap()
        )
    }

    override fun toJson(writer: JsonWriter, value_: DefaultUrlsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("urls")
        this.nullableMapOfStringOfStringAdapter.toJson(writer, value_.urls)
        writer.endObject()
    }
}
