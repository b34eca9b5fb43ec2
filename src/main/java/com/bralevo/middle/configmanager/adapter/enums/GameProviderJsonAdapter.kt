/*
 * Reads a GameProvider from a JSON string by constant name, ignoring case. Null is returned when
 * no constant matches.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.unified.commons.model.GameInfo.GameProvider
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object GameProviderJsonAdapter : JsonAdapter<GameProvider?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, provider: GameProvider?) {
        // Writes nothing; values are only read
    }

    /**
     * The value is uppercased before valueOf, so "abc" looks up "ABC". Any exception from reading
     * or matching is turned into null by runCatching.
     */
    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching { GameProvider.valueOf(reader.nextString().uppercase()) }
        .getOrNull()
}
