/*
 * Reads a ChatType from a JSON string without regard to case, with one extra spelling accepted for
 * LIVE_AGENT. Unreadable values become null.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.middle.features.chat.ChatType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object ChatTypeJsonAdapter : JsonAdapter<ChatType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: ChatType?) {
        // Writes nothing; values are only read
    }

    /**
     * The name is uppercased first. For example, "liveagent" becomes "LIVEAGENT", which matches
     * the uppercased LIVE_AGENT_NAME and so gives LIVE_AGENT. Any other name goes to valueOf, and
     * runCatching turns its failure into null.
     */
    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching {
        when (val name = reader.nextString().uppercase()) {
            LIVE_AGENT_NAME.uppercase() -> ChatType.LIVE_AGENT
            else -> ChatType.valueOf(name)
        }
    }
        .getOrNull()

    const val LIVE_AGENT_NAME = "Liveagent"
}
