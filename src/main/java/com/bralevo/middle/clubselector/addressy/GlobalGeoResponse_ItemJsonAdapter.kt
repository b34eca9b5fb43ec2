/*
 * Reads one geocoded item. Input must be present and non-null, Results may be absent, and unknown
 * keys are skipped. toJson always writes both keys, Input first.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GlobalGeoResponse.Item under the JSON keys Input, Results; keys the class does
 * not know are skipped.
 */
class GlobalGeoResponse_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalGeoResponse.Item>() {
    /**
     * Index 0 is Input and 1 is Results, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Input", "Results")

    private val inputAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "input")
    /**
     * Results go through Moshi's list adapter for ResultItem, which reads each latitude and
     * longitude object.
     */
    private val resultsAdapter: JsonAdapter<List<GlobalGeoResponse.Item.ResultItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, GlobalGeoResponse.Item.ResultItem::class.java), emptySet(), "results")

    override fun toString(): String = "GeneratedJsonAdapter(GlobalGeoResponse.Item)"

    override fun fromJson(reader: JsonReader): GlobalGeoResponse.Item {
        var input: String? = null
        var results: List<GlobalGeoResponse.Item.ResultItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null Input or Results throws at once, even though an absent Results is
                // allowed.
                0 -> input = inputAdapter.fromJson(reader) ?: throw Util.unexpectedNull("input", "Input", reader)
                1 -> results = resultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results", "Results", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"Input":"abc"} yields an item with no results. An object without Input throws after it
        // has been read.
        return GlobalGeoResponse.Item(
            input = input ?: throw Util.missingProperty("input", "Input", reader),
            results = results ?: emptyList(),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GlobalGeoResponse.Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Input")
        inputAdapter.toJson(writer, value_.input)
        writer.name("Results")
        resultsAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
