/*
 * Reads the lobby's common styles with Moshi and keeps the key order in a LinkedHashMap. The
 * nested factory gives Moshi this adapter for LobbyCommonStyles when no qualifier annotation is
 * present. The adapter gets the Style adapter from Moshi once, when it is built.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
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
 * Reads the common styles object: each object entry through the Style adapter, any other entry
 * as its plain JSON value. toJson writes nothing.
 */
class LobbyCommonStylesJsonAdapter(moshi: Moshi) : JsonAdapter<LobbyCommonStyles>() {

    private val styleAdapter: JsonAdapter<Style> = moshi.adapter(Style::class.java)

    @ToJson
    override fun toJson(writer: JsonWriter, value: LobbyCommonStyles?) = Unit

    @FromJson
    override fun fromJson(reader: JsonReader): LobbyCommonStyles {
        val styles = LinkedHashMap<String, Any?>()
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            // For example, {"a":{…},"b":3} stores a as a Style and b as 3.0, because readJsonValue
            // reads JSON numbers as Double; a JSON null is stored as null, and a repeated key
            // keeps its last value.
            styles[key] = if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) styleAdapter.fromJson(reader) else reader.readJsonValue()
        }
        reader.endObject()
        return LobbyCommonStyles(styles)
    }

    object LobbyCommonStylesJsonAdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
            // Any qualifier annotation makes this factory decline, which leaves the type to the
            // other factories.
            if (annotations.isNotEmpty()) return null
            if (Types.getRawType(type) != LobbyCommonStyles::class.java) return null
            return LobbyCommonStylesJsonAdapter(moshi)
        }
    }
}
