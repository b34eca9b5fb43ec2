/*
 * Reads and writes one CurrencyFormat under four snake_case keys. A missing or null key falls back
 * to the same default as the constructor, so {} and {"decimal_separator": null} both give a value
 * equal to CurrencyFormat(). Unknown keys are skipped.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CurrencyFormatJsonAdapter(moshi: Moshi) : JsonAdapter<CurrencyFormat>() {
    private val options: JsonReader.Options = JsonReader.Options.of("symbol_prefix", "symbol_separated_with_space", "decimal_separator", "thousands_separator")

    /**
     * The boxed Boolean adapter is shared by both flags, so a JSON null reaches the ?: fallback
     * instead of failing the way a primitive boolean adapter would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSymbolPrefix")

    /**
     * Shared by both separators. Any string is accepted as read, whether empty or several
     * characters long.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "decimalSeparator")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CurrencyFormat").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): CurrencyFormat {
        var isSymbolPrefix: Boolean? = null
        var isSymbolSeparatedWithSpace: Boolean? = null
        var decimalSeparator: String? = null
        var thousandsSeparator: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> isSymbolPrefix = this.nullableBooleanAdapter.fromJson(reader)
                1 -> isSymbolSeparatedWithSpace = this.nullableBooleanAdapter.fromJson(reader)
                2 -> decimalSeparator = this.nullableStringAdapter.fromJson(reader)
                3 -> thousandsSeparator = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"symbol_prefix": false, "decimal_separator": ","} gives isSymbolPrefix false,
        // isSymbolSeparatedWithSpace false, decimalSeparator "," and thousandsSeparator ",".
        // Nothing stops the two separators from being the same.
        return CurrencyFormat(
            isSymbolPrefix = isSymbolPrefix ?: true,
            isSymbolSeparatedWithSpace = isSymbolSeparatedWithSpace ?: false,
            decimalSeparator = decimalSeparator ?: ".",
            thousandsSeparator = thousandsSeparator ?: ","
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrencyFormat?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four values are non-null Kotlin types, so every key is written with a value, in the
        // order fromJson lists them.
        writer.beginObject()
        writer.name("symbol_prefix")
        this.nullableBooleanAdapter.toJson(writer, value_.isSymbolPrefix)
        writer.name("symbol_separated_with_space")
        this.nullableBooleanAdapter.toJson(writer, value_.isSymbolSeparatedWithSpace)
        writer.name("decimal_separator")
        this.nullableStringAdapter.toJson(writer, value_.decimalSeparator)
        writer.name("thousands_separator")
        this.nullableStringAdapter.toJson(writer, value_.thousandsSeparator)
        writer.endObject()
    }
}
