/*
 * Converts a JSON object with "Latitude" and "Longitude" string fields to and from
 * GlobalGeoResponse.Item.ResultItem, reading and writing both through one String adapter taken
 * from the Moshi instance. fromJson walks the object once, keeps each value in a local, and builds
 * the result only after endObject, once both fields are known.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GlobalGeoResponse_Item_ResultItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GlobalGeoResponse.Item.ResultItem>() {
    /**
     * Index order matters: selectName returns 0 for "Latitude" and 1 for "Longitude", and the when
     * branches in fromJson rely on these positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Latitude", "Longitude")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): GlobalGeoResponse.Item.ResultItem {
        var latitude: String? = null
        var longitude: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped along with their values, so extra fields are
            // ignored; a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws at once instead of being stored, which keeps it
                // apart from an absent key (checked after the loop).
                0 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "latitude",
                    "Latitude",
                    reader,
                )
                1 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "longitude",
                    "Longitude",
                    reader,
                )
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and raises a missing-property error
        // here, e.g. {"Latitude":"51.5"} fails on longitude.
        return GlobalGeoResponse.Item.ResultItem(
            latitude = latitude ?: throw Util.missingProperty("latitude", "Latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "Longitude", reader),
        )
    }

    /**
     * Always writes both keys in fixed order; a null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GlobalGeoResponse.Item.ResultItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Latitude")
        stringAdapter.toJson(writer, value_.latitude)
        writer.name("Longitude")
        stringAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("GlobalGeoResponse.Item.ResultItem").append(')')
    }
}
