/*
 * Converts PromotionsContent to and from JSON with Moshi, using the snake_case key names. fromJson
 * reads keys in any order into nullable locals and skips unknown keys. For id, the aspect fields
 * and date_format, an explicit JSON null is an error. It then builds the object, giving keys that
 * never appeared the same defaults as the data class. toJson writes the fields in one fixed order
 * and needs a non-null value. The adapters for the field types are obtained from the Moshi
 * instance once, at construction.
 */
package com.bralevo.middle.model.config.promotions

import com.bralevo.middle.model.config.lobby.Section
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PromotionsContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromotionsContent>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match
     * branches 0 to 9 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "aspect_width_portrait", "aspect_height_portrait", "aspect_width_landscape",
        "aspect_height_landscape", "date_format", "promotions", "promotions_categories", "phone",
        "tablet")

    /**
     * Shared by id and date_format.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Shared by all four aspect fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "aspectWidthPortrait")

    /**
     * Built as a parameterized List type so each element is read by the PromotionRaw adapter.
     */
    private val nullableListOfPromotionRawAdapter: JsonAdapter<List<PromotionRaw>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PromotionRaw::class.java),
        emptySet(), "promotions")

    private val nullableSectionAdapter: JsonAdapter<Section?> = moshi.adapter(Section::class.java,
        emptySet(), "categoriesSection")

    /**
     * One adapter serves both phone and tablet, since both hold VisibleItems.
     */
    private val nullableVisibleItemsAdapter: JsonAdapter<VisibleItems?> =
        moshi.adapter(VisibleItems::class.java, emptySet(), "phone")

    /**
     * Locals start null so a key that never appeared can be told apart from one that did; defaults
     * are applied only when the object is built.
     */
    override fun fromJson(reader: JsonReader): PromotionsContent {
        var id: String? = null
        var aspectWidthPortrait: Int? = null
        var aspectHeightPortrait: Int? = null
        var aspectWidthLandscape: Int? = null
        var aspectHeightLandscape: Int? = null
        var dateFormat: String? = null
        var promotions: List<PromotionRaw>? = null
        var categoriesSection: Section? = null
        var phone: VisibleItems? = null
        var tablet: VisibleItems? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // name not in the list.
            when (reader.selectName(options)) {
                // For id, the aspect fields and date_format, a null result throws an error naming
                // both the property and the JSON key instead of falling back to the default.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> aspectWidthPortrait = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("aspectWidthPortrait", "aspect_width_portrait", reader)
                2 -> aspectHeightPortrait = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("aspectHeightPortrait", "aspect_height_portrait", reader)
                3 -> aspectWidthLandscape = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("aspectWidthLandscape", "aspect_width_landscape", reader)
                4 -> aspectHeightLandscape = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("aspectHeightLandscape", "aspect_height_landscape", reader)
                5 -> dateFormat = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("dateFormat", "date_format", reader)
                // These four fields are nullable, so a JSON null simply leaves the local null.
                6 -> promotions = nullableListOfPromotionRawAdapter.fromJson(reader)
                7 -> categoriesSection = nullableSectionAdapter.fromJson(reader)
                8 -> phone = nullableVisibleItemsAdapter.fromJson(reader)
                9 -> tablet = nullableVisibleItemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects included, so reading
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only aspect_width_portrait 16 yields id "", the other
        // three aspect sizes 0 and the default date pattern.
        return PromotionsContent(
            id = id ?: "",
            aspectWidthPortrait = aspectWidthPortrait ?: 0,
            aspectHeightPortrait = aspectHeightPortrait ?: 0,
            aspectWidthLandscape = aspectWidthLandscape ?: 0,
            aspectHeightLandscape = aspectHeightLandscape ?: 0,
            dateFormat = dateFormat ?: "yyyy-MM-dd'T'HH:mm",
            promotions = promotions,
            categoriesSection = categoriesSection,
            phone = phone,
            tablet = tablet
        )
    }

    /**
     * Writes all ten keys in the same order as the options list.
     */
    override fun toJson(writer: JsonWriter, value_: PromotionsContent?) {
        // A null value is refused here; to write nulls, callers must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("aspect_width_portrait")
        intAdapter.toJson(writer, value_.aspectWidthPortrait)
        writer.name("aspect_height_portrait")
        intAdapter.toJson(writer, value_.aspectHeightPortrait)
        writer.name("aspect_width_landscape")
        intAdapter.toJson(writer, value_.aspectWidthLandscape)
        writer.name("aspect_height_landscape")
        intAdapter.toJson(writer, value_.aspectHeightLandscape)
        writer.name("date_format")
        stringAdapter.toJson(writer, value_.dateFormat)
        writer.name("promotions")
        nullableListOfPromotionRawAdapter.toJson(writer, value_.promotions)
        writer.name("promotions_categories")
        nullableSectionAdapter.toJson(writer, value_.categoriesSection)
        writer.name("phone")
        nullableVisibleItemsAdapter.toJson(writer, value_.phone)
        writer.name("tablet")
        nullableVisibleItemsAdapter.toJson(writer, value_.tablet)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PromotionsContent)"
}
