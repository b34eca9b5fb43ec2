/*
 * Reads a RegulationType from a JSON string by constant name, ignoring case. Null is returned when
 * the value cannot be matched.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.unified.commons.model.RegulationType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object RegulationTypeJsonAdapter : JsonAdapter<RegulationType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: RegulationType?) {
        // Writes nothing; values are only read
    }

    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching {
        // The name is uppercased before lookup, so lower-case or mixed-case input is accepted.
        // Failures are caught by runCatching and become null.
        RegulationType.valueOf(reader.nextString().uppercase())
    }
        .getOrNull()
}
