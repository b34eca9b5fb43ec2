/*
 * Builds a TabbarOverlayIconConfig from one JSON object by splitting it into the "icons" entry and
 * style entries. The raw value is taken from the Moshi reader as text and reparsed with org.json.
 * Icons go through an ordered-object adapter that turns each item into a TabbarOverlayItem. Every
 * other key is parsed as a style through CustomStyleJsonAdapter and stored in the config's
 * keyValueMap. JsonAdapterFactory hands this adapter to Moshi for the unannotated config type;
 * writing is a no-op.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.middle.configmanager.adapter.ordered.OrderedJsonObjectJsonAdapter
import com.bralevo.middle.model.config.TabbarOverlayIconConfig
import com.bralevo.middle.model.config.TabbarOverlayItem
import com.bralevo.middle.model.config.TabbarOverlayItemJsonAdapter
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuItemWrapperStyleJsonAdapter
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject
import java.lang.reflect.Type

class TabbarOverlayIconConfigAdapter(private val moshi: Moshi) : JsonAdapter<TabbarOverlayIconConfig>() {
    override fun toJson(writer: JsonWriter, value: TabbarOverlayIconConfig?) = Unit

    override fun fromJson(reader: JsonReader): TabbarOverlayIconConfig {
        // nextSource consumes the whole next value, so the Moshi reader moves past it while
        // parsing continues on the copied text.
        val root = JSONObject(reader.nextSource().readUtf8())
        val wrappedAdapter = CustomStyleJsonAdapter(SimplifiedMenuItemWrapperStyleJsonAdapter(moshi))
        // Each icon entry arrives as a map, is written back to JSON with the shared map adapter
        // and parsed by TabbarOverlayItemJsonAdapter; getJSONObject throws JSONException if
        // "icons" is missing or not an object.
        val icons = object : OrderedJsonObjectJsonAdapter<TabbarOverlayItem>() {
            override fun toJson(writer: JsonWriter, value: OrderedJSONObject<TabbarOverlayItem>?) = Unit

            override fun fromJson(reader: JsonReader): OrderedJSONObject<TabbarOverlayItem>? =
                fromJson(reader) { json ->
                    @Suppress("UNCHECKED_CAST")
                    TabbarOverlayItemJsonAdapter(moshi).fromJson(ConfigJsonParser.mapAdapter.toJson(json as Map<String, Any>))
                }
        }.fromJson(root.getJSONObject("icons").toString())
        val config = if (icons != null) TabbarOverlayIconConfig(icons) else TabbarOverlayIconConfig()
        // Removing icons first keeps the loop below from parsing it as a style; every remaining
        // value must be an object or getJSONObject throws, and a null style skips its key.
        root.remove("icons")

        // Every remaining key holds a style for that entry
        root.keys().forEach { key ->
            wrappedAdapter.fromJson(root.getJSONObject(key).toString())?.let { config.keyValueMap += key to it }
        }

        return config
    }

    object JsonAdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<TabbarOverlayIconConfig>? {
            // Qualified requests and other raw types return null so Moshi tries its next factory.
            if (annotations.isNotEmpty()) return null

            return if (Types.getRawType(type) == TabbarOverlayIconConfig::class.java) {
                TabbarOverlayIconConfigAdapter(moshi)
            } else {
                null
            }
        }
    }
}
