/*
 * Converts GeolocationResponseMessage.Property to and from a JSON object whose two string keys,
 * key and value, are both required.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeolocationResponseMessage_PropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeolocationResponseMessage.Property>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    /**
     * One non-null string adapter serves both keys.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * A JSON null for either key throws unexpectedNull at once. A key that never appears throws
     * missingProperty once the object is closed. If a key repeats, the last value wins, and
     * unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): GeolocationResponseMessage.Property {
        var key: String? = null
        var `value`: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> `value` = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GeolocationResponseMessage.Property(
                key ?: throw Util.missingProperty("key", "key", reader),
                `value` ?: throw Util.missingProperty("value__", "value", reader))
    }

    /**
     * A null Property is rejected outright; wrap this adapter with nullSafe for positions that may
     * hold null.
     */
    override fun toJson(writer: JsonWriter, value_: GeolocationResponseMessage.Property?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("GeolocationResponseMessage.Property").append(')') }
}
