/*
 * Reads and writes SchedulerItemSetting as a JSON object with the required string keys
 * conditionType and conditionDuration, using one shared String adapter for both. Reading fills two
 * nullable locals and skips unknown keys. It rejects an explicit JSON null as soon as it is read,
 * and an absent key once the object is closed. Writing emits both keys in table order on each
 * call.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SchedulerItemSettingJsonAdapter(moshi: Moshi) : JsonAdapter<SchedulerItemSetting>() {
    /**
     * Index 0 is conditionType and 1 is conditionDuration, matching the numbered branches in
     * fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("conditionType",
			    "conditionDuration")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
	    "conditionType")

    override fun fromJson(reader: JsonReader): SchedulerItemSetting {
        var conditionType: String? = null
	    var conditionDuration: String? = null
	    
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conditionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conditionType",
                "conditionType", reader)

	            1 -> conditionDuration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conditionDuration",
                "conditionDuration", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SchedulerItemSetting(conditionType = conditionType ?: throw Util.missingProperty("conditionType",
	    "conditionType", reader),
			 conditionDuration = conditionDuration ?: throw Util.missingProperty("conditionDuration",
	    "conditionDuration", reader))
    }

    override fun toJson(writer: JsonWriter, schedulerItemSetting: SchedulerItemSetting?) {
        if (schedulerItemSetting == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionType")
        stringAdapter.toJson(writer, schedulerItemSetting.conditionType)
	            writer.name("conditionDuration")
        stringAdapter.toJson(writer, schedulerItemSetting.conditionDuration)
	            writer.endObject()
    }

    /**
     * The builder is sized for "GeneratedJsonAdapter(SchedulerItemSetting)", which is 21 + 20 + 1
     * = 42 characters.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("SchedulerItemSetting").append(')') }
}
