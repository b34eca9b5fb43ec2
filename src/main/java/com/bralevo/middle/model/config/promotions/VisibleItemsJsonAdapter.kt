/*
 * Reads and writes VisibleItems as an object with the keys "portrait" and "landscape". Both
 * numbers are optional and nothing replaces a missing one, so the result may have either side
 * null.
 */
package com.bralevo.middle.model.config.promotions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class VisibleItemsJsonAdapter(moshi: Moshi) : JsonAdapter<VisibleItems>() {
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

    /**
     * Boxed Float, so a JSON null reads as null; one adapter serves both keys. A number such as
     * 2.5 becomes 2.5f.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "portrait")

    /**
     * Capacity 34 equals the length of "GeneratedJsonAdapter(VisibleItems)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("VisibleItems").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): VisibleItems {
        var portrait: Float? = null
        var landscape: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> portrait = this.nullableFloatAdapter.fromJson(reader)
                1 -> landscape = this.nullableFloatAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"portrait":3} gives portrait 3.0f and landscape null; unknown keys were
        // skipped above and never reach this object.
        return VisibleItems(
            portrait = portrait,
            landscape = landscape
        )
    }

    override fun toJson(writer: JsonWriter, value_: VisibleItems?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        this.nullableFloatAdapter.toJson(writer, value_.portrait)
        writer.name("landscape")
        this.nullableFloatAdapter.toJson(writer, value_.landscape)
        writer.endObject()
    }
}
