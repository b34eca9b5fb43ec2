/*
 * Converts NearestClubsRequestBody to and from JSON. Key, LocationListId and OriginLocation are
 * required, MaxResults and MaxDistance are nullable, and unknown keys are skipped. fromJson
 * gathers values in any key order and builds the body at the end. toJson writes the five keys in a
 * fixed order and delegates OriginLocation to the adapter Moshi provides for that class.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes NearestClubsRequestBody under the JSON keys Key, LocationListId, MaxResults,
 * OriginLocation, MaxDistance; keys the class does not know are skipped.
 */
class NearestClubsRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<NearestClubsRequestBody>() {
    /**
     * Indices 0 to 4, in this order, are what the when branches below match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Key", "LocationListId", "MaxResults", "OriginLocation", "MaxDistance")

    private val tokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
    private val locationListIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "locationListId")
    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null can be read and
     * written for pageSize, which a primitive int adapter would not accept.
     */
    private val pageSizeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "pageSize")
    private val originLocationAdapter: JsonAdapter<NearestClubsRequestBody.OriginLocation> = moshi.adapter(NearestClubsRequestBody.OriginLocation::class.java, emptySet(), "originLocation")
    private val maxDistanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxDistance")

    override fun toString(): String = "GeneratedJsonAdapter(NearestClubsRequestBody)"

    override fun fromJson(reader: JsonReader): NearestClubsRequestBody {
        var token: String? = null
        var locationListId: String? = null
        var pageSize: Int? = null
        var originLocation: NearestClubsRequestBody.OriginLocation? = null
        var maxDistance: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "Key", reader)
                1 -> locationListId = locationListIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationListId", "LocationListId", reader)
                // No null check here, so both "MaxResults": null and a missing MaxResults leave
                // pageSize null.
                2 -> pageSize = pageSizeAdapter.fromJson(reader)
                // A null OriginLocation throws at once. Its Id, Latitude and Longitude are read by
                // the nested adapter.
                3 -> originLocation = originLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originLocation", "OriginLocation", reader)
                // Same as pageSize: a null or missing MaxDistance stays null.
                4 -> maxDistance = maxDistanceAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three required fields can throw here. For example, a body without Key fails
        // with a missing-property error that names token and Key.
        return NearestClubsRequestBody(
            token = token ?: throw Util.missingProperty("token", "Key", reader),
            locationListId = locationListId ?: throw Util.missingProperty("locationListId", "LocationListId", reader),
            pageSize = pageSize,
            originLocation = originLocation ?: throw Util.missingProperty("originLocation", "OriginLocation", reader),
            maxDistance = maxDistance,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NearestClubsRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Key")
        tokenAdapter.toJson(writer, value_.token)
        writer.name("LocationListId")
        locationListIdAdapter.toJson(writer, value_.locationListId)
        writer.name("MaxResults")
        // A null pageSize is written as a JSON null value. Whether its name is kept depends on the
        // writer's serializeNulls setting.
        pageSizeAdapter.toJson(writer, value_.pageSize)
        writer.name("OriginLocation")
        originLocationAdapter.toJson(writer, value_.originLocation)
        writer.name("MaxDistance")
        maxDistanceAdapter.toJson(writer, value_.maxDistance)
        writer.endObject()
    }
}
