package com.bralevo.middle.userservice.pas

import com.bralevo.middle.userservice.pas.messages.SessionValidationData
import com.bralevo.middle.userservice.pas.messages.SessionValidationDataVer1
import com.bralevo.middle.userservice.pas.messages.SessionValidationDataVer2
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

internal class SessionValidationDataAdapter : JsonAdapter<SessionValidationData>() {
    /**
     * Writing is a no-op, so nothing is emitted for any value.
     */
    @ToJson override fun toJson(writer: JsonWriter, data: SessionValidationData?) = Unit

    // Reads the version 1 format, falling back to version 2 when that fails
    @FromJson override fun fromJson(reader: JsonReader): SessionValidationData = try {
        // The !! turns a JSON null into an exception, so it also triggers the version 2 fallback.
        reader.peekJson().use { peeked ->
            Moshi.Builder().build().adapter(SessionValidationDataVer1::class.java).fromJson(peeked)!!
        }.also { reader.skipValue() }
    } catch (first: java.lang.Exception) {
        // The version 1 attempt read from a peeked copy, so this reader is still at the value.
        try {
            Moshi.Builder().build().adapter(SessionValidationDataVer2::class.java).fromJson(reader)!!
        } catch (second: java.lang.Exception) {
            second.addSuppressed(first)
            throw second
        }
    }
}
