/*
 * Moshi adapter for NotificationOpenedRequest. No constructor parameter has a default, so fromJson
 * needs no mask or reflection and always builds the object directly once the JSON object is
 * closed. toJson writes the three keys in the order of options.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotificationOpenedRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationOpenedRequest>() {
    /**
     * The index in this list equals the when branch chosen by selectName; -1 marks an unknown key,
     * which is skipped along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hwid", "applicationId",
            "notificationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "hwid")

    /**
     * Shared by applicationId and notificationId. Each read is followed by a null check, so a JSON
     * null there throws unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "applicationId")

    override fun fromJson(reader: JsonReader): NotificationOpenedRequest {
        var hwid: String? = null
        var applicationId: String? = null
        var notificationId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // hwid accepts either a JSON null or an absent key; both leave it null.
                0 -> hwid = nullableStringAdapter.fromJson(reader)
                1 -> applicationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
                2 -> notificationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notificationId", "notificationId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared is reported by missingProperty only here, after
        // endObject. A repeated key overwrites the earlier value, so the last one wins.
        return NotificationOpenedRequest(
                hwid = hwid,
                applicationId = applicationId ?: throw Util.missingProperty("applicationId",
                        "applicationId", reader),
                notificationId = notificationId ?: throw Util.missingProperty("notificationId",
                        "notificationId", reader))
    }

    override fun toJson(writer: JsonWriter, request: NotificationOpenedRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hwid")
        nullableStringAdapter.toJson(writer, request.hwid)
        writer.name("applicationId")
        stringAdapter.toJson(writer, request.applicationId)
        writer.name("notificationId")
        stringAdapter.toJson(writer, request.notificationId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(NotificationOpenedRequest)"
    }
}
