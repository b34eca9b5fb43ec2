/*
 * Reads the geocoding answer by looking for its single key, Items, and hands the list to the
 * adapter Moshi provides for Item lists. toJson writes Items back.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GlobalGeoResponse under the JSON keys Items; keys the class does not know are
 * skipped.
 */
class GlobalGeoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalGeoResponse>() {
    /**
     * Index 0 is Items. Every other key maps to -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Items")

    private val itemsAdapter: JsonAdapter<List<GlobalGeoResponse.Item>> = moshi.adapter(Types.newParameterizedType(List::class.java, GlobalGeoResponse.Item::class.java), emptySet(), "items")

    override fun toString(): String = "GeneratedJsonAdapter(GlobalGeoResponse)"

    override fun fromJson(reader: JsonReader): GlobalGeoResponse {
        var items: List<GlobalGeoResponse.Item>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "Items": null throws. An absent key is accepted below, so {} gives
                // an empty list.
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "Items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing Items falls back to an empty list, matching the class default.
        return GlobalGeoResponse(
            items = items ?: emptyList(),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GlobalGeoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
