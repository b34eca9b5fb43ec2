/*
 * Converts FilterData to and from JSON with Moshi, mapping the "id" key to filterId and "game_ids"
 * to gameIds, and skipping all other keys. fromJson gathers the two values while it scans the
 * object and builds FilterData only after endObject. toJson writes both keys in the same order.
 * Neither key is required, so an empty object {} yields a filterId of "" and an empty gameIds
 * list.
 */
package com.bralevo.middle.model.config.filters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FilterDataJsonAdapter(moshi: Moshi) : JsonAdapter<FilterData>() {
    /**
     * selectName returns indices 0 and 1 in this order, and these pick the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "game_ids")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "gameIds")

    /**
     * 32 is the exact length of "GeneratedJsonAdapter(FilterData)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("FilterData").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): FilterData {
        var id: String? = null
        var gameIds: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> gameIds = this.nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FilterData(
            filterId = id ?: "",
            gameIds = gameIds ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value_: FilterData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // filterId is written under its JSON name "id", not under the property name.
        this.nullableStringAdapter.toJson(writer, value_.filterId)
        writer.name("game_ids")
        this.nullableListOfStringAdapter.toJson(writer, value_.gameIds)
        writer.endObject()
    }
}
