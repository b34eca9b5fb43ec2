package com.bralevo.middle.model.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * HtmlMenuStyle adds no keys to MenuStyle, so the keys and their handling are those of
 * MenuStyleJsonAdapter; only the object built is an HtmlMenuStyle.
 */
class HtmlMenuStyleJsonAdapter(moshi: Moshi) : JsonAdapter<HtmlMenuStyle>() {
    private val menuStyleAdapter = MenuStyleJsonAdapter(moshi) { HtmlMenuStyle() }

    override fun fromJson(reader: JsonReader): HtmlMenuStyle = menuStyleAdapter.fromJson(reader) as HtmlMenuStyle

    override fun toJson(writer: JsonWriter, value_: HtmlMenuStyle?) = menuStyleAdapter.toJson(writer, value_)

    override fun toString(): String = "GeneratedJsonAdapter(HtmlMenuStyle)"
}
