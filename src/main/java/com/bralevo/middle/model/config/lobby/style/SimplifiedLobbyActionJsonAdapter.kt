package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Written in the form of the generated adapters. The object is built with its no-argument
 * constructor, then each property whose key was read is set through its setter. A key that
 * appears more than once is read each time, so its last value wins.
 */
class SimplifiedLobbyActionJsonAdapter(moshi: Moshi) : JsonAdapter<SimplifiedLobbyAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): SimplifiedLobbyAction {
        var name: String? = null
        var name_isSet = false
        var url: String? = null
        var url_isSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    name_isSet = true
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    url_isSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = SimplifiedLobbyAction()
        if (name_isSet) result.name = name
        if (url_isSet) result.url = url
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SimplifiedLobbyAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SimplifiedLobbyAction)"
}
