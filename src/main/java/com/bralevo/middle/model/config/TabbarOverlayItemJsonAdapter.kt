/*
 * Reads and writes TabbarOverlayItem as a JSON object whose keys tabbar_reference_id and style_id
 * map to the properties tabbarRefId and styleId. Both go through one shared string adapter, and
 * reading ignores any other key.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TabbarOverlayItemJsonAdapter(moshi: Moshi) : JsonAdapter<TabbarOverlayItem>() {
    /**
     * The branches 0 and 1 in fromJson depend on this order of names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tabbar_reference_id", "style_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tabbarRefId")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("TabbarOverlayItem").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): TabbarOverlayItem {
        var tabbarRefId: String? = null
        var styleId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> tabbarRefId = this.nullableStringAdapter.fromJson(reader)
                1 -> styleId = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither key is required, and a missing or null value becomes an empty string. So
        // {"style_id": "s1"} yields tabbarRefId "" and styleId "s1", and a caller cannot tell an
        // absent reference from an empty one.
        return TabbarOverlayItem(
            tabbarRefId = tabbarRefId ?: "",
            styleId = styleId ?: ""
        )
    }

    override fun toJson(writer: JsonWriter, value_: TabbarOverlayItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tabbar_reference_id")
        this.nullableStringAdapter.toJson(writer, value_.tabbarRefId)
        writer.name("style_id")
        this.nullableStringAdapter.toJson(writer, value_.styleId)
        writer.endObject()
    }
}
