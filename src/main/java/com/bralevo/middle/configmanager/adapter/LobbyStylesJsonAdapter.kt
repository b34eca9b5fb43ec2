/*
 * Reads the lobby layout into an ordered map from name to Style through Moshi. Its nested factory
 * supplies this adapter for LobbyStyles when no qualifier annotation is present. Each adapter gets
 * the Style adapter from Moshi once, when it is built.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.config.lobby.LobbyStyles
import com.bralevo.middle.model.config.lobby.style.Style
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads the lobby layout object: each object entry through the Style adapter; other entries are
 * skipped. toJson writes nothing.
 */
class LobbyStylesJsonAdapter(moshi: Moshi) : JsonAdapter<LobbyStyles>() {

    private val styleAdapter: JsonAdapter<Style> = moshi.adapter(Style::class.java)

    @ToJson
    override fun toJson(writer: JsonWriter, value: LobbyStyles?) = Unit

    @FromJson
    override fun fromJson(reader: JsonReader): LobbyStyles {
        // A LinkedHashMap keeps the JSON order; a repeated key keeps its first position but takes
        // its last value.
        val styles = LinkedHashMap<String, Style>()
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            // Arrays, strings, numbers and nulls are skipped whole, so {"a":{…},"b":[1]} keeps
            // only a.
            if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                reader.skipValue()
                continue
            }
            // A null result from the Style adapter leaves the key out instead of storing null.
            styleAdapter.fromJson(reader)?.let { styles[key] = it }
        }
        reader.endObject()
        return LobbyStyles(styles)
    }

    object LobbyStylesJsonAdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
            // Any qualifier annotation makes this factory decline, which leaves the type to the
            // other factories.
            if (annotations.isNotEmpty()) return null
            if (Types.getRawType(type) != LobbyStyles::class.java) return null
            return LobbyStylesJsonAdapter(moshi)
        }
    }
}
