/*
 * Reads and writes CategoryContentRule as JSON with Moshi. fromJson collects each known key's
 * value in a local, then builds the rule with its no-argument constructor and assigns the fields
 * afterwards. It keeps the rule's own value for any key that was absent. No key is required, so an
 * empty object yields a rule with all defaults. toJson writes all nine keys in the options order.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.unexpectedNull

class CategoryContentRuleJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryContentRule>() {

    /**
     * Positions here are the indices the when branches in fromJson match. Reordering names without
     * moving the branches would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "boolean:hide_category_if_empty",
        "order_preferences:categories_order",
        "boolean:show_for_non_wagered_player_only",
        "string:id",
        "string:text",
        "string:image",
        "string:image_selected",
        "size:limit_displayed_games",
        "string:placeholder_text"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hideCategoryIfEmpty")

    private val nullableCategoryOrderPreferencesAdapter: JsonAdapter<CategoryOrderPreferences?> =
        moshi.adapter(CategoryOrderPreferences::class.java, emptySet(), "categoryOrderPreferences")

    /**
     * One adapter serves id, text, image, image_selected and placeholder_text.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "limitDisplayedGames")

    /**
     * Throws when any key other than "order_preferences:categories_order" holds an explicit null;
     * unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): CategoryContentRule {
        reader.beginObject()
        var hideCategoryIfEmpty: Boolean? = null
        var showForNonWageredPlayerOnly: Boolean? = null
        var id: String? = null
        var text: String? = null
        var image: String? = null
        var imageSelected: String? = null
        var limitDisplayedGames: Int? = null
        var placeholderText: String? = null
        // Only the order preferences are nullable, so only they need a flag to tell an explicit
        // null from an absent key.
        var categoryOrderPreferences: CategoryOrderPreferences? = null
        var categoryOrderPreferencesSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes an unrecognized key with its value, so extra config fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> hideCategoryIfEmpty = booleanAdapter.fromJson(reader)
                    ?: throw unexpectedNull("hideCategoryIfEmpty", "boolean:hide_category_if_empty", reader)

                // A JSON null here is accepted and later clears categoryOrderPreferences on the
                // rule.
                1 -> {
                    categoryOrderPreferences = nullableCategoryOrderPreferencesAdapter.fromJson(reader)
                    categoryOrderPreferencesSet = true
                }

                2 -> showForNonWageredPlayerOnly = booleanAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "showForNonWageredPlayerOnly",
                        "boolean:show_for_non_wagered_player_only",
                        reader
                    )

                3 -> id = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("id", "string:id", reader)

                4 -> text = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("text", "string:text", reader)

                5 -> image = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("image", "string:image", reader)

                6 -> imageSelected = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("imageSelected", "string:image_selected", reader)

                // A null limit throws, naming both the property and its JSON key in the error.
                7 -> limitDisplayedGames = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("limitDisplayedGames", "size:limit_displayed_games", reader)

                8 -> placeholderText = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("placeholderText", "string:placeholder_text", reader)
            }
        }
        reader.endObject()

        // Unlike CategoriesSection, the rule has no constructor arguments, so every field is
        // copied onto a fresh instance here.
        return CategoryContentRule().also {
            // Absent keys fall back to the instance's own value. JSON with only "string:id"
            // changes id and leaves all other fields at their defaults.
            it.hideCategoryIfEmpty = hideCategoryIfEmpty ?: it.hideCategoryIfEmpty
            // Assigned only when the key appeared, so a missing key keeps the default while an
            // explicit null overwrites it.
            if (categoryOrderPreferencesSet) {
                it.categoryOrderPreferences = categoryOrderPreferences
            }
            it.showForNonWageredPlayerOnly = showForNonWageredPlayerOnly ?: it.showForNonWageredPlayerOnly
            it.id = id ?: it.id
            it.text = text ?: it.text
            it.image = image ?: it.image
            it.imageSelected = imageSelected ?: it.imageSelected
            it.limitDisplayedGames = limitDisplayedGames ?: it.limitDisplayedGames
            it.placeholderText = placeholderText ?: it.placeholderText
        }
    }

    /**
     * Writes every field, including categoryOrderPreferences through its nullable adapter; a null
     * rule throws instead of writing null.
     */
    override fun toJson(writer: JsonWriter, value: CategoryContentRule?) {
        val categoryContentRule = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("boolean:hide_category_if_empty")
        booleanAdapter.toJson(writer, categoryContentRule.hideCategoryIfEmpty)
        writer.name("order_preferences:categories_order")
        nullableCategoryOrderPreferencesAdapter.toJson(writer, categoryContentRule.categoryOrderPreferences)
        writer.name("boolean:show_for_non_wagered_player_only")
        booleanAdapter.toJson(writer, categoryContentRule.showForNonWageredPlayerOnly)
        writer.name("string:id")
        stringAdapter.toJson(writer, categoryContentRule.id)
        writer.name("string:text")
        stringAdapter.toJson(writer, categoryContentRule.text)
        writer.name("string:image")
        stringAdapter.toJson(writer, categoryContentRule.image)
        writer.name("string:image_selected")
        stringAdapter.toJson(writer, categoryContentRule.imageSelected)
        writer.name("size:limit_displayed_games")
        intAdapter.toJson(writer, categoryContentRule.limitDisplayedGames)
        writer.name("string:placeholder_text")
        stringAdapter.toJson(writer, categoryContentRule.placeholderText)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CategoryContentRule)"
}
