/*
 * Parses the welcome lobby configuration from one JSON object, in one direction only. The raw
 * value goes into an org.json JSONObject. The fixed sections inline_menu, generic_buttons_menu and
 * tabs are each read by an ordered-object adapter that re-serializes every entry for a typed
 * adapter. Those keys are then removed, so whatever is left is read as named styles into
 * keyValueMap.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.middle.configmanager.adapter.ordered.OrderedJsonObjectJsonAdapter
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyleJsonAdapter
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyleJsonAdapter
import com.bralevo.middle.model.config.lobby.welcome.WelcomeConfig
import com.bralevo.middle.model.config.lobby.welcome.WelcomePageContent
import com.bralevo.middle.model.config.lobby.welcome.WelcomePageContentJsonAdapter
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type
import org.json.JSONObject

class WelcomeConfigAdapter(val moshi: Moshi) : JsonAdapter<WelcomeConfig>() {

    @ToJson
    override fun toJson(writer: JsonWriter, config: WelcomeConfig?) {}

    @FromJson
    override fun fromJson(reader: JsonReader): WelcomeConfig {
        // nextSource consumes the whole next value as raw bytes, so from here on every step works
        // on this JSONObject copy rather than the reader.
        val json = JSONObject(reader.nextSource().readUtf8())

        // Built once per parse and reused for every leftover style key in the loop at the end.
        val adapter = CustomStyleJsonAdapter<SimplifiedStyle>(SimplifiedStyleJsonAdapter(moshi))

        val menuStyleAdapter: JsonAdapter<OrderedJSONObject<SimplifiedMenuStyle>> = object: OrderedJsonObjectJsonAdapter<SimplifiedMenuStyle>() {
            override fun toJson(writer: JsonWriter, value: OrderedJSONObject<SimplifiedMenuStyle>?) {}
            override fun fromJson(reader: JsonReader): OrderedJSONObject<SimplifiedMenuStyle>? {
                // Each entry value arrives as a decoded map and is turned back into JSON text
                // through ConfigJsonParser.mapAdapter so the typed menu-style adapter can read it;
                // a new wrapper adapter is built per entry.
                return fromJson(reader) { it ->
                    val adapter = CustomStyleJsonAdapter<SimplifiedMenuStyle>(SimplifiedMenuStyleJsonAdapter(moshi))
                    adapter.fromJson(ConfigJsonParser.mapAdapter.toJson(it as Map<String, Any>)) as SimplifiedMenuStyle
                }
            }
        }

        // getJSONObject throws when the key is absent or not an object, so both menu sections are
        // required; a null parse becomes an empty OrderedJSONObject.
        val inlineMenu = menuStyleAdapter.fromJson(json.getJSONObject("inline_menu").toString()) ?: OrderedJSONObject()
        val genericButtonsMenu = menuStyleAdapter.fromJson(json.getJSONObject("generic_buttons_menu").toString()) ?: OrderedJSONObject()
        val tabs = object: OrderedJsonObjectJsonAdapter<WelcomePageContent>() {
            override fun toJson(writer: JsonWriter, value: OrderedJSONObject<WelcomePageContent>?) {}
            override fun fromJson(reader: JsonReader): OrderedJSONObject<WelcomePageContent>? {
                // Same re-serialize-then-parse step as the menu styles, but a null page is passed
                // through instead of cast.
                return fromJson(reader) { it ->
                    val adapter: JsonAdapter<WelcomePageContent> = WelcomePageContentJsonAdapter(moshi)
                    adapter.fromJson(ConfigJsonParser.mapAdapter.toJson(it as Map<String, Any>))
                }
            }
        }.fromJson(json.getJSONObject("tabs").toString())

        // Missing tabs fall back to the config's default tabs
        val config = if (tabs != null) {
            WelcomeConfig(tabs, inlineMenu, genericButtonsMenu)
        } else {
            WelcomeConfig(menus = inlineMenu, genericButtons = genericButtonsMenu)
        }

        // Removal has to come after the three sections are parsed and before the key loop, or they
        // would be read again as styles.
        json.remove("inline_menu")
        json.remove("generic_buttons_menu")
        json.remove("tabs")

        // Every remaining key is treated as a named style
        json.keys().forEach { key ->
            val style: SimplifiedStyle? = adapter.fromJson(json.getJSONObject(key).toString())
            if (style != null) {
                config.keyValueMap[key] = style
            }
        }

        return config
    }

    object JsonAdapterFactory : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            if (annotations.isNotEmpty()) {
                return null
            }
            if (Types.getRawType(type) != WelcomeConfig::class.java) {
                return null
            }
            // Returning null for annotated types or any other raw type lets Moshi move on to its
            // next factory.
            return WelcomeConfigAdapter(moshi)
        }
    }
}
