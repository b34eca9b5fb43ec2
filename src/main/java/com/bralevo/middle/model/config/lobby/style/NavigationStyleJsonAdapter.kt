package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * NavigationStyle adds no properties to Style, so the keys and their handling are those of
 * StyleJsonAdapter; only the object built is a NavigationStyle.
 */
class NavigationStyleJsonAdapter(moshi: Moshi) : JsonAdapter<NavigationStyle>() {
    private val styleAdapter = StyleJsonAdapter(moshi) { NavigationStyle() }

    override fun fromJson(reader: JsonReader): NavigationStyle = styleAdapter.fromJson(reader) as NavigationStyle

    override fun toJson(writer: JsonWriter, value_: NavigationStyle?) = styleAdapter.toJson(writer, value_)

    override fun toString(): String = "GeneratedJsonAdapter(NavigationStyle)"
}
