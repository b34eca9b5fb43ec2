/*
 * Reads and writes Scheduler.SchedulerDetails as a JSON object holding two string values,
 * conditionType and conditionDuration, both handled by one shared string adapter from Moshi.
 * fromJson collects the fields in any order, ignores unknown keys and fails on a null or missing
 * field; toJson writes both keys in a fixed order.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused")
class Scheduler_SchedulerDetailsJsonAdapter(moshi: Moshi) :
        JsonAdapter<Scheduler.SchedulerDetails>() {
    /**
     * Indexes 0 and 1 returned by selectName pick the branches in fromJson, so this order must
     * stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conditionType",
                                                                    "conditionDuration")

    /**
     * One string adapter serves both fields, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                                   emptySet(),
                                                                   "conditionType")

    override fun fromJson(reader: JsonReader): Scheduler.SchedulerDetails {
        var conditionType: String? = null
        var conditionDuration: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    conditionType = stringAdapter.fromJson(reader)
                    if (conditionType == null) {
                        // A JSON null fails at once and names the key, before the rest of the
                        // object is read.
                        throw Util.unexpectedNull("conditionType", "conditionType", reader)
                    }
                }
                1 -> {
                    conditionDuration = stringAdapter.fromJson(reader)
                    if (conditionDuration == null) {
                        throw Util.unexpectedNull("conditionDuration", "conditionDuration",
                                                  reader)
                    }
                }
            }
        }
        reader.endObject()
        // Each field must have appeared, and a missing one throws after endObject; for example
        // {"conditionType":"x"} fails on conditionDuration.
        return Scheduler.SchedulerDetails(
                conditionType ?: throw Util.missingProperty("conditionType", "conditionType",
                                                            reader),
                conditionDuration ?: throw Util.missingProperty("conditionDuration",
                                                                "conditionDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Scheduler.SchedulerDetails?) {
        // A null value is refused rather than written as JSON null; callers that need null output
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionType")
        stringAdapter.toJson(writer, value_.conditionType)
        writer.name("conditionDuration")
        stringAdapter.toJson(writer, value_.conditionDuration)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Scheduler.SchedulerDetails)"
}
