/*
 * Reads and writes LocalNotification as a JSON object with id, title, message and date, all
 * strings, of which only id is required. One string adapter, created under the name id, serves all
 * four keys.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LocalNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<LocalNotification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "message", "date")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LocalNotification").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): LocalNotification {
        var id: String? = null
        var title: String? = null
        var message: String? = null
        var date: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys can come in any order, and a repeated key keeps its last value. So {"id": "a",
            // "id": null} ends with no id and fails.
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> title = this.nullableStringAdapter.fromJson(reader)
                2 -> message = this.nullableStringAdapter.fromJson(reader)
                3 -> date = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The id check runs only after endObject, so the whole object is consumed before a missing
        // or null id throws a JsonDataException naming the id property and the reader's path.
        // {"id": "n1"} succeeds, with title, message and date null.
        return LocalNotification(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            message = message,
            date = date
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocalNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value_.message)
        writer.name("date")
        // A null title, message or date is written as JSON null and then dropped by the writer
        // unless it serializes nulls.
        this.nullableStringAdapter.toJson(writer, value_.date)
        writer.endObject()
    }
}
