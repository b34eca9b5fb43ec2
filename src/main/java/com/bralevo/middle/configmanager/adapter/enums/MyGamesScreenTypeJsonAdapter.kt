/*
 * Reads a MyGamesScreenType from a JSON string without regard to case. The camel-case form of
 * READY_TO_PLAY is accepted, and unknown values become null.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.middle.features.mygamesscreentype.MyGamesScreenType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object MyGamesScreenTypeJsonAdapter : JsonAdapter<MyGamesScreenType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: MyGamesScreenType?) {
        // Writes nothing; values are only read
    }

    /**
     * For example, "readyToPlay" uppercases to "READYTOPLAY" and matches
     * READY_TO_PLAY.uppercase(), giving READY_TO_PLAY. "ready_to_play" instead reaches valueOf as
     * "READY_TO_PLAY".
     */
    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching {
        when (val name = reader.nextString().uppercase()) {
            READY_TO_PLAY.uppercase() -> MyGamesScreenType.READY_TO_PLAY
            else -> MyGamesScreenType.valueOf(name)
        }
    }
        .getOrNull()

    const val READY_TO_PLAY = "ReadyToPlay"
}
