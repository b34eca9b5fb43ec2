/*
 * Converts a MixPanelConnectionEvent to and from a JSON object. The "event" key holds the optional
 * name and the "properties" key holds the required details object. Both directions hand the nested
 * values to adapters taken once from the Moshi instance in the constructor. fromJson accepts keys
 * in any order and checks for missing details only after the whole object has been read.
 */
package com.bralevo.middle.mixpanel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MixPanelConnectionEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MixPanelConnectionEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "properties")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val mixPanelConnectionDetailsAdapter: JsonAdapter<MixPanelConnectionDetails> =
        moshi.adapter(MixPanelConnectionDetails::class.java, emptySet(), "details")

    override fun fromJson(reader: JsonReader): MixPanelConnectionEvent {
        var name: String? = null
        var details: MixPanelConnectionDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unlisted key, whose name
            // and value are then skipped so unknown keys are ignored.
            when (reader.selectName(this.options)) {
                0 -> name = this.nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for "properties" fails here, while a missing "properties"
                // key fails after endObject.
                1 -> details = this.mixPanelConnectionDetailsAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("details", "properties", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        details = details ?: throw Util.missingProperty("details", "properties", reader)
        return MixPanelConnectionEvent(name, details)
    }

    override fun toJson(writer: JsonWriter, value_: MixPanelConnectionEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("properties")
        this.mixPanelConnectionDetailsAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("MixPanelConnectionEvent")
        append(')')
    }
}
