/*
 * Converts FilterSection to and from JSON with Moshi for the keys "content", "string:name" and
 * "string:type", and skips any others. fromJson reads the values into local variables and builds
 * the section after the object closes. Content is the only required key; name and type fall back
 * to empty strings. The content value goes to the OrderedJSONObject<ContentRule> adapter, so that
 * adapter decides how it is parsed and ordered. toJson writes all three keys in the same order.
 */
package com.bralevo.middle.model.config.filters

import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FilterSectionJsonAdapter(moshi: Moshi) : JsonAdapter<FilterSection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content", "string:name", "string:type")

    private val nullableOrderedJSONObjectOfContentRuleAdapter: JsonAdapter<OrderedJSONObject<ContentRule>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, ContentRule::class.java), emptySet(), "content")

    /**
     * One String adapter serves both "string:name" and "string:type".
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * 35 is the length of "GeneratedJsonAdapter(FilterSection)".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FilterSection").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): FilterSection {
        var content: OrderedJSONObject<ContentRule>? = null
        var name: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> content = this.nullableOrderedJSONObjectOfContentRuleAdapter.fromJson(reader)
                1 -> name = this.nullableStringAdapter.fromJson(reader)
                2 -> type = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or null "content" makes missingProperty build a JsonDataException, which is
        // thrown, so the whole section fails to parse; {"string:name": "x"} on its own therefore
        // throws.
        return FilterSection(
            content = content ?: throw Util.missingProperty("content", "content", reader),
            name = name ?: "",
            type = type ?: ""
        )
    }

    override fun toJson(writer: JsonWriter, value_: FilterSection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.nullableOrderedJSONObjectOfContentRuleAdapter.toJson(writer, value_.content)
        writer.name("string:name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("string:type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
