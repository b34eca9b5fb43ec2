/*
 * Reads and writes SegmentationItemSetting as a JSON object with conditionType, conditionName and
 * conditionValue. The first two are required non-null strings read through one string adapter,
 * while conditionValue goes through a nullable adapter and may be null or absent. fromJson accepts
 * keys in any order and skips unknown ones; toJson always writes all three keys in the same order.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused")
class SegmentationItemSettingJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentationItemSetting>() {
    /**
     * selectName returns the position in this list, so indexes 0 to 2 must stay aligned with the
     * when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conditionType",
                                                                            "conditionName",
                                                                            "conditionValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                           emptySet(), "conditionType")

    /**
     * A separate nullable adapter lets conditionValue carry JSON null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                                                                            emptySet(), "conditionValue")

    override fun fromJson(reader: JsonReader): SegmentationItemSetting {
        var conditionType: String? = null
        var conditionName: String? = null
        var conditionValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    conditionType = stringAdapter.fromJson(reader)
                    if (conditionType == null) {
                        // An explicit null for a required key fails at once and names the key.
                        throw Util.unexpectedNull("conditionType", "conditionType", reader)
                    }
                }
                1 -> {
                    conditionName = stringAdapter.fromJson(reader)
                    if (conditionName == null) {
                        throw Util.unexpectedNull("conditionName", "conditionName", reader)
                    }
                }
                // There is no check here, so a JSON null and a missing key both leave
                // conditionValue null.
                2 -> conditionValue = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing conditionType or conditionName throws only after the whole object has been
        // read; for example {"conditionType":"is"} fails on conditionName.
        return SegmentationItemSetting(
                conditionType ?: throw Util.missingProperty("conditionType", "conditionType", reader),
                conditionName ?: throw Util.missingProperty("conditionName", "conditionName", reader),
                conditionValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentationItemSetting?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionType")
        stringAdapter.toJson(writer, value_.conditionType)
        writer.name("conditionName")
        stringAdapter.toJson(writer, value_.conditionName)
        writer.name("conditionValue")
        // A null conditionValue is passed to the nullable adapter rather than rejected.
        nullableStringAdapter.toJson(writer, value_.conditionValue)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SegmentationItemSetting)"
}
