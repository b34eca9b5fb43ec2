/*
 * Converts GlobalGeoRequestBody to and from JSON with Moshi. fromJson collects the fields into
 * nullable locals in whatever order the keys arrive and builds the object only at the end. toJson
 * always writes Key, Text and Origin in that order. All three fields are required in both
 * directions.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GlobalGeoRequestBody under the JSON keys Key, Text, Origin; keys the class
 * does not know are skipped.
 */
class GlobalGeoRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalGeoRequestBody>() {
    /**
     * selectName returns this list's index, 0 for Key up to 2 for Origin, or -1 for any other
     * name. The when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Key", "Text", "Origin")

    private val tokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
    private val textAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "text")
    private val originAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "origin")

    override fun toString(): String = "GeneratedJsonAdapter(GlobalGeoRequestBody)"

    override fun fromJson(reader: JsonReader): GlobalGeoRequestBody {
        var token: String? = null
        var text: List<String>? = null
        var origin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any field throws at once. A repeated key overwrites the
                // earlier value.
                0 -> token = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "Key", reader)
                1 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "Text", reader)
                2 -> origin = originAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "Origin", reader)
                -1 -> {
                    // Both the name and its value must be skipped, so an "Extra":1 pair is passed
                    // over and reading continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws here, after the whole object has been read.
        return GlobalGeoRequestBody(
            token = token ?: throw Util.missingProperty("token", "Key", reader),
            text = text ?: throw Util.missingProperty("text", "Text", reader),
            origin = origin ?: throw Util.missingProperty("origin", "Origin", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GlobalGeoRequestBody?) {
        // A null body is rejected. Wrapping the adapter with nullSafe writes null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Key")
        tokenAdapter.toJson(writer, value_.token)
        writer.name("Text")
        textAdapter.toJson(writer, value_.text)
        writer.name("Origin")
        originAdapter.toJson(writer, value_.origin)
        writer.endObject()
    }
}
