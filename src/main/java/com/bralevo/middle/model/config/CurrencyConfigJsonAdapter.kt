/*
 * Reads and writes CurrencyConfig under the keys "formats", "signs" and "bingo_regions". Each key
 * holds a JSON object from currency id to a value. A missing or null key becomes an empty map,
 * which sends CurrencyConfig's lookups to their fallbacks. For example, with no "formats",
 * getCurrencyFormat("EUR") returns CurrencyFormat(): symbol before the amount, "." for decimals
 * and "," for thousands.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class CurrencyConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CurrencyConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("formats", "signs", "bingo_regions")

    /**
     * Each value under "formats" is parsed by the CurrencyFormat adapter that the Moshi instance
     * resolves, so each entry's missing fields follow that adapter's rules.
     */
    private val nullableMapOfStringOfCurrencyFormatAdapter: JsonAdapter<Map<String, CurrencyFormat>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, CurrencyFormat::class.java), emptySet(), "formats")

    /**
     * One Map<String, String> adapter is shared by "signs" and "bingo_regions". The "signs"
     * argument only names the property in Moshi's error messages.
     */
    private val nullableMapOfStringOfStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "signs")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CurrencyConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): CurrencyConfig {
        var formats: Map<String, CurrencyFormat>? = null
        var signs: Map<String, String>? = null
        var bingoRegions: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> formats = this.nullableMapOfStringOfCurrencyFormatAdapter.fromJson(reader)
                1 -> signs = this.nullableMapOfStringOfStringAdapter.fromJson(reader)
                2 -> bingoRegions = this.nullableMapOfStringOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: for {"signs": null}, signs becomes an empty map, so getCurrencySign("GBP")
        // falls back to returning "GBP" itself.
        return CurrencyConfig(
            formats = formats ?: emptyMap(),
            signs = signs ?: emptyMap(),
            bingoRegions = bingoRegions ?: emptyMap()
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrencyConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("formats")
        this.nullableMapOfStringOfCurrencyFormatAdapter.toJson(writer, value_.formats)
        writer.name("signs")
        this.nullableMapOfStringOfStringAdapter.toJson(writer, value_.signs)
        writer.name("bingo_regions")
        this.nullableMapOfStringOfStringAdapter.toJson(writer, value_.bingoRegions)
        writer.endObject()
    }
}
