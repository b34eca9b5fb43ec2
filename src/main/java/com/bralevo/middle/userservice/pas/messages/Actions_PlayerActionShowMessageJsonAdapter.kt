/*
 * Reads and writes PlayerActionShowMessage objects through Moshi, sending both the "templateId"
 * and "message" fields through one nullable String adapter. Missing, null or unknown keys never
 * fail a read, and absent fields come back as null.
 */
package com.bralevo.middle.userservice.pas.messages

import com.bralevo.middle.userservice.pas.messages.Actions.PlayerActionShowMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class Actions_PlayerActionShowMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerActionShowMessage>() {
    /**
     * selectName returns 0 for "templateId", 1 for "message" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("templateId", "message")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "templateId")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PlayerActionShowMessage {
        var templateId: String? = null
        var message: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate key overwrites the earlier value, and a JSON null stores null.
                0 -> templateId = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlayerActionShowMessage(
            templateId = templateId,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlayerActionShowMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        // Both names are written on every call, each followed by its field's value, null included,
        // while a null object is rejected above.
        writer.beginObject()
        writer.name("templateId")
        nullableStringAdapter.toJson(writer, value_.templateId)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Actions.PlayerActionShowMessage)"
}
