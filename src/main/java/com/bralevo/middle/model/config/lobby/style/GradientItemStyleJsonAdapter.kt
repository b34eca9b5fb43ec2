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
class GradientItemStyleJsonAdapter(moshi: Moshi) : JsonAdapter<GradientItemStyle>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "color",
        "location")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "color")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "location")

    override fun fromJson(reader: JsonReader): GradientItemStyle {
        var color: String? = null
        var color_isSet = false
        var location: Float? = null
        var location_isSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    color_isSet = true
                }
                1 -> {
                    location = nullableFloatAdapter.fromJson(reader)
                    location_isSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = GradientItemStyle()
        if (color_isSet) result.color = color
        if (location_isSet) result.location = location
        return result
    }

    override fun toJson(writer: JsonWriter, value_: GradientItemStyle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("location")
        nullableFloatAdapter.toJson(writer, value_.location)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GradientItemStyle)"
}
