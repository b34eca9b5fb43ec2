/*
 * Reads an Alignment from a JSON string that must equal a constant name exactly.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.middle.model.config.lobby.style.Alignment
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object AlignmentJsonAdapter : JsonAdapter<Alignment?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, alignment: Alignment?) {
        // Writes nothing; values are only read
    }

    /**
     * Unlike the other readers, there is no fallback here: an unknown or differently cased name
     * makes valueOf throw, and the failure goes to the caller.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): Alignment = Alignment.valueOf(reader.nextString())
}
