/*
 * Converts LobbyFooterConfig to and from JSON with Moshi for the "type" and "items" keys, and
 * skips any others. fromJson stores each value as it meets it and builds the config after the
 * object closes. toJson writes both keys back in the same order. Neither key is required.
 */
package com.bralevo.middle.model.config.lobby.footer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LobbyFooterConfigJsonAdapter(moshi: Moshi) : JsonAdapter<LobbyFooterConfig>() {
    /**
     * This order fixes the indices: "type" is 0 and "items" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "items")

    /**
     * 39 is the length of "GeneratedJsonAdapter(LobbyFooterConfig)".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LobbyFooterConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): LobbyFooterConfig {
        var type: String? = null
        var items: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> type = this.nullableStringAdapter.fromJson(reader)
                1 -> items = this.nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or null type becomes FooterType.NONE ("none"), and missing or null items
        // become an empty list. A type string that is present is kept as read and is not checked
        // against FooterType's values.
        return LobbyFooterConfig(
            type = type ?: FooterType.NONE,
            items = items ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value_: LobbyFooterConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("items")
        this.nullableListOfStringAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
