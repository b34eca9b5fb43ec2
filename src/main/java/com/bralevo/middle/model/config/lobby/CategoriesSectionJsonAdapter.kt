/*
 * Reads and writes CategoriesSection as JSON with Moshi. fromJson reads the object key by key and
 * keeps each known value in a local until the object ends. Only then does it build the section
 * from the categories and copy the other fields onto it. Inherited fields keep their defaults when
 * their key is absent. toJson writes the same nine keys back in the options order.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CategoriesSectionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CategoriesSection>() {

    /**
     * Each name's position is the index selectName returns, and the when branches in fromJson
     * match on it. Adding or reordering names means shifting those branches too. "#parent" sits at
     * index 7 and carries the section style.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "strings:ids",
            "string:type",
            "string:element_id",
            "string:grid_id",
            "filter:filter_",
            "boolean:sticky",
            "boolean:inline",
            "#parent",
            "string:style_id"
    )

    /**
     * Built from a parameterized type so Moshi resolves the adapter for OrderedJSONObject holding
     * String values, not a raw type.
     */
    private val orderedJSONObjectOfStringAdapter: JsonAdapter<OrderedJSONObject<String>> =
            moshi.adapter<OrderedJSONObject<String>>(
                    Types.newParameterizedType(OrderedJSONObject::class.java, String::class.java),
                    emptySet(),
                    "categories1"
            )

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "elementId")

    private val nullableFilterAdapter: JsonAdapter<Filter?> =
            moshi.adapter(Filter::class.java, emptySet(), "filter")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSticky")

    private val nullableStyleAdapter: JsonAdapter<Style?> =
            moshi.adapter(Style::class.java, emptySet(), "sectionStyle")

    /**
     * Returns a new section, or throws when "strings:ids" is missing or null, or when type, sticky
     * or inline is an explicit null.
     */
    override fun fromJson(reader: JsonReader): CategoriesSection {
        var type: String? = null
        var elementId: String? = null
        // Each Set flag records that its key appeared, so an explicit JSON null can be told apart
        // from an absent key for the nullable fields.
        var elementIdSet = false
        var gridId: String? = null
        var gridIdSet = false
        var filter: Filter? = null
        var filterSet = false
        var parent: Boolean? = null
        var sticky: Boolean? = null
        var style: Style? = null
        var styleSet = false
        var styleId: String? = null
        var styleIdSet = false

        reader.beginObject()

        var orderedJSONObject: OrderedJSONObject<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values, so extra fields in the config
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    orderedJSONObject = orderedJSONObjectOfStringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("categories1", "strings:ids", reader)
                }

                // An explicit null throws; an absent key leaves type null, so the section's
                // existing value is kept below.
                1 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "string:type", reader)
                2 -> {
                    elementIdSet = true
                    elementId = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    gridIdSet = true
                    gridId = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    filterSet = true
                    filter = nullableFilterAdapter.fromJson(reader)
                }

                5 -> sticky = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isSticky", "boolean:sticky", reader)
                // The "boolean:inline" value is held in parent and becomes isInline on the built
                // section.
                6 -> parent = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isInline", "boolean:inline", reader)
                7 -> {
                    styleSet = true
                    style = nullableStyleAdapter.fromJson(reader)
                }

                8 -> {
                    styleIdSet = true
                    styleId = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Only the categories are required: with no "strings:ids" key at all, the parse fails
        // here, after the whole object was read.
        val orderedJSONObject1 = orderedJSONObject
                ?: throw missingProperty("categories1", "strings:ids", reader)
        return CategoriesSection(orderedJSONObject1).also {
            // For non-null fields a missing key falls back to the section's own value, so JSON
            // without "boolean:sticky" leaves isSticky at its default.
            it.type = type ?: it.type
            // With "string:element_id": null the field is set to null; with no such key it is left
            // untouched.
            if (elementIdSet) {
                it.elementId = elementId
            }
            if (gridIdSet) {
                it.gridId = gridId
            }
            if (filterSet) {
                it.filter = filter
            }
            it.isSticky = sticky ?: it.isSticky
            it.isInline = parent ?: it.isInline
            if (styleSet) {
                it.sectionStyle = style
            }
            if (styleIdSet) {
                it.styleId = styleId
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CategoriesSection?) {
        // A null section throws; callers needing null output must wrap the adapter with
        // nullSafe().
        val section = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("strings:ids")
        orderedJSONObjectOfStringAdapter.toJson(writer, section.categories1)

        writer.name("string:type")
        stringAdapter.toJson(writer, section.type)

        writer.name("string:element_id")
        nullableStringAdapter.toJson(writer, section.elementId)

        writer.name("string:grid_id")
        nullableStringAdapter.toJson(writer, section.gridId)

        writer.name("filter:filter_")
        nullableFilterAdapter.toJson(writer, section.filter)

        writer.name("boolean:sticky")
        booleanAdapter.toJson(writer, section.isSticky)

        writer.name("boolean:inline")
        booleanAdapter.toJson(writer, section.isInline)

        // The section style is written under "#parent", the same key fromJson reads it from.
        writer.name("#parent")
        nullableStyleAdapter.toJson(writer, section.sectionStyle)

        writer.name("string:style_id")
        nullableStringAdapter.toJson(writer, section.styleId)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CategoriesSection)"
}
