/*
 * Reads and writes SingleAppConfig as a JSON object with snake_case names. fromJson looks each
 * name up by its index in options, reads it with the adapter for its type and skips unknown names.
 * It then fills every absent or null property with its default, so no property is required. toJson
 * writes all seven names in a fixed order. One Style adapter serves both dialog styles, and one
 * String adapter serves the default language.
 */
package com.bralevo.singleapp

import com.bralevo.middle.model.config.lobby.style.Style
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SingleAppConfigJsonAdapter(moshi: Moshi) : JsonAdapter<SingleAppConfig>() {
    /**
     * The index of each name is its case in the when of fromJson, so the order here and there must
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("regions", "default_language", "update", "region_selection_on_launch_disabled", "translations", "alert_dialog", "wrong_location_dialog")

    /**
     * The list type is built with Types so that Moshi supplies an adapter for List<Region> rather
     * than a raw List.
     */
    private val nullableListOfRegionAdapter: JsonAdapter<List<Region>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Region::class.java), emptySet(), "regions")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "defaultLanguage")

    private val nullableUpdateWrapperAdapter: JsonAdapter<UpdateWrapper?> =
        moshi.adapter(UpdateWrapper::class.java, emptySet(), "update")

    /**
     * javaObjectType asks for the boxed Boolean type, so the adapter can return null for a JSON
     * null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRegionSelectionOnLaunchDisabled")

    private val nullableTranslationsAdapter: JsonAdapter<Translations?> =
        moshi.adapter(Translations::class.java, emptySet(), "translations")

    private val nullableStyleAdapter: JsonAdapter<Style?> =
        moshi.adapter(Style::class.java, emptySet(), "alertDialog")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SingleAppConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): SingleAppConfig {
        var regions: List<Region>? = null
        var defaultLanguage: String? = null
        var update: UpdateWrapper? = null
        // Left null until read, so a missing name and a JSON null both fall to the default.
        var isRegionSelectionOnLaunchDisabled: Boolean? = null
        var translations: Translations? = null
        var alertDialog: Style? = null
        var wrongLocationDialog: Style? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unlisted names give -1 and are skipped with their values; a repeated name keeps its
            // last value.
            when (reader.selectName(this.options)) {
                0 -> regions = this.nullableListOfRegionAdapter.fromJson(reader)
                1 -> defaultLanguage = this.nullableStringAdapter.fromJson(reader)
                2 -> update = this.nullableUpdateWrapperAdapter.fromJson(reader)
                3 -> isRegionSelectionOnLaunchDisabled = this.nullableBooleanAdapter.fromJson(reader)
                4 -> translations = this.nullableTranslationsAdapter.fromJson(reader)
                5 -> alertDialog = this.nullableStyleAdapter.fromJson(reader)
                6 -> wrongLocationDialog = this.nullableStyleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {} gives no regions, language "en", region selection left enabled on
        // launch, and the default update, translations and dialog styles;
        // {"default_language":null} also gives "en".
        return SingleAppConfig(
            regions = regions ?: emptyList(),
            defaultLanguage = defaultLanguage ?: "en",
            update = update ?: UpdateWrapper(),
            isRegionSelectionOnLaunchDisabled = isRegionSelectionOnLaunchDisabled ?: false,
            translations = translations ?: Translations(),
            alertDialog = alertDialog ?: Style(),
            wrongLocationDialog = wrongLocationDialog ?: Style()
        )
    }

    override fun toJson(writer: JsonWriter, value_: SingleAppConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults too, so an empty regions list appears as
        // "regions":[].
        writer.beginObject()
        writer.name("regions")
        this.nullableListOfRegionAdapter.toJson(writer, value_.regions)
        writer.name("default_language")
        this.nullableStringAdapter.toJson(writer, value_.defaultLanguage)
        writer.name("update")
        this.nullableUpdateWrapperAdapter.toJson(writer, value_.update)
        writer.name("region_selection_on_launch_disabled")
        this.nullableBooleanAdapter.toJson(writer, value_.isRegionSelectionOnLaunchDisabled)
        writer.name("translations")
        this.nullableTranslationsAdapter.toJson(writer, value_.translations)
        writer.name("alert_dialog")
        this.nullableStyleAdapter.toJson(writer, value_.alertDialog)
        writer.name("wrong_location_dialog")
        this.nullableStyleAdapter.toJson(writer, value_.wrongLocationDialog)
        writer.endObject()
    }
}
