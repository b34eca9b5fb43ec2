/*
 * Reads and writes LanguagesConfig as a JSON object with default_language, a string, and
 * languages, an array of strings. Reading collects both keys in any order and builds the config
 * after the closing brace. Writing emits both in a fixed order.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LanguagesConfigJsonAdapter(moshi: Moshi) : JsonAdapter<LanguagesConfig>() {
    /**
     * The branches 0 and 1 in fromJson follow the order of these names, so changing the order here
     * changes which property each value reaches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default_language", "languages")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "defaultLanguage")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "languages")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LanguagesConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): LanguagesConfig {
        var defaultLanguage: String? = null
        var languages: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> defaultLanguage = this.nullableStringAdapter.fromJson(reader)
                1 -> languages = this.nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // defaultLanguage stays null when its key is missing, while languages falls back to an
        // empty list. For example, {"default_language": "en"} gives languages [], and
        // {"languages": null} also gives [].
        return LanguagesConfig(
            defaultLanguage = defaultLanguage,
            languages = languages ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value_: LanguagesConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_language")
        this.nullableStringAdapter.toJson(writer, value_.defaultLanguage)
        writer.name("languages")
        // languages is never null on the model, so it is written as an array, possibly empty. A
        // null default_language is dropped unless the writer serializes nulls.
        this.nullableListOfStringAdapter.toJson(writer, value_.languages)
        writer.endObject()
    }
}
