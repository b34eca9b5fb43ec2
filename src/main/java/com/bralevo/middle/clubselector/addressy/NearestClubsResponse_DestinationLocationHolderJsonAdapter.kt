/*
 * Converts the wrapper around one destination club between JSON and the Kotlin object. fromJson
 * looks for the single Location key and passes its object to the DestinationLocation adapter from
 * Moshi, so the club's own fields are checked there. The wrapper itself only makes sure Location
 * is present and not null. toJson writes the one key and delegates to that adapter in the same
 * way.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes NearestClubsResponse.DestinationLocationHolder under the JSON keys Location;
 * keys the class does not know are skipped.
 */
class NearestClubsResponse_DestinationLocationHolderJsonAdapter(moshi: Moshi) : JsonAdapter<NearestClubsResponse.DestinationLocationHolder>() {
    /**
     * Only index 0 (Location) can match; any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Location")

    private val destinationLocationAdapter: JsonAdapter<NearestClubsResponse.DestinationLocationHolder.DestinationLocation> = moshi.adapter(NearestClubsResponse.DestinationLocationHolder.DestinationLocation::class.java, emptySet(), "destinationLocation")

    override fun toString(): String = "GeneratedJsonAdapter(NearestClubsResponse.DestinationLocationHolder)"

    override fun fromJson(reader: JsonReader): NearestClubsResponse.DestinationLocationHolder {
        var destinationLocation: NearestClubsResponse.DestinationLocationHolder.DestinationLocation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "Location":null throws here at once, before the rest of the object is read.
                0 -> destinationLocation = destinationLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destinationLocation", "Location", reader)
                -1 -> {
                    // The unmatched name is still pending after selectName, so the name and then
                    // its value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} or an object with only unknown keys throws here, because Location never received a
        // value.
        return NearestClubsResponse.DestinationLocationHolder(
            destinationLocation = destinationLocation ?: throw Util.missingProperty("destinationLocation", "Location", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NearestClubsResponse.DestinationLocationHolder?) {
        if (value_ == null) {
            // Null cannot be written directly; a caller that may hold null wraps this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Location")
        destinationLocationAdapter.toJson(writer, value_.destinationLocation)
        writer.endObject()
    }
}
