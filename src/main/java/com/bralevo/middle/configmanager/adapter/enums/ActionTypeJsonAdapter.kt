/*
 * Reads an ActionType from a JSON string by its exact constant name and yields null for anything
 * else, so a bad value does not stop parsing of the surrounding config.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.unified.commons.menu.ActionType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object ActionTypeJsonAdapter : JsonAdapter<ActionType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: ActionType?) {
        // Writes nothing; values are only read
    }

    /**
     * A non-string token is skipped as a whole value to keep the reader aligned. A string is
     * matched case-sensitively, so "OPEN" may match but "open" gives null.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): ActionType? = if (reader.peek() != JsonReader.Token.STRING) reader.skipValue().let { null }
        else runCatching { ActionType.valueOf(reader.nextString()) }.getOrNull()
}
