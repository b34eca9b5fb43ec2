/*
 * Reads and writes GamesAutoremovalConfig as a JSON object with the single key default_value,
 * which maps to an Int that falls back to 0.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GamesAutoremovalConfigJsonAdapter(moshi: Moshi) : JsonAdapter<GamesAutoremovalConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("default_value")

    /**
     * The boxed Integer type lets the adapter return null for a JSON null, which fromJson then
     * turns into the default.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "defaultValue")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GamesAutoremovalConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): GamesAutoremovalConfig {
        var defaultValue: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A number that is not a whole int, such as 3.5, makes the int adapter throw
                // instead of rounding.
                0 -> defaultValue = this.nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"default_value": 7} gives 7, while {} and {"default_value": null} both
        // give 0.
        return GamesAutoremovalConfig(
            defaultValue = defaultValue ?: 0
        )
    }

    override fun toJson(writer: JsonWriter, value_: GamesAutoremovalConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_value")
        // The property is a non-null Int, so the written value is a number, never null.
        this.nullableIntAdapter.toJson(writer, value_.defaultValue)
        writer.endObject()
    }
}
