/*
 * Converts the origin location of a nearest-clubs request between JSON and its Kotlin object
 * through Moshi. fromJson matches each name against a fixed option table and passes the value to a
 * String adapter that the constructor gets from Moshi. It builds the object only after the whole
 * JSON object has been read, so the required-field checks run once, at the end. toJson writes the
 * three keys in a fixed order, each through the same String adapter.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes NearestClubsRequestBody.OriginLocation under the JSON keys Id, Latitude,
 * Longitude; keys the class does not know are skipped.
 */
class NearestClubsRequestBody_OriginLocationJsonAdapter(moshi: Moshi) : JsonAdapter<NearestClubsRequestBody.OriginLocation>() {
    /**
     * selectName returns the index in this list (0 Id, 1 Latitude, 2 Longitude) or -1 for any
     * other name, and names must match exactly, including case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Id", "Latitude", "Longitude")

    /**
     * Latitude and longitude are read as JSON strings, not numbers, so a numeric coordinate in the
     * JSON fails in the String adapter; the last argument names the property in Moshi's error
     * messages.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val latitudeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "latitude")
    private val longitudeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "longitude")

    override fun toString(): String = "GeneratedJsonAdapter(NearestClubsRequestBody.OriginLocation)"

    override fun fromJson(reader: JsonReader): NearestClubsRequestBody.OriginLocation {
        var id: String? = null
        var latitude: String? = null
        var longitude: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once and names both the Kotlin property and the
                // JSON key; an absent key is only caught after the loop.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
                1 -> latitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "Latitude", reader)
                2 -> longitude = longitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "Longitude", reader)
                -1 -> {
                    // On -1 the name has not been consumed, so both the name and its value must be
                    // skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws here; for example {"Id":"7","Latitude":"1.5"} fails on Longitude.
        return NearestClubsRequestBody.OriginLocation(
            id = id ?: throw Util.missingProperty("id", "Id", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "Latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "Longitude", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NearestClubsRequestBody.OriginLocation?) {
        // Null cannot be written directly; a caller that may hold null wraps this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        idAdapter.toJson(writer, value_.id)
        writer.name("Latitude")
        latitudeAdapter.toJson(writer, value_.latitude)
        writer.name("Longitude")
        longitudeAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }
}
