/*
 * Reads and writes a GradientStyle as a JSON object with two keys, "colors:colors_" and
 * "string:orientation", which are the names the class's @Json annotations give. fromJson holds
 * both values in locals until the object ends, then builds the result and assigns only what the
 * JSON supplied, so the class's own default orientation survives when the key is absent. toJson
 * always writes both keys, in the order of options.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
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
class GradientStyleJsonAdapter(moshi: Moshi) : JsonAdapter<GradientStyle>() {
    /**
     * The position of each name here is its case number in fromJson: 0 for the colours and 1 for
     * the orientation. Reordering these names without reordering the cases would send each value
     * to the other property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "colors:colors_",
        "string:orientation")

    private val nullableOrderedJSONObjectOfStringAdapter: JsonAdapter<OrderedJSONObject<String>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, String::class.java), emptySet(), "colorsColors_")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "gradientOrientation")

    override fun fromJson(reader: JsonReader): GradientStyle {
        var colorsColors_: OrderedJSONObject<String>? = null
        var colorsColors__isSet = false
        var gradientOrientation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    colorsColors_ = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    colorsColors__isSet = true
                }
                1 -> {
                    // The orientation is non-null, so an explicit "string:orientation": null fails
                    // the read instead of clearing it. No _isSet flag is kept, because a null
                    // local can only mean the key never appeared.
                    gradientOrientation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gradientOrientation", "string:orientation", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = GradientStyle()
        if (colorsColors__isSet) result.colorsColors_ = colorsColors_
        // Falls back to the value the constructor set. For example,
        // {"string:orientation":"LEFT_RIGHT"} gives LEFT_RIGHT, and {} keeps TOP_BOTTOM.
        result.gradientOrientation = gradientOrientation ?: result.gradientOrientation
        return result
    }

    override fun toJson(writer: JsonWriter, value_: GradientStyle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("colors:colors_")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.colorsColors_)
        writer.name("string:orientation")
        stringAdapter.toJson(writer, value_.gradientOrientation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GradientStyle)"
}
