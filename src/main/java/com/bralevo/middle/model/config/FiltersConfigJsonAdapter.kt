/*
 * Converts FiltersConfig to and from a JSON object with five keys: filter_rules,
 * sort_filters_content, sorting_rules, game_sections_rules and promotions_categories. Each key
 * holds an OrderedJSONObject of sections or rules. Reading walks the object once, sends each name
 * through the options table to the adapter for its type, and builds the config only after the
 * closing brace. Writing emits all five names in a fixed order. Three adapters serve the five
 * properties, because the three ContentRule maps share one.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.filters.FilterSection
import com.bralevo.middle.model.config.lobby.CategoryContentRule
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FiltersConfigJsonAdapter(moshi: Moshi) : JsonAdapter<FiltersConfig>() {
    /**
     * selectName returns the position of a matched name in this list, so the order here must match
     * the branches 0 to 4 in fromJson. A reordered or inserted name would send values to the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filter_rules", "sort_filters_content", "sorting_rules", "game_sections_rules", "promotions_categories")

    private val nullableOrderedJSONObjectOfFilterSectionAdapter: JsonAdapter<OrderedJSONObject<FilterSection>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, FilterSection::class.java), emptySet(), "filterRules")

    /**
     * Serves sort_filters_content, sorting_rules and game_sections_rules; the property name given
     * at creation is only the first of the three.
     */
    private val nullableOrderedJSONObjectOfContentRuleAdapter: JsonAdapter<OrderedJSONObject<ContentRule>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, ContentRule::class.java), emptySet(), "sortFiltersContent")

    private val nullableOrderedJSONObjectOfCategoryContentRuleAdapter: JsonAdapter<OrderedJSONObject<CategoryContentRule>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, CategoryContentRule::class.java), emptySet(), "promotionsCategories")

    /**
     * The capacity 35 is the exact length of "GeneratedJsonAdapter(FiltersConfig)": 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FiltersConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): FiltersConfig {
        var filterRules: OrderedJSONObject<FilterSection>? = null
        var sortFiltersContent: OrderedJSONObject<ContentRule>? = null
        var sortingRules: OrderedJSONObject<ContentRule>? = null
        var gameSectionsRules: OrderedJSONObject<ContentRule>? = null
        var promotionsCategories: OrderedJSONObject<CategoryContentRule>? = null

        reader.beginObject()
        // A repeated key is read again, and its later value overwrites the earlier one. Every
        // property here is nullable with a null default, so a missing key just leaves its variable
        // null.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> filterRules = this.nullableOrderedJSONObjectOfFilterSectionAdapter.fromJson(reader)
                1 -> sortFiltersContent = this.nullableOrderedJSONObjectOfContentRuleAdapter.fromJson(reader)
                2 -> sortingRules = this.nullableOrderedJSONObjectOfContentRuleAdapter.fromJson(reader)
                3 -> gameSectionsRules = this.nullableOrderedJSONObjectOfContentRuleAdapter.fromJson(reader)
                4 -> promotionsCategories = this.nullableOrderedJSONObjectOfCategoryContentRuleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name;
                    // otherwise the following selectName would land on a value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FiltersConfig(
            filterRules = filterRules,
            sortFiltersContent = sortFiltersContent,
            sortingRules = sortingRules,
            gameSectionsRules = gameSectionsRules,
            promotionsCategories = promotionsCategories
        )
    }

    /**
     * Every name is written even when its value is null, and a Moshi writer drops such a pair
     * unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value_: FiltersConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filter_rules")
        this.nullableOrderedJSONObjectOfFilterSectionAdapter.toJson(writer, value_.filterRules)
        writer.name("sort_filters_content")
        this.nullableOrderedJSONObjectOfContentRuleAdapter.toJson(writer, value_.sortFiltersContent)
        writer.name("sorting_rules")
        this.nullableOrderedJSONObjectOfContentRuleAdapter.toJson(writer, value_.sortingRules)
        writer.name("game_sections_rules")
        this.nullableOrderedJSONObjectOfContentRuleAdapter.toJson(writer, value_.gameSectionsRules)
        writer.name("promotions_categories")
        this.nullableOrderedJSONObjectOfCategoryContentRuleAdapter.toJson(writer, value_.promotionsCategories)
        writer.endObject()
    }
}
