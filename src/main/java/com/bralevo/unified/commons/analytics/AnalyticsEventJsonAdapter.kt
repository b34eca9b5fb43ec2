/*
 * Reads and writes AnalyticsEvent as a JSON object with the keys action, fields and placeholders,
 * using Moshi's String and Map adapters. fromJson collects each known key into a local and skips
 * unknown keys. It then copies only the keys it saw onto a freshly constructed AnalyticsEvent, so
 * absent keys keep that object's defaults. toJson writes all three keys in a fixed order.
 */
package com.bralevo.unified.commons.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class AnalyticsEventJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticsEvent>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so this order
     * must match the when branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("action",
            "fields",
            "placeholders")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "action")

    val mutableMapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "fields")

    val mutableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                    String::class.java), emptySet(), "placeholders")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AnalyticsEvent {
        var action: String? = null
        var fields: Map<String, String>? = null
        var placeholders: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three keys throws instead of being stored.
                0 -> action = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("action", "action", reader)
                1 -> fields = mutableMapOfStringStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fields", "fields", reader)
                2 -> placeholders = mutableMapOfStringNullableStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("placeholders", "placeholders", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra keys in the input
                    // are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnalyticsEvent().apply {
            // A key missing from the JSON keeps the value set by AnalyticsEvent's no-argument
            // constructor; for example, {"action":"open"} yields action open with the default
            // fields and placeholders.
            this.action = action ?: this.action
            this.fields = fields ?: this.fields
            this.placeholders = placeholders ?: this.placeholders
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AnalyticsEvent?) {
        if (value == null) {
            // Nullable values must go through nullSafe(), which handles null before this adapter
            // is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("fields")
        mutableMapOfStringStringAdapter.toJson(writer, value.fields)
        writer.name("placeholders")
        mutableMapOfStringNullableStringAdapter.toJson(writer, value.placeholders)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AnalyticsEvent)"
    }
}
