/*
 * Converts LocalNotificationsConfig to and from a JSON object with Moshi, mapping four snake_case
 * keys to its fields; the JSON key notifications feeds localNotifications. Reading collects each
 * known key into a local, skips unknown keys and builds the config from whatever was found, so
 * every field is nullable and absent keys stay null. Writing emits all four keys in one fixed
 * order.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LocalNotificationsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<LocalNotificationsConfig>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the when
     * branches in fromJson; index 3 is notifications.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("android_small_icon_color", "date_format",
            "time_range_format", "notifications")

    /**
     * One String? adapter serves all three string keys; the name argument only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "androidSmallIconColor")

    private val nullableListOfLocalNotificationAdapter: JsonAdapter<List<LocalNotification>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LocalNotification::class.java), emptySet(),
                    "localNotifications")

    /**
     * Capacity 46 is the exact length: 21 for GeneratedJsonAdapter(, 24 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("LocalNotificationsConfig").append(')') }

    override fun fromJson(reader: JsonReader): LocalNotificationsConfig {
        var androidSmallIconColor: String? = null
        var dateFormat: String? = null
        var timeRangeFormat: String? = null
        var localNotifications: List<LocalNotification>? = null

        reader.beginObject()
        // A key that appears twice simply overwrites the earlier value in its local.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> androidSmallIconColor = this.nullableStringAdapter.fromJson(reader)
                1 -> dateFormat = this.nullableStringAdapter.fromJson(reader)
                2 -> timeRangeFormat = this.nullableStringAdapter.fromJson(reader)
                3 -> localNotifications = this.nullableListOfLocalNotificationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits just after this object for the caller.
        reader.endObject()
        return LocalNotificationsConfig(
            androidSmallIconColor = androidSmallIconColor,
            dateFormat = dateFormat,
            timeRangeFormat = timeRangeFormat,
            localNotifications = localNotifications
        )
    }

    /**
     * Null configs are rejected here, so callers that need null must use nullSafe(); with a writer
     * that does not serialize nulls, null fields drop out along with their keys.
     */
    override fun toJson(writer: JsonWriter, value_: LocalNotificationsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android_small_icon_color")
        this.nullableStringAdapter.toJson(writer, value_.androidSmallIconColor)
        writer.name("date_format")
        this.nullableStringAdapter.toJson(writer, value_.dateFormat)
        writer.name("time_range_format")
        this.nullableStringAdapter.toJson(writer, value_.timeRangeFormat)
        writer.name("notifications")
        this.nullableListOfLocalNotificationAdapter.toJson(writer, value_.localNotifications)
        writer.endObject()
    }
}
