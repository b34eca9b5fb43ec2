/*
 * Converts NearestClubsResponse between JSON and the Kotlin object through Moshi. fromJson reads
 * DestinationLocations with a list adapter from Moshi, which reads each element with the holder's
 * own adapter, and reads Cause as a nullable string. Unlike the location adapters, nothing here is
 * required: an absent key or a JSON null leaves the field null.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes NearestClubsResponse under the JSON keys DestinationLocations, Cause; keys the
 * class does not know are skipped.
 */
class NearestClubsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NearestClubsResponse>() {
    /**
     * Index 0 is DestinationLocations and 1 is Cause; any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("DestinationLocations", "Cause")

    /**
     * The list type is built at run time because the List class literal carries no element type,
     * and Types.newParameterizedType gives Moshi the full generic type.
     */
    private val destinationLocationsAdapter: JsonAdapter<List<NearestClubsResponse.DestinationLocationHolder>?> = moshi.adapter(Types.newParameterizedType(List::class.java, NearestClubsResponse.DestinationLocationHolder::class.java), emptySet(), "destinationLocations")
    private val causeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cause")

    override fun toString(): String = "GeneratedJsonAdapter(NearestClubsResponse)"

    override fun fromJson(reader: JsonReader): NearestClubsResponse {
        var destinationLocations: List<NearestClubsResponse.DestinationLocationHolder>? = null
        var cause: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is accepted here, so {"Cause":"x","DestinationLocations":null} gives
                // a null list and the cause "x".
                0 -> destinationLocations = destinationLocationsAdapter.fromJson(reader)
                1 -> cause = causeAdapter.fromJson(reader)
                -1 -> {
                    // On -1 the name has not been consumed, so both the name and its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no recognised keys, for example {}, both fields stay null and no error is raised.
        return NearestClubsResponse(
            destinationLocations = destinationLocations,
            cause = cause,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NearestClubsResponse?) {
        if (value_ == null) {
            // Null cannot be written directly; a caller that may hold null wraps this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("DestinationLocations")
        destinationLocationsAdapter.toJson(writer, value_.destinationLocations)
        writer.name("Cause")
        causeAdapter.toJson(writer, value_.cause)
        writer.endObject()
    }
}
