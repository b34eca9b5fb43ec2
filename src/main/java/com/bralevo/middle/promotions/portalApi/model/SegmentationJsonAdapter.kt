/*
 * Converts a Segmentation to and from a JSON object that has two required keys. fromJson matches
 * each key against a prebuilt Options table and hands its value to a child adapter, which is
 * fetched once from the Moshi instance at construction. The object is built only after the closing
 * brace, so a key that is missing fails at that point. toJson always writes both keys in the same
 * order.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SegmentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Segmentation>() {
    /**
     * The order here sets the indices that selectName returns: 0 for segmentationType and 1 for
     * segmentationItemSettings, matching the when branches below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("segmentationType",
                    "segmentationItemSettings")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "segmentationType")

    private val listOfSegmentationItemSettingAdapter:
            JsonAdapter<List<SegmentationItemSetting>> =
            moshi.adapter<List<SegmentationItemSetting>>(Types.newParameterizedType(List::class.java,
            SegmentationItemSetting::class.java), emptySet(), "segmentationItemSettings")

    override fun toString(): String = "GeneratedJsonAdapter(Segmentation)"

    override fun fromJson(reader: JsonReader): Segmentation {
        var segmentationType: String? = null
        var segmentationItemSettings: List<SegmentationItemSetting>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. A key not in
            // options returns -1 and its name and value are skipped.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // later with missingProperty.
                0 -> segmentationType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segmentationType", "segmentationType", reader)
                1 -> segmentationItemSettings = listOfSegmentationItemSettingAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segmentationItemSettings", "segmentationItemSettings", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each local is still null only if its key never appeared, so the elvis throws name the
        // absent property.
        return Segmentation(
                segmentationType = segmentationType ?: throw Util.missingProperty("segmentationType",
                        "segmentationType", reader),
                segmentationItemSettings = segmentationItemSettings
                        ?: throw Util.missingProperty("segmentationItemSettings", "segmentationItemSettings",
                                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Segmentation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both properties are written on every call, even when the list is empty.
        writer.beginObject()
        writer.name("segmentationType")
        stringAdapter.toJson(writer, value_.segmentationType)
        writer.name("segmentationItemSettings")
        listOfSegmentationItemSettingAdapter.toJson(writer, value_.segmentationItemSettings)
        writer.endObject()
    }
}
