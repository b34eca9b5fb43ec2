/*
 * Reads a TrackUserActivityType from a JSON string by constant name, ignoring case. Null is
 * returned on any failure to read or match.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.unified.commons.model.TrackUserActivityType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object TrackUserActivityTypeJsonAdapter : JsonAdapter<TrackUserActivityType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: TrackUserActivityType?) {
        // Writes nothing; values are only read
    }

    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching {
        // For example, "abc" is looked up as "ABC". If no constant has that name, valueOf throws
        // and getOrNull turns the result into null.
        TrackUserActivityType.valueOf(reader.nextString().uppercase())
    }
        .getOrNull()
}
